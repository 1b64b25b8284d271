/*
 * Drives each right-menu entry of the editor through the emulated phone and checks the picture it
 * leaves in op.image_handled. Tests either set their own picture or work on the inherited pattern,
 * which their size checks treat as 40 x 30; at reads a pixel of the current picture and was the
 * same pixel of that pattern. Key codes -1 to -4 move up, down, left and right, -5 is fire, and -6
 * and -7 are the soft keys; keys sends single presses and repeat sends held ones.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The right menu's six submenus. Its red channel runs in EditorTest's right-menu test. */
public class RightMenuTest extends Editing {
	/** How many pixels differ from the pattern (over the part both cover). */
	static int changed() {
		int n = 0;
		// Only the 40 x 30 corner is compared, clipped to the current picture, so a picture that
		// grew or shrank is counted over the part both cover.
		for (int y = 0; y < Math.min(30, op.image_handled.getHeight()); y++) {
			for (int x = 0; x < Math.min(40, op.image_handled.getWidth()); x++) {
				n += at(x, y) != was(x, y) ? 1 : 0;
			}
		}
		return n;
	}

	static void size(int w, int h) {
		assertEquals(w, op.image_handled.getWidth());
		assertEquals(h, op.image_handled.getHeight());
	}

	static void fill(String... values) {
		// The current screen must be a Form whose first items are TextFields, filled with the
		// values in order.
		Form form = (Form) Phone.current();
		for (int i = 0; i < values.length; i++) {
			((TextField) form.get(i)).setString(values[i]);
		}
	}

	@Test
	public void lineJoinsTwoPointsInTheForegroundColour() throws Exception {
		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.right(0, 0);
		Phone.keys(-5, -5); // from the centre (20, 15): the push stops at the corner (39, 29)
		assertSame(op, Phone.current());
		// The line runs from (20, 15) to (39, 29): (24, 18) lies on it because 15 + 4 x 14 / 19
		// rounds to 18, while (24, 20) does not.
		assertEquals(0xffffffff, at(20, 15));
		assertEquals(0xffffffff, at(24, 18));
		assertEquals(0xffffffff, at(39, 29));
		assertEquals(0xff000000, at(24, 20));

		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.right(0, 0);
		Phone.keys(-2, -2, -2, -2, -2); // held on the bottom row, 29
		Phone.keys(-5, -1, -5); // from (20, 29) to (39, 24)
		assertSame(op, Phone.current());
		assertEquals(0xffffffff, at(20, 29));
		assertEquals(0xffffffff, at(39, 24));

		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.right(0, 0);
		Phone.tap(5, 315); // done, before a start point: nothing to draw yet
		assertEquals("Mobil_Photoshop$DrawLineUI", Phone.current().getClass().getName());
		Phone.keys(-7);
		Phone.right(0, 0);
		Phone.keys(-5, -3, -3, -3, -3, -3, -3, -3, -3, -5); // leftwards, from (20, 15) to (0, 29)
		// The line's midpoint, ((20 + 0) / 2, (15 + 29) / 2) = (10, 22), is checked along with
		// both ends.
		assertEquals(0xffffffff, at(20, 15));
		assertEquals(0xffffffff, at(10, 22));
		assertEquals(0xffffffff, at(0, 29));
	}

