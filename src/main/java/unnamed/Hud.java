package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hud {

	public GameScreen game;
	public Sprite sprite;
	//the coin icon: coins.png, 8 frames in one row
	public int columns = 8;
	public int rows = 1;
	public int []frameSequence = {0,1,2,3,4,5,6,7};
	public int x, y;
	public int coinsCollected;
	//time counts up once every interval ticks of elapsed; maxTime is the best time of this run
	public int time, maxTime;
	public int elapsed, interval;
	public Image coinFrame, timeFrame;

	public Hud(GameScreen game){
		this.game = game;
	}

}//class
