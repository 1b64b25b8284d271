/*
 * Runs Hiệu ứng entries 1 to 10 on small pictures whose values make each result easy to work out,
 * and checks chosen pixels. Each run goes through the left menu, replaces the editor's picture and
 * leaves the editor on screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Left menu, Hiệu ứng (effects). Invert runs in EditorTest's left-menu test. */
public class EffectsTest {
	static Mobil_Photoshop.operate op;

	@BeforeClass
	public static void start() throws Exception {
		op = Phone.start();
	}

	/** Runs effect n on the picture and returns the result. */
	static Image effect(int n, Image picture) throws Exception {
		// Item 2 of the left menu is Hiệu ứng. Entry 0, invert, is left to EditorTest, so the
		// entries here start at 1.
		op.image_handled = picture;
		Phone.left(2, n);
		assertSame(op, Phone.current());
		return op.image_handled;
	}

	/** 10 x 8: the left half grey 50, the right half grey 200. */
	static Image twoTone() {
		int[] argb = new int[80];
		for (int i = 0; i < 80; i++) {
			argb[i] = i % 10 < 5 ? 0xff323232 : 0xffc8c8c8;
		}
		return Image.createRGBImage(argb, 10, 8, true);
	}

	/** 2 x 2: navy at the top left and bottom right, yellow beside and below it. */
	static Image checkerboard() {
		return Image.createRGBImage(new int[] { 0xff000080, 0xffffff00, 0xffffff00, 0xff000080 }, 2, 2, true);
	}

	@Test
	public void blackAndWhiteKeepsTheLuminance() throws Exception {
		Image out = effect(1, Phone.plain(4, 4, 0xff648cc8)); // 0.299*100 + 0.587*140 + 0.114*200
		// 134.88 is truncated to 134, which is 0x86, in all three channels.
		assertEquals(0xff868686, Phone.argb(out, 1, 1));
	}

	@Test
	public void neonKeepsOnlyTheEdges() throws Exception {
		Image out = effect(2, twoTone());
		// Neon is black where neighbours match. The difference of 150 shows only at column 4, on
		// the left of the edge, while column 6 stays black.
		assertEquals(0xff000000, Phone.argb(out, 1, 1));
		assertEquals(0xff969696, Phone.argb(out, 4, 1)); // 200 - 50 across the edge
		assertEquals(0xff000000, Phone.argb(out, 6, 1));
		// each channel stops at 255: sqrt(3) * 255 in red and green, sqrt(3) * 128 in blue
		assertEquals(0xffffffdd, Phone.argb(effect(2, checkerboard()), 0, 0));
	}

	@Test
	public void crayonDrawsTheEdgesDarkOnWhite() throws Exception {
		Image out = effect(3, twoTone());
		// Crayon is 255 minus neon: white on flat areas, and 255 - 150 = 105, which is 0x69, at
		// the edge.
		assertEquals(0xffffffff, Phone.argb(out, 1, 1));
		assertEquals(0xff696969, Phone.argb(out, 4, 1));
		assertEquals(0xff000022, Phone.argb(effect(3, checkerboard()), 0, 0)); // 255 - 255, 255 - 221
	}

	@Test
	public void softenAveragesInsideAndKeepsTheBorder() throws Exception {
		Image out = effect(4, twoTone());
		// Pixels two or more columns from the edge keep their grey. Column 4 mixes both sides, so
		// its value lies strictly between 50 and 200.
		assertEquals(0xff323232, Phone.argb(out, 2, 3));
		assertEquals(0xffc8c8c8, Phone.argb(out, 7, 3));
		int edge = Phone.argb(out, 4, 3) & 0xff;
		assertEquals(true, edge > 50 && edge < 200);
		assertEquals(0xff323232, Phone.argb(out, 0, 0)); // the border stays as it was
	}

	@Test
	public void sharpenDeepensTheDarkSideOfAnEdge() throws Exception {
		Image out = effect(5, twoTone());
		// Only the dark side changes: column 4 drops from 50 to 0, while column 6 keeps 200.
		assertEquals(0xff323232, Phone.argb(out, 1, 1));
		assertEquals(0xff000000, Phone.argb(out, 4, 1));
		assertEquals(0xffc8c8c8, Phone.argb(out, 6, 1));
		assertEquals(0xffc8c8c8, Phone.argb(out, 9, 1)); // the last column as it was
		assertEquals(0xffffff00, Phone.argb(effect(5, checkerboard()), 0, 1)); // blue 0 stays 0 beside navy
	}

	@Test
	public void brightenAndDarkenStepByTenAndStopAtWhite() throws Exception {
		// Brighten (6) adds 10 to each channel, so 100 becomes 110 (0x6e), while 248 and 250 stop
		// at 255. Darken (7) takes 10 off, so 100 becomes 90 (0x5a).
		assertEquals(0xff6e6e6e, Phone.argb(effect(6, Phone.plain(3, 3, 0xff646464)), 1, 1));
		assertEquals(0xffff6eff, Phone.argb(effect(6, Phone.plain(3, 3, 0xfff864fa)), 1, 1));
		assertEquals(0xffff0a0a, Phone.argb(effect(6, Phone.plain(3, 3, 0xffff0000)), 1, 1));
		assertEquals(0xffffff0a, Phone.argb(effect(6, Phone.plain(3, 3, 0xffffff00)), 1, 1));
		assertEquals(0xff0aff0a, Phone.argb(effect(6, Phone.plain(3, 3, 0xff00ff00)), 1, 1));
		assertEquals(0xff5a5a5a, Phone.argb(effect(7, Phone.plain(3, 3, 0xff646464)), 1, 1));
	}

	@Test
	public void reliefIsGreyWhereTheColourDoesNotChange() throws Exception {
		Image out = effect(8, twoTone());
		// Away from the first column, flat areas give the mid grey 127, which is 0x7f.
		assertEquals(0xff7f7f7f, Phone.argb(out, 2, 1));
		assertEquals(0xff888888, Phone.argb(out, 0, 1));
		assertEquals(0xff7f7f7f, Phone.argb(out, 7, 1));
		assertEquals(0xff000000, Phone.argb(out, 4, 1)); // 50 - 200 + 127 stops at 0
	}

	@Test
	public void woodcutIsBlackOrWhite() throws Exception {
		Image out = effect(9, twoTone());
		// Woodcut maps grey 50 to black and grey 200 to white.
		assertEquals(0xff000000, Phone.argb(out, 2, 1));
		assertEquals(0xffffffff, Phone.argb(out, 7, 1));
	}

	@Test
	public void mosaicMakesFiveByFiveBlocks() throws Exception {
		Image pattern = Phone.pattern(20, 15);
		Image out = effect(10, pattern);
		assertEquals(20, out.getWidth());
		for (int y = 0; y < 15; y++) {
			for (int x = 0; x < 20; x++) {
				// Each pixel takes the colour at the top left of its 5 x 5 block, so (7, 12) shows
				// (5, 10).
				assertEquals(Phone.argb(pattern, x / 5 * 5, y / 5 * 5), Phone.argb(out, x, y));
			}
		}
	}
}
