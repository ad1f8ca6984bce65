/*
 * Walks one session through the emulator. Play from the menu leads through the loading screen to a
 * running game, and key -7 returns to the menu with a fresh GameScreen. Down and then fire choose
 * Exit, after which the emulator holds no context for the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.Midlet;

public class MidletTest {

	/** The path a player takes: loading screen, menu, Play, the game, back to the menu, Exit. */
	@Test
	public void menuPlayBackAndExit() throws Exception {
		Midlet midlet = Emulator.start();
		midlet.menuScreen.keyPressed(-5);
		assertTrue(Emulator.waitFor(TransitionScreen.class) != null);
		GameScreen game = (GameScreen) Emulator.waitFor(GameScreen.class);
		assertEquals(1, GameScreen.screen);
		assertEquals(1, GameScreen.state);
		int position = game.background.positions[1];
		Thread.sleep(300);
		assertTrue("the track scrolls", game.background.positions[1] > position);

		game.keyPressed(-7);
		Emulator.waitFor(MenuScreen.class);
		assertNotSame("the game is let go", game, midlet.gameScreen);

		midlet.menuScreen.keyPressed(-2);
		midlet.menuScreen.keyPressed(-5);
		assertNull("the MIDlet has ended", MIDletBridge.getMIDletContext(midlet));
	}
}
