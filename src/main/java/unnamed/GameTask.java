/*
 * Advances one frame of play on each timer tick while GameScreen's static state and screen are
 * both 1: it scrolls the background strips, moves the player, coins and goodie, and counts play
 * time for the HUD. The goodie's active flag raises every moving speed from 3 to 5. A repaint is
 * requested on every tick, even when nothing moved.
 */
package unnamed;

import java.util.TimerTask;

final class GameTask 
extends TimerTask {

	private GameScreen game;

	GameTask (GameScreen game) {

		super();

		this.game = game;

	}

	public final void run () {

		if (GameScreen.state == 1) {

			if (GameScreen.screen == 1) {

				BackgroundStrip background = this.game.background;

				if (background.game.goodies.active) background.speed = 5;
				else background.speed = 3;

				for (int i = 0; i < background.count; i++) {

					background.positions[i] += background.speed;

					if (background.positions[i] >= GameUtil.screenHeight) {

						// A strip that reached the bottom wraps to two sprite heights above the
						// top.
						background.positions[i] = -2 * background.sprites[0].getHeight();

					}

				}

				Background ground = this.game.ground;

				if (ground.game.goodies.active) ground.speed = 5; 
				else ground.speed = 3;

				for (int i = 0; i < ground.count; i++) {

					ground.positions[i] += ground.speed;

					if (ground.positions[i] >= GameUtil.screenHeight) {

						ground.positions[i] = -2 * ground.sprites[0].getHeight();

					}

				}

				Player player = this.game.player;

				if (player.game.goodies.active) player.speed = 5;
				else player.speed = 3;

				player.sprite.nextFrame();

				// facing 1 moves left and 0 right; any other value leaves x alone.
				if (Player.facing == 1) player.x -= player.speed;
				else if (Player.facing == 0) player.x += player.speed;

				for (int i = 0; i < this.game.coinCount; i++) {

					Coin coin = this.game.coins[i];

					coin.sprite.nextFrame();

					if (coin.game.goodies.active) coin.speed = 5;
					else coin.speed = 3;

					if (coin.state == 0) {

						coin.y += coin.speed;

						if (coin.y - coin.sprite.getHeight() > GameUtil.screenHeight) {

							// Respawns staggered above the screen: with 4 coins and height 320,
							// coin 2 goes to 2 * -960 / 4 = -480.
							coin.y = (i * (-3 * GameUtil.screenHeight)) / coin.game.coinCount;
							coin.x = GameUtil.randomInt(0, GameUtil.screenWidth - coin.sprite.getWidth());

						}

					} else if (coin.state == coin.finishedState) {

						// A collected coin slides toward x 0 and y equal to the pause image
						// height, clamped so it lands exactly there, and respawns on the tick it
						// arrives.
						if (coin.y <= coin.game.midlet.imagePause.getHeight() && coin.x <= 0) continue;

						if (coin.y >= coin.game.midlet.imagePause.getHeight()) coin.y -= coin.returnSpeed;
						if (coin.x >= 0) coin.x -= coin.returnSpeed;

						if (coin.y < coin.game.midlet.imagePause.getHeight()) coin.y = coin.game.midlet.imagePause.getHeight();
						if (coin.x < 0) coin.x = 0;

						if (coin.x != 0 || coin.y != coin.game.midlet.imagePause.getHeight()) continue;

						coin.state = 0;

						coin.y = (i * (-3 * GameUtil.screenHeight)) / coin.game.coinCount;
						coin.x = GameUtil.randomInt(0, GameUtil.screenWidth - coin.sprite.getWidth());

					}

				}

				Obstacle goodie = this.game.goodies;

				goodie.sprite.nextFrame();

				// An active goodie stays put and turns inactive after totalFrames ticks; an
				// inactive one falls and is reset once it is two screen heights down.
				if (goodie.active) goodie.dy = 0;
				else goodie.dy = 3;

				goodie.y += goodie.dy;

				if (goodie.y > 2 * GameUtil.screenHeight) goodie.reset();

				if (goodie.active) {

					goodie.frameCount++;

					if (goodie.frameCount == goodie.totalFrames) {

						goodie.active = false;

					}

				}

				Hud hud = this.game.hud;

				hud.sprite.nextFrame();

				hud.elapsed++;

				// time grows by one every interval ticks, and each new maximum is saved as the
				// high score at once.
				if (hud.elapsed >= hud.interval) {

					hud.time += 1;

					if (hud.time > hud.maxTime) {

						hud.maxTime = hud.time;

						Storage.save("highScore", "" + hud.maxTime);

					}

					hud.elapsed = 0;

				}

			}

		}

		this.game.requestRepaint();

	}

}
