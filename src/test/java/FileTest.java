/*
 * Drives File entries 0 to 4 of the left menu against the e: folder of the card, starting from
 * Editing's 40 x 30 pattern. Open, save and save as finish on the MIDlet's own threads, so these
 * tests poll for the result instead of syncing once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Left menu, File: open (pictures and GIF frames), new, save, save as, properties. */
public class FileTest extends Editing {
	/**
	 * Any alert counts as the end of a save. The file supplies only the name shown in the timeout
	 * message.
	 */
	static void waitForFile(final File file) throws Exception {
		Phone.waitFor(file.getName(), new Phone.Check() {
			public boolean ok() {
				return Phone.current() instanceof Alert;
			}
		});
	}

	@Test
	public void openLoadsAPictureFromTheCard() throws Exception {
		Pictures.png(new File(Phone.card, "blue.png"), 50, 60, 0xff0000ff);
		op.x = -60; // a larger picture's pan, which the new one does not keep
		op.y = -90;
		Phone.left(0, 0);
		Phone.pick("blue.png");
		Phone.waitFor("the picture", new Phone.Check() {
			public boolean ok() {
				return op.image_handled.getWidth() == 50;
			}
		});
		assertSame(op, Phone.current());
		assertEquals(60, op.image_handled.getHeight());
		assertEquals(0xff0000ff, Phone.argb(op.image_handled, 10, 10));
		assertEquals("file://localhost/e:/blue.png", op.filepath);
		// A newly opened picture is centred again: 120, 160 is the middle of the 240 x 320
		// display.
		assertEquals(120, op.x);
		assertEquals(160, op.y);

		// Huỷ leaves the list and the picture
		Phone.left(0, 0);
		Phone.list();
		Phone.command("Hu\u0309y");
		assertSame(op, Phone.current());
		assertEquals(50, op.image_handled.getWidth());

		// no e: folder at all: an alert, then the editor in mode 0, and the picture stays
		File away = new File(Phone.home, "e-away");
		// Renaming e: away leaves no folder to list. The finally block puts it back so later tests
		// find the card.
		assertTrue(Phone.card.renameTo(away));
		try {
			Phone.left(0, 0);
			Phone.dismissError();
			assertSame(op, Phone.current());
			assertEquals(0, Phone.get(op, "mode"));
			Phone.keys(-3); // the editor pans in mode 0
		} finally {
			assertTrue(away.renameTo(Phone.card));
		}
		assertEquals(50, op.image_handled.getWidth());
	}

	@Test
	public void openAGifPicksOneOfItsFrames() throws Exception {
		// Three 30 x 20 frames filled with colour indices 0, 1 and 2.
		Pictures.gif(new File(Phone.card, "anim.gif"), new Pictures.Frame(Pictures.frame(30, 20, 0)),
				new Pictures.Frame(Pictures.frame(30, 20, 1)), new Pictures.Frame(Pictures.frame(30, 20, 2)));
		Phone.left(0, 0);
		Phone.pick("anim.gif");
		Phone.waitFor("the frame picker", new Phone.Check() {
			public boolean ok() {
				return Phone.current() instanceof Mobil_Photoshop.CutGifUI;
			}
		});
		Object picker = Phone.current();
		assertEquals(3, Phone.get(picker, "totalFrames"));
		Phone.keys(-4, -4, -4); // the last frame stops it
		assertEquals(2, Phone.get(picker, "currentFrame"));
		// Steps back one, to frame 1, whose every pixel the check below expects as opaque green.
		Phone.keys(-3);
		op.x = op.y = -60;
		Phone.keys(-6);
		assertSame(op, Phone.current());
		assertEquals(30, op.image_handled.getWidth());
		assertEquals(120, op.x);
		assertEquals(160, op.y);
		for (int p : Phone.pixels(op.image_handled)) {
			assertEquals(0xff00ff00, p);
		}
	}

	@Test
	public void newMakesAPictureOfTheTypedSizeInTheForegroundColour() throws Exception {
		// The new picture is filled with the foreground channels: 10, 20, 30 give 0xff0a141e.
		op.fgcolor_red = 10;
		op.fgcolor_green = 20;
		op.fgcolor_blue = 30;
		Phone.left(0, 1);
		Phone.fill("25", "15");
		Phone.command("Cancel");
		assertSame(op, Phone.current());
		// Cancel leaves Editing's 40 x 30 pattern in place.
		assertEquals(40, op.image_handled.getWidth());

		Phone.left(0, 1);
		Phone.fill("", "15"); // no width, then none above 0: the form stays
		Phone.command("Ok");
		Phone.fill("0", "15");
		Phone.command("Ok");
		assertTrue(Phone.current() instanceof Form);
		Phone.fill("25", "15");
		op.x = op.y = -60;
		Phone.command("Ok");
		assertSame(op, Phone.current());
		assertEquals(25, op.image_handled.getWidth());
		assertEquals(120, op.x);
		assertEquals(160, op.y);
		assertEquals(15, op.image_handled.getHeight());
		assertEquals(0xff0a141e, Phone.argb(op.image_handled, 24, 14));
		op.fgcolor_red = op.fgcolor_green = op.fgcolor_blue = 255;
	}

