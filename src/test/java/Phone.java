import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Drives the MIDlet in MicroEmulator (headless, in this JVM) as a user does: key codes, the
 * commands of the current screen, and what the screens hold. Each test class boots it once, in a
 * JVM of its own (see the surefire settings), with a user.home of its own, so the e: card and the
 * record stores are the test's.
 */
public class Phone {
	public static File home;
	public static File card;

	public static void boot() throws Exception {
		home = File.createTempFile("phone", "");
		home.delete();
		card = new File(home, ".microemulator/filesystem/e:");
		assertTrue(card.mkdirs());
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "--impl",
				"org.microemu.cldc.file.FileSystem", "--resizableDevice", "240", "320", "Mobil_Photoshop" });
		waitFor("the welcome form", new Check() {
			public boolean ok() {
				return current() != null;
			}
		});
	}

	/** Boots and presses Start; returns the editor canvas. */
	public static Mobil_Photoshop.operate start() throws Exception {
		boot();
		command("B\u0103\u0301t \u0111\u00e2\u0300u");
		return editor();
	}

	public static Mobil_Photoshop midlet() {
		return (Mobil_Photoshop) MIDletBridge.getCurrentMIDlet();
	}

	public static Mobil_Photoshop.operate editor() {
		return (Mobil_Photoshop.operate) get(midlet(), "operateMidlet");
	}

	static DisplayAccess access() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return access().getCurrent();
	}

	/**
	 * Waits until the emulator's event thread has handled everything queued before, twice over:
	 * a key handler's setCurrent is queued behind the first wait.
	 */
	public static void sync() throws Exception {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		for (int round = 0; round < 2; round++) {
			final CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			for (int wait = 0; !done.await(20, TimeUnit.MILLISECONDS); wait++) {
				if (MIDletBridge.getMIDletContext(midlet) == null) {
					return; // the MIDlet has ended, and its event queue with it
				}
				assertTrue("event thread stuck", wait < 1000);
			}
		}
	}

	public static void keys(int... codes) throws Exception {
		for (int code : codes) {
			access().keyPressed(code);
			access().keyReleased(code);
			sync();
		}
	}

	public static void repeat(int code) throws Exception {
		access().keyRepeated(code);
		sync();
	}

	public static void tap(int x, int y) throws Exception {
		access().pointerPressed(x, y);
		access().pointerReleased(x, y);
		sync();
	}

	/** Left menu: '0' opens it, down to the item, right into its submenu, down to the entry, fire. */
	public static void left(int item, int entry) throws Exception {
		keys('0');
		for (int i = 0; i < item; i++) {
			keys(-2);
		}
		if (entry >= 0) {
			keys(-4);
			for (int i = 0; i < entry; i++) {
				keys(-2);
			}
		}
		keys(-5);
	}

	/** Right menu: -7 opens it, -2 down to the item, -3 into its submenu, -2 down to the entry, -5. */
	public static void right(int item, int entry) throws Exception {
		keys(-7);
		for (int i = 0; i < item; i++) {
			keys(-2);
		}
		keys(-3);
		for (int i = 0; i < entry; i++) {
			keys(-2);
		}
		keys(-5);
	}

	/** What the phone's screen shows now, pixel (x, y), as 0xRRGGBB. */
	public static int screen(int x, int y) throws Exception {
		sync();
		J2SEMutableImage shown = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		return ((java.awt.image.BufferedImage) shown.getImage()).getRGB(x, y) & 0xffffff;
	}

	public static int argb(Image img, int x, int y) {
		int[] one = new int[1];
		img.getRGB(one, 0, 1, x, y, 1, 1);
		return one[0];
	}

	/** Types these values into the text fields of the current form, in order. */
	public static void fill(String... values) {
		Form form = (Form) current();
		for (int i = 0; i < values.length; i++) {
			((TextField) form.get(i)).setString(values[i]);
		}
	}

	/** Sets the gauge at the top of the current form. */
	public static void gauge(int value) {
		((Gauge) ((Form) current()).get(0)).setValue(value);
	}

	/** Waits for the e: card's file list. */
	public static List list() throws Exception {
		waitFor("the file list", new Check() {
			public boolean ok() {
				return current() instanceof List;
			}
		});
		return (List) current();
	}

	/** Waits for the e: card's file list, picks this name and confirms it. */
	public static void pick(String name) throws Exception {
		List list = list();
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(name)) {
				list.setSelectedIndex(i, true);
			}
		}
		assertTrue(list.getString(list.getSelectedIndex()).equals(name));
		command("X\u00e1c \u0111\u1ecbnh");
	}

	/** Waits for an error alert and dismisses it. */
	public static void dismissError() throws Exception {
		waitFor("the alert", new Check() {
			public boolean ok() {
				return current() instanceof Alert;
			}
		});
		assertEquals(AlertType.ERROR, ((Alert) current()).getType());
		access().commandAction(Alert.DISMISS_COMMAND, current());
		sync();
	}

	/** Runs the command with this label on the current screen. */
	public static void command(String label) throws Exception {
		Displayable d = current();
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector commands = (Vector) m.invoke(d);
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				access().commandAction(c, d);
				sync();
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	public interface Check {
		boolean ok() throws Exception;
	}

	/** For work done on the MIDlet's own threads (file list, load, save, GIF). */
	public static void waitFor(String what, Check check) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!check.ok()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		sync();
	}

	public static Object get(Object o, String name) {
		try {
			return field(o.getClass(), name).get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static Field field(Class c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new AssertionError("no field " + name);
	}

	public static int[] pixels(Image img) {
		int[] rgb = new int[img.getWidth() * img.getHeight()];
		img.getRGB(rgb, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return rgb;
	}

	/** A w x h image whose pixel (x, y) is given by the pattern: distinct colours, all opaque. */
	public static Image pattern(int w, int h) {
		int[] rgb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				rgb[y * w + x] = 0xff000000 | ((x * 7 & 0xff) << 16) | ((y * 5 & 0xff) << 8) | ((x + y) & 0xff);
			}
		}
		return Image.createRGBImage(rgb, w, h, true);
	}

	public static Image plain(int w, int h, int argb) {
		int[] rgb = new int[w * h];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = argb;
		}
		return Image.createRGBImage(rgb, w, h, true);
	}
}