	@Test
	public void triangleFillsItsThreeCorners() throws Exception {
		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.right(0, 1);
		Phone.keys(-3, -1); // held on the picture: its top-left corner
		Phone.keys(-5, -5); // (0, 0), then (10, 10)
		for (int i = 0; i < 10; i++) {
			Phone.keys(-4);
		}
		Phone.keys(-5); // and (10, 0)
		assertSame(op, Phone.current());
		// With corners (0, 0), (10, 10) and (10, 0), (8, 2) is inside since y <= x <= 10; (2, 8)
		// lies below the diagonal and (20, 2) lies right of the triangle.
		assertEquals(0xffffffff, at(8, 2));
		assertEquals(0xff000000, at(2, 8));
		assertEquals(0xff000000, at(20, 2));

		// at the bottom-right corner the push stays on the picture: (40, 30) twice, then (30, 20)
		Phone.right(0, 1);
		for (int i = 0; i < 9; i++) {
			Phone.repeat(-4);
			Phone.repeat(-2);
		}
		Phone.keys(-5, -5, -5);
		assertSame(op, Phone.current());
		// three corners on the top row cover nothing: (0, 0), (10, 0), (5, 0)
		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.right(0, 1);
		Phone.keys(-3, -1, -5);
		for (int i = 0; i < 10; i++) {
			Phone.keys(-1);
		}
		Phone.keys(-5, -4, -4, -4, -4, -4, -5);
		assertSame(op, Phone.current());
		assertEquals(0xff000000, at(5, 0));
	}

