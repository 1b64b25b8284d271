
/*
 * Pressing Thoát on the welcome form ends the MIDlet; the test waits until MicroEmulator drops its
 * context.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.boot();
		final Mobil_Photoshop midlet = Phone.midlet();
		Phone.command("Thoa\u0301t");
		Phone.waitFor("the MIDlet to end", new Phone.Check() {
			public boolean ok() {
				return MIDletBridge.getMIDletContext(midlet) == null;
			}
		});
	}
}
