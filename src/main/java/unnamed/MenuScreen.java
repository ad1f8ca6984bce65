/*
 * Draws the menu over a full-screen background and lets the player pick Play or Exit by keys or a
 * tap. paint draws the image that prepare loads, so prepare has to run before the menu is first
 * shown. Play hands over to a loading screen in mode 2, and Exit ends the MIDlet.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Midlet;

/**
 * The menu: Play and Exit, chosen with up/down and fire, or a tap.
 */
public final class MenuScreen extends Canvas {

	private static final String []items = {"Play", "Exit"};

	private Midlet midlet;
	private Image background;
	private int selected;

	public MenuScreen(Midlet midlet){
		setFullScreenMode(true);
		this.midlet = midlet;
	}

	public final void prepare(){
		try{
			background = GameUtil.scaleImage(Image.createImage("/menu.png"), GameUtil.screenWidth, GameUtil.screenHeight);
		}catch(IOException ioex){
			ioex.printStackTrace();
		}
	}

	/**
	 * Items sit two font heights apart, starting at mid-screen: with a 16 px font on a 320 px
	 * screen, Play is at 160 and Exit at 192.
	 */
	private int itemY(int i){
		return GameUtil.screenHeight/2 + i*2*midlet.fontBoldM.getHeight();
	}

	protected final void paint(Graphics g){
		g.drawImage(background, 0, 0, Graphics.LEFT|Graphics.TOP);
		g.setFont(midlet.fontBoldM);
		for(int i=0;i<items.length;i++){
			if(i == selected)
				g.setColor(255,220,0);
			else
				g.setColor(255,255,255);
			g.drawString(items[i], GameUtil.screenWidth/2, itemY(i), Graphics.HCENTER|Graphics.TOP);
		}
	}

	protected final void keyPressed(int keyCode){
		// -1 and -2 are up and down. With two items, either key flips the choice from 0 to 1 or
		// from 1 to 0.
		if(keyCode == -1 || keyCode == -2){
			selected = 1 - selected;
			repaint();
		}
		else if(keyCode == -5){
			choose();
		}
	}

	protected final void pointerPressed(int x, int y){
		for(int i=0;i<items.length;i++){
			// A tap picks item i when it falls between that item's top and the next item's top, so
			// each band is two font heights tall.
			if(y >= itemY(i) && y < itemY(i+1)){
				selected = i;
				choose();
			}
		}
	}

	private void choose(){
		if(selected == 0){
			Display.getDisplay(midlet).setCurrent(new TransitionScreen(midlet, 2));
		}
		else{
			// destroyApp is called here because the platform does not call it when the MIDlet ends
			// itself through notifyDestroyed.
			midlet.destroyApp(true);
			midlet.notifyDestroyed();
		}
	}

}//class
