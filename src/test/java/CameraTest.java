/*
 * Takes pictures through the left menu's Công cụ item, entry 10, then checks the editor's picture.
 * The camera.picture system property names the image file the camera shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Tools > Take pic, with the stand-in camera of stubs/. */
public class CameraTest {
	static Mobil_Photoshop.operate op;

	@BeforeClass
	public static void start() throws Exception {
		op = Phone.start();
	}

	@Test
	public void withoutACameraTheEditorSaysSo() throws Exception {
		// With the property cleared the camera has nothing to show: an error alert comes up, and
		// once it is dismissed the editor returns with its picture unchanged.
		System.clearProperty("camera.picture");
		Image before = op.image_handled;
		Phone.left(1, 10);
		Phone.dismissError();
		assertSame(op, Phone.current());
		assertSame(before, op.image_handled);
	}

	@Test
	public void theLeftSoftKeyTakesThePictureAtHalfTheDisplaySize() throws Exception {
		// Left half red, right half blue, so the result shows where each source column lands.
		BufferedImage seen = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 60; x++) {
				seen.setRGB(x, y, x < 30 ? 0xff0000 : 0x0000ff);
			}
		}
		File picture = new File(Phone.home, "seen.png");
		ImageIO.write(seen, "png", picture);
		System.setProperty("camera.picture", picture.getPath());
		Phone.left(1, 10);
		assertEquals("Mobil_Photoshop$CameraUI", Phone.current().getClass().getName());
		Phone.keys(-6);
		assertSame(op, Phone.current());
		// The display is 240 x 320, so 60 x 40 is stretched 2 times across and 4 times down. Shown
		// column 59 comes from column 29, which is red, and column 60 from column 30, which is
		// blue.
		assertEquals(120, op.image_handled.getWidth());
		assertEquals(160, op.image_handled.getHeight());
		assertEquals(0xffff0000, Phone.argb(op.image_handled, 59, 80));
		assertEquals(0xff0000ff, Phone.argb(op.image_handled, 60, 80));

		// the camera loses its picture before the snapshot: an alert, and the picture stays
		Image before = op.image_handled;
		Phone.left(1, 10);
		picture.delete();
		Phone.keys(-6);
		Phone.dismissError();
		assertSame(op, Phone.current());
		assertSame(before, op.image_handled);
	}
}
