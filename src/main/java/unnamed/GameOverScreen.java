/*
 * Plain holder of a GameScreen, three images and four coordinates; it has no behaviour.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameOverScreen {

	public GameScreen game;
	public Image image;
	public Image scoreFrame, timeFrame;
	public int scoreX, scoreY, timeX, timeY;

	public GameOverScreen(GameScreen game){
		this.game = game;
	}

}//class
