import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The editor canvas: both menus, panning a large picture and the touch screen. */
public class EditorTest {
	static Mobil_Photoshop.operate op;

	@BeforeClass
	public static void start() throws Exception {
		op = Phone.start();
	}

	@Before
	public void picture() throws Exception {
		op.image_handled = Phone.pattern(40, 30);
		op.repaint();
		Phone.sync();
	}

	static Object state(String name) {
		return Phone.get(op, name);
	}

	@Test
	public void leftMenuMovesWrapsOpensSubmenusRunsAndCloses() throws Exception {
		Phone.keys('0');
		assertEquals(Boolean.TRUE, state("isDrawMenu"));
		Phone.keys(-1); // up from File wraps to Thoát
		assertEquals(5, state("currentItemId"));
		Phone.keys(-2); // and down from Thoát back to File
		assertEquals(0, state("currentItemId"));
		Phone.keys(-4); // File's submenu: five entries
		assertEquals(Boolean.TRUE, state("isDrawSubMenu"));
		Phone.keys(-1);
		assertEquals(4, state("currentSubMenuId"));
		Phone.keys(-2);
		assertEquals(0, state("currentSubMenuId"));
		Phone.keys(-3);
		assertEquals(Boolean.FALSE, state("isDrawSubMenu"));
		Phone.keys(-2, -2, -2, -2, -2); // Thoát has no submenu
		Phone.keys(-4);
		assertEquals(Boolean.FALSE, state("isDrawSubMenu"));
		Phone.keys(-7);
		assertEquals(Boolean.FALSE, state("isDrawMenu"));
		assertEquals(0, state("currentItemId"));

		// -6 opens it too; fire runs Hiệu ứng > invert and closes the menu
		int before = Phone.argb(op.image_handled, 3, 4);
		Phone.keys(-6, -2, -2, -4, -5);
		assertEquals(Boolean.FALSE, state("isDrawMenu"));
		assertEquals((before & 0xff000000) | (~before & 0xffffff), Phone.argb(op.image_handled, 3, 4));
	}

	@Test
	public void rightMenuMovesWrapsEntersLeavesRunsAndCloses() throws Exception {
		Phone.keys(-7);
		assertEquals(Boolean.TRUE, state("isDrawRightMenu"));
		Phone.keys(-1);
		assertEquals(5, state("currentRightItemId"));
		Phone.keys(-2);
		assertEquals(0, state("currentRightItemId"));
		Phone.keys(-3); // first submenu: eleven entries
		Phone.keys(-1);
		assertEquals(10, state("currentRightSubMenuId"));
		Phone.keys(-2);
		assertEquals(0, state("currentRightSubMenuId"));
		Phone.keys(-4);
		assertEquals(Boolean.FALSE, state("isDrawRightSubMenu"));
		Phone.keys(-6);
		assertEquals(Boolean.FALSE, state("isDrawRightMenu"));

		// -5 opens the submenu, a second -5 runs the red channel and closes the menu
		int before = Phone.argb(op.image_handled, 7, 2);
		Phone.keys(-7, -2, -2, -2, -5);
		assertEquals(Boolean.TRUE, state("isDrawRightSubMenu"));
		Phone.keys(-5);
		assertEquals(Boolean.FALSE, state("isDrawRightMenu"));
		assertEquals(before & 0xffff0000, Phone.argb(op.image_handled, 7, 2));
	}

	@Test
	public void aLargePictureScrollsWithinItsEdgesAndShowsScrollBars() throws Exception {
		op.image_handled = Phone.plain(480, 400, 0xff102030);
		op.x = 120;
		op.y = 160;
		op.repaint();
		Phone.sync();
		assertEquals(Boolean.TRUE, state("isOverLarge"));
		for (int i = 0; i < 30; i++) {
			Phone.keys(-4);
		}
		assertEquals(235, op.x); // x stays below width/2
		for (int i = 0; i < 60; i++) {
			Phone.keys(-3);
		}
		assertEquals(5, op.x); // and getWidth() - x below width/2
		for (int i = 0; i < 20; i++) {
			Phone.keys(-2);
		}
		assertEquals(200, op.y);
		for (int i = 0; i < 40; i++) {
			Phone.keys(-1);
		}
		assertEquals(125, op.y);
		Phone.repeat(-4); // a held key steps 45 and clamps to the edge
		assertEquals(50, op.x);
		for (int i = 0; i < 6; i++) {
			Phone.repeat(-4);
		}
		assertEquals(240, op.x);
		for (int i = 0; i < 20; i++) {
			Phone.keys(-2);
		}
		// scroll bars at the right and bottom edges, their dark blue thumbs at the shown top left
		assertEquals(0x000064, Phone.screen(10, 316));
		assertEquals(0xc8c8c8, Phone.screen(200, 316));
		assertEquals(0x000064, Phone.screen(237, 10));
		assertEquals(0xc8c8c8, Phone.screen(237, 300));
		assertEquals(0x102030, Phone.screen(120, 160));
	}

	@Test
	public void touchOpensTheMenusTogglesTheKeypadAndSendsArrows() throws Exception {
		Phone.tap(5, 315); // menu icon
		assertEquals(Boolean.TRUE, state("isDrawMenu"));
		Phone.tap(235, 315); // its cancel icon
		assertEquals(Boolean.FALSE, state("isDrawMenu"));
		Phone.tap(235, 315); // more icon
		assertEquals(Boolean.TRUE, state("isDrawRightMenu"));
		Phone.tap(5, 315);
		assertEquals(Boolean.FALSE, state("isDrawRightMenu"));

		op.image_handled = Phone.plain(480, 400, 0xff102030);
		op.x = 120;
		op.y = 160;
		op.repaint();
		Phone.sync();
		Phone.tap(105, 270); // left arrow, hidden while the keypad is off
		assertEquals(120, op.x);
		Phone.tap(120, 310); // keypad strip
		assertEquals(Boolean.TRUE, state("isShowKeyBoard"));
		Phone.tap(92, 270); // near the drawn arrow's left edge
		assertEquals(115, op.x);
		Phone.tap(140, 270); // right
		assertEquals(120, op.x);
		Phone.tap(120, 290); // down
		assertEquals(165, op.y);
		Phone.tap(120, 250); // up
		assertEquals(160, op.y);
		Phone.tap(120, 265); // fire toggles the keypad off
		assertEquals(Boolean.FALSE, state("isShowKeyBoard"));
		assertSame(op, Phone.current());
	}
}
