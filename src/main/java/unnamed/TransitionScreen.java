package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.Midlet;

/**
 * Loading screen. Mode 1 loads and shows the menu, mode 2 loads and starts the game; TransitionTask
 * does the loading and moves the bar's offset.
 */
public final class TransitionScreen extends Canvas {

	Midlet midlet;
	int mode;
	int offset = 10;
	Timer timer;

	public TransitionScreen(Midlet midlet, int mode){
		setFullScreenMode(true);
		this.midlet = midlet;
		this.mode = mode;
		timer = new Timer();
		timer.schedule(new TransitionTask(this), 100L, 100L);
	}

	protected final void paint(Graphics g){
		g.setColor(0,0,0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(255,255,255);
		g.setFont(midlet.fontBoldM);
		g.drawString("Loading", GameUtil.screenWidth/2, GameUtil.screenHeight/2 - 4, Graphics.HCENTER|Graphics.BOTTOM);
		g.fillRect(10, GameUtil.screenHeight/2, offset - 10, 6);
	}

}//class
