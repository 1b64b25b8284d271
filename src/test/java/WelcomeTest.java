/*
 * Boots the app once through the Phone helper, then runs two tests. The first opens the about
 * alert from the start form, checks that it carries an image, and expects the same form back after
 * dismissing it. The second starts the editor and checks that its image matches /fish.jpg in size
 * and centre pixel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order makes a_ run before b_, so the start form that a_ leaves on screen is where b_ issues
 * its command.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WelcomeTest {
	@BeforeClass
	public static void boot() throws Exception {
		Phone.boot();
	}

	@Test
	public void a_aboutShowsTheLogoThenTheFormAgain() throws Exception {
		Displayable form = Phone.current();
		assertTrue(form instanceof Form);
		Phone.command("Gi\u01a1\u0301i thi\u00ea\u0323u");
		Alert about = (Alert) Phone.current();
		assertNotNull(about.getImage());
		Phone.access().commandAction(Alert.DISMISS_COMMAND, about);
		Phone.sync();
		assertSame(form, Phone.current());
	}

	@Test
	public void b_startOpensTheEditorWithTheFish() throws Exception {
		Phone.command("B\u0103\u0301t \u0111\u00e2\u0300u");
		Mobil_Photoshop.operate op = Phone.editor();
		assertSame(op, Phone.current());
		Image fish = Image.createImage("/fish.jpg");
		assertEquals(fish.getWidth(), op.image_handled.getWidth());
		assertEquals(fish.getHeight(), op.image_handled.getHeight());
		// Both images are sampled at the same point, half the fish's width and height, so a copy
		// of the right size but wrong content fails.
		int centre = Phone.argb(fish, fish.getWidth() / 2, fish.getHeight() / 2);
		assertEquals(centre, Phone.argb(op.image_handled, fish.getWidth() / 2, fish.getHeight() / 2));
		// the 240x320 screen shows it centred
		assertEquals(centre & 0xffffff, Phone.screen(120, 160));
		// first start: no record store "MenuColor" yet, so the menu colour falls back to 150
		assertEquals(150, op.MenuAlpha);
	}
}
