/*
 * Holds the player's sprite, its four-by-one frame grid, position and animation state; facing is
 * static, so every Player shares it.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Player {
	
	public Sprite sprite;
	public int rows = 1;
	public int columns = 4;
	public int x,y;
	public int speed;
	//0 = normal, 1 = flipped
	public static int facing;
	public int animState;
	
	public GameScreen game;
	
	
	public Player(GameScreen game){
		this.game = game;
	}

}//class
