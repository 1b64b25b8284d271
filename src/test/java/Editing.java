import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;

/** The editor with a 40 x 30 test pattern, white pen at full alpha, before each test. */
public class Editing {
	static Mobil_Photoshop.operate op;
	static Image pattern;

	@BeforeClass
	public static void start() throws Exception {
		op = Phone.start();
	}

	@Before
	public void editor() throws Exception {
		op.image_handled = pattern = Phone.pattern(40, 30);
		op.fgcolor_red = op.fgcolor_green = op.fgcolor_blue = 255;
		op.penAlpha = 255;
		Phone.access().setCurrent(op);
		Phone.sync();
	}

	/** The picture's pixel now. */
	static int at(int x, int y) {
		return Phone.argb(op.image_handled, x, y);
	}

	/** The pattern's pixel. */
	static int was(int x, int y) {
		return Phone.argb(pattern, x, y);
	}
}
