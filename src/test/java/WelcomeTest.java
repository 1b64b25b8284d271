import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class WelcomeTest {
	@Test
	public void startOpensTheEditorWithTheFish() throws Exception {
		Mobil_Photoshop.operate op = Phone.start();
		Image fish = Image.createImage("/fish.jpg");
		assertEquals(fish.getWidth(), op.image_handled.getWidth());
		assertEquals(fish.getHeight(), op.image_handled.getHeight());
		int[] want = Phone.pixels(fish);
		int[] got = Phone.pixels(op.image_handled);
		assertEquals(want[want.length / 2], got[got.length / 2]);
		assertSame(op, Phone.current());
		// first start: no record store "MenuColor" yet, so the menu colour falls back to 150
		assertEquals(150, op.MenuAlpha);
	}
}