	@Test
	public void saveWritesOverTheOpenedFile() throws Exception {
		File saved = new File(Phone.card, "over.png");
		Pictures.png(saved, 5, 5, 0xff000000);
		// Save writes to filepath without asking for a name, so the old 5 x 5 file becomes the 40
		// x 30 pattern.
		op.filepath = "file://localhost/e:/over.png";
		Phone.left(0, 2);
		waitForFile(saved);
		assertEquals(AlertType.CONFIRMATION, ((Alert) Phone.current()).getType());
		BufferedImage read = ImageIO.read(saved);
		assertEquals(40, read.getWidth());
		assertEquals(Phone.argb(Phone.pattern(40, 30), 39, 29), read.getRGB(39, 29));
	}

	@Test
	public void saveAsWritesAValidPngWithItsAlpha() throws Exception {
		int[] argb = new int[100 * 100];
		for (int i = 0; i < argb.length; i++) {
			// Every seventh pixel is fully transparent, the remaining multiples of five have alpha
			// 0x80, and the rest are opaque. The colours vary from pixel to pixel.
			argb[i] = (i % 7 == 0 ? 0 : i % 5 == 0 ? 0x80000000 : 0xff000000) | (i * 2654435 & 0xffffff);
		}
		op.image_handled = Image.createRGBImage(argb, 100, 100, true);
		Phone.left(0, 3);
		Phone.fill("copy");
		Phone.command("Xác định");
		File saved = new File(Phone.card, "copy.png");
		waitForFile(saved);
		// The typed name is kept without the .png that the file gets.
		assertEquals("copy", op.filename);

		// chunks IHDR, IDAT, IEND, each with the CRC of its type and data
		DataInputStream in = new DataInputStream(new FileInputStream(saved));
		byte[] signature = new byte[8];
		in.readFully(signature);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, signature);
		byte[] idat = null;
		String[] types = { "IHDR", "IDAT", "IEND" };
		for (String type : types) {
			int length = in.readInt();
			byte[] chunk = new byte[4 + length];
			in.readFully(chunk);
			assertEquals(type, new String(chunk, 0, 4, "ISO-8859-1"));
			CRC32 crc = new CRC32();
			crc.update(chunk);
			assertEquals(type, (int) crc.getValue(), in.readInt());
			if (type.equals("IDAT")) {
				idat = chunk;
			}
		}
		// Nothing may follow IEND.
		assertEquals(-1, in.read());
		in.close();
		// the zlib stream (two stored blocks here) holds each row's filter byte and RGBA
		Inflater inflater = new Inflater();
		// Skips the four type bytes; the rest of the chunk is the zlib stream.
		inflater.setInput(idat, 4, idat.length - 4);
		// This buffer is one byte larger than 100 rows of a filter byte plus 400 RGBA bytes.
		// Inflate returning exactly 40100 therefore shows the stream holds no extra data.
		byte[] raw = new byte[100 * (1 + 400) + 1];
		assertEquals(100 * 401, inflater.inflate(raw));
		assertTrue(inflater.finished());
		// Row 1 starts at byte 401 with filter 0. Pixel 100's red is at 402 and its alpha at 405,
		// so the bytes run in R, G, B, A order.
		assertEquals(0, raw[401]);
		assertEquals((byte) (argb[100] >> 16), raw[402]);
		assertEquals((byte) (argb[100] >>> 24), raw[405]);

		BufferedImage read = ImageIO.read(saved);
		for (int i = 0; i < argb.length; i++) {
			int want = argb[i];
			// Fully transparent pixels are compared by alpha alone, and their colour is not
			// checked. All others, half-transparent ones included, must come back exactly.
			assertEquals("pixel " + i, (want >>> 24) == 0 ? 0 : want, (want >>> 24) == 0 ? read.getRGB(i % 100, i / 100) >>> 24 : read.getRGB(i % 100, i / 100));
		}
	}

	@Test
	public void aSaveThatCannotWriteSaysSo() throws Exception {
		Phone.left(0, 3);
		// e: has no folder called missing, so the write fails: an error alert comes up and no file
		// is made.
		Phone.fill("missing/x");
		Phone.command("Xác định");
		File target = new File(Phone.card, "missing/x.png");
		waitForFile(target);
		assertEquals(AlertType.ERROR, ((Alert) Phone.current()).getType());
		assertFalse(target.exists());
	}

	@Test
	public void propertiesShowsTheInfoPanelUntilTheLeftSoftKey() throws Exception {
		Phone.left(0, 4);
		assertEquals(Boolean.TRUE, Phone.get(op, "isShowFileInfo"));
		assertEquals(0x646464, Phone.screen(30, 100)); // the panel's border
		Phone.keys(-6);
		assertEquals(Boolean.FALSE, Phone.get(op, "isShowFileInfo"));
		// Once the panel is hidden, the same point shows black again.
		assertEquals(0, Phone.screen(30, 100));
	}
}