	@Test
	public void textIsWrittenWhereTheCursorIs() throws Exception {
		op.image_handled = Phone.plain(60, 40, 0xff000000);
		Phone.right(0, 2);
		Phone.command("Hu\u1ef7");
		assertSame(op, Phone.current());
		Phone.right(0, 2);
		Phone.fill("HIIL"); // upright strokes: the emulator's antialiased font leaves them in the pen colour
		Phone.command("Xác định");
		Phone.keys(-6); // at the cursor: the centre, (30, 20) on the picture
		assertSame(op, Phone.current());
		// Every white pixel must lie right of and below the cursor at (30, 20), and more than 20
		// must be white.
		int white = 0;
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 60; x++) {
				if (at(x, y) == 0xffffffff) {
					white++;
					assertTrue(x >= 30 && y >= 20);
				}
			}
		}
		assertTrue(white > 20);
		assertEquals(0xff000000, at(0, 0));
	}

	/**
	 * Pastes picture 1 of the clipboard, scaled by these keys, with its centre moved from (88, 88)
	 * to (128, 168): (88, 68) on a 160 x 120 picture.
	 */
	static void paste(int... scale) throws Exception {
		Phone.right(0, 3);
		Phone.keys(-6);
		Phone.keys(scale);
		// Sixteen downs and eight rights, at 5 pixels a press, move the centre by (40, 80), from
		// (88, 88) to (128, 168).
		for (int i = 0; i < 16; i++) {
			Phone.keys(-2);
		}
		for (int i = 0; i < 8; i++) {
			Phone.keys(-4);
		}
		Phone.keys(-6);
		assertSame(op, Phone.current());
	}

	@Test
	public void iconPastesAScaledClipboardPicture() throws Exception {
		op.image_handled = pattern = Phone.pattern(160, 120);
		paste('*', '#'); // picture 1: 48 -> 36 -> 45
		// A 45-pixel square centred on (88, 68) spans 88 - 22 = 66 to 110 across and 46 to 90
		// down; the pixels just outside it keep the pattern.
		assertEquals(0xffc0c0c0, at(66, 46));
		assertEquals(0xffc0c0c0, at(110, 90));
		assertEquals(was(65, 46), at(65, 46));
		assertEquals(was(111, 91), at(111, 91));

		op.image_handled = pattern = Phone.pattern(160, 120);
		paste('*', '*', '*', '*', '*', '*', '*', '*'); // 48 -> 4, and no smaller: on (86, 66)
		// A 4-pixel square centred on (88, 68) covers 86 to 89 across and 66 to 69 down.
		assertEquals(0xffc0c0c0, at(86, 66));
		assertEquals(0xffc0c0c0, at(89, 69));
		assertEquals(was(90, 70), at(90, 70));
		assertEquals(was(85, 66), at(85, 66));

		op.image_handled = pattern = Phone.pattern(40, 30);
		paste(); // 48 x 48 from (4, -1): what lies outside the picture is left out
		// The 48-pixel square spans 4 to 51 and -1 to 46, so it reaches the far corner (39, 29).
		assertEquals(0xffc0c0c0, at(4, 0));
		assertEquals(0xffc0c0c0, at(39, 29));
		assertEquals(was(3, 0), at(3, 0));
	}

	@Test
	public void clonePixelsCopiesACircleIntoATransparentPicture() throws Exception {
		Phone.right(0, 4);
		Phone.keys(-5, -6); // a circle of diameter 30 / 4 = 7 around (20, 15)
		assertSame(op, Phone.current());
		assertEquals(was(20, 15), at(20, 15));
		assertEquals(was(18, 13), at(18, 13));
		// Outside the circle the picture becomes fully transparent, 0, while pixels inside keep
		// the pattern.
		assertEquals(0, at(24, 15));
		assertEquals(0, at(0, 0));

		Phone.right(0, 4);
		Phone.keys(-5);
		Phone.tap(5, 315); // done, below the picture
		assertSame(op, Phone.current());
		assertEquals(was(20, 15), at(20, 15));
	}

	@Test
	public void randomPixelsFillTheTypedSize() throws Exception {
		Phone.right(0, 5);
		Phone.fill("", "20"); // no width: the form stays
		Phone.command("Ok");
		assertTrue(Phone.current() instanceof Form);
		Phone.fill("30", "20");
		Phone.command("Ok");
		assertSame(op, Phone.current());
		size(30, 20);
		int[] p = Phone.pixels(op.image_handled);
		int differ = 0;
		for (int i = 0; i < p.length; i++) {
			assertEquals(0xff, p[i] >>> 24);
			differ += p[i] != p[0] ? 1 : 0;
		}
		// More than 500 of the 600 pixels differ from the first, so the result is not one flat
		// colour.
		assertTrue(differ > 500);
	}

	@Test
	public void randomStripesAreOneColourDownEachColumn() throws Exception {
		Phone.right(0, 6);
		Phone.fill("30", "20");
		Phone.command("Ok");
		size(30, 20);
		int differ = 0;
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 20; y++) {
				assertEquals(at(x, 0), at(x, y));
			}
			differ += at(x, 0) != at(0, 0) ? 1 : 0;
		}
		// More than 20 of the 30 columns differ from the first column.
		assertTrue(differ > 20);
	}

	@Test
	public void wavesGrowThePictureByTwiceTheSwing() throws Exception {
		Phone.right(0, 7);
		Phone.keys('*', '*', -6); // swing 2, across
		// A swing of 2 adds 2 x 2 rows to the height of 30; a swing of 1 down adds 2 columns to
		// the width of 40.
		size(40, 34);
		op.image_handled = pattern;
		Phone.right(0, 8);
		Phone.keys('*', -6); // swing 1, down
		size(42, 30);
	}

	@Test
	public void rotateByDegreesTurnsInsideTheDiagonal() throws Exception {
		Phone.right(0, 9);
		Phone.keys('*', '#', -6); // 1 degree, back to 0
		// The new side, 50 = sqrt(40 x 40 + 30 x 30), is the old diagonal; the picture is centred,
		// so its corner lands at ((50 - 40) / 2, (50 - 30) / 2) = (5, 10), and the new corners are
		// transparent.
		size(50, 50);
		assertEquals(was(0, 0), at(5, 10));
		assertEquals(0, at(0, 0));
	}

	@Test
	public void circleCutKeepsADisc() throws Exception {
		Phone.right(0, 10);
		Phone.keys('#', -6); // radius 30 / 4 = 7, then 8
		// The square is twice the radius, 16, and its centre (8, 8) holds the pattern's centre
		// (20, 15).
		size(16, 16);
		assertEquals(was(20, 15), at(8, 8));
		assertEquals(0, at(0, 0));
	}

	@Test
	public void doubleMirrorsTheRightOrBottomHalf() throws Exception {
		Phone.right(1, 0);
		size(80, 30);
		assertEquals(was(3, 4), at(3, 4));
		// The copy is flipped, so column 3 reappears at 79 - 3 = 76; in the tall version row 4
		// reappears at 59 - 4 = 55.
		assertEquals(was(3, 4), at(76, 4));
		op.image_handled = pattern;
		Phone.right(1, 1);
		size(40, 60);
		assertEquals(was(3, 4), at(3, 55));
	}

	@Test
	public void transparentBorderFadesTheEdges() throws Exception {
		Phone.right(1, 2);
		Phone.keys('#', -6);
		size(40, 30);
		assertEquals(0, at(20, 0) >>> 24);
		assertEquals(0, at(0, 15) >>> 24);
		assertEquals(was(20, 15), at(20, 15));
	}

	@Test
	public void reflectionAddsAFadingMirrorBelow() throws Exception {
		Phone.right(1, 3);
		Phone.keys(-6); // half the height, fading from 255 by 255 / 15 a row
		size(40, 61);
		// Mirrored rows start at 31 with row 29 and lose 17 alpha a row, so row 45 = 31 + 14 has
		// alpha 255 - 14 x 17 = 17 and shows row 60 - 45 = 15; row 46 is fully transparent.
		assertEquals(was(5, 29), at(5, 31));
		assertEquals(17, at(5, 45) >>> 24);
		assertEquals(was(5, 15) & 0xffffff, at(5, 45) & 0xffffff);
		assertEquals(0, at(5, 46));
	}

	@Test
	public void fadeTransparencyRunsInFourDirections() throws Exception {
		// For each direction, the alpha expected at (0, 0) and at the far corner: bottom-left for
		// directions 0 and 1, top-right for 2 and 3.
		int[][] expect = { { 0, 246 }, { 255, 8 }, { 0, 248 }, { 255, 6 } };
		for (int dir = 0; dir < 4; dir++) {
			op.image_handled = pattern;
			Phone.right(2, dir);
			int far = dir < 2 ? at(0, 29) : at(39, 0);
			assertEquals("direction " + dir, expect[dir][0], at(0, 0) >>> 24);
			assertEquals("direction " + dir, expect[dir][1], far >>> 24);
			assertEquals(was(0, 0) & 0xffffff, at(0, 0) & 0xffffff);
		}
	}

	@Test
	public void transparentAroundFadesTheEdgesOrTheCentre() throws Exception {
		Phone.right(2, 4);
		// Entry 4 keeps the centre opaque and clears the corner; entry 5 does the reverse.
		assertEquals(255, at(20, 15) >>> 24);
		assertEquals(0, at(0, 0) >>> 24);
		op.image_handled = pattern;
		Phone.right(2, 5);
		assertEquals(0, at(20, 15) >>> 24);
		assertEquals(255, at(0, 0) >>> 24);
	}

	@Test
	public void randomTransparencyKeepsTheColours() throws Exception {
		Phone.right(2, 6);
		int alphas = 0;
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 40; x++) {
				// Only alpha may change, and more than 1000 of the 1200 pixels must end with an
				// alpha other than that of (0, 0).
				assertEquals(was(x, y) & 0xffffff, at(x, y) & 0xffffff);
				alphas += at(x, y) >>> 24 != at(0, 0) >>> 24 ? 1 : 0;
			}
		}
		assertTrue(alphas > 1000);

		op.image_handled = Phone.plain(40, 30, 0x80336699); // never more opaque than it was
		Phone.right(2, 6);
		for (int i : Phone.pixels(op.image_handled)) {
			assertTrue(i >>> 24 <= 0x80);
		}
	}

	@Test
	public void greenAndBlueChannels() throws Exception {
		Phone.right(3, 1);
		assertEquals(was(7, 2) & 0xff00ff00, at(7, 2));
		op.image_handled = pattern;
		Phone.right(3, 2);
		assertEquals(was(7, 2) & 0xff0000ff, at(7, 2));
	}

	@Test
	public void shearSlantsDownOrAcross() throws Exception {
		Phone.right(4, 0);
		Phone.keys('1', -6); // 5 pixels over the width
		size(40, 35);
		assertEquals(was(0, 0), at(0, 0));
		// Over the width of 40 the slant reaches 5 pixels, so the last column drops 39 x 5 / 40 =
		// 4, rounded down; across, row 29 shifts 29 x 5 / 30 = 4.
		assertEquals(was(39, 0), at(39, 4));
		op.image_handled = pattern;
		Phone.right(4, 1);
		Phone.keys('1', -6);
		size(45, 30);
		assertEquals(was(0, 29), at(4, 29));
	}

	@Test
	public void trapezoidNarrowsTheTopOrTheBottom() throws Exception {
		Phone.right(4, 2);
		Phone.keys('*', '*', '*', '*', '*', '*', -6);
		size(40, 30);
		// The size stays the same: the cut-away corners of the narrowed side become transparent.
		assertEquals(0, at(0, 0) >>> 24);
		assertEquals(255, at(0, 29) >>> 24);
		op.image_handled = pattern;
		Phone.right(4, 3);
		Phone.keys('*', '*', '*', '*', '*', '*', -6);
		assertEquals(255, at(0, 0) >>> 24);
		assertEquals(0, at(0, 29) >>> 24);
		op.image_handled = pattern = Phone.pattern(6, 30); // '*' stops at half the width, 3
		Phone.right(4, 3);
		Phone.keys('*', '*', '*', '*', '*', '*', '*', -6);
		size(6, 30);
		assertEquals(255, at(3, 29) >>> 24);
		assertEquals(0, at(0, 29) >>> 24);
	}

	@Test
	public void furlBendsThePicture() throws Exception {
		Phone.right(4, 4);
		Phone.keys('*', '*', '*', '*', '*', -6);
		// Only a count is checked: more than 100 of the 1200 compared pixels change.
		assertTrue(changed() > 100);
		op.image_handled = pattern;
		Phone.right(4, 5);
		Phone.keys('*', '*', '*', '*', '*', -6);
		assertTrue(changed() > 100);
	}

	@Test
	public void linearGradientRunsBetweenTwoPoints() throws Exception {
		// A black background makes the gradient run between black and the pen colour.
		op.bgcolor_red = op.bgcolor_green = op.bgcolor_blue = 0;
		Phone.right(5, 0);
		Phone.keys(-3, -1, -5); // from the picture's top-left corner
		for (int i = 0; i < 6; i++) {
			Phone.keys(-4, -2); // to its bottom-right
		}
		Phone.keys(-5);
		assertSame(op, Phone.current());
		assertNotEquals(at(0, 0), at(39, 29));

		op.image_handled = pattern; // from the bottom-left corner up to the top-right
		Phone.right(5, 0);
		Phone.keys(-3);
		for (int i = 0; i < 9; i++) {
			Phone.keys(-2, -2);
		}
		Phone.keys(-5, -4, -4, -4, -4, -4, -4);
		for (int i = 0; i < 9; i++) {
			Phone.keys(-1, -1);
		}
		Phone.keys(-5); // the bands stay grey, between the pen's white and the background's black
		assertSame(op, Phone.current());
		int dark = at(0, 29) & 0xff, light = at(39, 0) & 0xff;
		// Each end is grey, with equal red, green and blue, and the start at the bottom-left is
		// darker than the end at the top-right.
		assertEquals(0xff000000 | 0x010101 * dark, at(0, 29));
		assertEquals(0xff000000 | 0x010101 * light, at(39, 0));
		assertTrue(dark < light);
	}

	@Test
	public void radialGradientIsNotFinished() throws Exception {
		Phone.right(5, 1);
		Alert notice = (Alert) Phone.current();
		// The entry only shows an INFO alert and leaves the very same picture object in place.
		assertEquals(AlertType.INFO, notice.getType());
		assertSame(pattern, op.image_handled);
	}
}
