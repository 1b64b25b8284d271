/*
 * Writes a four-frame GIF, then checks each frame GIFDecode composes, pixel by pixel, against
 * screens worked out here.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The rules GIFDecode rests on: interlaced rows, offsets, transparency and the disposal methods. */
public class GifDecodeTest {
	/**
	 * Colour index at (x, y) of a frame made from this pattern, which repeats along x + 3y.
	 */
	static int index(int x, int y, int... pattern) {
		return pattern[(x + y * 3) % pattern.length];
	}

	@Test
	public void framesAreComposedAsAViewerShowsThem() throws Exception {
		Phone.boot(); // for the emulator's Image
		File file = new File(Phone.card, "rules.gif");
		Pictures.gif(file,
				new Pictures.Frame(Pictures.frame(8, 9, 0, 1, 2, 3)).interlaced(),
				new Pictures.Frame(Pictures.frame(4, 4, 2, 3)).at(2, 2).transparent(3).disposal("restoreToBackgroundColor"),
				new Pictures.Frame(Pictures.frame(2, 2, 1)).at(0, 0).disposal("restoreToPrevious"),
				new Pictures.Frame(Pictures.frame(1, 1, 0)).at(7, 8));
		GIFDecode gd = new GIFDecode();
		FileInputStream in = new FileInputStream(file);
		gd.read(in);
		in.close();
		// Four frames are kept, and an index past the last one gives null.
		assertEquals(4, gd.frameCount);
		assertNull(gd.getFrame(4));

		int[][] screens = new int[4][72];
		for (int y = 0; y < 9; y++) {
			for (int x = 0; x < 8; x++) {
				int p = y * 8 + x;
				int first = Pictures.ARGB[index(x, y, 0, 1, 2, 3)];
				boolean inSecond = x >= 2 && x < 6 && y >= 2 && y < 6;
				// The second frame, at (2, 2), paints only its index-2 pixels; index 3 is
				// transparent, so the first frame shows through.
				int second = inSecond && index(x - 2, y - 2, 2, 3) == 2 ? Pictures.ARGB[2] : first;
				// Restoring to background clears that 4 x 4 area to 0 before the third frame is
				// drawn.
				int cleared = inSecond ? 0 : second;
				screens[0][p] = first;
				screens[1][p] = second;
				screens[2][p] = x < 2 && y < 2 ? Pictures.ARGB[1] : cleared;
				// The third frame restores to previous, so the fourth sees the cleared screen plus
				// its one pixel at (7, 8).
				screens[3][p] = x == 7 && y == 8 ? Pictures.ARGB[0] : cleared;
			}
		}
		for (int f = 0; f < 4; f++) {
			Image frame = gd.getFrame(f);
			assertEquals(8, frame.getWidth());
			assertEquals(9, frame.getHeight());
			int[] got = Phone.pixels(frame);
			for (int p = 0; p < 72; p++) {
				assertEquals("frame " + f + " pixel " + p, screens[f][p], got[p]);
			}
		}
	}
}
