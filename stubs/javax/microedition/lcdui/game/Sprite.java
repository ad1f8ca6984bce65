/*
 * Stand-in for MicroEmulator 2.0.4's Sprite. Its pixel-level collision looks for frame n at column
 * n % rows and row n / rows, so on the game's one-row sheets every frame but the first is read from
 * outside the image and collidesWith throws IllegalArgumentException out of paint. This class comes
 * before the microemulator jar on the classpath and does only what the game calls: frames of a grid,
 * a frame sequence, TRANS_NONE and TRANS_MIRROR, paint, and collision with another Sprite by
 * rectangle or by pixels that are not fully transparent.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;

	private Image image;
	private int columns;
	private int[] sequence;
	private int frame;
	private int transform;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		super(0, 0, frameWidth, frameHeight, true);
		this.image = image;
		columns = image.getWidth() / frameWidth;
		setFrameSequence(null);
	}

	public void setFrameSequence(int[] sequence) {
		if (sequence == null) {
			sequence = new int[columns * (image.getHeight() / getHeight())];
			for (int i = 0; i < sequence.length; i++) sequence[i] = i;
		}
		this.sequence = sequence;
		frame = 0;
	}

	public void nextFrame() {
		frame = (frame + 1) % sequence.length;
	}

	public void setTransform(int transform) {
		this.transform = transform;
	}

	private int frameX() {
		return sequence[frame] % columns * getWidth();
	}

	private int frameY() {
		return sequence[frame] / columns * getHeight();
	}

	public final void paint(Graphics g) {
		if (isVisible()) {
			g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), transform, getX(), getY(), Graphics.TOP | Graphics.LEFT);
		}
	}

	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		if (!isVisible() || !s.isVisible()) return false;
		int left = Math.max(getX(), s.getX());
		int top = Math.max(getY(), s.getY());
		int width = Math.min(getX() + getWidth(), s.getX() + s.getWidth()) - left;
		int height = Math.min(getY() + getHeight(), s.getY() + s.getHeight()) - top;
		if (width <= 0 || height <= 0) return false;
		if (!pixelLevel) return true;
		int[] mine = pixels(left, top, width, height);
		int[] theirs = s.pixels(left, top, width, height);
		for (int i = 0; i < mine.length; i++) {
			if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) return true;
		}
		return false;
	}

	/** The pixels of the current frame under the screen area given, as painted. */
	private int[] pixels(int left, int top, int width, int height) {
		int x = left - getX();
		if (transform == TRANS_MIRROR) x = getWidth() - x - width;
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, frameX() + x, frameY() + top - getY(), width, height);
		if (transform == TRANS_MIRROR) {
			for (int row = 0; row < rgb.length; row += width) {
				for (int i = 0; i < width / 2; i++) {
					int pixel = rgb[row + i];
					rgb[row + i] = rgb[row + width - 1 - i];
					rgb[row + width - 1 - i] = pixel;
				}
			}
		}
		return rgb;
	}
}
