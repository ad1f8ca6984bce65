package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Coin {

	public GameScreen game;
	public Sprite sprite;
	public int x, y;
	public int speed;
	//0 = falling, finishedState = collected, on its way back to the HUD
	public int state;
	public int finishedState = 1;
	public int returnSpeed = 8;

	public Coin(GameScreen game){
		this.game = game;
	}

	public final void reset(int y){
		this.x = GameUtil.randomInt(0, GameUtil.screenWidth - sprite.getWidth());
		this.y = y;
		state = 0;
	}

}//class
