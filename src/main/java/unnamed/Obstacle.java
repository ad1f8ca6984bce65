/*
 * Holds the position, speed, frame counter and sprite of the goodie that GameTask moves each tick;
 * reset, which needs sprite set, puts it one screen height above the top at a random x, visible
 * and inactive.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Obstacle {

	public GameScreen game;

	public int x, y;

	public int dy;

	public int columns = 4;
	public int rows = 1;

	/*
	 * used for goodie active status
	 */
	public boolean active;

	public int frameCount;
	public int totalFrames;

	public Sprite sprite;

	public Obstacle (GameScreen game) {

		super();

		this.game = game;

	}

	public final void reset () {

		this.x = GameUtil.randomInt(0, GameUtil.screenWidth - this.sprite.getWidth());
		this.y = -GameUtil.screenHeight;

		this.dy = 3;

		this.sprite.setVisible(true);

		this.active = false;

	}

}
