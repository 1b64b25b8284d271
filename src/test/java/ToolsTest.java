import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Left menu, Công cụ (tools), but the camera: see CameraTest. */
public class ToolsTest extends Editing {
	/**
	 * Cut's cursor starts at half the canvas size that it reads before going full screen: 88, 88
	 * on this emulator. Steps of 5 take it towards (x, y).
	 */
	static void cursorTo(int x, int y) throws Exception {
		Object cut = Phone.current();
		while ((Integer) Phone.get(cut, "x") < x) {
			Phone.keys(-4);
		}
		while ((Integer) Phone.get(cut, "y") < y) {
			Phone.keys(-2);
		}
		assertEquals(x, Phone.get(cut, "x"));
		assertEquals(y, Phone.get(cut, "y"));
	}

	@Test
	public void cutKeepsTheBoxThatOneThreeSevenNineResize() throws Exception {
		Phone.left(1, 0);
		cursorTo(118, 158);
		Phone.keys(-6); // the box is half the picture, centred on the cursor
		assertSame(op, Phone.current());
		assertEquals(20, op.image_handled.getWidth());
		assertEquals(15, op.image_handled.getHeight());
		assertEquals(was(8, 6), at(0, 0));

		op.image_handled = pattern = Phone.pattern(240, 320);
		Phone.left(1, 0);
		// the keys size the box from half the picture in steps of 5
		Phone.keys('1', '1', '3', '7', '7', '9');
		cursorTo(123, 163);
		Phone.keys(-6);
		assertEquals(115, op.image_handled.getWidth());
		assertEquals(155, op.image_handled.getHeight());
		assertEquals(was(66, 86), at(0, 0));

		Phone.left(1, 0);
		Phone.keys(-7); // -7 leaves the picture as it was
		assertEquals(115, op.image_handled.getWidth());

		op.image_handled = pattern = Phone.pattern(40, 30);
		Phone.left(1, 0);
		Phone.keys('1', '1', '1', '1', '7', '7', '7'); // 20 x 15 stops at 5 x 5
		cursorTo(98, 148); // the box from (-4, 1): its part left of the picture stays transparent
		Phone.keys(-6);
		assertEquals(5, op.image_handled.getWidth());
		assertEquals(5, op.image_handled.getHeight());
		assertEquals(0, at(3, 0));
		assertEquals(was(0, 1), at(4, 0));
		assertEquals(was(0, 5), at(4, 4));
	}

	@Test
	public void circleDrawsADiscInTheForegroundColour() throws Exception {
		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.left(1, 1);
		Phone.keys('#', '*'); // radius 15 (half the height) -> 20 -> 15
		cursorTo(118, 158); // the picture's centre is (120, 160)
		Phone.keys(-6);
		assertEquals(0xffffffff, at(18, 13));
		assertEquals(0xffffffff, at(18, 0));
		assertEquals(0xffffffff, at(32, 13));
		assertEquals(0xff000000, at(34, 13));
		assertEquals(0xff000000, at(39, 29));

		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.left(1, 1);
		Phone.keys('*', '*', '*', '*'); // 15 -> 10 -> 5, and no smaller
		cursorTo(118, 158);
		Phone.keys(-6);
		assertEquals(0xffffffff, at(22, 13));
		assertEquals(0xff000000, at(24, 13));
	}

	@Test
	public void rectangleFillsWithFireAndDrawsTranslucentlyWithTheSoftKey() throws Exception {
		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.left(1, 2);
		cursorTo(103, 148); // the picture starts at (100, 145)
		Phone.keys(-5, -4, -4, -2, -5); // from (3, 3), 20 x 15
		assertSame(op, Phone.current());
		assertEquals(0xffffffff, at(3, 3));
		assertEquals(0xffffffff, at(22, 17));
		assertEquals(0xff000000, at(23, 17));
		assertEquals(0xff000000, at(22, 18));
		assertEquals(0xff000000, at(2, 3));

		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.left(1, 2);
		cursorTo(123, 163);
		Phone.keys(-6, -4, -4, -2, -6); // from (23, 18), 10 x 5 at alpha 100
		assertEquals(0xff646464, at(23, 18));
		assertEquals(0xff646464, at(32, 22));
		assertEquals(0xff000000, at(33, 18));
		assertEquals(0xff000000, at(23, 23));
		assertEquals(0xff000000, at(22, 18));

		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.left(1, 2);
		cursorTo(123, 163);
		Phone.keys(-6, -3, -3, -1, -6); // up and left: from (13, 13), 10 x 5
		assertSame(op, Phone.current());
		assertEquals(0xff646464, at(13, 13));
		assertEquals(0xff646464, at(22, 17));
		assertEquals(0xff000000, at(12, 13));
		assertEquals(0xff000000, at(23, 18));

		// held keys stop at the bottom-right corner, where the first press keeps the cursor; a
		// second press there, or on the start's row, is ignored
		op.image_handled = Phone.plain(40, 30, 0xff000000);
		Phone.left(1, 2);
		for (int i = 0; i < 10; i++) {
			Phone.repeat(-4);
			Phone.repeat(-2);
		}
		Phone.keys(-5, -5, -6, -3, -5, -3, -1, -1, -5); // from (30, 20) to the corner
		assertSame(op, Phone.current());
		assertEquals(0xffffffff, at(30, 20));
		assertEquals(0xffffffff, at(39, 29));
		assertEquals(0xff000000, at(29, 29));

		// fire, fire at once: the box starts at the cursor's start (88, 88), above and left of
		// the picture at (95, 95), and only its part on the picture is drawn
		op.image_handled = Phone.plain(50, 130, 0xff000000);
		Phone.left(1, 2);
		Phone.keys(-5, -5);
		assertSame(op, Phone.current());
		assertEquals(0xffffffff, at(0, 0));
		assertEquals(0xffffffff, at(2, 2));
		assertEquals(0xff000000, at(3, 2));
		assertEquals(0xff000000, at(2, 3));
	}

