/*
 * Runs the settings and other left-menu entries, then quits, on one MIDlet started once for the
 * class. The tests share op and run in name order because later ones rely on earlier state. The
 * menu colour saved in d is read back by a fresh editor that then replaces op, and g ends the
 * MIDlet, so it has to come last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Left menu, Cài đặt (settings) and Other, then Thoát. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
	static Mobil_Photoshop.operate op;

	@BeforeClass
	public static void start() throws Exception {
		op = Phone.start();
	}

	@Test
	public void a_brushAlphaTakesTheGaugeInSeventeens() throws Exception {
		Phone.left(3, 0);
		Phone.gauge(5);
		Phone.command("Xác định");
		assertSame(op, Phone.current());
		// The gauge value is scaled by 17: 5 x 17 = 85.
		assertEquals(85, op.penAlpha);
	}

	@Test
	public void b_backgroundColourBarsWrapAtTheirEnds() throws Exception {
		Phone.left(3, 1);
		Phone.keys(-1, -4, -2, -2, -3, -3, -2); // red 0 - 1 wraps to 255, green 2, then bar 1 -> 4 wraps
		Phone.keys(-6);
		assertSame(op, Phone.current());
		assertEquals(255, op.bgcolor_red);
		assertEquals(2, op.bgcolor_green);
		assertEquals(0, op.bgcolor_blue);
		// The screen pixel at (2, 2) shows the new background: red 255, green 2.
		assertEquals(0xff0200, Phone.screen(2, 2));
		// Reset so that the following tests start from a black background.
		op.bgcolor_red = op.bgcolor_green = 0;
	}

	@Test
	public void c_foregroundColourHeldKeysStepTenAndStop() throws Exception {
		Phone.left(3, 2);
		Phone.keys(-2, -4); // red 255 + 1 wraps to 0, then the green bar
		Phone.repeat(-1);
		Phone.keys(-4);
		Phone.repeat(-2); // blue 255 stays 255
		Phone.keys(-6);
		assertEquals(0, op.fgcolor_red);
		// A held up press takes green from 255 to 255 - 10 = 245, while a held down press leaves
		// blue at 255 instead of wrapping.
		assertEquals(245, op.fgcolor_green);
		assertEquals(255, op.fgcolor_blue);

		Phone.left(3, 2);
		Phone.keys(-2, -7); // -7 keeps the colour
		// Red is still 0 from the first round, though down was pressed before -7.
		assertEquals(0, op.fgcolor_red);
	}

	/** The welcome form's Start, as at the next start of the MIDlet. */
	static Mobil_Photoshop.operate restart() throws Exception {
		Mobil_Photoshop midlet = Phone.midlet();
		// The start command is read from the MIDlet's start field and passed straight to
		// commandAction, with no displayable.
		midlet.commandAction((Command) Phone.get(midlet, "start"), null);
		Phone.sync();
		return Phone.editor();
	}

	@Test
	public void d_menuColourIsSavedAndReadBackAtTheNextStart() throws Exception {
		Phone.left(3, 3);
		Phone.keys(-2, -3, -2, -6); // red 1, alpha 150 + 1
		assertEquals(151, op.MenuAlpha);
		// The new editor reads the values that the menu colour screen saved.
		Mobil_Photoshop.operate next = restart();
		assertNotSame(op, next);
		assertEquals(1, next.MenuColorRed);
		assertEquals(0, next.MenuColorGreen);
		assertEquals(151, next.MenuAlpha);

		Phone.left(3, 3); // the store exists now: its records are replaced
		Phone.keys(-4, -4, -1, -6); // blue 0 - 1 wraps to 255
		// From here on, op is the new editor for the later tests.
		op = restart();
		assertEquals(1, op.MenuColorRed);
		assertEquals(255, op.MenuColorBlue);
		assertEquals(151, op.MenuAlpha);
	}

	@Test
	public void e_aboutShowsTheLogoAndReturns() throws Exception {
		Phone.left(4, 0);
		Alert about = (Alert) Phone.current();
		assertEquals(AlertType.CONFIRMATION, about.getType());
		assertNotNull(about.getImage());
		Phone.access().commandAction(Alert.DISMISS_COMMAND, about);
		Phone.sync();
		assertSame(op, Phone.current());
	}

	@Test
	public void f_wapsiteHandsTheAddressToThePhone() throws Exception {
		final List<String> told = new ArrayList<String>();
		// The emulator reports the platform request through its message listeners; the wait ends
		// once any text arrives, and only the ending of the first text is checked.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				told.add(text);
			}
		});
		Phone.left(4, 1);
		Phone.waitFor("the platform request", new Phone.Check() {
			public boolean ok() {
				return !told.isEmpty();
			}
		});
		assertEquals(true, told.get(0).endsWith("http://wap.example"));
		assertSame(op, Phone.current());
	}

	@Test
	public void g_quitEndsTheMidlet() throws Exception {
		final Mobil_Photoshop midlet = Phone.midlet();
		Phone.left(5, -1);
		Phone.waitFor("the MIDlet to end", new Phone.Check() {
			public boolean ok() {
				// The MIDlet counts as ended once the bridge no longer holds a context for it.
				return MIDletBridge.getMIDletContext(midlet) == null;
			}
		});
	}
}
