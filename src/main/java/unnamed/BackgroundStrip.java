package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * The wall strips, stacked one screen height apart; GameTask scrolls them down and wraps them round.
 */
public class BackgroundStrip {

	public GameScreen game;

	public int count = 3;
	public Sprite []sprites = new Sprite[count];
	public int []positions = new int[count];

	public int scroll;
	public int speed;

	public BackgroundStrip(GameScreen game){
		this.game = game;
	}

}//class
