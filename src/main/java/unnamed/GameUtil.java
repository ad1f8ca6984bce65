package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Class which provides useful static methods and variables.
 *
 */
public final class GameUtil {

	public static int screenWidth, screenHeight;
	public static Image flipImage;

	public static boolean noOverlap = true;

	public static void checkOverlap (int x1, int w1, int x2, int w2) {

		if (x1 + w1 <= x2 || x2 + w2 <= x1) {

			GameUtil.noOverlap = true;
			return;

		}

		GameUtil.noOverlap = false;

	}

	/**
	 * Generates a pseudo-random integer from 0 (inclusive) to the passed upper limit (exclusive). The start is not used.
	 */
	public static int randomInt (int start, int end) {

		Random r = new Random();

		int randomNumber;

		randomNumber = r.nextInt() % end;

		if (randomNumber < 0) randomNumber = -randomNumber;

		return randomNumber;

	}

	public static void loadFlipImage () {

		try {

			if (GameUtil.screenWidth < GameUtil.screenHeight) {

				GameUtil.flipImage = scaleImage(Image.createImage("/flip.png"), GameUtil.screenWidth / 2, GameUtil.screenWidth / 2);

			} else GameUtil.flipImage = scaleImage(Image.createImage("/flip.png"), GameUtil.screenHeight / 2, GameUtil.screenHeight / 2);

		} catch (IOException ioe) {

		}		

	}

	public static Image scaleImage (Image src, int w2, int h2) {

		int w1 = src.getWidth();
		int h1 = src.getHeight();

		int[] d1 = new int[h1*w1];
		src.getRGB (d1, 0, w1, 0, 0, w1, h1);

		int[] d2 = new int[w2 * h2];

		// --- fill d2 with an appropriately scaled d1 of the size w1*h1 --
		final int fp_half = (1 << 3);

		int[] centerCol;

		// routine is bilinear interpolation.
		// for each output pixel find 4 input pixels and interpolate.
		{
			int lastCol = w1 - 1;
			int lastColFixed = lastCol << 4;

			centerCol = new int[w2];
			for (int col = 0; col < w2; ++col)
			{
				int doubleCol = 2 * col + 1;
				// find mapped column
				centerCol[col] = (w1 * doubleCol << 3) / w2 - fp_half;

				if (centerCol[col]<0) centerCol[col] = 0;
				else if (centerCol[col]>lastColFixed) centerCol[col] = lastColFixed;
			} 
		}

		{    
			int lastRow = h1 - 1;
			int lastRowFixed = lastRow << 4;

			int[] centerRow = new int[h2];
			for (int row = 0; row < h2; ++row)
			{
				int doubleRow = 2 * row + 1;
				centerRow[row] = (h1 * doubleRow << 3) / h2 - fp_half;
				if (centerRow[row] < 0) centerRow[row] = 0;
				else if (centerRow[row] > lastRowFixed) centerRow[row] = lastRowFixed;
			}

			int[] w = new int[2]; // horizontal interpolation factors (weights)
			int[] h = new int[2]; // vertical interpolation factors (weights)

			int[] srcCol = new int[2]; // neighbouring source columns
			int[] srcRow = new int[2]; // neighbouring source rows

			{   
				int dstIndex;

				int a_dst, r_dst, g_dst, b_dst;

				for (int row = 0; row < h2; ++row)
				{    
					dstIndex = row * w2;    
					// find interpolated color of dst(col, row)
					// centerRow, center col are in 12.4 fixed point format
					srcRow[0] = centerRow[row] >>> 4; // nearest source row
					h[1] = centerRow[row] & 15; // fractional part
					h[0] = (1 << 4) - h[1];

					if (h[1] == 0) srcRow[1] = srcRow[0];
					else srcRow[1] = srcRow[0] + 1;

					for (int col = 0; col < w2; ++col, ++dstIndex)
					{
						// col and row are discrete coordinates in destination image
						// find 4 neighbouring pixels and weight them by their distance

						srcCol[0] = centerCol[col] >>> 4; // nearest source column
						w[1] = centerCol[col] & 15; // fractional part
						w[0] = (1 << 4) - w[1];

						if (w[1] == 0) srcCol[1] = srcCol[0];
						else srcCol[1] = srcCol[0] + 1;

						a_dst = 0;
						r_dst = 0;
						g_dst = 0;
						b_dst = 0;

						{
							int sum_weight = 0;
							int sum_alpha = 0;

							int a, r, g, b;
							int argb;

							int weightHorizontal;
							int weightVertical;

							for (int i = 0; i < 2; ++i)
							{
								for (int j = 0; j < 2; ++j)
								{
									weightHorizontal = w[j];
									weightVertical = h[i];

									if (weightVertical != 0 && weightHorizontal != 0)
									{
										int weight = weightHorizontal * weightVertical;
										sum_weight += weight;

										// argb contains source pixel color
										argb = d1[srcCol[j] + srcRow[i] * w1];

										a = argb >>> 24;

										if (a != 0)
										{
											a *= weight;
											sum_alpha += a;
											r = (argb >>> 16) & 255;
											g = (argb >>>  8) & 255;
											b = (argb       ) & 255;

											r_dst += a * r;
											g_dst += a * g;
											b_dst += a * b;
										}
									}    // if weights are not 0
								} // j loop
							} // i loop

							if (sum_alpha > 0)
							{
								a_dst = sum_alpha / sum_weight;
								r_dst /= sum_alpha;
								g_dst /= sum_alpha;
								b_dst /= sum_alpha;
							}
						}
						d2[dstIndex] = (a_dst << 24) | (r_dst << 16) | (g_dst << 8) | b_dst;
					} // for col
				} // for row
			}
		}

		// ------------------------------------------------------
		return Image.createRGBImage (d2, w2, h2, true);

	}

}