	@Test
	public void hollowOutDrillsTransparentHoles() throws Exception {
		op.image_handled = pattern = Phone.pattern(100, 80);
		Phone.left(1, 3);
		Phone.keys('7', '7'); // radius 40 -> 30
		cursorTo(103, 153); // the picture starts at (70, 120): a hole at (33, 33)
		Phone.keys(-5);
		for (int i = 0; i < 8; i++) {
			Phone.keys(-4); // then to the right, held 30 inside the edge: (70, 33)
		}
		Phone.keys(-5, -6);
		assertEquals(0, at(33, 33) >>> 24);
		assertEquals(was(33, 33) & 0xffffff, at(33, 33));
		assertEquals(0, at(33, 4) >>> 24);
		assertEquals(0, at(70, 62) >>> 24);
		assertEquals(was(0, 0), at(0, 0));
		assertEquals(was(99, 79), at(99, 79));
		assertEquals(was(50, 75), at(50, 75));

		op.image_handled = Image.createImage("/fish.jpg"); // 160 x 120: radius 60
		int corner = at(0, 0);
		Phone.left(1, 3);
		Phone.keys(-3, -1, -5, -6); // held 60 inside the edges: the hole's square is the picture's height
		assertEquals(0, at(60, 60) >>> 24);
		assertEquals(0, at(60, 0) >>> 24);
		assertEquals(corner, at(0, 0));
		assertEquals(corner, at(159, 119));

		op.image_handled = pattern = Phone.pattern(40, 30);
		Phone.left(1, 3);
		Phone.keys('7', '7', '7', '7'); // radius 15 -> 10 -> 5, and no smaller
		Phone.keys(-3, -1, -5, -6); // held 5 inside the edges
		assertEquals(0, at(5, 5) >>> 24);
		assertEquals(was(11, 5), at(11, 5));

		op.image_handled = pattern = Phone.pattern(40, 30);
		Phone.left(1, 3); // radius 15: held keys keep the circle inside, at (25, 15)
		for (int i = 0; i < 10; i++) {
			Phone.repeat(-4);
		}
		Phone.keys(-5, -6);
		assertEquals(0, at(39, 15) >>> 24);
		assertEquals(was(9, 15), at(9, 15));

		op.image_handled = pattern = Phone.pattern(40, 30);
		Phone.left(1, 3);
		Phone.keys('9'); // radius 20, taller than the picture: only its part on the picture is drilled
		cursorTo(120, 155); // held 20 above the bottom: the centre at (20, 10)
		Phone.keys(-5, -6);
		assertSame(op, Phone.current());
		assertEquals(0, at(20, 0) >>> 24);
		assertEquals(0, at(20, 29) >>> 24);
		assertEquals(was(0, 0), at(0, 0));
	}

	@Test
	public void resizeScalesToTheTypedSize() throws Exception {
		Phone.left(1, 4);
		Phone.fill("20", ""); // no height: the form stays
		Phone.command("Xác định");
		assertTrue(Phone.current() instanceof Form);
		Phone.fill("20", "10");
		Phone.command("Xác định");
		assertSame(op, Phone.current());
		assertEquals(20, op.image_handled.getWidth());
		assertEquals(10, op.image_handled.getHeight());
		assertEquals(was(38, 27), at(19, 9));
	}

	/** Tools > Transparent with this picture of the e: card, up to its placing screen. */
	static void layOver(String name) throws Exception {
		Phone.left(1, 5);
		Phone.pick(name);
		Phone.waitFor("the layer screen", new Phone.Check() {
			public boolean ok() {
				return Phone.current() instanceof Mobil_Photoshop.Cut;
			}
		});
	}

	/** The editor is in mode 0: '0' opens the left menu, and -7 closes it again. */
	static void leftMenuOpens() throws Exception {
		Phone.keys('0');
		assertEquals(Boolean.TRUE, Phone.get(op, "isDrawMenu"));
		Phone.keys(-7);
	}

