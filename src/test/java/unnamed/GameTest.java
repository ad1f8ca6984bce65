/*
 * Drives a live GameScreen by hand: its timer is stopped before each test and GameTask runs are
 * issued directly, so each tick's effect on scrolling, the player, coins, goodies, walls, pause
 * and timing can be checked exactly. The game is reached once through the menu and then restarted
 * before every test. tick turns the player every tenth tick so that long runs stay off the walls.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.sound.sampled.AudioSystem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import main.Midlet;

/** The running game, its ticks driven by hand through GameTask as the game's timer drives them. */
public class GameTest {

	private static Midlet midlet;
	private static GameScreen game;

	@BeforeClass
	public static void play() throws Exception {
		midlet = Emulator.start();
		midlet.menuScreen.keyPressed(-5);
		game = (GameScreen) Emulator.waitFor(GameScreen.class);
	}

	@Before
	public void newGame() {
		// startGame resets the run and starts its timer, so the timer is stopped at once and only
		// tick moves the game.
		game.startGame();
		game.stopTimer();
	}

	/** Runs the game's task; the player turns every 10 ticks, so it stays off the walls. */
	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			// Releasing fire turns the player; doing it at ticks 9, 19 and so on zigzags the run.
			if (i % 10 == 9) game.keyReleased(-5);
			new GameTask(game).run();
		}
	}

	@Test
	public void trackScrollsAndWrapsRound() {
		int strip = game.background.positions[1], ground = game.ground.positions[2];
		tick(1);
		// One tick at normal speed moves both the walls and the ground down 3 px.
		assertEquals(strip + 3, game.background.positions[1]);
		assertEquals(ground + 3, game.ground.positions[2]);
		// Placed one pixel above the bottom, strip 0 passes the screen's end on this tick and
		// wraps to the top of the three-strip stack, at -2 × screenHeight.
		game.background.positions[0] = GameUtil.screenHeight - 1;
		tick(1);
		assertEquals(-2 * GameUtil.screenHeight, game.background.positions[0]);
	}

	@Test
	public void playerRunsDiagonallyAndFireOrATapTurnsIt() {
		int x = game.player.x;
		tick(1);
		// The player runs 3 px to the right each tick; releasing fire reverses it, and a tap
		// reverses it again.
		assertEquals(x + 3, game.player.x);
		game.keyReleased(-5);
		tick(1);
		assertEquals(x, game.player.x);
		game.pointerPressed(GameUtil.screenWidth / 2, GameUtil.screenHeight / 2);
		tick(1);
		assertEquals(x + 3, game.player.x);
	}

	@Test
	public void aCoinPickupCountsOnceThenTheCoinGoesBackIntoPlay() {
		Coin coin = game.coins[1];
		// Putting coin 1 on the player makes the next tick collect it.
		coin.x = game.player.x;
		coin.y = game.player.y;
		tick(1);
		assertEquals(1, game.hud.coinsCollected);
		assertEquals(coin.finishedState, coin.state);
		// Over 30 more ticks, the collected coin returns to play above the screen without counting
		// a second time.
		tick(30);
		assertEquals(1, game.hud.coinsCollected);
		assertEquals(0, coin.state);
		assertTrue("back above the screen", coin.y < 0);
	}

	@Test
	public void spansOverlapOnlyWhereTheyMeet() {
		GameUtil.checkOverlap(10, 5, 10, 5);
		assertFalse(GameUtil.noOverlap);
		GameUtil.checkOverlap(10, 5, 20, 8);
		assertTrue(GameUtil.noOverlap);
		GameUtil.checkOverlap(10, 5, 12, 8);
		assertFalse(GameUtil.noOverlap);
	}

	@Test
	public void theGoodieSpeedsTheWorldUpFor2Seconds() {
		Obstacle goodie = game.goodies;
		goodie.x = game.player.x;
		goodie.y = game.player.y;
		// Picking up the goodie hides it, keeps it active and makes the world scroll 5 px a tick
		// instead of 3.
		tick(1);
		assertTrue(goodie.active);
		assertFalse(goodie.sprite.isVisible());
		int y = game.background.positions[1];
		tick(1);
		assertEquals(y + 5, game.background.positions[1]);
		// With a frameDelay of 50 ms, for example, this runs 39 more ticks, which makes 2 s of
		// ticks in all.
		tick(2000 / game.frameDelay - 1);
		assertFalse(goodie.active);
		y = game.background.positions[1];
		tick(1);
		assertEquals(y + 3, game.background.positions[1]);
	}

	@Test
	public void touchingAWallEndsTheRunAndAKeyReleaseStartsANewGame() {
		// With x = 0 the player is against the left wall, so one tick ends the run; screen 4 then
		// freezes the world.
		game.player.x = 0;
		tick(1);
		assertEquals(4, GameScreen.screen);
		int y = game.background.positions[1];
		tick(1);
		assertEquals("the world stands still", y, game.background.positions[1]);
		game.keyReleased(-5);
		// The release that starts a new game also restarts the timer, so the timer is stopped
		// again.
		game.stopTimer();
		assertEquals(1, GameScreen.screen);
		assertTrue(game.player.sprite.isVisible());
	}

	@Test
	public void softKeyAndAdBarsPauseAndResume() {
		// -6 toggles pause: state 0 is paused and 1 is running, and a paused tick moves nothing.
		game.keyPressed(-6);
		assertEquals(0, GameScreen.state);
		int y = game.background.positions[1];
		tick(1);
		assertEquals(y, game.background.positions[1]);
		game.keyPressed(-6);
		assertEquals(1, GameScreen.state);
		// Up and down move focus between the top bar, the middle and the bottom bar. Focus on a
		// bar pauses the game, and focus on the middle resumes it.
		game.keyPressed(-1);
		assertEquals("up onto the top bar", 0, GameScreen.state);
		game.keyPressed(-2);
		assertEquals("down to the middle", 1, GameScreen.state);
		game.keyPressed(-2);
		assertEquals("down onto the bottom bar", 0, GameScreen.state);
		game.keyPressed(-1);
		assertEquals(1, GameScreen.state);
		// Losing the screen also pauses the game.
		game.hideNotify();
		assertEquals(0, GameScreen.state);
	}

	@Test
	public void maxTimeCountsEvery500msOfPlayAndTheHighScoreIsSaved() throws Exception {
		// Ten ticks add one to maxTime, the 500 ms of the test's name, and paused ticks add
		// nothing.
		tick(10);
		assertEquals(1, game.hud.maxTime);
		game.pause();
		tick(10);
		assertEquals(1, game.hud.maxTime);
		game.keyPressed(-6);
		tick(10);
		assertEquals(2, game.hud.maxTime);
		// The best time reaches the highScore record store as a single record of decimal text.
		RecordStore store = RecordStore.openRecordStore("highScore", false);
		assertEquals(1, store.getNumRecords());
		assertEquals("2", new String(store.getRecord(1)));
		store.closeRecordStore();
		newGame();
		assertEquals(0, game.hud.maxTime);
	}

	@Test
	public void eachGameSoundIsAWavAndNoneThrowsWithoutASoundDevice() throws Exception {
		// Sounds 2 to 5 must exist as WAV files the JDK can parse, and play must not throw on a
		// machine without audio.
		for (int n = 2; n <= 5; n++) {
			assertNotNull(AudioSystem.getAudioInputStream(getClass().getResource("/snd/" + n + ".wav")));
			midlet.sound.play(n);
		}
		midlet.sound.stop();
		midlet.sound.vibrate(20);
	}
}