	@Test
	public void transparentLaysASecondPictureOverTheFirst() throws Exception {
		Pictures.png(new File(Phone.card, "red.png"), 10, 10, 0xffff0000);
		op.image_handled = Phone.plain(40, 30, 0xff0000ff);
		layOver("red.png");
		Phone.keys('#'); // alpha 150 -> 155
		cursorTo(118, 158); // the layer's centre on (18, 13) of the picture
		Phone.keys(-6);
		assertSame(op, Phone.current());
		assertNull(op.photoFrame);
		double a = 155 / 255.0;
		assertEquals(0xff000000 | ((int) (255 * a)) << 16 | (int) (255 * (1 - a)), at(13, 8));
		assertEquals(at(13, 8), at(22, 17));
		assertEquals(0xff0000ff, at(12, 8));
		assertEquals(0xff0000ff, at(23, 17));
		// the editor is back in mode 0: the left menu opens again
		leftMenuOpens();

		// a layer partly past the picture's top-left corner: its pixels outside are left out
		op.image_handled = Phone.plain(40, 30, 0xff0000ff);
		layOver("red.png");
		cursorTo(98, 148); // the layer from (-7, -2) at alpha 150
		Phone.keys(-6);
		assertSame(op, Phone.current());
		a = 150 / 255.0;
		assertEquals(0xff000000 | ((int) (255 * a)) << 16 | (int) (255 * (1 - a)), at(2, 7));
		assertEquals(0xff0000ff, at(3, 0));
		assertEquals(0xff0000ff, at(0, 8));
		leftMenuOpens();

		// cancelled on the layer screen, then on the file list: the picture stays, the menu opens
		int before = at(13, 8);
		layOver("red.png");
		Phone.keys(-7);
		assertSame(op, Phone.current());
		assertNull(op.photoFrame);
		leftMenuOpens();
		Phone.left(1, 5);
		Phone.list();
		Phone.command("Hu\u0309y");
		assertSame(op, Phone.current());
		assertEquals(before, at(13, 8));
		leftMenuOpens();
		// Xác định on an empty card: after OK on the alert, the menu opens
		new File(Phone.card, "red.png").delete();
		Phone.left(1, 5);
		Phone.list();
		Phone.command("X\u00e1c \u0111\u1ecbnh");
		Phone.access().commandAction(Alert.DISMISS_COMMAND, (Alert) Phone.current());
		Phone.sync();
		assertSame(op, Phone.current());
		leftMenuOpens();
	}

	@Test
	public void rotateTurnsClockwise() throws Exception {
		Phone.left(1, 6);
		assertEquals(30, op.image_handled.getWidth());
		assertEquals(40, op.image_handled.getHeight());
		assertEquals(was(0, 29), at(0, 0));
		assertEquals(was(0, 0), at(29, 0));
		assertEquals(was(39, 0), at(29, 39));
		assertEquals(was(5, 7), at(22, 5));
	}

	@Test
	public void flipTurnsUpsideDown() throws Exception {
		Phone.left(1, 7);
		assertEquals(was(3, 29), at(3, 0));
		assertEquals(was(3, 0), at(3, 29));
		assertEquals(was(6, 10), at(6, 19));
	}

	@Test
	public void mirrorSwapsLeftAndRight() throws Exception {
		Phone.left(1, 8);
		assertEquals(was(39, 0), at(0, 0));
		assertEquals(was(0, 29), at(39, 29));
		assertEquals(was(12, 5), at(27, 5));
	}

	@Test
	public void transparencyGaugeSetsEveryVisiblePixelsAlpha() throws Exception {
		int[] argb = Phone.pixels(pattern);
		argb[0] = 0x00123456;
		op.image_handled = Image.createRGBImage(argb, 40, 30, true);
		Phone.left(1, 9);
		Phone.gauge(15);
		Phone.command("Xác định");
		assertSame(op, Phone.current());
		assertEquals(argb[1], at(1, 0)); // 15 keeps an opaque picture opaque
		assertEquals(0, at(0, 0) >>> 24);
		assertEquals(255, Phone.get(op, "alpha"));

		Phone.left(1, 9);
		Phone.gauge(8);
		Phone.command("Xác định");
		assertEquals(136, at(5, 5) >>> 24);
		assertEquals(argb[5 * 40 + 5] & 0xffffff, at(5, 5) & 0xffffff);
		assertEquals(0, at(0, 0) >>> 24);

		Phone.left(1, 9);
		Phone.gauge(1);
		Phone.command("Hu\u0309y");
		assertEquals(136, at(5, 5) >>> 24);
	}

	@Test
	public void brushBrightensAndDarkensUnderTheCircle() throws Exception {
		op.image_handled = Phone.plain(40, 30, 0xff646464);
		Phone.left(1, 11); // radius 30 / 8 = 3, at the centre
		Phone.keys('9', '9', '7');
		Phone.keys(-6);
		assertSame(op, Phone.current());
		assertEquals(0xff6d6d6d, at(20, 15));
		assertEquals(0xff6d6d6d, at(22, 15));
		assertEquals(0xff646464, at(23, 15));
		assertEquals(0xff646464, at(0, 0));

		Phone.left(1, 11);
		Phone.keys('9', -5, -6); // -5 throws the edits away
		assertEquals(0xff6d6d6d, at(20, 15));
	}
}
