import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Mobil_Photoshop extends MIDlet implements CommandListener {
	// dis dùng hiển thi ..
	private Display dis = null;
	// welcome = form hiển thị màn hình help
	private Form welcome = null;
	// infomation sử dụng cho alert "Giới thiệu"
	private Alert information = null;

	private operate operateMidlet = null;
	// các nút trong màn hình welcome
	private Command start = new Command("B\u0103\u0301t \u0111\u00e2\u0300u", Command.EXIT, 2);
	private Command exit = new Command("Thoa\u0301t", Command.EXIT, 3);
	private Command about = new Command("Gi\u01a1\u0301i thi\u00ea\u0323u", Command.EXIT, 1);
	private Command cancle = null;
	// vị trí đoạn IDAT
	public static int IDATPOS = 0;
	// header của 1png
	public static byte[] HEADChunk = { (byte) 0x89, (byte) 0x50, (byte) 0x4E,
			(byte) 0x47, (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A };

	// đoạn KÊNH ALPHA tRNS
	public static byte[] tRNSChunk = { 0x00, 0x00, 0x00, 0x01, 0x74, 0x52,
			0x4E, 0x53, 0x00, 0x40, (byte) 0xE6, (byte) 0xD8, 0x66 };

	// chuẩn đoạn IEND là kết thúc 1 file png
	public static byte[] IENDChunk = { 0x00, 0x00, 0x00, 0x00, 0x49, 0x45,
			0x4E, 0x44, (byte) 0xAE, 0x42, 0x60, (byte) 0x82 };

	public Mobil_Photoshop() {

		welcome = new Form("Mobile Photoshop");
		welcome.append("Đây là phiên bản beta, có thể một số tính năng không hoàn hảo, nhưng một số chức năng cơ bản vẫn không tham gia, họ thêm vào trong phiên bản tiếp theo và hoàn hảo."
						+ "\nEmail: contact@mail.example"
						+ "\nwap: http://wap.example ho\u0103\u0323c http://forum.example"
						+ "\nDi\u0323ch b\u01a1\u0309i dichgia");
		welcome.addCommand(start);
		welcome.addCommand(about);
		welcome.addCommand(exit);
		welcome.setCommandListener(this);
		dis = Display.getDisplay(this);
	}

	protected String createCode(String iCode) {
		String SIMTail = iCode.substring(0, 5).substring(4);
		String ModelIMEIcode_01 = iCode.substring(5, 10).substring(4);
		String ModelIMEIcode_02 = iCode.substring(10, 15).substring(4);
		// Uses the fifth character of each of the first three five-character groups, so iCode
		// needs at least 15 characters and those three must be digits, otherwise substring or
		// parseInt throws. Example: "123456789012345" gives "505", then 505 * 505 / 2 = 127512.
		// Three digits top out at 999 * 999 = 998001, so the product fits in an int.
		int code = Integer.parseInt(SIMTail + ModelIMEIcode_01
				+ ModelIMEIcode_02)
				* Integer.parseInt(SIMTail + ModelIMEIcode_01
						+ ModelIMEIcode_02) / 2;
		return Integer.toString(code);
	}

	protected void startApp() {
		dis.setCurrent(welcome);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	// chuyển đổi từ rbg -> hex .. cho màu sắc ^^
	protected int rgbToHex(int red, int green, int blue) {
		// Channels are expected in 0..255. A larger value spills into the neighbouring byte.
		// Example: 0x12, 0x34, 0x56 gives 0xFF123456.
		int color = 0;
		color = red;
		color = (color << 8) + green;
		color = (color << 8) + blue;
		color += 0xff << 24;
		return color;
	}

	// kiểm tra xem thiết bị có hỗ trợ platformRequest ko :D
	protected void openHomepage() {
		try {
			platformRequest("http://wap.example");
		} catch (Exception ex) {
			Alert error = new Alert("Sai!",
					"Trình duyệt không hỗ trợ.\nGhe\u0301 th\u0103n: http://wap.example",
					null, AlertType.ERROR);
			dis.setCurrent(error);
		}
	}

	/**
	 * rotateAngle is in radians. The output is a square whose side is the source diagonal, so
	 * every rotated pixel fits. Example: 30x40 gives 50x50. Target pixels that map outside the
	 * source stay 0, which is fully transparent because the RGB image is built with alpha.
	 */
	public Image rotateImage(Image srcImage, double rotateAngle) {
		int width = srcImage.getWidth(); // 原始宽度、高度
		int height = srcImage.getHeight();
		int[] Pix = new int[width * height]; // 原始RGB
		int[] baseNewPix = null; // 旋转后RGB
		srcImage.getRGB(Pix, 0, width, 0, 0, width, height);
		Image newImage = null;

		int Newwidth = srcImage.getWidth();
		int Newheight = srcImage.getHeight();
		// 旋转后的宽度和高度，在新的画布里面可以放下原始图形
		double D = Math.sqrt(Newwidth * Newwidth + Newheight * Newheight);
		Newwidth = (int) D;
		Newheight = (int) D;
		// 旋转后所有的像素点
		baseNewPix = new int[Newwidth * Newheight];
		double sin = Math.sin(rotateAngle);
		double cos = Math.cos(rotateAngle);
		int center_x = Newwidth / 2, center_y = Newheight / 2;
		// 新图像的中心点
		int old_x = width / 2, old_y = height / 2;
		// 原始图像的中心点
		double real_x = -center_x * cos + (-center_y) * sin;
		double real_y = +center_x * sin + (-center_y) * cos;

		// Newwidth equals Newheight, so the two loop bounds can be swapped without changing the
		// result.
		for (int y = 0; y < Newwidth; y++) {

			double temp_rx = real_x;
			double temp_ry = real_y;
			for (int x = 0; x < Newheight; x++) {

				int old_kx = (int) real_x;
				int old_ky = (int) real_y;
				if (old_kx >= -old_x && old_kx < old_x && old_ky >= -old_y
						&& old_ky < old_y) {
					// 这是一个坐标变换
					baseNewPix[x
							+ (y * Newwidth)] = Pix[(old_ky + old_y) * width
							+ old_kx + old_x];
				}
				real_x = real_x + cos;
				real_y = real_y - sin;
			}

			// Restore the row's start point before stepping to the next row, so rounding drift
			// does not build up across rows.
			real_x = temp_rx;
			real_y = temp_ry;
			real_x = real_x + sin;
			real_y = real_y + cos;
		}

		newImage = Image.createRGBImage(baseNewPix, Newwidth, Newheight, true);
		Pix = null;
		baseNewPix = null;
		return newImage;
	}

	public Image GraduallyChangedLineImage(int width, int height, int r1, int g1,
			int b1, int r2, int g2, int b2) {
		Image mImage = Image.createImage(width, height);
		Graphics g = mImage.getGraphics();
		// Row 0 gets (r2, g2, b2) and later rows move toward (r1, g1, b1) without quite reaching
		// it. Example: r1=200, r2=100, height=10 gives a step of 10, so row 9 is red 190.
		double quotiety_r = ((double) r1 - r2) / height;
		double quotiety_g = ((double) g1 - g2) / height;
		double quotiety_b = ((double) b1 - b2) / height;
		int red, green, blue;
		for (int y = 0; y < height; y++) {
			// Màu sắc của dòng hiện tại
			red = r2 + (int) (quotiety_r * y);
			green = g2 + (int) (quotiety_g * y);
			blue = b2 + (int) (quotiety_b * y);
			g.setColor(red, green, blue);// Thiết lập màu sắc đồ họa

			g.drawLine(0, y, width, y);// Vẽ đường ngang từ trái sang phải
		}
		return mImage;
	}

	public Image TransparentAround(Image image, int type) {
		// type=0 Highlight, độ trong suốt của độ sáng
		// type=1 Tối màu, màu sắc tối tăng độ trong suốt
		int srcWidth = image.getWidth();
		int srcHeight = image.getHeight();
		double centerX = srcWidth / 2;
		double centerY = srcHeight / 2;
		int pixels[] = new int[srcWidth * srcHeight];
		image.getRGB(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		for (int x = 0; x < srcWidth; x++) {
			for (int y = 0; y < srcHeight; y++) {
				// Chuyển đổi alpha của các pixel
				double alpha = ((pixels[y * srcWidth + x] & 0xff000000) >>> 24) / 255.0;

				// Chuyển đổi giá trị RGB của các pixel
				int r = (pixels[y * srcWidth + x] & 0xff0000) >> 16;
				int g = (pixels[y * srcWidth + x] & 0xff00) >> 8;
				int b = pixels[y * srcWidth + x] & 0xff;

				// Khoảng cách tương đối từ tâm ảnh của mỗi điểm ảnh
				double a_v = Math.abs(y - centerY) / centerY;
				double a_h = Math.abs(x - centerX) / centerX;

				// Chuyển đổi giá trị alpha cần thiết
				double da = (a_v + a_h) / 2;
				// Both types cap da so the new alpha never exceeds the pixel's original alpha.
				// Type 0 fades from opaque centre to transparent edges, type 1 does the reverse.
				// Any other type leaves the pixel unchanged.
				if (type == 0) { // Mẫu màu đặc
					// Nếu alpha của hình ảnh ban đầu nhỏ hơn 1-da
					if ((1 - da) > alpha) {
						da = 1 - alpha;
					}
				} else if (type == 1) { // Mẫu màu mờ
					// Nếu giá trị alpha gốc nhỏ hơn da
					if (da > alpha) {
						da = alpha;
					}
				}

				// Giá trị alpha phải là từ 0-255
				int newAlpha = 0;
				if (type == 0) {
					newAlpha = 255 - (int) (da * 255);
				} else if (type == 1) {
					newAlpha = (int) (da * 255);
				}
				newAlpha = newAlpha << 24;
				// Vẽ hình ảnh mới theo giá trị alpha và RGB mới
				if (type == 0) {
					pixels[y * srcWidth + x] = (r << 16) + (g << 8) + b
							+ newAlpha;
				} else if (type == 1) {
					pixels[y * srcWidth + x] = (r << 16) + (g << 8) + b
							+ newAlpha;
				}
			}
		}

		Image newImage = Image.createRGBImage(pixels, srcWidth, srcHeight, true);
		pixels = null;
		return newImage;
	}

	public Image resizeImage(Image srcImage, int newWidth, int newHeight) {
		int width = srcImage.getWidth(); // ảnh gốc, chiều rộng
		int height = srcImage.getHeight(); // Chiều cao 
		int[] newPix = new int[newWidth * newHeight]; // Pixel sau khi quy mô
		int[] pix = new int[width * height]; // Pixel gốc
		srcImage.getRGB(pix, 0, width, 0, 0, width, height);
		// Công thức thay đổi kích thước hình ảnh
		for (int i = 0; i < newHeight; i++) {
			for (int j = 0; j < newWidth; j++) {
				// Nearest-neighbour sampling with no interpolation. Example: shrinking width 100
				// to 50 maps j=10 to oldX=20.
				int oldX = (j * width) / newWidth;
				int oldY = (i * height) / newHeight;
				// Nhận điểm gốc
				newPix[j + (i * newWidth)] = pix[oldX + (oldY * width)];
			}
		}
		Image newImg = Image.createRGBImage(newPix, newWidth, newHeight, true);
		return newImg;
	}

	public Image autoMask(Image srcImage) {
		int width = srcImage.getWidth();
		int height = srcImage.getHeight();
		int[] srcPix = new int[width * height];
		int[] resultPix = new int[width * height];
		srcImage.getRGB(srcPix, 0, width, 0, 0, width, height);
		// Only exact ARGB matches with the top-left pixel become transparent. Near matches are
		// kept.
		int TransparentColor = srcPix[0];// Nhận điểm ảnh ở góc trái trên, và GIẢ ĐỊNH rằng điểm ảnh này có màu nền
		for (int i = 0; i < srcPix.length; i++) {
			// Nếu thể hiện giống như màu nền
			if (srcPix[i] == TransparentColor) {
				// Thay đổi màu thành màu đen và Alpha được đặt thành 0
				resultPix[i] = 0x00000000;
			} else {
				resultPix[i] = srcPix[i];
			}
		}
		Image newImg = Image.createRGBImage(resultPix, width, height, true);
		srcPix = null;
		resultPix = null;
		return newImg;
	}

	public Image TransparentImage(Image srcImage, int val) {
		int srcWidth = srcImage.getWidth();
		int srcHeight = srcImage.getHeight();
		int pixels[] = new int[srcWidth * srcHeight];
		srcImage.getRGB(pixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
		for (int i = 0; i < pixels.length; i++) {
			// val replaces every pixel's alpha and should be 0..255. Example: 150 is used for
			// photo frames.
			int alpha = val << 24;
			int red = (pixels[i] & 0xff0000) >> 16;
			int green = (pixels[i] & 0xff00) >> 8;
			int blue = pixels[i] & 0xff;
			pixels[i] = alpha + (red << 16) + (green << 8) + blue;
		}

		Image newImage = Image.createRGBImage(pixels, srcWidth, srcHeight, true);
		pixels = null;
		return newImage;
	}

	public void commandAction(Command cmd, Displayable d) {
		if (cmd == start) {
			// The start screen is dropped once editing begins.
			welcome = null;
			operateMidlet = new operate(this);
			operateMidlet.repaint();
			dis.setCurrent(operateMidlet);
		} else if (cmd == about) {
			try {
				Image img = Image.createImage("/wapmy_logo.jpg");
				information = new Alert("Gi\u01a1\u0301i thi\u00ea\u0323u",
						"Thuộc sở hữu của tác giả. "
								+ " SĐT:0123456789 or contact@mail.example",
						img, AlertType.INFO);
				information.setTimeout(Alert.FOREVER);
			} catch (Exception ex) {
			}
			dis.setCurrent(information, welcome);
		} else if (cmd == cancle) {
			dis.setCurrent(operateMidlet);
		} else if (cmd == exit) {
			notifyDestroyed();
			destroyApp(true);
		}
	}

	// Kiểm tra xem phiến hỗ trợ cho hệ thống file
	public boolean supportedFileSystem() {
		String apiSupported = System
				.getProperty("microedition.io.file.FileConnection.version");
		if (apiSupported != null) {
			return true;
		} else {
			return false;
		}
	}

	// The alert that a picture file cannot be opened, then the editor, back in mode 0.
	void cannotOpen() {
		Alert info = new Alert("Mẹo!",
				"Không thể mở tập tin! Xin kiểm tra xem tập tin hình ảnh! ", null,
				AlertType.ERROR);
		operateMidlet.mode = 0;
		dis.setCurrent(info, operateMidlet);
	}

	// A size typed in a NUMERIC field, or 0 when the field is empty or holds a lone minus sign.
	static int typedSize(TextField field) {
		try {
			return Integer.parseInt(field.getString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// Lấy danh sách tập tin trong thư mục
	public List listDir(String url) {
		// Returns null when JSR-75 is absent, when the path does not exist, or on any exception,
		// so callers must handle null.
		if (!supportedFileSystem()) {
			System.out.print("Your phone doesn't support");
			return null;
		}
		List mList = new List("E：\\Mobil Photoshop\\", List.IMPLICIT);
		try {
			FileConnection fc = (FileConnection) Connector.open(url);
			if (fc.exists()) // Kiểm tra xem file đó có tồn tại
			{
				Enumeration enu = fc.list(); // Danh sách tập tin dạng enum
				while (enu.hasMoreElements()) {
					String str = enu.nextElement().toString();
					mList.append(str, null);
				}
				return mList;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	static class fileMidlet extends Thread implements CommandListener {

		private List fileList;
		private Command done;
		private Command cancle;
		private int mode = 0;
		final Mobil_Photoshop owner;

		fileMidlet(Mobil_Photoshop midlet, int fileMode) {
			owner = midlet;
			done = new Command("Xác định", Command.SCREEN, 1);
			cancle = new Command("Hu\u0309y", Command.EXIT, 1);
			mode = fileMode;
		}

		public void run() {
			// Runs on its own thread, which keeps the file listing off the thread that handles
			// commands.
			fileList = owner.listDir("file://localhost/e:/");// Lấy ảnh thư mục
			// No list (no file API, no e: folder, or listing failed): the same alert as a file
			// that cannot be opened, back on the editor in mode 0.
			if (fileList == null) {
				owner.cannotOpen();
				return;
			}
			fileList.addCommand(done);
			fileList.addCommand(cancle);
			fileList.setCommandListener(this);
			owner.dis.setCurrent(fileList);
		}

		public void commandAction(Command cmd, Displayable dis) {
			if (cmd == done) {
				try {
					String fileName = fileList.getString(fileList
							.getSelectedIndex()); // Lấy tên tập tin được chọn
					// File > Open (mode 0) hands a .gif to the frame picker instead.
					if (mode == 0 && fileName.toLowerCase().endsWith(".gif")) {
						new openGifFile(owner, "file://localhost/e:/" + fileName).start();
					} else {
					GetImage gi = new GetImage(owner, "file://localhost/e:/"
							+ fileName, mode);
					gi.start();
					}
				} catch (Exception e) {
					owner.cannotOpen();
				}
			} else if (cmd == cancle) {
				owner.operateMidlet.mode = 0;
				owner.dis.setCurrent(owner.operateMidlet);
			}
		}
	}

	static class GetImage extends Thread {
		private String filePath;
		private byte[] data;
		private int mode;
		final Mobil_Photoshop owner;

		public GetImage(Mobil_Photoshop midlet, String fileName, int fileMode) {
			owner = midlet;
			filePath = fileName;
			mode = fileMode;
		}

		public void run() {
			try {
				FileConnection fc = (FileConnection) Connector.open(filePath);
				DataInputStream dis = fc.openDataInputStream();
				int ch;
				// The buffer grows in 1024-byte steps. Example: 2500 bytes end in a 3072-byte
				// buffer, which is then trimmed to 2500. At an exact multiple of 1024 the spare
				// tail is kept, which is harmless because decoding reads only index bytes.
				int len = 1024;
				int index = 0;
				data = new byte[len];
				while ((ch = dis.read()) != -1) {
					data[index] = (byte) ch;
					index++;
					if (index >= len) {
						len += 1024;
						byte[] tmp = new byte[len];
						System.arraycopy(data, 0, tmp, 0, index);
						data = null;
						data = tmp;
					}
				}
				if (index % 1024 != 0) {
					byte[] tmp = new byte[index];
					System.arraycopy(data, 0, tmp, 0, index);
					data = null;
					data = tmp;
				}
				// Streams are closed before decoding, so the file is released even if the image
				// proves too large to decode.
				if (dis != null) {
					dis.close();
					dis = null;
				}
				if (fc != null) {
					fc.close();
					fc = null;
				}
				Image image = Image.createImage(data, 0, index);
				// Mode 0 loads the image to edit. Modes 1 and 2 load a frame at alpha 150, and
				// mode 2 also opens a Cut screen.
				if (mode == 0) {
					owner.operateMidlet.image_handled = image;
					// A new picture starts at the screen's centre, not at the last one's pan.
					owner.operateMidlet.x = owner.operateMidlet.getWidth()/2;
					owner.operateMidlet.y = owner.operateMidlet.getHeight()/2;
					owner.operateMidlet.filesize = index;
					owner.operateMidlet.filepath = filePath;
					owner.operateMidlet.repaint();
					owner.dis.setCurrent(owner.operateMidlet);
				} else if (mode == 1) {
					owner.operateMidlet.photoFrame = owner.TransparentImage(
							image, 150);
					owner.operateMidlet.filepath = filePath;
					owner.operateMidlet.repaint();
					owner.dis.setCurrent(owner.operateMidlet);
				} else if (mode == 2) {
					owner.operateMidlet.photoFrame = owner.TransparentImage(
							image, 150);
					owner.operateMidlet.commonUI = null;
					owner.operateMidlet.commonUI = owner.new Cut(owner,
							owner.operateMidlet, mode);
					owner.dis.setCurrent(owner.operateMidlet.commonUI);
				}
			} catch (Exception ex) {
				owner.cannotOpen();
			}
		}
	}

    /*
     * Thread dung de luu anh
     */
    static class fileSave extends Thread {

        final Mobil_Photoshop owner;
        private int mode;
        private String savePath;
        public int[] crc_table;

        fileSave(Mobil_Photoshop midlet, String savePath, int mode) {
            owner = midlet;
            this.savePath = savePath;
            this.mode = mode;
        }

        /*
         * Luu anh sau khi chinh sua
         */
        public void run() {
            byte[] data = Image2Bytes(owner.operateMidlet.image_handled);
            // The edited image is replaced by one decoded from the encoded bytes, so what stays on
            // screen matches what is written out.
            owner.operateMidlet.image_handled = Image.createImage(data, 0, data.length);
            // Mode 1 overwrites the file that was opened and mode 2 writes to savePath. Any other
            // mode only re-encodes.
            if (mode == 1) {
                saveFile(owner.operateMidlet.filepath, data);
            } else if (mode == 2) {
                saveFile(savePath, data);
            }
        }

        /*
         * Chuyen doi an sang mang byte
         */
        public byte[] Image2Bytes(Image img) {
            try {
                int w = img.getWidth();
                int h = img.getHeight();
                int rawOffset = 0;
                // Each row gets one extra leading byte for the PNG filter type. It stays 0 (no
                // filter) because the array starts zeroed.
                byte[] rawByte = new byte[w * 4 * h + h + rawOffset];
                getImageBufferForImageARGB8888(img, rawByte, w, h, rawOffset);
                System.gc();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(baos);
                WritePng(dout, w, h, rawByte, null, false, rawOffset);
                byte[] bb = baos.toByteArray();
                // 8 is the IHDR chunk right after the signature. 33 (8 + 25) is the next chunk:
                // PLTE when a palette is written, otherwise IDAT itself.
                writeCRC(bb, 8);
                writeCRC(bb, 33);
                writeCRC(bb, IDATPOS);
                rawByte = null;
                System.gc();
                return bb;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /*
         * Viet CRC
         */
        public void writeCRC(byte[] bb, int chunkpos) {
            int chunklen = (((bb[chunkpos] & 0xff) << 24) | ((bb[chunkpos + 1] & 0xff) << 16)
                    | ((bb[chunkpos + 2] & 0xff) << 8) | ((bb[chunkpos + 3] & 0xff)));
            // The CRC runs over the 4 type bytes plus chunklen data bytes. The length field is
            // excluded.
            int n = CRCChecksum(bb, chunkpos + 4, 8 + chunklen - 4);
            // The table loop leaves the register uninverted, so the final XOR is applied here.
            int v = ~n;
            int pos = chunkpos + 8 + chunklen;
            bb[pos] = (byte) ((v & 0xff000000) >> 24);
            bb[pos + 1] = (byte) ((v & 0x00ff0000) >> 16);
            bb[pos + 2] = (byte) ((v & 0x0000ff00) >> 8);
            bb[pos + 3] = (byte) ((v & 0x000000ff));
        }

        /*
         * Tinh CRC
         */
        public int CRCChecksum(byte[] buf, int off, int len) {
            int c = 0xFFFFFFFF;
            int n;
            // The CRC-32 table with reflected polynomial 0xedb88320 is built once per fileSave and
            // then reused.
            if (crc_table == null) {
                crc_table = new int[256];
                int mkn;
                int mkk;
                int mkc;
                for (mkn = 0; mkn < 256; mkn++) {
                    mkc = mkn;
                    for (mkk = 0; mkk < 8; mkk++) {
                        if ((mkc & 1) == 1) {
                            mkc = 0xedb88320 ^ (mkc >>> 1);
                        } else {
                            mkc >>>= 1;
                        }
                    }
                    crc_table[mkn] = mkc;
                }
            }
            for (n = off; n < len + off; n++) {
                c = crc_table[(c ^ buf[n]) & 0xff] ^ (c >>> 8);
            }
            return c;
        }

        /*
         * Thuat toan Adler
         */
        public long adler32(long adler, byte[] buf, int index, int len) {
            int BASE = 65521;
            // The sums are reduced modulo 65521 at least every 5552 bytes, which keeps s1 and s2
            // small between reductions.
            int NMAX = 5552;
            long s1 = adler & 0xffff;
            long s2 = (adler >> 16) & 0xffff;
            int k;

            if (buf == null) {
                // With no buffer, the Adler-32 start value 1 is returned.
                return 1L;
            }

            while (len > 0) {
                k = len < NMAX ? len : NMAX;
                len -= k;
                while (k >= 16) {
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    s1 += (buf[index++] & 0xff);
                    s2 += s1;
                    k -= 16;
                }
                if (k != 0) {
                    do {
                        s1 += (buf[index++] & 0xff);
                        s2 += s1;
                    } while (--k != 0);
                }
                s1 %= BASE;
                s2 %= BASE;
            }
            return (s2 << 16) | s1;
        }

        /*
         * Ghi anh ra dinh dang PNG
         */
        public void WritePng(DataOutputStream d, int width, int height, byte[] rawByte, byte[] transparentTable, boolean compressedMode, int offset) throws IOException {
            // The checksum covers the per-row filter bytes as well as the pixels, because both go
            // into the zlib stream.
            int adler = (int) adler32(1, rawByte, offset, rawByte.length - offset);
            // Header of a full stored block: BFINAL 0, LEN 32506 as bytes FA 7E (little-endian),
            // NLEN as 05 81. Only the first byte and the lengths are rewritten per block.
            byte[] buffLen = {0, -6, 126, 5, -127};
            int PngIDATLenth = rawByte.length - offset;
            IDATPOS = 0;
            int blocklen = 32506;
            int blocknum = 1;

            d.write(HEADChunk);
            IDATPOS += HEADChunk.length;

            d.writeInt(13); //IHDR块13个字节

            d.writeInt('I' << 24 | 'H' << 16 | 'D' << 8 | 'R');
            d.writeInt(width);
            d.writeInt(height);
            // Bit depth 8. Colour type 6 is RGBA and 3 is indexed. Compression, filter and
            // interlace are 0.
            d.writeByte(8);
            if (transparentTable == null) {
                d.writeByte(6);
            } else {
                d.writeByte(3);
            }
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            // Placeholder CRC. Image2Bytes overwrites it once the whole stream is in a byte array.
            d.writeInt(0);

            // The IHDR chunk takes 25 bytes: 4 for length, 4 for type, 13 for data and 4 for CRC.
            IDATPOS += 25;

            if (transparentTable != null) {
                d.writeInt(transparentTable.length);
                d.writeInt('P' << 24 | 'L' << 16 | 'T' << 8 | 'E');
                d.write(transparentTable);
                d.writeInt(0);
                IDATPOS += (transparentTable.length + 12);
            }

            if (compressedMode) {
                d.write(tRNSChunk);
                IDATPOS += tRNSChunk.length;
            }

            if (rawByte.length % blocklen == 0) {
                blocknum = PngIDATLenth / blocklen;
            } else {
                blocknum = (PngIDATLenth / blocklen) + 1;
            }

            // 2 bytes of zlib header, 4 bytes of Adler-32, and 5 header bytes for each stored
            // block. For example, 100x100 RGBA gives 40100 raw bytes, 2 blocks and a length of
            // 40116.
            int IDATChunkLen = PngIDATLenth + 6 + (blocknum * 5); //5*blocknum字节是因为每个BLOCK前前面都要加5个BYTE
            d.writeInt(IDATChunkLen);
            d.writeInt('I' << 24 | 'D' << 16 | 'A' << 8 | 'T');

            // zlib header for the stream. The data that follows is split into uncompressed
            // (stored) deflate blocks.
            d.writeShort(0x78da);

            int restptr = 0;
            for (int i = 0; i < blocknum; i++) {
                restptr = i * blocklen;
                int len = PngIDATLenth - restptr;
                if (len >= blocklen) {
                    len = blocklen;
                    // BFINAL is set on the last block, full or shorter than blocklen. blocklen
                    // stays under the 65535 limit of a stored block.
                    buffLen[0] = (byte) (i == blocknum - 1 ? 1 : 0);
                } else {
                    buffLen[0] = 1;
                }
                int lzlen, nlen;
                lzlen = len & 0x00ff;
                // Swaps the two bytes so LEN is written low byte first. For len 32506 (0x7EFA)
                // this gives 0xFA7E, and NLEN is its one's complement.
                lzlen = (lzlen << 8 | len >>> 8);
                nlen = ~lzlen;
                buffLen[1] = (byte) (lzlen >>> 8);
                buffLen[2] = (byte) lzlen;
                buffLen[3] = (byte) (nlen >>> 8);
                buffLen[4] = (byte) (nlen);
                d.write(buffLen);
                d.write(rawByte, restptr + offset, len);
            }

            d.writeInt(adler);
            // Placeholder for the IDAT CRC, filled in later by writeCRC(bb, IDATPOS).
            d.writeInt(0);

            // IENDChunk is written as it stands, so it must already hold a complete chunk with its
            // CRC.
            d.write(IENDChunk);
        }

        /*
         * Chuyen doi an sang anh ARGB8888
         */
        public void getImageBufferForImageARGB8888(Image img, byte[] rawByte, int w, int h, int off) {
            int rawOffset = off;
            int ARGB[] = new int[w];
            int alpha;
            int red;
            int green;
            int blue;
            for (int j = 0; j < h; j++) {
                img.getRGB(ARGB, 0, w, 0, j, w, 1);
                for (int i = 0; i < ARGB.length; i++) {
                    alpha = ((ARGB[i] & 0xFF000000) >> 24);
                    red = ((ARGB[i] & 0x00FF0000) >> 16);
                    green = ((ARGB[i] & 0x0000FF00) >> 8);
                    blue = ((ARGB[i] & 0x000000FF));
                    // At the start of each row one byte is skipped so the filter byte stays in
                    // place.
                    if (i % w == 0) {
                        rawOffset++;
                    }
                    // PNG colour type 6 wants bytes in R, G, B, A order, not ARGB.
                    rawByte[rawOffset++] = (byte) red;
                    rawByte[rawOffset++] = (byte) green;
                    rawByte[rawOffset++] = (byte) blue;
                    rawByte[rawOffset++] = (byte) alpha;
                }
            }
            ARGB = null;
            System.gc();
        }

        /*
         * Luu file xuong  thiet bi
         */
        protected void saveFile(String path, byte data[]) {
            try {
                Alert saveInfo = null;
                FileConnection fc = (FileConnection) Connector.open(path, Connector.READ_WRITE);
                if (!fc.exists()) {
                    fc.create();
                }
                fc.setWritable(true);
                OutputStream os = fc.openOutputStream();
                os.write(data);
                os.flush();
                os.close();
                fc.close();
                saveInfo = new Alert("Me\u0323o!", "L\u01b0u th\u00e0nh c\u00f4ng! ", null,
                        AlertType.CONFIRMATION);
                // Whether the save succeeds or fails, an alert is shown and control then returns
                // to operateMidlet.
                owner.dis.setCurrent(saveInfo, owner.operateMidlet);
                saveInfo = null;
            } catch (Exception e) {
                Alert saveInfo = new Alert("Me\u0323o!", "L\u01b0u file kh\u00f4ng th\u00e0nh c\u00f4ng! ", null,
                        AlertType.ERROR);
                owner.dis.setCurrent(saveInfo, owner.operateMidlet);
                saveInfo = null;
            }
        }
    }

    // Ve hinh tron
    public Image drawCircle(Image img, int x, int y, int r, int red, int green, int blue, boolean b, int alpha) {
        int rgb[] = null;
        int re, gr, bl, r0, g0, b0;
        int w = img.getWidth();
        int h = img.getHeight();
        rgb = new int[w * h];
        img.getRGB(rgb, 0, w, 0, 0, w, h);
        double alp = alpha / 255.0;

        // x and y are the top-left corner of the circle's bounding square. The centre is offset by
        // r, and the loop bounds are clipped to the image.
        int x_coor = x + r, y_coor = y + r;
        int start_x = (x < 0) ? 0 : x;
        int start_y = (y < 0) ? 0 : y;
        int end_x = (x + 2 * r > w) ? w : x + 2 * r;
        int end_y = (y + 2 * r > h) ? h : y + 2 * r;

        for (int i = start_x; i < end_x; i++) {
            for (int j = start_y; j < end_y; j++) {
                // The distance is truncated to an int, so pixels closer than r + 1 pass the k <= r
                // test.
                int k = (int) Math.sqrt((x_coor - i) * (x_coor - i)
                        + (y_coor - j) * (y_coor - j));
                if (k <= r) {
                    r0 = (rgb[j * w + i] & 0xff0000) >> 16;
                    g0 = (rgb[j * w + i] & 0xff00) >> 8;
                    b0 = (rgb[j * w + i] & 0xff);

                    // Linear blend with alp = alpha / 255. For example, alpha 255 paints the
                    // colour solid and alpha 0 keeps the original.
                    re = (int) (red * alp) + (int) (r0 * (1 - alp));
                    gr = (int) (green * alp) + (int) (g0 * (1 - alp));
                    bl = (int) (blue * alp) + (int) (b0 * (1 - alp));

                    // Alpha is always forced to fully opaque.
                    rgb[j * w + i] = (re << 16) + (gr << 8) + bl + (255 << 24);
                }
            }
        }
        Image image = Image.createRGBImage(rgb, w, h, b);
        rgb = null;
        return image;
    }

    // Ve hinh chu nhat
    public Image drawRectangle(Image img, int x, int y, int iWidth, int iHeight,
            int red, int green, int blue, boolean b, int alpha) {
        int rgb[] = null;
        int r, g, bl, r0, g0, b0;
        int w = img.getWidth();
        int h = img.getHeight();
        rgb = new int[w * h];
        img.getRGB(rgb, 0, w, 0, 0, w, h);
        double alp = alpha / 255.0;

        // The rectangle's pixels outside the image are left out.
        for (int i = 0; i < iWidth; i++) {
            for (int j = 0; j < iHeight; j++) {
                if (i + x < 0 || i + x >= w || j + y < 0 || j + y >= h)
                    continue;
                r0 = (rgb[(j + y) * w + i + x] & 0xff0000) >> 16;
                g0 = (rgb[(j + y) * w + i + x] & 0xff00) >> 8;
                b0 = (rgb[(j + y) * w + i + x] & 0xff);

                r = (int) (red * alp) + (int) (r0 * (1 - alp));
                g = (int) (green * alp) + (int) (g0 * (1 - alp));
                bl = (int) (blue * alp) + (int) (b0 * (1 - alp));

                rgb[(j + y) * w + i + x] = (r << 16) + (g << 8) + bl + (255 << 24);
            }
        }
        Image image = Image.createRGBImage(rgb, w, h, b);
        rgb = null;
        return image;
    }

	
	//显示剪贴版图片对话框
	static class ShowPastedPallet extends Canvas {
		/**
		 * Shows the 30 clipboard pictures on one tall pallet image. The chosen one can be moved,
		 * scaled with * and #, and pasted into the operate screen's image_handled.
		 */
		private int currentId;
		private Image currentImage,palletImage;
		
		private Display display;
		private operate returnUI;
		private int currentXcoor;
		private int currentYcoor;
		
		private int MaxHeight;//每行中最高的一幅图片的高度！
		private int totalHeight;//所有行图片的总高度
		private int y;//画布的walk_Y值，用来决定画布走过的距离
		
		private int[] xcoor,ycoor;
		private int[] widths,heights;
		
		private boolean isDrawPastedImage;//这个标志用来控制在贴图片之前或者操作图片之前！
		private boolean hasOverMargin;
		private int frameY;
		private int distance;
		private int theOverdPoint;
		
		private int pasteX,pasteY;//操作粘贴的图片时的中心点的位置
		final Mobil_Photoshop owner;
		
		/**
	     * Constructor
	     * @param par 主程序
	     * @param parent 返回的操作界面
	     * @param display 显示对象
	     */
		ShowPastedPallet(final Mobil_Photoshop par,final operate parent,Display display)
		{
			owner=par;
			currentId=0;//当前选定的图片
			currentImage=null;//当前选定的图片对象
			palletImage=null;
			currentXcoor=5;
			currentYcoor=5;//每幅图片绘画时左上角坐标的初始值
			MaxHeight=48;
			totalHeight=53;//5+48
			y=0;//画布走过的距离
			
			xcoor=new int[30];
			ycoor=new int[30];//记录每幅图片绘画时的左上角坐标
			widths=new int[30];
			heights=new int[30];//每幅图片的长和宽
			
			isDrawPastedImage=false;
			hasOverMargin=false;
			distance=0;
			theOverdPoint=100;
			
			pasteX=this.getWidth()/2;//操作粘贴图片时的中心点的坐标
			pasteY=this.getHeight()/2;
			this.returnUI=parent;
			this.display=display;
			this.setFullScreenMode(true);
			
			//初始化一幅图片，用来画图，这幅图片就是将30幅图片按照以上的算法组合起来！
		    palletImage=owner.newImage(this.getWidth(),totalHeight,0x00000000);
			try 
			{
				int i;
			    // Resources are numbered 1 to 30 while the arrays run 0 to 29, hence the i-1
			    // below.
			    for(i=1;i<31;i++)
			    {	     
			    	currentImage=Image.createImage("/paseImages/"+i+".png");
			          // Wrap to a new row when the picture plus its 5-pixel gap would pass the
			          // screen width. The new row starts below the tallest picture of the last
			          // one, and MaxHeight restarts for it.
			          if((currentXcoor+currentImage.getWidth()+5)>this.getWidth())//如果越过大屏幕的边界了！
			          {
			        	  currentXcoor=5;
			        	  currentYcoor=currentYcoor+MaxHeight+5;
			        	  MaxHeight=0;
			          }//换行！
			    	if(MaxHeight<currentImage.getHeight())
			    		MaxHeight=currentImage.getHeight();
			          // The pallet reaches down to the bottom of this row's tallest picture.
			          totalHeight=currentYcoor+MaxHeight;
			         
			          // The pallet is rebuilt for every picture so its height can follow
			          // totalHeight.
			          palletImage=createPalletImage(palletImage,
			        		                        currentImage,
			        		                        this.getWidth(),
			        		                        totalHeight+5,
			        		                        currentXcoor,
			        		                        currentYcoor);
			          xcoor[i-1]=currentXcoor;
			          ycoor[i-1]=currentYcoor;
			          widths[i-1]=currentImage.getWidth();
			          heights[i-1]=currentImage.getHeight();
			          
			          currentXcoor=currentXcoor+currentImage.getWidth()+5;
			    }
			 }
			 catch(Exception ex)
			 {	 
			    // If any resource fails, loading stops there and the remaining slots keep zero
			    // coordinates and sizes.
			    Alert error=new Alert("出错了！","读取剪贴板图片出错！！",null,AlertType.ERROR);
			    error.setTimeout(Alert.FOREVER);
			    this.display.setCurrent(error,this);
			    	  
			 }
			 
			// In browsing mode, currentImage is set again only when a picture is chosen.
			currentImage=null;
			// frameY is the screen y of the selection frame and starts at the first picture's row.
			frameY=ycoor[0];
		}//Constructor
		
		
		public void startSet()
		{
			this.display.setCurrent(this);
		}
		  
		/**
		 * originalImage must be w pixels wide and no more than h high, because its rows are copied
		 * using its own width as the scan length. drewImg must fit inside w by h at (x, y), or the
		 * indexes leave the buffer.
		 */
		public Image createPalletImage(Image originalImage,Image drewImg,int w,int h,int x,int y)
		{
		     int w1=drewImg.getWidth();
		     int h1=drewImg.getHeight();
			  
			   int[] rgb=new int[w*h];//用来存放原始图片的ARGB
			   int[] rgb1=new int[w1*h1];//用来存放将要绘制的图片的ARGB
			  
			   originalImage.getRGB(rgb,0,originalImage.getWidth(),0,0,
			                             originalImage.getWidth(),originalImage.getHeight());
			   drewImg.getRGB(rgb1, 0, w1, 0, 0, w1, h1);
			  
			   for(int i=0; i<w1; i++)
			   {
			       for(int j=0; j<h1; j++)
			       {
			    	   rgb[(j+y)*w+x+i]=0xff000000;//不透明
			           //获取被画的图片的不同ARGB值
			           int a=(rgb1[j*w1+i]&0xff000000)>>>24;
			           int red1=(rgb1[j*w1+i]&0xff0000)>>16;
			           int green1=(rgb1[j*w1+i]&0xff00)>>8;
			           int blue1=rgb1[j*w1+i]&0xff;
			           //计算不透明度
			           double alpha=a/255.0;
			           //计算透明后的实际颜色值
			           int r=(int)(red1*alpha);
			           int g=(int)(green1*alpha);
			           int b=(int)(blue1*alpha);
			           //确定这一点的最终颜色值
			           rgb[(j+y)*w+i+x]=(r<<16)+(g<<8)+b+0xff000000;
			           
			       }
			   }
			   Image image=Image.createRGBImage(rgb, w, h, true);
			   //释放不需要访问的资源
			   rgb=null;
			   rgb1=null;
			   return image;
		  }
		
	  /**
	   * img2 must lie wholly inside img1 at (startX, startY). A column past the right edge lands
	   * in the next row, and a row past the bottom leaves the array.
	   */
	  public Image mixImages(Image img1,Image img2,int startX,int startY)
	  {
		  	  int w=img1.getWidth();
			  int h=img1.getHeight();
             
			  int w1=img2.getWidth();
			  int h1=img2.getHeight();
			  
			  int[] rgb=new int[w*h];//用来存放原始图片的ARGB
			  int[] rgb1=new int[w1*h1];//用来存放将要绘制的图片的ARGB
			  
			  img1.getRGB(rgb, 0, w, 0, 0, w, h);
			  img2.getRGB(rgb1, 0, w1, 0, 0, w1, h1);
			  
			  for(int i=0; i<w1; i++)
			  {
			       for(int j=0; j<h1; j++)
			       {
			           // The part of the picture outside the working image is left out.
			           if(i+startX<0||i+startX>=w||j+startY<0||j+startY>=h)
			               continue;
			           //获取被画的图片的不同ARGB值
			           int a=(rgb1[j*w1+i]&0xff000000)>>>24;
			           int alp=(rgb[(j+startY)*w+i+startX]&0xff000000)>>>24;
			           int red=(rgb[(j+startY)*w+i+startX]&0xff0000)>>16;
			           int green=(rgb[(j+startY)*w+i+startX]&0xff00)>>8;
			           int blue=rgb[(j+startY)*w+i+startX]&0xff;
			           int red1=(rgb1[j*w1+i]&0xff0000)>>16;
			           int green1=(rgb1[j*w1+i]&0xff00)>>8;
			           int blue1=rgb1[j*w1+i]&0xff;
			           //计算不透明度
			           double alpha=a/255.0;
			           // The pasted pixel's alpha weighs both colour and alpha. A fully
			           // transparent source pixel leaves the working image unchanged, and a fully
			           // opaque one replaces it.
			           int transAlpha=(int)(alp*(1-alpha)+a*alpha);
			           //计算透明后的实际颜色值
			           int r=(int)(red*(1-alpha)+red1*alpha);
			           int g=(int)(green*(1-alpha)+green1*alpha);
			           int b=(int)(blue*(1-alpha)+blue1*alpha);
			           //确定这一点的最终颜色值
			           rgb[(j+startY)*w+i+startX]=(r<<16)+(g<<8)+b+(transAlpha<<24);
			           
			       }
			   }
			   Image image=Image.createRGBImage(rgb, w, h, true);
			   //释放不需要访问的资源
			   rgb=null;
			   rgb1=null;
			   return image;
		  }
		
		
		public void paint(Graphics g)
		{
			if(!isDrawPastedImage)//未处于操作状态
		    g.setColor(0x00000000);
		    else
		    if(isDrawPastedImage)//处于操作状态
		    g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
		    
		    g.fillRect(0,0,this.getWidth(),this.getHeight());
		  
		    if(!isDrawPastedImage)
		    {
		    g.drawImage(palletImage,0,y,Graphics.LEFT|Graphics.TOP);
		    //画框
	        g.setColor(0xffffffff);
	        g.drawRoundRect(xcoor[currentId],frameY,
	    	                    widths[currentId]+2, 
	    	                    heights[currentId]+2,2,2);
	        
	        //如果画布越界了，则显示出滚动条！
	        if(totalHeight>this.getHeight())
	        {
	        	g.setColor(200,200,200);
	        	g.fillRect(this.getWidth()-6,0,6,this.getHeight());
	        	//画滚动块！
	        	g.setColor(0,0,200);
	        	// The thumb length is the visible fraction of the pallet times the screen height.
	        	// Its position follows currentId out of 30, not the scroll offset. With a
	        	// 320-pixel screen and totalHeight 640, the thumb is 160 long and moves 160/30
	        	// pixels per id.
	        	double len = ((double)this.getHeight()/totalHeight)*this.getHeight();
	        	double leftLen=this.getHeight()-len;
	        	g.fillRect(this.getWidth()-5,(int)(1+(leftLen/30.0*currentId)),4,(int)len);
	             
	        }
		    }
		    else
		    if(isDrawPastedImage)
		    {
		    	g.drawImage(returnUI.image_handled, 
		    			    this.getWidth()/2,
		    			    this.getHeight()/2, 
		    			    Graphics.HCENTER|Graphics.VCENTER 
		    			    );
		    	g.drawImage(currentImage, pasteX, pasteY, Graphics.HCENTER|Graphics.VCENTER);
		    }
		    g.setColor(0xffffffff);
		    if(!isDrawPastedImage)
		    g.drawString("选定",5,this.getHeight()-18,Graphics.LEFT|Graphics.TOP);
		    else
			g.drawString("确定",5,this.getHeight()-18,Graphics.LEFT|Graphics.TOP);   
	        g.drawString("取消",this.getWidth()-5,this.getHeight()-18,Graphics.RIGHT|Graphics.TOP);	
		}
		
		public void keyPressed(int keycode)
		{
			if(keycode==-1)//上
			{
				if(!isDrawPastedImage)
				{
				    	// Up and down step 4 ids, which matches one row only when four pictures
				    	// fit across the screen. The id is clamped to 0..29.
				    	currentId-=4;
				    	if(currentId<0)
				        currentId=0;
				    	if(hasOverMargin)
				    	{
				        	if(currentId<theOverdPoint)
				        	{
				        	  // Moving back before the picture that caused the shift undoes it, so
				        	  // the pallet is drawn from its top again.
				        	  hasOverMargin=false;
				    		  y=0;
				    		  frameY=ycoor[currentId];
				        	}
				        	else
				        	frameY=ycoor[currentId]-distance+2;
				    	}
				        else
				        frameY=ycoor[currentId];
				    	this.repaint();
				    
				 }
				else
				if(isDrawPastedImage)
				{
				    	pasteY-=returnUI.step;
				    	this.repaint();
				}
			}//上
			else if(keycode==-2)//下
			{
				if(!isDrawPastedImage)
				{
				        currentId+=4;
				    	if(currentId>29)
				    	currentId=29;  
				    	if((heights[currentId]+ycoor[currentId])>this.getHeight())
					    {
					       if(!hasOverMargin)
					       {
					    	  hasOverMargin=true;
					    	  // The first time the selection's bottom passes the screen edge, the
					    	  // pallet is shifted so that picture's top sits 2 pixels below the
					    	  // screen top. distance and theOverdPoint record this shift so later
					    	  // moves can map pallet y to screen y. The shift is set only once;
					    	  // later overflowing ids reuse it.
					    	  y=y-ycoor[currentId]+2;
					    	  distance=ycoor[currentId]; 
					    	  theOverdPoint=currentId;
					    	  frameY=2;
					       }
					       else
					       {
					          hasOverMargin=true;
					          frameY=ycoor[currentId]-distance+2;
					       }
					    }//if
					    else
					    frameY=ycoor[currentId];

					    this.repaint();
				}
				else
				if(isDrawPastedImage)
				{
				    	pasteY+=returnUI.step;
				    	this.repaint();
				}
			}
			else if(keycode==-3)//左
			{
				if(!isDrawPastedImage)
				{
				        currentId--;
				    	if(currentId<0)
				        currentId=0;
				    	if(hasOverMargin)
				    	{
				           if(currentId<theOverdPoint)
				           {
				        	  y=0;
				        	  hasOverMargin=false;
				    		  frameY=ycoor[currentId];
				           }
				           else
				           frameY=ycoor[currentId]-distance+2;
				    	}
				        else
				        frameY=ycoor[currentId];
				        this.repaint();
				    
				 }
				else
				if(isDrawPastedImage)
				{
				    	pasteX-=returnUI.step;
				    	this.repaint();
				}
			}
			
			else if(keycode==-4)//右
			{
				if(!isDrawPastedImage)
				{
					currentId++;
				    if(currentId>29)
				    currentId=29;  
				
			    	if((ycoor[currentId]+heights[currentId])>this.getHeight())
				    {
				       if(!hasOverMargin)
				       {
				    	  hasOverMargin=true;
				    	  y=y-ycoor[currentId]+2;
				    	  distance=ycoor[currentId];
				    	  frameY=2;
				    	  theOverdPoint=currentId;
				       }
				       else
				       {
				          hasOverMargin=true;
				          frameY=ycoor[currentId]-distance+2;
				       }
				    }//if
				    else
				    frameY=ycoor[currentId];

				    this.repaint();
				}
				else
				if(isDrawPastedImage)
				{
				    	pasteX+=returnUI.step;
				    	this.repaint();
				}
			}//右
			else if(keycode==-6)//左软键
			{
				if(!isDrawPastedImage)
				{
				    	isDrawPastedImage=true;//来到了操作图片的界面了
				    	try
				    	{
				    		// This reloads the chosen picture at full size, so any earlier scaling
				    		// is lost. If loading fails, currentImage keeps its previous value.
				    		currentImage=Image.createImage("/paseImages/"+Integer.toString(currentId+1)+".png");				
				    	}
				    	catch(Exception e)
				    	{}
				    	this.repaint();
				}
				else
				if(isDrawPastedImage)
				{
				    int w1=returnUI.image_handled.getWidth();
					int h1=returnUI.image_handled.getHeight();
					
					int w2=this.getWidth();
					int h2=this.getHeight();
					
					int w3=w2/2-w1/2;
					int h3=h2/2-h1/2;
					
					int w4=currentImage.getWidth();
					int h4=currentImage.getHeight();
					
					// (pasteX, pasteY) is the centre of the pasted picture in screen coordinates.
					// Subtracting the on-screen top-left of the centred working image (w3, h3) and
					// half the pasted size gives the picture's top-left inside the working image.
					// For a 240x320 screen, a 200x160 image and a 40x40 paste at (120,160): w3=20,
					// h3=80, and the start is (80,60).
					int startx=pasteX-w3-w4/2;
					int starty=pasteY-h3-h4/2;
					
					returnUI.image_handled=mixImages(returnUI.image_handled,currentImage,startx,starty);
					returnUI.repaint();
					display.setCurrent(returnUI);
				}
			}//左软键
			else if(keycode==-7)//右软键
			{
				display.setCurrent(returnUI);
			}//右软键
			
			else if(keycode==Canvas.KEY_STAR)//"*"缩小图片
			{
				if(isDrawPastedImage)
				{
					// This shrinks to 4/5 with the division done first, so 48 becomes 36 and
					// anything under 5 pixels becomes 0, which the check below refuses.
					int ww=currentImage.getWidth()/5*4;
					int hh=currentImage.getHeight()/5*4;
					if(ww>0&&hh>0)
					{
					currentImage=owner.resizeImage(currentImage,
								                  ww,
						                          hh);
					}
					this.repaint();
				}
			}
			else if(keycode==Canvas.KEY_POUND)//"#"放大图片
			{
				if(isDrawPastedImage)
				{
					// This grows to 5/4, again dividing first: 48 becomes 60, and so does 50.
					int ww=currentImage.getWidth()/4*5;
					int hh=currentImage.getHeight()/4*5;
					currentImage=owner.resizeImage(currentImage,
								                  ww,
						                          hh);
					this.repaint();
				}
			}
		}//public void keyPressed(int ) end!
		
	}//class ShowPastedPallet end!
	
	//显示选定图片之后用户选择不同的功能界面
    /**
     * One canvas serves five modes: 0 cut, 1 circle, 2 layer mix, 3 rectangle, 4 hollow out. x and
     * y are the cursor in canvas coordinates; every commit converts them to image coordinates,
     * assuming the image is centred on the canvas.
     */
    class Cut extends Canvas{//图像裁切画布类。用于裁切图像
           
		/**
		 * Overlay editor on op.image_handled. By the constructor's comments, mode 0 is cut, 1
		 * circle, 2 frame, 3 pen and 4 background circle.
		 */
		private operate op;
		private Image img;
		private Image cutImage;
		private int w,h;
		private int x,y,width,height;
		private int mode;
		//圆半径
		private int r;
		private int alpha;
		
		private int start_coor_x,start_coor_y;//画线、画形状时鼠标按下的坐标
		private int end_coor_x,end_coor_y;//画线、画形状时鼠标松开时的坐标获取！
		private boolean isStart;
		private boolean isEnd;
		final Mobil_Photoshop owner;
		
		Cut(final Mobil_Photoshop par,operate op,int mode)
		{
			owner=par;
			this.op=null;
			img=null;
			cutImage=null;
			x=this.getWidth()/2;
			y=this.getHeight()/2;
			width=this.getWidth()/2;
			height=this.getHeight()/2;
			this.mode=0;
			alpha=150;
			
			start_coor_x=10;
			start_coor_y=10;
			end_coor_x=20;
			end_coor_y=20;
			
			isStart=false;
			isEnd=false;
			
			this.setFullScreenMode(true);
			this.op=op;
			this.mode=mode;
			img=op.image_handled;
			w=img.getWidth();
			h=img.getHeight();
			// r is half the image width, but no more than half the image height.
			r=min(img.getWidth()/2,img.getHeight()/2);
			if(this.mode==0)//剪贴
			{
			 width=w/2;
			 height=h/2;
			 cutImage=createTransparentImage(width,height,0,0,0);
			}
			else if(this.mode==1)//画背景圆
			 cutImage=owner.makeTransparentCircle(r,
					                              op.fgcolor_red,
			                                   op.fgcolor_green,
			                                   op.fgcolor_blue,
			                                   op.penAlpha);
			else if(this.mode==2)//贴边框
			 cutImage=owner.TransparentImage(op.photoFrame, alpha);
			else
			if(this.mode==4)//画背景圆
				 cutImage=owner.makeTransparentCircle(r,op.fgcolor_red,
			                                   op.fgcolor_green,
			                                   op.fgcolor_blue,150);
			
		}//constuct method
		
		protected int min(int a,int b)
		{
			if(a<b)
			return a;
		   	else
		   	return b;
		}
		
		public Image createTransparentImage(int width,int height,int r,int g,int b)
		{
			int[] rgb=new int[width*height];
			//设置透明色为(r,g,b)的矩形图片
			int color = (r<<16) + (g<<8) + b-0x67000000;
			for (int x=0;x<rgb.length;x++) rgb[x]=color;
			
			Image image=Image.createRGBImage(rgb, width, height, true);
			rgb=null;
			return image;
		}
		
		public Image cutImg(Image image,int x,int y,int width,int height)
		{
			int w=image.getWidth();
			int h=image.getHeight();
			int[] rgb = new int[w*h];
			int[] newRgb=new int[width*height];
		    image.getRGB(rgb, 0, w, 0, 0, w, h);
		    
		    // The rectangle's pixels outside the image are left out, and stay transparent.
		    for(int i=x;i<x+width;i++)
		    {
		    	for(int j=y;j<y+height;j++)
		    	{
		    		if(i<0||i>=w||j<0||j>=h)
		    			continue;
		    		newRgb[(j-y)*width+(i-x)]=rgb[j*w+i];
		    	}
		    }
		    Image img=Image.createRGBImage(newRgb, width, height, true);
		    rgb=null;
		    return img;
		}
		
		/**
		 * 将前景图叠在底层图上，确定要替换的区域，设定透明度。
		 * 
		 * @param underImage底层图像
		 * @param frontImage前景图像
		 * @param start_x替换区域在底层图像中的x
		 * @param start_y替换区域在底层图像中的y
		 * @param width前景图像替换区域的宽度
		 * @param height前景图像替换区域的高度
		 * @param alpha透明度（0-255），值越高，前景图像反而越明显。
		 * @return 返回一个新的混合后的图像
		 */
		public Image mixImages(Image underImage,Image frontImage,int start_x,int start_y,
				               int width,int height,int alpha)
		{
			int w1=underImage.getWidth();
			int h1=underImage.getHeight();
			int w2=frontImage.getWidth();
			int h2=frontImage.getHeight();
			int[] rgb1=new int[w1*h1];
			int[] rgb2=new int[w2*h2];
			underImage.getRGB(rgb1, 0, w1, 0, 0, w1, h1);
			frontImage.getRGB(rgb2,0,w2,0,0,w2,h2);
			double a=alpha/255.0;
			// The region is read from frontImage starting at its own (0,0). width and height must
			// therefore not exceed frontImage's size. Its part outside underImage is left out.
			for(int i = start_x ; i < start_x+width ; i++)
			{
				for(int j = start_y ; j < start_y+height ; j++)
				{
					if(i<0||i>=w1||j<0||j>=h1)
						continue;
					int red1=(rgb1[j*w1+i]&0xff0000)>>16;
			        int green1=(rgb1[j*w1+i]&0xff00)>>8;
			        int blue1=rgb1[j*w1+i]&0xff;
					int red2=(rgb2[(j-start_y)*w2+i-start_x]&0xff0000)>>16;
			        int green2=(rgb2[(j-start_y)*w2+i-start_x]&0xff00)>>8;
			        int blue2=rgb2[(j-start_y)*w2+i-start_x]&0xff;
			           //计算透明后的实际颜色值
			           int red=(int)(red2*a)+(int)(red1*(1.0-a));
			           int green=(int)(green2*a)+(int)(green1*(1.0-a));
			           int blue=(int)(blue2*a)+(int)(blue1*(1.0-a));
			           //确定这一点的最终颜色值
			           rgb1[j*w1+i]=(red<<16)+(green<<8)+blue-0x1000000;
					
				}
			}//for
			Image image=Image.createRGBImage(rgb1, w1, h1, true);
			rgb1=null;
			rgb2=null;
			return image;
		}//mixImages method ends
		
		/**
		 * Function HollowOut
		 * 将图像中的一个圆形区域变成透明的，内部是透明部分，外部是显示部分。比如，在外接正方形左上角为(x, y)
		 * 的位置要制造一个Radius为r的能沟通内外的洞，采用的方法是在图像中找到该圆内的坐标点，
		 * 将之变为透明的，变透明的方法是改变ARGB的高8位。
		 * @param img 要被操作的图片
		 * @param x  洞的外接正方形左上角x
		 * @param y  洞的外接正方形左上角y
		 * @param r  洞的半径
		 * @return 处理后的图片
		 */
		public Image HollowOut(Image img,int x,int y,int r)
		{
			int w=img.getWidth();
			int h=img.getHeight();
			int[] rgb=new int[w*h];
			img.getRGB(rgb, 0, w, 0, 0, w, h);
			int coorx=x+r,coory=y+r;
			
			for(int i=x;i<x+2*r;i++)
		    {
		    		  for(int j=y;j<y+2*r;j++)
		    		  {
		    			  // Pixels at a distance of exactly r count as inside. Only the alpha byte
		    			  // is cleared, so the colour values stay in the array. The circle's
		    			  // pixels outside the image are left out.
		    			  if(i<0||i>=w||j<0||j>=h)
		    				  continue;
		    			  if(Math.sqrt(   (i-coorx)*(i-coorx)+
		    					          (j-coory)*(j-coory)
		    			         )<=r)
		    			  rgb[j*w+i]=rgb[j*w+i]&0x00ffffff;//变透明了！
		    		  }
	        }
			Image image=Image.createRGBImage(rgb, w, h, true);
			//释放不需要访问的资源
			rgb=null;
			return image;
		}
		
		
		
	    public void paint(Graphics g)
	    {
	    	g.setColor(op.bgcolor_red, op.bgcolor_green, op.bgcolor_blue);
	    	// This is reset on each paint because the mode branches below switch to DOTTED.
	    	g.setStrokeStyle(Graphics.SOLID);//实线
	    	g.fillRect(0, 0, this.getWidth(), this.getHeight());
	    	g.drawImage(img,this.getWidth()/2,this.getHeight()/2,Graphics.HCENTER|Graphics.VCENTER); 
	        
	        //在图片上画图形
	  if(cutImage!=null)
	{
		if(mode!=3)//不是画笔模式！
	    g.drawImage(cutImage,x,y,Graphics.HCENTER|Graphics.VCENTER);
	    else
	    if(mode==3)
	    {
	    	int xx=0,yy=0;
	    	if(isStart&&!isEnd)
	    	{
	    		if(end_coor_x<start_coor_x)//往左坐标点移动
	    		xx=end_coor_x;
	    		else
	    		xx=start_coor_x;
	    		if(end_coor_y<start_coor_y)//往上移动，即y坐标变小
	    		yy=end_coor_y;
	    		else
	    		yy=start_coor_y;
	    	}
	    	// While a stroke is in progress, the image goes at the top-left corner of the dragged
	    	// box, whichever way the drag went; otherwise it goes at (0,0).
	    	g.drawImage(cutImage,xx,yy,Graphics.LEFT|Graphics.TOP);
	    }
	} //if(cutImage!=null ends!)
	    //以下是画出这个个动态的矩形蒙板
	    g.setColor(0xffffffff);
	    if(mode==0)//剪贴，显示虚线矩形框
	    {
	    	g.setStrokeStyle(Graphics.DOTTED);
	    	g.drawRect(x-cutImage.getWidth()/2,
	    			   y-cutImage.getHeight()/2,
	    			   cutImage.getWidth(),
	    			   cutImage.getHeight()
	    			   );
	    }
		else if(mode==1)//画一个圆
		{
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(255-op.fgcolor_red, 255-op.fgcolor_green, 255-op.fgcolor_blue);
			// The box starts at cutImage's top-left and is 2r square, so the outline matches only
			// when cutImage is 2r wide and high.
			g.drawArc(x-cutImage.getWidth()/2, y-cutImage.getHeight()/2, 
	    		   2*r, 2*r, 0, 360);
			//显示横纵坐标
		    g.setColor(0xffff0000);//画一个垂直线
		    g.drawLine(x, 0, x, this.getHeight());
		    g.setColor(0xff0000ff);//画一条水平线
		    g.drawLine(0, y, this.getWidth(), y);
		    
		    //显示半径
		    g.setColor(0xffffffff);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, 
	    		                        Font.STYLE_PLAIN, 
	    		                        Font.SIZE_SMALL));
		    g.drawString("Radius:"+Integer.toString(r),
		    		       this.getWidth()/2,this.getHeight(),
		    		       Graphics.BOTTOM|Graphics.HCENTER);
		    
		}
		else if(mode==2)//贴边框
		{
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(0xffffffff);
			g.drawRect(x-cutImage.getWidth()/2, y-cutImage.getHeight()/2, 
		    		   cutImage.getWidth(),
		    		   cutImage.getHeight());
			Font font=Font.getFont(Font.FACE_SYSTEM, 
                    Font.STYLE_PLAIN, 
                    Font.SIZE_SMALL);
			g.setFont(font);
			int fontWidth=font.stringWidth("* # keys");
			g.drawString("* # keys", 
	  		       this.getWidth()/2-fontWidth/2,this.getHeight(),
	  		       Graphics.BOTTOM|Graphics.LEFT);
		}
		else if(mode==3)//画笔
		{
			//显示“十”字交叉
			g.setColor(0xffff0000);//红色直线
			g.drawLine(x, y-5, x, y+5);//垂直线
			g.setColor(0xff0000ff);//蓝色直线
			g.drawLine(x-5, y, x+5, y);//水平线
			
			g.setColor(0xffff0000);//垂直线
			g.setStrokeStyle(Graphics.DOTTED);//虚线
			g.drawLine(x, 0, x, this.getHeight());
			g.setColor(0xff0000ff);//水平线
			g.drawLine(0, y, this.getWidth(), y);
			g.setStrokeStyle(Graphics.SOLID);
			
		}
		else if(this.mode==4)//画背景圆
		{
			g.setColor(255-op.fgcolor_red, 255-op.fgcolor_green, 255-op.fgcolor_blue);
			g.drawArc(x-cutImage.getWidth()/2, y-cutImage.getHeight()/2, 
		    		   2*r, 2*r, 0, 360);
		}
	       
	        if(op.menuBar!=null)//画出底部菜单条
	         g.drawImage(op.menuBar, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
	    
	        g.drawImage(op.doneIcon, 0, this.getHeight(),  Graphics.LEFT|Graphics.BOTTOM);
	    	g.drawImage(op.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
	    	
	    	// On touch screens, mode 4 shows a second done icon in the middle.
	    	if((mode==4)&&this.hasPointerEvents())
	    	{
	    		g.drawImage(op.doneIcon, this.getWidth()/2, this.getHeight(),  Graphics.HCENTER|Graphics.BOTTOM);
	    	}
	    }//方法结束！
        /**
         * In every mode the codes -1..-4 move the cursor by 5 pixels and -7 returns to op. What
         * -6, and in modes 3 and 4 also -5, does depends on the mode.
         */
        protected void keyPressed(int keycode){
            if(mode == 0){//裁切模式
                switch (keycode){
                    case -1: y -= 5; break;
                    case -2: y += 5; break;
                    case -3: x -= 5; break;
                    case -4: x += 5; break;
                    case -6:
                        // Canvas-to-image conversion. The image's left edge sits at getWidth()/2 -
                        // imageWidth/2 on the canvas, and the cursor marks the centre of the cut
                        // box, so half the box width is subtracted too. With a 240-wide canvas, a
                        // 200-wide image (edge at 20), cursor x 120 and a 60-wide box, left = 120
                        // - 20 - 30 = 70.
                        int left = x-(this.getWidth()/2- op.image_handled.getWidth()/2)-cutImage.getWidth()/2;
                        int top = y-(this.getHeight()/2- op.image_handled.getHeight()/2)-cutImage.getHeight()/2;
                        int boxWidth = cutImage.getWidth();
                        int boxHeight = cutImage.getHeight();
                        op.image_handled = cutImg(img,left,top,boxWidth,boxHeight);
                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    // The box image is rebuilt on every size change because an Image's size is
                    // fixed once it is created. 1 and 7 stop at 5, as '*' does for the circle.
                    case Canvas.KEY_NUM1:
                        if(width>5)width -= 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                    case Canvas.KEY_NUM3:
                        width += 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                    case Canvas.KEY_NUM7:
                        if(height>5)height -= 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                    case Canvas.KEY_NUM9:
                        height += 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                }
                this.repaint();
            }else if(mode==1){//绘制圆形
                switch (keycode){
                    case -1: y -= 5; break;
                    case -2: y += 5; break;
                    case -3: x -= 5; break;
                    case -4: x += 5; break;
                    case -6:
                        // The circle is centred on the cursor, so r is subtracted to reach the
                        // top-left of its bounding box. Canvas 240, image 200 (edge at 20), cursor
                        // 120 and r 15 give x_coor = 120 - 20 - 15 = 85.
                        int x_coor = x-(this.getWidth()/2- img.getWidth()/2)-r;
                        int y_coor = y-(this.getHeight()/2- img.getHeight()/2)-r;
                        op.image_handled = drawCircle(img,x_coor,y_coor,r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,false,op.penAlpha);

                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    case Canvas.KEY_STAR:
                        //圆半径递减
                        // It stops at 5: the preview circle needs a radius above 0.
                        if(r>5)r-=5;
                        // The preview circle is rebuilt in the pen colour and alpha whenever r
                        // changes.
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,op.penAlpha);
                        break;
                    case Canvas.KEY_POUND:
                        //圆半径递增
                        r+=5;
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,op.penAlpha);
                        break;
                }
                this.repaint();
            } else if(mode==2){//混合图层模式
                switch (keycode){
                    case -1: y -= 5; break;
                    case -2: y += 5; break;
                    case -3: x -= 5; break;
                    case -4: x += 5; break;
                    case -6:
                        // Same centring as the cut box. The layer is centred on the cursor, and
                        // its top-left is passed to mixImages in image coordinates.
                        int x_coor = x-(this.getWidth()/2- img.getWidth()/2)-cutImage.getWidth()/2;
                        int y_coor = y-(this.getHeight()/2- img.getHeight()/2)-cutImage.getHeight()/2;
                        op.image_handled = mixImages(img,cutImage,x_coor,y_coor,cutImage.getWidth(),cutImage.getHeight(),alpha);
                        op.mode = 0;
                        op.photoFrame = null;
                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        op.mode = 0;
                        op.photoFrame = null;
                        dis.setCurrent(op);
                        break;
                    case Canvas.KEY_POUND:
                        //图像透明度递增
                        alpha+=5;
                        // Alpha stays within 0..255, the range of an 8-bit channel, and each press
                        // steps it by 5.
                        if(alpha>255){
                            alpha = 255;
                        }
                        cutImage = TransparentImage(cutImage,alpha);
                        break;
                    case Canvas.KEY_STAR:
                        //图像透明度递减
                        alpha-=5;
                        if(alpha<0){
                            alpha = 0;
                        }
                        cutImage = TransparentImage(cutImage,alpha);
                        break;
                }
                this.repaint();
            }
            else if(mode == 3){//画矩形模式
                switch (keycode){
                    case -1:
                        y -= 5;
                        // The cursor is kept inside the image as drawn centred on the canvas, so
                        // both rectangle corners fall on the image.
                        if(y<this.getHeight()/2 - img.getHeight()/2){
                            y = this.getHeight()/2 - img.getHeight()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            end_coor_y = y;
                            // A zero width or height yields no preview, so cutImage is set to null
                            // instead of an empty image. cutImage can therefore be null in this
                            // mode while a rectangle is being sized.
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                            }
                        }
                        break;
                    case -2:
                        y +=5;
                        if(y>this.getHeight()/2 + img.getHeight()/2){
                            y = this.getHeight()/2 + img.getHeight()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            end_coor_y = y;
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                            }
                        }

                        break;
                    case -3:
                        x -= 5;
                        if(x<this.getWidth()/2 - img.getWidth()/2){
                            x = this.getWidth()/2 - img.getWidth()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            end_coor_y = y;
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                            }
                        }

                        break;
                    case -4:
                        x += 5;
                        if(x>this.getWidth()/2 + img.getWidth()/2){
                            x = this.getWidth()/2 + img.getWidth()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                            }
                        }
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    // The first press fixes the start corner and opens a 10-pixel square, moving
                    // the cursor by 10 so it sits on the provisional end corner. The second press
                    // fixes the end corner; the block below then draws a filled rectangle at the
                    // pen alpha and returns to op. A second press on the start's row or column
                    // makes no rectangle, so it is ignored.
                    case -5:
                        if(isStart == false) {
                            isStart = true;
                            start_coor_x = x;
                            start_coor_y = y;
                            end_coor_x=start_coor_x+10;
                            end_coor_y=start_coor_y+10;
                            //至少10个像素
                            x += 10;
                            y += 10;
                            // Kept inside the image, as the arrows keep it.
                            x = Math.min(x, this.getWidth()/2 + img.getWidth()/2);
                            y = Math.min(y, this.getHeight()/2 + img.getHeight()/2);
                            cutImage = createTransparentImage(end_coor_x - start_coor_x, end_coor_y - start_coor_y,
                                    op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                        }else if(isStart == true && isEnd == false && x != start_coor_x && y != start_coor_y){
                            isEnd = true;
                            end_coor_x = x;
                            end_coor_y = y;
                            cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                    op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                        }
                        // This runs in the same key press that sets isEnd, so the second press
                        // both closes and draws the rectangle.
                        if(isStart ==true && isEnd ==true){
                            //绘制矩形
                            int start_coorx = start_coor_x-(this.getWidth()/2- img.getWidth()/2);
                            int start_coory = start_coor_y-(this.getHeight()/2- img.getHeight()/2);
                            // When the end corner lies left of or above the start, the start is
                            // moved back by the box size so drawRectangle gets the top-left
                            // corner. A start of 100 and an end of 60 give width 40, so the
                            // rectangle begins at 60.
                            if(end_coor_x < start_coor_x){
                                start_coorx -= cutImage.getWidth();
                            }
                            if(end_coor_y < start_coor_y){
                                start_coory -= cutImage.getHeight();
                            }
                            op.image_handled = drawRectangle(img,start_coorx,start_coory,cutImage.getWidth(),cutImage.getHeight(),op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,true,op.penAlpha);
                            op.repaint();
                            dis.setCurrent(op);
                        }
                        break;
                    // Same two-press sequence as -5, but it starts from a 5-pixel square and draws
                    // only the outline, at a fixed alpha of 100.
                    case -6:
                        if(isStart == false){
                            isStart = true;
                            start_coor_x = x;
                            start_coor_y = y;
                            end_coor_x=start_coor_x+5;
                            end_coor_y=start_coor_y+5;
                            cutImage = createTransparentImage(end_coor_x - start_coor_x, end_coor_y - start_coor_y,
                                    op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                        }else if(isStart == true && isEnd == false && x != start_coor_x && y != start_coor_y){
                            isEnd = true;
                            end_coor_x = x;
                            end_coor_y = y;
                            cutImage = createTransparentImage(Math.abs(end_coor_x-start_coor_x),Math.abs(end_coor_y-start_coor_y),
                                    op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                        }

                        if(isStart==true&&isEnd==true){
                            //绘制矩形框
                            int start_coorx = start_coor_x-(this.getWidth()/2- img.getWidth()/2);
                            int start_coory = start_coor_y-(this.getHeight()/2- img.getHeight()/2);
                            if(end_coor_x < start_coor_x){
                                start_coorx -= cutImage.getWidth();
                            }
                            if(end_coor_y < start_coor_y){
                                start_coory -= cutImage.getHeight();
                            }
                            op.image_handled = drawRectangle(img,start_coorx,start_coory,cutImage.getWidth(),cutImage.getHeight(),op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,false,100);
                            op.repaint();
                            dis.setCurrent(op);
                        }
                        break;
                }
                this.repaint();
            }else if(mode == 4){//奥义模式：挖空
                switch (keycode){
                    case -1:
                        y -= 5;
                        // The clamp includes r so the whole circle, not just its centre, stays
                        // inside the image. With the image top at 40 and r 20, y never goes below
                        // 60.
                        if(y<this.getHeight()/2 - img.getHeight()/2+r){
                            y = this.getHeight()/2 - img.getHeight()/2+r;
                        }
                        break;
                    case -2:
                        y +=5;
                        if(y>this.getHeight()/2 + img.getHeight()/2-r){
                            y = this.getHeight()/2 + img.getHeight()/2-r;
                        }
                        break;
                    case -3:
                        x -= 5;
                        if(x<this.getWidth()/2 - img.getWidth()/2 + r){
                            x = this.getWidth()/2 - img.getWidth()/2 + r ;
                        }
                        break;
                    case -4:
                        x += 5;
                        if(x>this.getWidth()/2 + img.getWidth()/2-r){
                            x = this.getWidth()/2 + img.getWidth()/2-r;
                        }
                        break;
                    case -6:
                        op.image_handled = img;
                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    // Each press cuts another circle into img, so holes accumulate. Only -6
                    // assigns the result to op.image_handled; -7 returns to op without assigning
                    // it.
                    case -5:
                        int coorx = x-(this.getWidth()/2- img.getWidth()/2)-r;
                        int coory = y-(this.getHeight()/2- img.getHeight()/2)-r;
                        img = HollowOut(img,coorx,coory,r);
                        break;
                    case Canvas.KEY_NUM7:
                        if(r>5)r-=5;
                        // The hollow-out preview uses a fixed alpha of 150 rather than the pen
                        // alpha.
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,150);
                        break;
                    case Canvas.KEY_NUM9:
                        r+=5;
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,150);
                        break;
                }
                this.repaint();
            }
        }
        /**
         * keyRepeated works on game actions rather than raw key codes. Each repeat moves the
         * cursor 1+2+3+4 = 10 pixels, twice a single press.
         */
        protected void keyRepeated(int keycode){//实现笔刷移动加速功能
            switch(this.getGameAction(keycode)){
                case UP:
                    for(int i=1;i<=4;i++){
                        y-=i;
                    }
                    this.repaint();
                    break;
                case DOWN:
                    for(int i=1;i<=4;i++){
                        y+=i;
                    }
                    this.repaint();
                    break;
                case LEFT:
                    for(int i=1;i<=4;i++){
                        x-=i;
                        this.repaint();
                    }
                    this.repaint();
                    break;
                case RIGHT:
                    for(int i=1;i<=4;i++){
                        x+=i;
                        this.repaint();
                    }
                    this.repaint();
                    break;
            }
            // Modes 3 and 4 keep the cursor on the image as keyPressed does, and mode 4 keeps the
            // whole circle there.
            if(mode == 3 || mode == 4){
                int edge = mode == 4 ? r : 0;
                x = Math.max(this.getWidth()/2 - img.getWidth()/2 + edge, Math.min(this.getWidth()/2 + img.getWidth()/2 - edge, x));
                y = Math.max(this.getHeight()/2 - img.getHeight()/2 + edge, Math.min(this.getHeight()/2 + img.getHeight()/2 - edge, y));
            }
            this.repaint();
        }

        public void pointerPressed(int x,int y){
            if(mode == 2){//混合图层模式
                this.x = x;
                this.y = y;
            } else if(mode == 3){//画矩形
                this.x = x;
                //判断用户输入的x、y是否在图像内，不在则微调到边界
                this.y = y;
                // Pointer input is clamped to the same image bounds as the arrow keys before it
                // updates the end corner.
                if (this.x < this.getWidth() / 2 - op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 - op.image_handled.getWidth() / 2;
                } else if (this.x > this.getWidth() / 2 + op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 + op.image_handled.getWidth() / 2;
                }
                if (this.y < this.getHeight() / 2 - op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 - op.image_handled.getHeight() / 2;
                } else if (this.y > this.getHeight() / 2 + op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 + op.image_handled.getHeight() / 2;
                }
                if (isStart == true && isEnd == false) {
                    end_coor_x = this.x;
                    end_coor_y = this.y;
                    if (end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x == 0) {
                        cutImage = null;
                    } else {
                        cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                    }
                }
            }else if(mode == 4){//奥义模式：挖空
                this.x = x;
                this.y = y;
                // Same bounds as the key handler, applied to the circle edge: the centre stays at
                // least r inside each image border.
                if(this.x-r<this.getWidth()/2- op.image_handled.getWidth()/2){
                    //左边界必须加上r，以保证挖空范围不会超出开启文件图像的范围
                    this.x = this.getWidth()/2- op.image_handled.getWidth()/2+r;
                }else if(this.x+r>this.getWidth()/2+op.image_handled.getWidth()/2){
                    this.x = this.getWidth()/2+op.image_handled.getWidth()/2-r;
                }
                if(this.y<this.getHeight()/2- op.image_handled.getHeight()/2+r){
                    this.y = this.getHeight()/2- op.image_handled.getHeight()/2+r;
                }else if(this.y>this.getHeight()/2+op.image_handled.getHeight()/2-r){
                    this.y = this.getHeight()/2+op.image_handled.getHeight()/2-r;
                }
            }
            this.repaint();
        }
        public void pointerDragged(int x,int y){
            if(mode == 2){//混合图层模式
                this.x = x;
                this.y = y;
            } else if(mode == 3){//画矩形
                this.x = x;
                //判断用户输入的x、y是否在图像内，不在则微调到边界
                this.y = y;
                if (this.x < this.getWidth() / 2 - op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 - op.image_handled.getWidth() / 2;
                } else if (this.x > this.getWidth() / 2 + op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 + op.image_handled.getWidth() / 2;
                }
                if (this.y < this.getHeight() / 2 - op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 - op.image_handled.getHeight() / 2;
                } else if (this.y > this.getHeight() / 2 + op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 + op.image_handled.getHeight() / 2;
                }
                if (isStart == true && isEnd == false) {
                    end_coor_x = this.x;
                    end_coor_y = this.y;
                    if (end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x == 0) {
                        cutImage = null;
                    } else {
                        cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                    }
                }
            }else if(mode == 4){//奥义模式：挖空
                this.x = x;
                this.y = y;
                if(this.x-r<this.getWidth()/2- op.image_handled.getWidth()/2){
                    //左边界必须加上r，以保证挖空范围不会超出开启文件图像的范围
                    this.x = this.getWidth()/2- op.image_handled.getWidth()/2+r;
                }else if(this.x+r>this.getWidth()/2+op.image_handled.getWidth()/2){
                    this.x = this.getWidth()/2+op.image_handled.getWidth()/2-r;
                }
                if(this.y<this.getHeight()/2- op.image_handled.getHeight()/2+r){
                    this.y = this.getHeight()/2- op.image_handled.getHeight()/2+r;
                }else if(this.y>this.getHeight()/2+op.image_handled.getHeight()/2-r){
                    this.y = this.getHeight()/2+op.image_handled.getHeight()/2-r;
                }
            }
            this.repaint();
        }
    }


    public Image makeTransparentCircle(int r,int red,int green,int blue,int alpha){//产生指定圆半径和透明度的透明圆
        // The buffer is a 2r by 2r square of 4*r*r ints; r = 10 gives 400 ints for a 20x20 image.
        // r must be positive, because createRGBImage throws IllegalArgumentException for a zero or
        // negative size.
        int rgb[] = new int[4*r*r];
        // Packs ARGB as 0xAARRGGBB, so red 255, green 0, blue 0 and alpha 150 give 0x96FF0000.
        // Adding instead of OR-ing gives the same result only while each component stays within
        // 0..255; a larger value carries into the next channel.
        int color = (red<<16)+(green<<8)+blue+(alpha<<24);
        for(int i=0;i<2*r;i++){
            for(int j=0;j<2*r;j++){
                // A pixel belongs to the disc when its distance from the centre (r, r) is at most
                // r. Pixels outside get 0, which is fully transparent because alpha is processed.
                if(Math.sqrt(((i-r)*(i-r)+(j-r)*(j-r)))<=r){//欧几里得距离算法
                    // Row-major indexing: j is the row, i the column, and each row is 2r pixels
                    // long, matching the scan length createRGBImage takes from the width.
                    rgb[j*r*2+i] = color;
                }else {
                    rgb[j*r*2+i] = 0;
                }
            }
        }
        Image image = Image.createRGBImage(rgb,2*r,2*r,true);
        rgb = null;//释放内存
        return image;
    }
    public Image newImage(int width,int height,int fgcolor){
        try{
            // A zero or negative size makes the array allocation or createRGBImage throw. That is
            // caught below and turned into a null return; OutOfMemoryError is an Error and still
            // propagates.
            int imgbuf[] = new int[width*height];
            for(int each=0;each<imgbuf.length;each++){
                imgbuf[each] = fgcolor;
            }
            Image img = Image.createRGBImage(imgbuf,width,height,true);
            imgbuf = null;
            return img;
        }
        catch(Exception ex){
            return null;
        }
    }
     /**
      * Form that asks for a width and height, then replaces the operate canvas's image with a new
      * image filled with the foreground colour. Cancel returns without changes.
      */
     class CreateSelfImage implements CommandListener {//自定义图像类
        private TextField w;
        private TextField h;
        private Display display;
        private Command sure;
        private Command cancle;
        private int initialW;
        private int initialH;
        private operate returnUI;

        private Form frm = null;

        CreateSelfImage(operate returnUI,int initialW,int initialH,Display display){//分别传入当前画布、宽、高、屏幕
            this.display = display;
            this.returnUI = returnUI;
            this.initialW = initialW;
            this.initialH = initialH;
            // The field takes at most 3 characters, so a size is at most 999 pixels.
            w = new TextField("Enter a new width (pixels):",Integer.toString(this.initialW),3,TextField.NUMERIC);
            h = new TextField("Enter a new length (pixels):",Integer.toString(this.initialH),3,TextField.NUMERIC);
            sure = new Command("Ok",Command.SCREEN,1);
            cancle = new Command("Cancel",Command.EXIT,1);

            frm = new Form("New size of the set!");
            frm.append(w);
            frm.append(h);
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }
        public void startSet(){//显示窗口
            display.setCurrent(frm);
        }
        public void commandAction(Command c,Displayable d){//定义命令反馈动作
            if(c == sure){
                // An empty field or a lone minus sign reads as 0, and NUMERIC fields also accept
                // a zero or negative size: then the phone vibrates and the form stays.
                int width = typedSize(w), height = typedSize(h);
                if (width <= 0 || height <= 0) {
                    display.vibrate(200);
                    return;
                }
                // The typed size is stored before the image is built, so imgwidth and imgheight
                // hold it even when newImage returns null.
                returnUI.imgwidth = width;
                returnUI.imgheight = height;
                returnUI.image_handled = newImage(width,height,  rgbToHex(returnUI.fgcolor_red,returnUI.fgcolor_green,returnUI.fgcolor_blue));
                returnUI.x = returnUI.getWidth()/2;
                returnUI.y = returnUI.getHeight()/2;
                returnUI.repaint();//必须刷新输出，或者显示主画面
                display.setCurrent(returnUI);//显示主画面
            }else if(c == cancle){
                display.setCurrent(returnUI);//显示主画面
            }
        }
    }
    /**
     * This is a static nested class, so it has no outer instance and keeps an explicit
     * Mobil_Photoshop reference to reach resizeImage and dis.
     */
    static class SetNewSizeUI extends Canvas implements CommandListener
    {
        private TextField w=null,h=null;
        private Form frm=null;
        private int initialW=0,initialH=0;
        private operate returnUI=null;
        private Command sure=null,cancle=null;
        private Display display=null;
        final Mobil_Photoshop photoshop;
        SetNewSizeUI(Mobil_Photoshop photoshop,operate fr,int intialW,int intialH,Display disp)
        {
            this.photoshop=photoshop;
            this.initialW=intialW;
            this.initialH=intialH;
            this.returnUI=fr;
            this.display=disp;
            //Khởi tạo mỗi phần tử
            w=new TextField("Xin vui lòng nhập một cần điều chỉnh chiều rộng (điểm ảnh):", Integer.toString(intialW), 3, TextField.NUMERIC);
            h=new TextField("Xin vui lòng nhập một cần điều chỉnh độ dài (pixels):", Integer.toString(intialH), 3, TextField.NUMERIC);
            sure=new Command("Xác định", Command.SCREEN, 1);
            cancle=new Command("Huỷ", Command.EXIT, 1);
            //thêm phần tử đến biểu mẫu
            frm=new Form("Đặt kích thước hình ảnh! ");
            frm.append(w);
            frm.append(h);
            frm.append("Me\u0323o: Để tránh bóp méo hình ảnh và những hạn chế nghiêm trọng J2ME vào bộ nhớ, hãy thử làm giảm kích thước của hình ảnh sau khi thiết lập lại! ");
            //Cài đặt lệnh
            frm.addCommand(sure);
            frm.addCommand(cancle);
            //cài đặt CommandListener
            frm.setCommandListener(this);
        }
        //Bắt đầu màn hình cài đặt
        public void startSet()
        {
            display.setCurrent(frm);
        }

        //override paint for Canvas; không vẽ gì, màn hình cài đặt là biểu mẫu
        public void paint(Graphics g)
        {
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {

                // An empty, zero or negative size is refused as in CreateSelfImage: the phone
                // vibrates and the form stays.
                int width = typedSize(w), height = typedSize(h);
                if (width <= 0 || height <= 0) {
                    display.vibrate(200);
                    return;
                }
                // The width and height are stored on the target before resizing because
                // resizeImage receives them from those fields.
                returnUI.imgwidth=width;
                returnUI.imgheight=height;
                //thay đổi kích thước của hình ảnh
                returnUI.image_handled=photoshop.resizeImage(returnUI.image_handled, returnUI.imgwidth, returnUI.imgheight);
                returnUI.repaint();
                // The image is swapped and repainted first, so the canvas already shows the new
                // size when it becomes current.
                photoshop.dis.setCurrent(returnUI);
            }
            else if(c==cancle)
            {
                //trở về màn hình gốc,bỏ qua những cài đặt
                photoshop.dis.setCurrent(returnUI);
            }
        }
    }
    //Lớp đặt trong suốt của bàn chải
    class SetPenAlpha implements CommandListener
    {
        private Gauge AlphaGauge=null;
        private int InitialAlpha;
        private Form frm=null;
        private operate returnUI=null;
        private Display display=null;
        private Command sure=null,cancle=null;
        SetPenAlpha(operate fr,int InitAlpha,Display disp)
        {
            returnUI=fr;
            InitialAlpha=InitAlpha;
            display=disp;
            // Only multiples of 17 survive a round trip through this gauge; for example, 100 opens
            // at step 5 and is saved back as 85.
            AlphaGauge=new Gauge("Đặt bàn chải minh bạch", true, 15, InitialAlpha/17);
            frm=new Form("Đặt minh bạch brush!");
            sure=new Command("Xác định", Command.SCREEN, 1);
            cancle=new Command("Huỷ", Command.EXIT, 1);
            frm.append(AlphaGauge);
            frm.append("Thiết lập độ trong suốt của bàn chải có thể được sử dụng trong một số bản vẽ đồ họa, chẳng hạn như hình tam giác, tròn, chữ nhật, để vẽ đồ thị cho sự minh bạch quy định!");
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }

        public void startSet()
        {
            display.setCurrent(frm);
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {
                int alpha=AlphaGauge.getValue();
                // Scales gauge steps 0..15 to an alpha of 0..255.
                returnUI.penAlpha=alpha*17;
                returnUI.repaint();
                display.setCurrent(returnUI);
            }
            else if(c==cancle)
            {
                display.setCurrent(returnUI);
            }
        }
    }
    /**
     * This form edits the alpha applied to the whole image.
     */
    class SetImageAlpha implements CommandListener
    {
        private operate returnUI=null;
        private Display display=null;
        private Gauge gauge=null;
        private Command sure=null,cancle=null;
        private int initialAlpha;
        private Form frm=null;
        SetImageAlpha(operate fr,int init,Display disp)
        {
            this.returnUI=fr;this.display=disp;
            this.initialAlpha=init;
            // The starting value is divided by 17 and the remainder is lost, so an alpha of 200
            // shows as step 11 and comes back as 187 if confirmed unchanged.
            gauge=new Gauge("Thiết lập hình ảnh minh bạch", true, 15, this.initialAlpha/17);
            sure=new Command("Xác định",Command.SCREEN,1);
            cancle=new Command("Hu\u0309y",Command.EXIT,1);
            frm=new Form("Đặt hình ảnh minh bạch!");
            frm.append(gauge);
            frm.append("Me\u0323o,Đặt hình ảnh minh bạch, 0 là hoàn toàn minh bạch, 15 hoàn toàn mờ đục. Tính năng này có thể làm cho hình ảnh có vẻ minh bạch! ");
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }
        public void startSet()
        {
            display.setCurrent(frm);
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {
                int alpha=gauge.getValue();
                // The gauge runs 0..15 and 17 is the step that maps it onto 0..255, so 15*17 = 255
                // is fully opaque and 0 is fully transparent. The 0..255 value is stored on the
                // field; setTransparentAlpha takes the gauge step and scales it by 17 itself.
                returnUI.alpha=alpha*17;//Chuyển đổi giá trị alpha thang đo 0-15 sang 0-255
                returnUI.setTransparentAlpha(alpha);
                returnUI.repaint();
                display.setCurrent(returnUI);
            }
            else if(c==cancle)
            {
                display.setCurrent(returnUI);
            }
        }
    }
    //thiết lập trình đơn trình màu, màu đỏ thanh xanh, màu xanh lá thanh xanh, màu xanh dương thanh xanh
    class SetMenuBar implements CommandListener,ItemStateListener
    {
        private Form frm=null;
        private int initialR,initialG,initialB,initialAlpha;
        private Gauge red=null,green=null,blue=null,alpha;
        private operate returnUI=null;
        private Display display=null;
        private Image example=null;
        private Command sure,cancle,setDefault;
        SetMenuBar(operate fr,int r,int g,int b,int a,Display disp)
        {
            this.returnUI=fr;
            this.display=disp;
            this.initialR=r;
            this.initialG=g;
            this.initialB=b;
            this.initialAlpha=a;
            // The preview swatch is 60x20 and is built from the full 0..255 starting values.
            example=returnUI.makeTransparentImage(60, 20, initialAlpha, initialR, initialG, initialB);
            red=new Gauge("Thành phần màu đỏ", true, 15,initialR/17);
            green=new Gauge("Th\u00e0nh ph\u1ea7n ma\u0300u xanh la\u0301", true, 15,initialG/17);
            blue=new Gauge("Th\u00e0nh ph\u1ea7n ma\u0300u xanh d\u01b0\u01a1ng", true, 15,initialB/17);
            alpha=new Gauge("Minh bạch", true, 15,initialAlpha/17);
            frm=new Form("Cá nhân hoá trình đơn cài đặt!");

            // Priority 0 ranks this command ahead of the restore-defaults command, which has
            // priority 1.
            sure=new Command("Xác định", Command.SCREEN, 0);
            setDefault=new Command("Khôi phục mặc định", Command.SCREEN, 1);
            cancle=new Command("Hu\u0309y", Command.EXIT, 1);
            frm.addCommand(sure);
            frm.addCommand(setDefault);
            frm.addCommand(cancle);

            frm.append(alpha);
            frm.append(red);
            frm.append(green);
            frm.append(blue);
            frm.append(example);
            frm.setCommandListener(this);
            frm.setItemStateListener(this);
        }
        //Bắt đầu cài đặt
        public void startSet()
        {
            display.setCurrent(frm);
        }
        //override on Action for ItemStateListener
        public void itemStateChanged(Item item) {
           if(item==red)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
           else if(item==green)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
           else if(item==blue)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
           else if(item==alpha)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
           // The form shows the swatch through its ImageItem, the fifth item.
           ((ImageItem)frm.get(4)).setImage(example);
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {
                //Đặt các giá trị RGB và alpha
                returnUI.MenuAlpha=alpha.getValue()*17;
                returnUI.MenuColorRed=red.getValue()*17;
                returnUI.MenuColorGreen=green.getValue()*17;
                returnUI.MenuColorBlue=blue.getValue()*17;
                returnUI.repaint();
                display.setCurrent(returnUI);
            }
            else if(c==setDefault)
            {
                // The default alpha of 150 is not a multiple of 17, so when the form is opened
                // again it shows step 8 and confirming it stores 136.
                returnUI.MenuAlpha=150;
                returnUI.MenuColorRed=0;
                returnUI.MenuColorGreen=0;
                returnUI.MenuColorBlue=0;
                returnUI.repaint();
                display.setCurrent(returnUI);
            }
            else if(c==cancle)
            {
                display.setCurrent(returnUI);
            }
        }
    }
    /**
     * Reports whether a record store with this name already exists, without creating it.
     */
    public boolean existRecordStore(String RecordStoreName)
    {
        boolean existRS=true;
        RecordStore rs=null;
        try {
            //cố gắng để mở trước khi đóng
            rs=RecordStore.openRecordStore(RecordStoreName, false);
        } catch (javax.microedition.rms.RecordStoreNotFoundException ex) {
            try {
                // Only the not-found case gives false; any other exception leaves the result true.
                existRS=false;
                //cho dù tồn tại hay không, bạn có thể trả về giá trị
                rs.closeRecordStore();
            } catch (Exception e) {
                
            }
        }catch (Exception ex) {
            try {
                //đóng lại bộ nhớ RMS
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
        finally
        {
            // Opens are counted per MIDlet, so this balances a successful open. Each close is
            // wrapped so that any exception from it is dropped.
            try {
                //đóng lại bộ nhớ RMS
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return existRS;
    }
    /**
     * Color picker canvas for red, green, blue and alpha. Being a static nested class, it takes
     * the MIDlet as an explicit argument. On accept it writes the chosen values back into
     * returnUI's fields, depending on mode.
     */
    static class SetColor extends Canvas
    {
        private int initialR,initialG,initialB,initialAlpha;
        private int currentR,currentG,currentB,currentAlpha;
        private operate returnUI;
        private Display display;
        private int mode;
        private int currentBar = 1;
        private Image showImg = null;
        private Image pallet = null;
        final Mobil_Photoshop photoshop;
        SetColor(Mobil_Photoshop photoshop,operate oi,int r,int g,int b,int alpha,Display t,int mode)
        {
            this.photoshop = photoshop;
            // Full screen mode frees the soft keys for keyPressed, so -6 and -7 reach this canvas
            // as plain key codes.
            this.setFullScreenMode(true);
            returnUI = oi;
            initialR = r;
            initialG = g;
            initialB = b;
            initialAlpha = alpha;
            currentR = initialR;
            currentG = initialG;
            currentB = initialB;
            currentAlpha = initialAlpha;
            display = t;
            this.mode = mode;
            // The backing panel behind the numeric readouts never changes color, so it is built
            // once here rather than in paint.
            pallet = returnUI.makeTransparentImage(80,150,120,0,0,0);
        }
        public void startSet()
        {
            display.setCurrent(this);
        }
        public void paint(Graphics g)
        {
            g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
            g.fillRect(0,0,this.getWidth(),this.getHeight());
            g.drawImage(returnUI.image_handled,this.getWidth() / 2,this.getHeight() / 2,Graphics.VCENTER | Graphics.HCENTER);
            // The preview is rebuilt on every paint so it always shows the current color and
            // alpha.
            showImg = returnUI.makeTransparentImage(50,50,currentAlpha,currentR,currentG,currentB);
            // Fixed coordinates assume a screen about 232 by 281 pixels or larger. The bars alone
            // reach y=280.
            g.drawImage(showImg,160,50,Graphics.TOP | Graphics.LEFT);
            g.drawImage(pallet,152,110,Graphics.TOP | Graphics.LEFT);
            g.setColor(255,255,255);
            g.drawString("Màu đỏ:"+currentR,154,120,Graphics.TOP | Graphics.LEFT);
            g.drawString("Ma\u0300u xanh la\u0301:"+currentG,154,145,Graphics.TOP | Graphics.LEFT);
            g.drawString("Ma\u0300u xanh d\u01b0\u01a1ng:"+currentB,154,170,Graphics.TOP | Graphics.LEFT);
            g.drawString("Minh bạch:",154,195,Graphics.TOP | Graphics.LEFT);
            g.drawString(Integer.toString(currentAlpha),156,220,Graphics.TOP | Graphics.LEFT);
            g.setColor(200,200,200);
            g.drawRect(160,50,50,50);
            g.setColor(255,0,0);
            Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
            g.setFont(font);
            //color RED
            g.fillRect(3,25,20,256);
            g.drawString("\u0110o\u0309",5,10,Graphics.TOP | Graphics.LEFT);
            //color GREEN
            g.setColor(0,255,0);
            g.fillRect(42,25,20,256);
            g.drawString("Xanh",42,10,Graphics.TOP | Graphics.LEFT);
            //color BLUE
            g.setColor(0,0,255);
            g.fillRect(82,25,20,256);
            g.drawString("Xanh dương",84,10,Graphics.TOP | Graphics.LEFT);
            // marker beside the selected bar
            g.setColor(0);
            if(currentBar == 1)
            {
                // Each bar is 256 pixels tall starting at y=25, so a channel value maps straight
                // to a pixel row. For example, red 128 puts the marker tip at y=153. The marker
                // sits just right of the bar's right edge, at bar x plus 20.
                g.fillTriangle(23,25 + currentR,33,15 + currentR,33,35 + currentR);
                g.setColor(255,255,255);
                g.fillTriangle(25,25 + currentR,30,20 + currentR,30,30 + currentR);
            }
            else if(currentBar == 2)
            {
                g.fillTriangle(62,25 + currentG,72,15 + currentG,72,35 + currentG);
                g.setColor(255,255,255);
                g.fillTriangle(64,25 + currentG,69,20 + currentG,69,30 + currentG);
            }
            else if(currentBar == 3)
            {
                g.fillTriangle(102,25 + currentB,112,15 + currentB,112,35 + currentB);
                g.setColor(255,255,255);
                g.fillTriangle(104,25 + currentB,109,20 + currentB,109,30 + currentB);
            }
            else if(currentBar == 4)
            {
                g.fillTriangle(142,25 + currentAlpha,152,15 + currentAlpha,152,35 + currentAlpha);
                g.setColor(255,255,255);
                g.fillTriangle(144,25 + currentAlpha,149,20 + currentAlpha,149,30 + currentAlpha);
            }
            //Alpha
            g.setColor(210,210,210);
            g.drawString("Minh bạch",124, 10, Graphics.TOP | Graphics.LEFT);
            // The alpha bar is painted after the markers. The markers lie right of x=142, so they
            // are not covered.
            g.fillRect(122,25,20,256);

            g.setColor(255,255,255);
            g.drawImage(returnUI.doneIcon,0,this.getHeight(),Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(returnUI.cancleIcon,this.getWidth(),this.getHeight(),Graphics.BOTTOM | Graphics.RIGHT);
        }
        public void keyRepeated(int keyCode)
        {
            // -1: up, -2: down
            if(keyCode == -1)
            {
                switch(currentBar)
                {
                    case 1:
                        // One repeat event moves the value by 1+2+3+4 = 10 in total. Here the
                        // value is clamped at 0, not wrapped as in keyPressed, so holding the key
                        // stops at the end of the bar.
                        for(int i = 1;i < 5;i++)
                        {
                            currentR -= i;
                            repaint();
                        }
                        if(currentR < 0)
                            currentR = 0;
                        break;
                    case 2:
                        for(int i = 1;i < 5;i++)
                        {
                            currentG -= i;
                            repaint();
                        }
                        if(currentG < 0)
                            currentG = 0;
                        break;
                    case 3:
                        for(int i = 1;i < 5;i++)
                        {
                            currentB -= i;
                            repaint();
                        }
                        if(currentB < 0)
                            currentB = 0;
                        break;
                    case 4:
                        for(int i = 1;i < 5;i++)
                        {
                            currentAlpha -= i;
                            repaint();
                        }
                        if(currentAlpha < 0)
                            currentAlpha = 0;
                        break;
                }
            }
            else if(keyCode == -2)
            {
                switch(currentBar)
                {
                    case 1:
                        // Same step of 10 per repeat event, clamped at 255 instead of wrapping.
                        for(int i = 1;i < 5;i++)
                        {
                            currentR += i;
                            repaint();
                        }
                        if(currentR > 255)
                            currentR = 255;
                        break;
                    case 2:
                        for(int i = 1;i < 5;i++)
                        {
                            currentG += i;
                            repaint();
                        }
                        if(currentG > 255)
                            currentG = 255;
                        break;
                    case 3:
                        for(int i = 1;i < 5;i++)
                        {
                            currentB += i;
                            repaint();
                        }
                        if(currentB > 255)
                            currentB = 255;
                        break;
                    case 4:
                        for(int i = 1;i < 5;i++)
                        {
                            currentAlpha += i;
                            repaint();
                        }
                        if(currentAlpha > 255)
                            currentAlpha = 255;
                        break;
                }
            }
        }
        public void keyPressed(int keyCode)
        {
            // -6/-7: left/right soft keys, -3/-4: left/right, -1/-2: up/down
            if(keyCode == -6)
            {
                // Mode picks what the accepted color replaces: 1 the background, 2 the foreground,
                // 3 the menu color. Only mode 3 keeps the alpha value and saves it to the record
                // store.
                if(mode == 1)
                {
                    returnUI.bgcolor_red = currentR;
                    returnUI.bgcolor_green = currentG;
                    returnUI.bgcolor_blue = currentB;
                }
                else if(mode == 2)
                {
                    returnUI.fgcolor_red = currentR;
                    returnUI.fgcolor_green = currentG;
                    returnUI.fgcolor_blue = currentB;
                }
                else if(mode == 3)
                {
                    returnUI.MenuColorRed = currentR;
                    returnUI.MenuColorGreen = currentG;
                    returnUI.MenuColorBlue = currentB;
                    returnUI.MenuAlpha = currentAlpha;
                    RecordStore rs;
                    try
                    {
                        // Records are kept as decimal text, one per channel, in the order red,
                        // green, blue, alpha. A new store hands out record IDs from 1, so the four
                        // adds become IDs 1 to 4, and the update branch writes to those fixed IDs.
                        // Changing the add order or count breaks later updates.
                        if(photoshop.existRecordStore("MenuColor") != true)
                        {
                            rs = RecordStore.openRecordStore("MenuColor",true);
                            byte b1[] = Integer.toString(currentR).getBytes();
                            byte b2[] = Integer.toString(currentG).getBytes();
                            byte b3[] = Integer.toString(currentB).getBytes();
                            byte b4[] = Integer.toString(currentAlpha).getBytes();
                            rs.addRecord(b1,0,b1.length);
                            rs.addRecord(b2,0,b2.length);
                            rs.addRecord(b3,0,b3.length);
                            rs.addRecord(b4,0,b4.length);
                            rs.closeRecordStore();
                        }
                        else
                        {
                            rs = RecordStore.openRecordStore("MenuColor",true);
                            byte b1[] = Integer.toString(currentR).getBytes();
                            byte b2[] = Integer.toString(currentG).getBytes();
                            byte b3[] = Integer.toString(currentB).getBytes();
                            byte b4[] = Integer.toString(currentAlpha).getBytes();
                            rs.setRecord(1,b1,0,b1.length);
                            rs.setRecord(2,b2,0,b2.length);
                            rs.setRecord(3,b3,0,b3.length);
                            rs.setRecord(4,b4,0,b4.length);
                            rs.closeRecordStore();
                        }
                    }
                    catch(Exception e)
                    {
                        Alert failedSetting = new Alert("Mẹo!","Cài đặt không thể lưu được! Sẽ trở lại giao diện người dùng! ",null,AlertType.ERROR);
                        failedSetting.setTimeout(Alert.FOREVER);
                        // The alert goes through the MIDlet's own Display and returns to returnUI
                        // once dismissed.
                        photoshop.dis.setCurrent(failedSetting,returnUI);
                    }
                }
                display.setCurrent(returnUI);
            }
            else if(keyCode == -7)
                display.setCurrent(returnUI);
            else if(keyCode == -4)
            {
                // currentBar always stays within 1 to 4 and wraps both ways: 1 is red, 2 green, 3
                // blue, 4 alpha. Its value picks both the marker in paint and the channel changed
                // by up/down.
                currentBar++;
                if(currentBar > 4)
                    currentBar = 1;
                repaint();
            }
            else if(keyCode == -3)
            {
                currentBar--;
                if(currentBar < 1)
                    currentBar = 4;
                repaint();
            }
            else if(keyCode == -1)
            {
                switch(currentBar)
                {
                    // A single press steps by one and wraps, so 0 minus one becomes 255. This
                    // differs from the clamping in keyRepeated.
                    case 1:
                        currentR--;
                        if(currentR < 0)
                            currentR = 255;
                        break;
                    case 2:
                        currentG--;
                        if(currentG < 0)
                            currentG = 255;
                        break;
                    case 3:
                        currentB--;
                        if(currentB < 0)
                            currentB = 255;
                        break;
                    case 4:
                        currentAlpha--;
                        if(currentAlpha < 0)
                            currentAlpha = 255;
                        break;
                }
                repaint();
            }
            else if(keyCode == -2)
            {
                switch(currentBar)
                {
                    case 1:
                        // A single press wraps the other way: 255 plus one becomes 0.
                        currentR++;
                        if(currentR > 255)
                            currentR = 0;
                        break;
                    case 2:
                        currentG++;
                        if(currentG > 255)
                            currentG = 0;
                        break;
                    case 3:
                        currentB++;
                        if(currentB > 255)
                            currentB = 0;
                        break;
                    case 4:
                        currentAlpha++;
                        if(currentAlpha > 255)
                            currentAlpha = 0;
                        break;
                }
                repaint();
            }
        }
    }
    /**
     * File name prompt. It is an inner class so it can pass the enclosing MIDlet to fileSave
     * through Mobil_Photoshop.this.
     */
    class SetFileName implements CommandListener
    {
        private Form frm = null;
        private operate returnUI = null;
        private Display display = null;
        private TextField fn = null;
        private Command sure,cancle;
        SetFileName(operate oi,Display t)
        {
            returnUI = oi;
            display = t;
            frm = new Form("Đặt tên file!");
            fn = new TextField("Xin vui lòng nhập vào tên file:","",20,TextField.ANY);
            sure = new Command("Xác định",Command.SCREEN,1);
            cancle = new Command("Hu\u0309y",Command.EXIT,1);
            frm.append(fn);
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }
        public void startSet()
        {
            display.setCurrent(frm);
        }
        public void commandAction(Command c,Displayable d)
        {
            if(c == sure)
            {
                returnUI.filename = fn.getString();
                fileSave fs1 = new fileSave(Mobil_Photoshop.this,"file://localhost/e:/"+returnUI.filename+".png",2);
                fs1.start();
            }
            else
                display.setCurrent(returnUI);
        }
    }
    
    // Draw gradually changed lines
    static class DrawGraduallyChangedLines extends Canvas {
        /**
         * Full-screen canvas where the user picks two points with the pointer or keys. mode
         * decides whether a gradient of lines (1) or a gradient circle (2) is drawn into
         * returnUI.image_handled.
         */
        private operate returnUI = null;
        private Display display = null;
        
        private boolean hasStartPoint = false;

        private int x = this.getWidth() / 2;
	private int y = this.getHeight() / 2;
        private int start_x;
        private int start_y;
        
        /**
         * 1 draws gradient lines, 2 draws a gradient circle. Any other value only records the
         * points.
         */
        private int mode = 0;
        
        DrawGraduallyChangedLines(Mobil_Photoshop photoshop, operate ret_UI, Display d,
                                  int foreColor_red, int foreColor_green, int foreColor_blue, 
                                  int backColor_red, int backColor_green, int backColor_blue, int mode) {
            returnUI = ret_UI;
            display = d;
            this.setFullScreenMode(true);
            this.mode = mode;
        }
        
        public void startSet() {
            display.setCurrent(this);
        }
        
        // Draw gradually changed lines and return result image
        public Image DrawChangedLines(Image sourceImage, // Image source for draw
                                      int x1, int y1,    // Start point of gradually changed line
                                      int x2, int y2,    // End point of gradually changed lines
                                      int foreColor_red, int foreColor_green, int foreColor_blue,  // Source color
                                      int backColor_red, int backColor_green, int backColor_blue,  // Destination color
                                      int alpha) {
            int sourceImage_width = sourceImage.getWidth();
            int sourceImage_height = sourceImage.getHeight();
            Image image = Image.createImage(sourceImage_width, sourceImage_height);
            Graphics g = image.getGraphics();
            
            // Paint source Image to return image
            g.drawImage(sourceImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            // If both points coincide, this branch is taken with start_y == end_y. The double
            // divisions then give no exception, the loop runs zero times, and an unchanged copy of
            // the source is returned.
            if(x2 == x1 || y2 == y1) {
                if(x1 == x2) { // Vertical drag: horizontal bands
                    int start_y = y1, end_y = y2;
                    if(y1 > y2) {
                        start_y = y2;
                        end_y = y1;
                    }
                    // Colour goes from the backColor_* arguments at the smaller coordinate toward
                    // the foreColor_* arguments. The loop stops before end_y, so the last band is
                    // one step short of the fore colour. The caller passes its fg colour as
                    // backColor_*.
                    double k1 = ((double)foreColor_red - backColor_red) / (end_y - start_y),
                            k2 = ((double)foreColor_green - backColor_green) / (end_y - start_y),
                            k3 = ((double)foreColor_blue - backColor_blue) / (end_y - start_y);
                    for(int i = start_y; i < end_y; i++) {
                        double current_foreColor_red = backColor_red + k1 * (i - start_y);
                        double current_foreColor_green = backColor_green + k2 * (i - start_y);
                        double current_foreColor_blue = backColor_blue + k3 * (i - start_y);
                         // Calculate unit color
                        double next_foreColor_red = backColor_red + k1 * (i - start_y + 1);
                        double next_foreColor_green = backColor_green + k2 * (i - start_y + 1);
                        double next_foreColor_blue = backColor_blue + k3 * (i - start_y + 1);
                        
                        // Each band uses the colour halfway between its own step and the next one.
                        // Example: back 0, fore 100 over 10 rows gives k = 10, so row 0 gets (0 +
                        // 10) / 2 = 5. The cast applies to the sum before the integer halving.
                        g.setColor((int)(current_foreColor_red + next_foreColor_red) / 2,
                                   (int)(current_foreColor_green + next_foreColor_green) / 2,
                                   (int)(current_foreColor_blue + next_foreColor_blue) / 2);
                        g.drawLine(0, i, sourceImage_width, i);
                    }
                    
                    return image;
                } else if(y1 == y2) { // Horizontal drag: vertical bands
                    int start_x = x1, end_x = x2;
                    if(x1 > x2) {
                        start_x = x2;
                        end_x = x1;
                    }
                    double k1 = (double)(foreColor_red - backColor_red) / (end_x - start_x),
                            k2 = (double)(foreColor_green - backColor_green) / (end_x - start_x),
                            k3 = (double)(foreColor_blue - backColor_blue) / (end_x - start_x);
                    for(int i = start_x; i < end_x; i++) {
                        int current_foreColor_red = backColor_red + (int)(k1 * (i - start_x));
                        int current_foreColor_green = backColor_green + (int)(k2 * (i - start_x));
                        int current_foreColor_blue = backColor_blue + (int)(k3 * (i - start_x));
                        
                        g.setColor(current_foreColor_red, current_foreColor_green, current_foreColor_blue);
                        
                        // Calculate unit color
                        int next_foreColor_red = backColor_red + (int)(k1 * (i - start_x + 1));
                        int next_foreColor_green = backColor_green + (int)(k2 * (i - start_x + 1));
                        int next_foreColor_blue = backColor_blue + (int)(k3 * (i - start_x + 1));
                        
                        g.setColor((current_foreColor_red + next_foreColor_red) / 2,
                                   (current_foreColor_green + next_foreColor_green) / 2,
                                   (current_foreColor_blue + next_foreColor_blue) / 2);
                        g.drawLine(i, 0, i, sourceImage_height);
                    }
                    
                    return image;
                }
            } else {
                // Slope perpendicular to the drag direction
                double k = (double)(y2 - y1)/(x2 - x1);
                k = -1 / k;
                // b1 and b2 are where the perpendicular lines through each end point cross x = 0.
                // b3 and b4 are their heights at the right edge. Example: drag (0,0) to (10,10) on
                // a 100 wide image gives k = -1, b1 = 0, b2 = 20, b3 = -100, b4 = -80.
                double b1 = y1 - k * x1;
                double b2 = y2 - k * x2;
                double b3 = k * sourceImage_width + b1;
                double b4 = k * sourceImage_width + b2;

                // The colour changes over the gap between the two left-edge crossings, from the
                // upper one down. In the example above, 20 bands step from the back colour toward
                // the fore colour.
                double k1 = (foreColor_red - backColor_red) / Math.abs(b2 - b1),
                       k2 = (foreColor_green - backColor_green) / Math.abs(b2 - b1),
                       k3 = (foreColor_blue - backColor_blue) / Math.abs(b2 - b1);
                
                double smallWhole_b = b1;
                double largeWhole_b = b2; // Will Compare below
                double small_b = b3;
                double large_b = b4;  // Will Compare below
                if(smallWhole_b > largeWhole_b) {
                    smallWhole_b = b2;
                    largeWhole_b = b1;
                } if(small_b > large_b) {
                    small_b = b4;
                    large_b = b3;
                }
                // The casts truncate toward zero. Bands are drawn only between the two
                // perpendicular lines, and the rest of the copy keeps the source pixels.
                for(int i = (int)smallWhole_b; i < (int)largeWhole_b; i++) {            
                    double current_fgcolor_red = backColor_red + k1 * (i - smallWhole_b);
                    double current_fgcolor_green = backColor_green + k2 * (i - smallWhole_b);
                    double current_fgcolor_blue = backColor_blue + k3 * (i - smallWhole_b);

                    g.setColor((int)current_fgcolor_red,
                            (int)current_fgcolor_green,
                            (int)current_fgcolor_blue);

                    // The right end is shifted down by the same amount as the left end (i -
                    // smallWhole_b), so every band stays parallel to the first perpendicular line
                    // instead of fanning out.
                    int nextline_i = (int) (small_b + (i - smallWhole_b));
                    g.drawLine(0, i, sourceImage_width, nextline_i);
                }
            }
            return image;
        }
        
        // Draw a gradually changed circle pixel by pixel, return a new image
        public Image DrawGraduallyChangedCircles(Image sourceImage, int start_x, int start_y,
                                                 int end_x, int end_y,
                                                 int red, int green, int blue,
                                                 int red2, int green2, int blue2,
                                                 int alpha) {
            int start_x_Circles = start_x, end_x_Circles = end_x;
            int start_y_Circles = start_y, end_y_Circles = end_y;    
            if(start_y_Circles > end_y_Circles) {
                start_y_Circles = end_y;
                end_y_Circles = start_y;
            }
            
            if(start_x_Circles > end_x_Circles) {
                start_x_Circles = end_x;
                end_x_Circles = start_x;
            }
            // r is the drag length, and pixels within r / 2 of the midpoint are painted, so the
            // drag is the circle's diameter. Example: (0,0) to (6,8) gives r = 10 and radius 5.
            double r = Math.sqrt((end_y - start_y) * (end_y - start_y) +
                                 (end_x - start_x) * (end_x - start_x));
            int sourceImage_width = sourceImage.getWidth();
            int sourceImage_height = sourceImage.getHeight();
            Image image = Image.createImage(sourceImage_width, sourceImage_height);
            Graphics g = image.getGraphics();

            // Copy this Image to new result image
            g.drawImage(sourceImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            // Calculate unit rgb number: the colour steps down the circle, over its diameter r
            double k1 = (red - red2) / r;
            double k2 = (green - green2) / r;
            double k3 = (blue - blue2) / r;

            // Get the RGB for this image
            int[] rgb = new int[sourceImage_width * sourceImage_height];
            // Pixels are read from the copy, so everything outside the circle keeps the source
            // colours.
            image.getRGB(rgb, 0, sourceImage_width, 0, 0, sourceImage_width, sourceImage_height);
            //Check each pixel whether it is in the circle
            int x_mid = (start_x_Circles + end_x_Circles) / 2;
            int y_mid = (start_y_Circles + end_y_Circles) / 2;
            // The circle's bounding square, clipped to the image
            double top = y_mid - r / 2;
            for(int x = Math.min(x_mid + (int)(r / 2), sourceImage_width - 1); x >= Math.max(x_mid - (int)(r / 2), 0); x--) {
                for(int y = Math.min(y_mid + (int)(r / 2), sourceImage_height - 1); y >= Math.max((int)top, 0); y--) {
                    double r1 = Math.sqrt((x - x_mid) * (x - x_mid) +
                                         (y - y_mid) * (y - y_mid));
                    
                    // This is circle Draw Gradually Changed Circles
                    if(r1 <= r / 2) {
                        // Calculate current rgb number for this pixel
                        double red_current = red2 + k1 * (y - top);
                        double green_current = green2 + k2 * (y - top);
                        double blue_current = blue2 + k3 * (y - top);

                        // Packs one ARGB int with the alpha argument in the top byte.
                        // createRGBImage below is called with processAlpha true, so this alpha is
                        // honoured.
                        rgb[y * sourceImage_width + x] = ((int)red_current << 16) +
                                                         ((int)green_current << 8) +
                                                         ((int)blue_current) +
                                                         (alpha << 24);
                    }
                }
            }

            // Create new image
            Image drawImage = Image.createRGBImage(rgb, sourceImage_width, sourceImage_height, true);
            rgb = null;
            return drawImage;
        }
        
        public void paint(Graphics g) {
            g.setColor(returnUI.bgcolor_red, returnUI.bgcolor_green, returnUI.bgcolor_blue);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            
            // The image is centred on the canvas. keyPressed clamps the cursor and converts
            // coordinates against this same centring.
            g.drawImage(returnUI.image_handled, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            
            // Before the first point is fixed, a small cross marks the cursor. After that, a
            // preview line in the fg colour joins the start point to the cursor. The dotted axes
            // are drawn in both cases.
            if(!hasStartPoint) {
                // Current draw point
                g.setColor(0xff, 0x00, 0x00);
                g.drawLine(x - 2, y - 2, x + 2, y + 2);

                g.setColor(0x00, 0x00, 0xff);
                g.drawLine(x + 2, y - 2, x - 2, y + 2);

                // Draw current dash axle   
                g.setStrokeStyle(Graphics.DOTTED);
                g.setColor(0xFF, 0, 0);
                g.drawLine(x , 0, x, this.getHeight());
	        g.setColor(0, 0, 0xFF);
	        g.drawLine(0, y, this.getWidth(), y);
	        g.setStrokeStyle(Graphics.SOLID);
            } else {
                // foreground and background color
                g.setColor(returnUI.fgcolor_red, returnUI.fgcolor_green, returnUI.fgcolor_blue);
                g.drawLine(start_x, start_y, x, y);

                // Draw current dash axle
                g.setStrokeStyle(Graphics.DOTTED);
                g.setColor(0xFF, 0, 0);
                g.drawLine(x , 0, x, this.getHeight());
	        g.setColor(0, 0, 0xFF);
	        g.drawLine(0, y, this.getWidth(), y);
	        g.setStrokeStyle(Graphics.SOLID);
            }

            if (returnUI.menuBar != null) {
                g.drawImage(returnUI.menuBar, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            }

            // Done icon
            g.drawImage(returnUI.doneIcon, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(returnUI.cancleIcon, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        }

        public void pointerPressed(int checkX, int checkY) {
            x = checkX;
            y = checkY;
            repaint();
        }

        public void pointerDragged(int checkX, int checkY) {
            x = checkX;
            y = checkY;
            repaint();
        }

        public void keyPressed(int keyCode) {
            // Keys -1 to -4 move the cursor by returnUI.step. Each move is clamped to the edges of
            // the image centred on screen, measured with the current image_handled size.
            if (keyCode == -1) {
                y -= returnUI.step;
                if(y < this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2) {
                    y = this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2;
                }
                repaint();
            } else if (keyCode == -2) {
                y += returnUI.step;
                if(y > this.getHeight() / 2 + returnUI.image_handled.getHeight() / 2)
                    y = this.getHeight() / 2 + returnUI.image_handled.getHeight() / 2;
                repaint();
            } else if (keyCode == -3) {
                x -= returnUI.step;
                if(x < this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2) {
                    x = this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2;
                }
                repaint();
            } else if (keyCode == -4) {
                x += returnUI.step;
                if(x > this.getWidth() / 2 + returnUI.image_handled.getWidth() / 2) {
                    x = this.getWidth() / 2 + returnUI.image_handled.getWidth() / 2;
                }
                repaint();
            } else if (keyCode == -5) {
                if(hasStartPoint == false) {
                    hasStartPoint = true;
                    start_x = x;
                    start_y = y;
                    // Moves the cursor 10 px on both axes, so the second point starts off
                    // differing from the first in x and y.
                    x += 10;
                    y += 10;
                } else {
                    if(hasStartPoint == true) {
                        if(mode == 1) { // Draw gradually lines
                            // Converts the screen point into image coordinates by subtracting the
                            // on-screen top-left of the centred image. Example: a 240 wide screen
                            // with a 100 wide image puts the left edge at 70, so screen x 120
                            // becomes image x 50.
                            int coorx1 = start_x - (this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
                            int coory1 = start_y - (this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
                            int coorx2 = x - (this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
                            int coory2 = y - (this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
                            returnUI.image_handled = DrawChangedLines(returnUI.image_handled, coorx1, coory1, coorx2, coory2,
                                                                      returnUI.bgcolor_red, returnUI.bgcolor_green, returnUI.bgcolor_blue,
                                                                      returnUI.fgcolor_red, returnUI.fgcolor_green, returnUI.fgcolor_blue,
                                                                      returnUI.penAlpha);
                            returnUI.repaint();
                            display.setCurrent(returnUI);
                        } else if (mode == 2) { // Draw gradually circles
                            int coorx1 = start_x - (this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
                            int coory1 = start_y - (this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
                            int coorx2 = x - (this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
                            int coory2 = y - (this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
                            returnUI.image_handled = DrawGraduallyChangedCircles(returnUI.image_handled, coorx1, coory1, coorx2, coory2,
                                                                                 returnUI.bgcolor_red, returnUI.bgcolor_green, returnUI.bgcolor_blue,
                                                                                 returnUI.fgcolor_red, returnUI.fgcolor_green, returnUI.fgcolor_blue,
                                                                                 returnUI.penAlpha);
                            returnUI.repaint();
                            display.setCurrent(returnUI);
                        }
                    }
                }
                repaint();
            } else if (keyCode == -6) {
                // Successfull Action
                display.setCurrent(returnUI);
            } else if (keyCode == -7) {
                // Cancle Action
                display.setCurrent(returnUI);
            }
        }
    }
    
    // Create Random Color image with input size Form
    static class CreateRandomColorImage extends Canvas implements  CommandListener{
        /**
         * Collects a width and height in a form, then fills returnUI.image_handled with random
         * colours. mode selects per-pixel (0) or per-column (1).
         */
        private operate returnUI = null;
        private Display display = null;
        private Command sure = null;
        private Command cancle = null;
        private Form frm   = null;          //Input form
        private TextField w = null;        // the width of image
        private TextField h = null;        // the height of image
        private int mode = 0;   // 0 is for create color image
                                // 1 is for create line-color img
        CreateRandomColorImage(Mobil_Photoshop photoshop, operate ret_UI, Display d, int dowhat) {
            returnUI = ret_UI;
            display = d;
            sure = new Command("Ok", Command.SCREEN, 1);
            cancle = new Command("Hu\u0309y bo\u0309", Command.EXIT, 1);
            frm = new Form("Thi\u1ebft l\u1eadp k\u00edch th\u01b0\u1edbc c\u1ee7a m\u00e0u s\u1eafc ng\u1eabu nhi\u00ean!");
            // Numeric fields limited to 3 characters, so each size entered is at most 999.
            w = new TextField("Nh\u1eadp chi\u1ec1u r\u1ed9ng (\u0111i\u1ec3m \u1ea3nh):", Integer.toString(this.getWidth()), 3, TextField.NUMERIC);
            h = new TextField("Nh\u1eadp chi\u1ec1u d\u00e0i (pixel):", Integer.toString(this.getHeight()), 3, TextField.NUMERIC);
            frm.append(w);
            frm.append(h);
            frm.append("Me\u0323o! T\u00ednh n\u0103ng n\u00e0y cho ph\u00e9p b\u1ea1n t\u1ea1o ra m\u1ed9t k\u00edch th\u01b0\u1edbc t\u00f9y ch\u1ec9nh!");
            
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
            
            mode = dowhat; // set what to do
        }
        
        public void startSet() {
            display.setCurrent(frm);
        }

        // Create randomly pixel color
        public Image createRandomPixelColorImage(int width, int height) {
            // One int per pixel, in row-major order.
            int[] rgb = new int[width * height];
            Random rdm = new Random();
	    for(int i = 0; i < width * height; i++) {
	        int red = rdm.nextInt() % 255;
	        int green = rdm.nextInt() % 255;
	        int blue = rdm.nextInt() % 255;
                // For components 0..254, subtracting 0x1000000 sets the top byte to 0xFF. Example:
                // 0x010203 becomes 0xFF010203. processAlpha is false below, so the pixels come out
                // opaque either way.
                rgb[i] = (red << 16) + (green << 8) + blue - 0x1000000;
	    }
            // Created image
            Image image_create = Image.createRGBImage(rgb, width, height, false);
            rgb = null;
            return image_create;
        }

        // Create random line color
        public Image createRandomLineColorImage(int width, int height) {
            int[] rgb = new int[width * height];
            Random rdm = new Random();
            // One random colour per column, written down every row. The index j * width + i is
            // row-major, so the image shows vertical stripes.
            for(int i = 0; i < width; i++) {
                int red = rdm.nextInt() % 255;
                int green = rdm.nextInt() % 255;
                int blue = rdm.nextInt() % 255;
                for(int j = 0; j < height; j++) {
                    rgb[j * width + i] = (red << 16) + (green << 8) + blue - 0x1000000;
                }
            }

            // Create image for display
            Image image_create = Image.createRGBImage(rgb, width, height, false);
            rgb = null;
            return image_create;
        }

        /**
         * Only the form is shown (see startSet), so this canvas draws nothing.
         */
        public void paint(Graphics g) {
            
        }
        
        /**
         * Both commands end the dialog. Ok replaces the handled image and repaints returnUI before
         * switching back to it.
         */
        public void commandAction(Command c, Displayable d) {
            if(c == sure) {
                // An empty, zero or negative size is refused: the phone vibrates and the form stays.
                int width = typedSize(w), height = typedSize(h);
                if (width <= 0 || height <= 0) {
                    display.vibrate(200);
                    return;
                }

                if(mode == 0) { // Create RandomPixelcolorImage
                    returnUI.image_handled = createRandomPixelColorImage(width, height);
                } else if (mode == 1) {
                    returnUI.image_handled = createRandomLineColorImage(width, height);
                }

                returnUI.repaint();

                // Remove widget
                frm = null;
                w = null;
                h = null;
                sure = null;
                cancle = null;

                display.setCurrent(returnUI);
            } else if (c == cancle) {
                // Remove widget
                frm = null;
                w = null;
                h = null;
                sure = null;
                cancle = null;

                // Return Screen widget
                display.setCurrent(returnUI);
            }
        }
    }
    //Ham ve doan thang
	public Image Line(Image img,int x0,int y0,int xn,int yn,int red,int green,int blue){
		 // Draws a straight line into a copy of img in the given colour and returns the new image.
		 double a,b,y;
		 int i;
	     int w=img.getWidth();
	     int h=img.getHeight();
	     int rgb[]=new int[w*h]; 
	     img.getRGB(rgb,0,w,0,0,w,h);
	     // One pixel for each of the n steps along the longer axis, from (x0, y0) to (xn, yn)
	     // both included, so lines in any direction, level or steep, are solid. a and b are the
	     // x and y steps.
	     int n=Math.max(Math.abs(xn-x0),Math.abs(yn-y0));
	     for(a=n==0?0:((double)xn-x0)/n,b=n==0?0:((double)yn-y0)/n,i=0;i<=n;i++){
	        // Adding 0.5 before the int cast rounds, so a point at y 4.7 lands in row 5.
	        y=y0+b*i+0.5;
	        int x=(int)(x0+a*i+0.5);
	        // The shift sign-extends, so alpha 0xFF reads as -1. Shifting it back left by 24 on
	        // the next line restores 0xFF000000, so the pixel keeps its old alpha.
	        int alpha = ((rgb[(int)y*w+x] & 0xFF000000) >> 24);
	        // Each channel must be 0 to 255 so the additions act like a bitwise or; a larger value
	        // would spill into the next channel.
	        rgb[(int)y*w+x]=(red<<16)+(green<<8)+(blue)+(alpha<<24);
	     } 
	     // processAlpha true keeps the per-pixel alpha carried over from the source.
	     Image image= Image.createRGBImage(rgb,w,h,true);
	     rgb=null;
	     return image;
	}


    /**
     * Full-screen canvas for placing a line on returnUI.image_handled with keys or touch.
     */
    static class DrawLineUI extends Canvas{
	  private Mobil_Photoshop midlet = null;
	  private operate returnUI=null;
      private Display display=null;
      private boolean isStart=false;
      private int startX=0,startY=0,x,y;
      DrawLineUI(Mobil_Photoshop midlet,operate returnUI,Display display){
    	 this.midlet=midlet;
         setFullScreenMode(true);
         this.returnUI=returnUI;
         this.display=display;
         // The cursor starts at the screen centre, which is also the image centre because paint
         // centres the image.
         x=getWidth()/2;
         y=getHeight()/2;
      }
      public void startSet(){
        display.setCurrent(this);
      }
      public void paint(Graphics g){
         g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
         g.fillRect(0,0,getWidth(),getHeight());
         g.drawImage(returnUI.image_handled,getWidth() / 2,getHeight() / 2,Graphics.HCENTER|Graphics.VCENTER);
             //Con trỏ đường thẳng
         g.setStrokeStyle(Graphics.SOLID);
         // Before a start point is set only the cursor cross is drawn; afterwards both crosses and
         // a preview of the line in the foreground colour.
         if(isStart==false){
            g.setColor(255, 0, 0);
            g.drawLine(x-2, y-2, x+2, y+2);
            g.setColor(0,0,255);
            g.drawLine(x+2, y-2, x-2, y+2);
         }else if(isStart==true){
            g.setColor(255, 0, 0);
            g.drawLine(startX-2, startY-2, startX+2, startY+2);
            g.setColor(0,0,255);
            g.drawLine(startX+2, startY-2, startX-2, startY+2);
            g.setColor(255, 0, 0);
            g.drawLine(x-2, y-2, x+2, y+2);
            g.setColor(0,0,255);
            g.drawLine(x+2, y-2, x-2, y+2);
         	g.setColor(returnUI.fgcolor_red,returnUI.fgcolor_green,returnUI.fgcolor_blue);
            g.drawLine(startX, startY, x, y);
         }
         if(returnUI.menuBar!=null)
        	 g.drawImage(returnUI.menuBar,0,getHeight(),Graphics.BOTTOM	|	Graphics.LEFT);
         // Dotted guides through the cursor span the whole screen.
         g.setStrokeStyle(Graphics.DOTTED);
         g.setColor(255,0,0);
         g.drawLine(x, 0, x, getHeight());
         g.setColor(0,0,255);
         g.drawLine(0,y, getWidth(), y);
         g.setColor(255, 255, 255);
         Font f=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
         g.setFont(f);
         // The coordinate label is centred by subtracting half its pixel width.
         int fontsize=f.stringWidth(Integer.toString(x)+":"+Integer.toString(y));
         // The done icon sits bottom left and the cancel icon bottom right; pointerPressed
         // hit-tests these same rectangles.
         g.drawImage(returnUI.doneIcon,0,getHeight(),Graphics.BOTTOM	|	Graphics.LEFT);
         g.drawString(Integer.toString(x)+":"+Integer.toString(y),getWidth()/2-fontsize/2, getHeight(),Graphics.BOTTOM	|	Graphics.LEFT);
         g.drawImage(returnUI.cancleIcon,getWidth(),getHeight(),Graphics.BOTTOM	|	Graphics.RIGHT);
         }
      /**
       * The icon checks run before x and y change, so a tap on done draws to the previous cursor,
       * not to the tap point. Like -6, done draws only once a start point is fixed.
       */
      public void pointerPressed(int x_,int y_){
        if((x_>=0)
        	&&(x_<=returnUI.doneIcon.getWidth())
        	&&(y_>=(getHeight()-returnUI.doneIcon.getHeight()))
        	&&(y_<=getHeight())&&isStart){
    	 // Screen to image coordinates: the image is centred, so its left and top offset is
    	 // subtracted. With a 240 px screen and a 200 px image the offset is 20, and screen x 120
    	 // becomes image x 100.
    	 int coorX0=startX-(getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
    	 int coorY0=startY-(getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
    	 int coorX=x-(getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
    	 int coorY=y-(getHeight()/2 - returnUI.image_handled.getHeight() / 2);
         returnUI.image_handled=midlet.Line(returnUI.image_handled,coorX0,coorY0,coorX,coorY,returnUI.fgcolor_red,returnUI.fgcolor_green,returnUI.fgcolor_blue);
         returnUI.repaint();
         display.setCurrent(returnUI);
        }else if((x_>=(getWidth()-returnUI.cancleIcon.getWidth()))
        	&&(x_<=getWidth())
        	&&(y_>=(getHeight()-returnUI.cancleIcon.getHeight()))
        	&&(y_<=getHeight()))
        	display.setCurrent(returnUI);
        // After the icon checks the tap still moves the cursor, clamped to the image's on-screen
        // rectangle.
        x=x_;
        y=y_;
        if(x<getWidth()/2 - returnUI.image_handled.getWidth() / 2)
            x = getWidth()/2 - returnUI.image_handled.getWidth() / 2;
        else if(x_>getWidth()/2 + (returnUI.image_handled.getWidth()-1) / 2)
        	x = getWidth()/2 + (returnUI.image_handled.getWidth()-1) / 2;
        if(y_<getHeight()/2 - returnUI.image_handled.getHeight()/2)
            y = getHeight()/2 - returnUI.image_handled.getHeight()/2;
        else if(y_>getHeight()/2 + (returnUI.image_handled.getHeight()-1) / 2)
        	y = getHeight()/2 + (returnUI.image_handled.getHeight()-1) / 2;
        repaint();
      }
      public void pointerDragged(int x_,int y_){
        x=x_;
        y=y_;
        if(x<getWidth()/2 - returnUI.image_handled.getWidth() / 2)
           x = getWidth()/2 - returnUI.image_handled.getWidth() / 2;
        else if(x_>getWidth()/2 + (returnUI.image_handled.getWidth()-1) / 2)
       	   x = getWidth()/2 + (returnUI.image_handled.getWidth()-1) / 2;
        if(y_<getHeight()/2 - returnUI.image_handled.getHeight()/2)
           y = getHeight()/2 - returnUI.image_handled.getHeight()/2;
        else if(y_>getHeight()/2 + (returnUI.image_handled.getHeight()-1) / 2)
         	y = getHeight()/2 + (returnUI.image_handled.getHeight()-1) / 2;
        repaint();
      }
      //Su kien an phim
      public void keyPressed(int keyCode){
        // Keys -1 and -2 move the cursor up and down, -3 and -4 left and right, by returnUI.step,
        // vibrating for 200 ms when clamped to the image edge.
        if(keyCode==-1){
        	y -= returnUI.step;
            if(y<getHeight()/2 - returnUI.image_handled.getHeight()/2){
            	display.vibrate(200);
                y = getHeight()/2 - returnUI.image_handled.getHeight()/2;
            }
            repaint();
        }else if(keyCode==-2){
            y += returnUI.step;
            if(y>getHeight()/2 + (returnUI.image_handled.getHeight()-1)/2){
            	display.vibrate(200);
                y = getHeight()/2 +(returnUI.image_handled.getHeight()-1)/2;
            }
            repaint();
        }else if(keyCode==-3){
        	x -= returnUI.step;
            if(x<getWidth()/2 - returnUI.image_handled.getWidth()/2){
            	display.vibrate(200);
                x = getWidth()/2 - returnUI.image_handled.getWidth()/2;
            }
            repaint();
        }else if(keyCode==-4){
            x += returnUI.step;
            if(x>getWidth()/2 + (returnUI.image_handled.getWidth()-1)/2){
            	display.vibrate(200);
                x = getWidth()/2 + (returnUI.image_handled.getWidth()-1)/2;
            }
            repaint();
        }else if(keyCode==-5){
        	// The first press fixes the start point and pushes the cursor 20 px right and down, up
        	// to the image's last column and row, so the two crosses do not overlap. The second
        	// press draws the line and returns to returnUI.
        	if(isStart==false){
        		isStart=true;
        		startX=x;
        		startY=y;
        		x=Math.min(x+20,getWidth()/2 + (returnUI.image_handled.getWidth()-1)/2);
        		y=Math.min(y+20,getHeight()/2 + (returnUI.image_handled.getHeight()-1)/2);
                repaint();
            }else if(isStart==true){
       	         int coorX0=startX-(getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
       	         int coorY0=startY-(getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
       	         int coorX=x-(getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
       	         int coorY=y-(getHeight()/2 - returnUI.image_handled.getHeight() / 2);
       	         returnUI.image_handled=midlet.Line(returnUI.image_handled,coorX0,coorY0,coorX,coorY,returnUI.fgcolor_red,returnUI.fgcolor_green,returnUI.fgcolor_blue);
       	         returnUI.repaint();
       	         display.setCurrent(returnUI);
            }
        }else if(keyCode==-6){
        	// Key -6 draws only once a start point exists; otherwise it just vibrates.
        	if(isStart==true){
     	         int coorX0=startX-(getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
     	         int coorY0=startY-(getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
     	         int coorX=x-(getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
     	         int coorY=y-(getHeight()/2 - returnUI.image_handled.getHeight() / 2);
     	         returnUI.image_handled=midlet.Line(returnUI.image_handled,coorX0,coorY0,coorX,coorY,returnUI.fgcolor_red,returnUI.fgcolor_green,returnUI.fgcolor_blue);
     	         returnUI.repaint();
     	         display.setCurrent(returnUI);
        	}else
        		display.vibrate(200);
         }else if(keyCode==-7){
        	 // Key -7 returns without changing the image.
        	 display.setCurrent(returnUI);
         }
        }
      /**
       * A held key moves 1+2+3+4 = 10 px per repeat, and the clamp applies only after the whole
       * step. repaint only requests a redraw, so the in-between positions are normally not shown.
       */
      public void keyRepeated(int keyCode){
        switch(keyCode){
        	case -1:
        	   for(int i=1;i<=4;i++){
         	      y -= i;
         	      repaint();
                }
             	if(y<getHeight()/2 - returnUI.image_handled.getHeight()/2){
             		display.vibrate(200);
                y = getHeight()/2 - returnUI.image_handled.getHeight()/2;
             }
         	  break;
           case -2:
    	       for(int i=1;i<=4;i++){
    	         y += i;
    	         repaint();
              }
    	    if(y>getHeight()/2 +(returnUI.image_handled.getHeight()-1)/2){
    	    	display.vibrate(200);
                y = getHeight()/2 +(returnUI.image_handled.getHeight()-1)/2;
    	    }
    	    repaint();
             break;
           case -3:
               for(int i=1;i<=4;i++){
                  x -= i;
                  repaint();
               }
               if(x<getWidth()/2 - returnUI.image_handled.getWidth()/2){
            	   display.vibrate(200);
                   x = getWidth()/2 - returnUI.image_handled.getWidth()/2;
               }
               repaint();
            break;
           case -4:
        	   for(int i=1;i<=4;i++){
                   x += i;
                   repaint();
               }
          	   if(x>getWidth()/2 +(returnUI.image_handled.getWidth()-1)/2){
          		   display.vibrate(200);
                   x = getWidth()/2 +(returnUI.image_handled.getWidth()-1)/2;
               }
          	   repaint();
              break;
           }
           repaint();
        }
	 }
    /**
     * Previews a shear of returnUI.image_handled. Mode 0 shifts columns vertically and mode 1
     * shifts rows horizontally. Key -6 commits the preview, and -7 leaves returnUI.image_handled
     * unchanged.
     */
    static class MovePixelUI extends Canvas{
        private Mobil_Photoshop midlet = null;
      	private operate returnUI=null;
        private Display display=null;
        private Image img=null;
        private int distanceL=0,distanceR=0,distanceT=0,distanceB=0;
        private int mode;
        MovePixelUI(Mobil_Photoshop midlet,operate returnUI,Display display,int mode){
       	  this.midlet=midlet;
          setFullScreenMode(true);
          this.returnUI=returnUI;
          // The preview starts as the current image, so committing before any key leaves it as it
          // is.
          this.img=this.returnUI.image_handled;
          this.display=display;
          this.mode=mode;
        }
        public void startSet(){
           display.setCurrent(this);
        }
        /**
         * kind must be 1 to 4; any other value leaves out unallocated and returns null.
         */
        public Image movePixel(Image img_,int kind,int distance){
             int n=0;
             double r=0;
             int w=img_.getWidth();
             int h=img_.getHeight();
             int rgb[]=new int[w*h]; 
             img_.getRGB(rgb,0,w,0,0,w,h);
             // r spreads distance over the other axis. For example, w=100 and distance 10 give
             // r=0.1, so column 50 moves 5 rows.
             if(kind==1||kind==2){
                r=(double)distance/w;
             }else if(kind==3||kind==4){
                r=(double)distance/h;
             }
             int out[]=null;
             // The output grows by distance along the shift axis so every shifted pixel fits.
             // Cells no pixel reaches stay 0, which is fully transparent with processAlpha true.
             if(kind==1||kind==2){
             	out=new int[w*(h+distance)];
             }else if(kind==3||kind==4){
                out=new int[(w+distance)*h];
             }
             //Dich trai
             if(kind==1){
            	 for(int i=0;i<w;i++)
                    for(int j=0;j<h;j++){
                       int alpha = ((rgb[j*w+i] & 0xFF000000) >> 24);
                       int red  = ((rgb[j*w+i] & 0x00FF0000) >> 16);
                       int green = (rgb[j*w+i] & 0x0000FF00) >> 8;
                       int blue  =  rgb[j*w+i] & 0x000000FF;
                       // Column i moves down by r*i, so the left edge stays put and the right edge
                       // drops most, at most distance-1 rows.
                       n=(int)(r*i);
                       out[(j+n)*w+i]=(red << 16) + (green << 8) + blue+(alpha<<24);
            	    }
            //Dich phai      
             }else if(kind==2){
            	 for(int i=0;i<w;i++)
                     for(int j=0;j<h;j++){
                       int alpha = ((rgb[j*w+i] & 0xFF000000) >> 24);
                       int red  = ((rgb[j*w+i] & 0x00FF0000) >> 16);
                       int green = (rgb[j*w+i] & 0x0000FF00) >> 8;
                       int blue  =  rgb[j*w+i] & 0x000000FF;
                       // This mirrors kind 1: at i=0, n equals distance and the bottom pixel
                       // reaches the last row of out.
                       n=(int)(r*(w-i));
                       out[(j+n)*w+i]=(red << 16) + (green << 8) + blue+(alpha<<24);
                 }
             //Dich tren
             }else if(kind==3){
            	 for(int i=0;i<w;i++)
                    for(int j=0;j<h;j++){
                       int alpha = ((rgb[j*w+i] & 0xFF000000) >> 24);
                       int red  = ((rgb[j*w+i] & 0x00FF0000) >> 16);
                       int green = (rgb[j*w+i] & 0x0000FF00) >> 8;
                       int blue  =  rgb[j*w+i] & 0x000000FF;
                       n=(int)(r*j);
                       // Output rows are w+distance wide, so the stride here is w+distance, not w.
                       out[j*(w+distance)+i+n]=(red << 16) + (green << 8) + blue+(alpha<<24);
                 }
            //Dich duoi 
           }else if(kind==4){
        	   for(int i=0;i<w;i++)
                 for(int j=0;j<h;j++){
                    int alpha = ((rgb[j*w+i] & 0xFF000000) >> 24);
                    int red  = ((rgb[j*w+i] & 0x00FF0000) >> 16);
                    int green = (rgb[j*w+i] & 0x0000FF00) >> 8;
                    int blue  =  rgb[j*w+i] & 0x000000FF;
                    // Row 0 shifts by the full distance, row h-1 the least.
                    n=(int)(r*(h-j));
                    out[j*(distance+w)+i+n]=(red << 16) + (green << 8) + blue+(alpha<<24);
                 }
           }
           Image image=null;
           if(kind==1||kind==2){
              image= Image.createRGBImage(out,w,h+distance,true);
              rgb=null;
              out=null;
           }else if(kind==3||kind==4){
        	  image= Image.createRGBImage(out,w+distance,h,true);
        	  rgb=null;
        	  out=null;
           }
           return image;
	   }
       public void paint(Graphics g){
             g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
             g.fillRect(0,0,getWidth(),getHeight());
             g.drawImage(img,getWidth() / 2,getHeight() / 2,Graphics.HCENTER|Graphics.VCENTER);
             if(returnUI.menuBar!=null)
            	 g.drawImage(returnUI.menuBar,0,getHeight(),Graphics.BOTTOM	|	Graphics.LEFT);
             g.drawImage(returnUI.doneIcon,0,getHeight(),Graphics.BOTTOM	|	Graphics.LEFT);
             g.drawImage(returnUI.cancleIcon,getWidth(),getHeight(),Graphics.BOTTOM	|	Graphics.RIGHT);
             g.setColor(255,255,255);
             Font f=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
             g.setFont(f);
             int fontsize=f.stringWidth("Làm lại");
             g.drawString("Bấm phím 1,3,7,9",returnUI.doneIcon.getWidth()+2, getHeight(),Graphics.BOTTOM	|	Graphics.LEFT);
             g.drawString("Làm lại",getWidth()/2-fontsize/2, getHeight(),Graphics.BOTTOM	|	Graphics.LEFT);     
       }
      public void keyPressed(int keyCode){
         // Shears always start from returnUI.image_handled, not from img, so repeated presses
         // don't compound. distanceL and distanceR exclude each other: growing one resets the
         // other.
         if(mode==0){
         switch(keyCode){
            case Canvas.KEY_NUM1:
        	   distanceL+=5;
                distanceR=0;
                img = movePixel(returnUI.image_handled,1,distanceL);
                break;
             case Canvas.KEY_NUM3:
                distanceR+=5;
                distanceL=0; 
                img = movePixel(returnUI.image_handled,2,distanceR);
                break;
             case Canvas.KEY_NUM7:
             	 // Distances never go below 0; reaching that floor vibrates.
             	 distanceL-=5;
                  if(distanceL<0){
                	  display.vibrate(200);
                 	  distanceL=0;
                  }
                  img = movePixel(returnUI.image_handled,1,distanceL);
                 break;
             case Canvas.KEY_NUM9:
             	 distanceR-=5;
                 if(distanceR<0){
                	 display.vibrate(200);
                 	 distanceR=0;
                 }
                 img = movePixel(returnUI.image_handled,2,distanceR);
                break;
             // Key -5 throws the preview away and resets all distances.
             case -5:
            	 img = returnUI.image_handled;
            	 distanceB=0;
            	 distanceT=0;
            	 distanceL=0;
            	 distanceR=0;
                 break;
             case -6:
            	 returnUI.image_handled = img;
            	 img = null;
            	 display.setCurrent(returnUI);
            	 returnUI.repaint();
            	 break;
             case -7:
            	 img = null;
            	 display.setCurrent(returnUI);
            	 break;
             }
           repaint();
         }else if(mode==1){
        	 // In mode 1, distanceT and distanceB are not reset against each other, but each press
        	 // previews only the one just changed.
        	 switch(keyCode){
             case Canvas.KEY_NUM1:
            	 distanceT+=5;
            	 img = movePixel(returnUI.image_handled,3,distanceT);
                 break;
             case Canvas.KEY_NUM3:
                 distanceT-=5;
            	 if(distanceT<0){
            		display.vibrate(200);
            	 	distanceT=0;
                 }
                 img = movePixel(returnUI.image_handled,3,distanceT);
                 break;
              case Canvas.KEY_NUM7:
                 distanceB+=5;
                 img = movePixel(returnUI.image_handled,4,distanceB);
                 break;
              case Canvas.KEY_NUM9:
                  distanceB-=5;
                  if(distanceB<0){
                  	  display.vibrate(200);
                   	  distanceB=0;
                  }
                  img = movePixel(returnUI.image_handled,4,distanceB);
                  break;
              
              case -6:
            	 returnUI.image_handled = img;
            	 returnUI.repaint();
            	 display.setCurrent(returnUI);
            	 break;
              case -7:
            	 display.setCurrent(returnUI);
              	 break;
              }
              repaint();
         }
      }
    }
    //显示类
    static class WaveImageUI extends Canvas
     {
     	private operate returnUI=null;
     	private Display display =null;	                   //显示类的对象
     	private int swing=0,period=8;                             //幅度...周期
     	private Image img=null;
     	private int mode;
     	final Mobil_Photoshop photoshop;                          //外部主程序的引用
     	WaveImageUI(Mobil_Photoshop _photoshop,operate oper,Display _display,int Mode)	    //任务:初始化
     	{
     		photoshop=_photoshop;
     		super.setFullScreenMode(true);                      //全屏
     		returnUI=oper;					//上层页面的引用
     		this.display=_display;				//得到
     		this.img=returnUI.image_handled;
     		this.mode=Mode;
     	
        }
       public void startSet()
      	{
      		display.setCurrent(this);
      		return ;
      	} 
     	public Image waveImage(	Image _img,int _period,
    								int _swing,int Mode)
    	{
    		int i,j,w=_img.getWidth(),h=_img.getHeight(); 
    		int rgb[]=new int[w*h];
    		_img.getRGB(rgb,0,w,0,0,w,h);
    	    double s=0,w_0=0;
    		int rgbCopy[]=null;
    		int alpha,red,green,blue;
    		double x,y;
    		
    		if(Mode==1)
    		{
    		  // s is pixels per wave cycle, so _period is the number of cycles across the width.
    		  // Example: w=80 and period 8 give s=10 and w_0≈0.628 radians per column. Period 0
    		  // makes s infinite and w_0 zero, so the image is only shifted by swing, with no
    		  // wave.
    		  s=(double)w/_period;  
    		  w_0=6.2831853/s;
    		  rgbCopy=new int[w*(h+2*_swing)];
    		}
    		else if(Mode==2)
    		{
    		  s=(double)h/_period;
    		  w_0=6.2831853/s;
    		  rgbCopy=new int[h*(w+2*_swing)];
    		}
    		
    		if(Mode==1)
    		{
    		  for(i=0;i<w;i++)
    			for(j=0;j<h;j++) 
    		  	{
    	        //提取alpha,red,green,blue
    	        alpha = ((rgb[j*w+i]&0xff000000) >>24);
    		    red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                blue = (rgb[j*w+i]&0x000000ff) ;
    	    	// The offset swing*sin+swing lies in [0, 2*swing], so y always lands inside the
    	    	// h+2*swing rows allocated above. Destination pixels that no source maps to stay 0
    	    	// and show as transparent.
    	    	y = j+_swing*Math.sin(i*w_0)+_swing;
    	   	    rgbCopy[((int)y)*w+i]= (red << 16)|
    								   (green << 8)|
    								   blue|
    								   (alpha <<24);    
  		        }// for j
    		}
    		else if(Mode==2)
    		{
    		  for(i=0;i<w;i++)
    			for(j=0;j<h;j++) 
    			{
    	         // >> sign-extends the alpha byte into a negative value, but alpha<<24 drops those
    	         // extra bits, so the original top byte comes back unchanged.
    	         alpha = ((rgb[j*w+i]&0xff000000) >>24);
    		     red = ((rgb[j*w+i]&0x00ff0000) >>16);
                 green = ((rgb[j*w+i]&0x0000ff00) >>8);
                 blue = (rgb[j*w+i]&0x000000ff);
    	         x=i+_swing*Math.sin(j*w_0)+_swing;
    	         // Destination rows here are w+2*swing wide, so the stride differs from the source
    	         // stride w.
    	         rgbCopy[((int)x)+j*(w+2*_swing)]= (red << 16)|(green << 8)|blue|(alpha <<24);  
    		    }// for j
     		}   		  
    		// Any Mode other than 1 or 2 leaves temp null, and null is returned.
    		Image temp=null;
    		if(Mode==1)
             temp=Image.createRGBImage(rgbCopy,w,h+_swing*2,true);
    		else if(Mode==2)
    		 temp=Image.createRGBImage(rgbCopy,w+2*_swing,h,true);
    		rgb=null;
    		rgbCopy=null;
    		return temp;
    	}
    public  void paint(Graphics g)
    	{
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());  //画背景
    		g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    		
    		// menuBar is optional and drawn first so the icons and text appear over it. doneIcon
    		// and cancleIcon are drawn unconditionally and must be set.
    		if(returnUI.menuBar!=null)
    		{
    		  g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    		}
    		g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
            g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
            g.setColor(255,255,255);
            final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
            g.setFont(font);
            final int fontsize=font.stringWidth("Làm lại");
            g.drawString("Hãy thử 7,9, *, # phím",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
            // fontsize is the label's pixel width, so subtracting half of it centres the label
            // horizontally.
            g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	}//end pain(..)
    public  void keyPressed(int key_code)
    	{
    		if(mode==1)
    		 {
            switch(key_code)
            {
            	case -7://返回ui
            	   display.setCurrent(returnUI);
            	break;	
            	case -6://确定
            	  //返回ui		
            	   returnUI.image_handled=img;
            	   returnUI.repaint();
            	   display.setCurrent(returnUI);
            	break;
            	case -5: //重做
            		img=returnUI.image_handled;
            		period=8;swing=0;
            	break;
            	case '9'://周期缩小
        			{
        				// Period is clamped at 0, which waveImage renders as a flat shift.
        				period--; if(period<0)period=0;
        				// Each step recomputes from returnUI.image_handled, not from img, so
        				// effects never compound and only the current period and swing apply.
        				img=waveImage(returnUI.image_handled,period,swing,1);
        			}
        			
        		break;
        			
        			case '7'://周期增大
        			{
        				period++;
        				img=waveImage(returnUI.image_handled,period,swing,1);
        			}
        			break;            			
        			case '*'://幅度增大
                    {
                    	  swing++;
                           img=waveImage(returnUI.image_handled,period,swing,1);
                    }
                        break;
                        case '#'://减低幅度
                     
                       swing--;
                       // Swing is kept non-negative, so the allocated size never falls below the
                       // source size.
                       if(swing<0)swing=0;
                           img=waveImage(returnUI.image_handled,period,swing,1);
                        
            		break;
        	}
        	  repaint();
          }//IF END
          else if(mode==2)
          {
            // Mode 2 has no -5 case, so that key only repaints.
            switch(key_code)
            {
            	case -7://返回ui
            	   display.setCurrent(returnUI);
            	break;	
            	case -6://确定
            	   returnUI.image_handled=img;
            	   returnUI.repaint();
            	   display.setCurrent(returnUI);
            	break;
        			
        			case '#'://减低幅度
                     
                       swing--;
                       if(swing<0)swing=0;
                           img=waveImage(returnUI.image_handled,period,swing,mode);
                        
            		break;
        			
        			case '9'://周期缩小
        			{
        				period--; if(period<0)period=0;
        				img=waveImage(returnUI.image_handled,period,swing,mode);
        			}
        			
        		break;
        			
        			case '7'://周期增大
        			{
        				period++;
        				img=waveImage(returnUI.image_handled,period,swing,mode);
        			}
        			break;            			
        			case '*'://幅度增大
                       swing++;
                           img=waveImage(returnUI.image_handled,period,swing,mode);
                    
                        break;
                    }
                    repaint();
          } 
        }
      }//END WaveImage CLASS----------------------------------------
    
    //缩小页面类
    static class ExtendsImage extends Canvas
    {
    	private operate returnUI=null;
    	private Display display =null;	                   //显示类的对象
    	private Image img=null;
    	private int shrink=0;
    	private int mode;                                //缩小的方式
    	final Mobil_Photoshop photoshop;                 //外部主程序的引用
    	    ExtendsImage(Mobil_Photoshop _photoshop,operate oper,Display _display,int _mode) //初始化数据
    		{
    			photoshop=_photoshop;
    			super.setFullScreenMode(true);
    			returnUI=oper;
    			display=_display;
    			img=returnUI.image_handled;
    			mode=_mode;
    		}
    		
    	public Image ShrinkImage(Image _img,int extendsPixil,int shrinkMode) //自适应压缩图片
    	{
    		int newRgb[]=null;
    		int rgb[]=null;
    		//图片的长和宽
    		final int w=_img.getWidth(),h=_img.getHeight();
    		//图片的rgb点数组
    		rgb=new int[w*h];
    		newRgb=new int[w*h];
    		//图片的rgb数组赋值
    		_img.getRGB(rgb,0,w,0,0,w,h);
            
            // delta is the inset per row. Mode 1 uses k=delta*(h-j), so the top row is inset by
            // extendsPixil on both sides and the inset shrinks toward the bottom, giving a
            // trapezoid. Example: w=100, h=50, extendsPixil=10 give delta=0.2, and the top row
            // maps into columns 10..90. Mapped columns stay inside their row only while the inset
            // is at most w/2.
            double delta=(double)extendsPixil/h;
    		// 压缩方式取自本页面的 mode
    		if(mode==1)
    		{
    		 for(int i=0;i<w;i++)
    		  for(int j=0;j<h;j++)
               {
               	int alpha = ((rgb[j*w+i]&0xff000000) >>24);
    			int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                int blue = (rgb[j*w+i]&0x000000ff) ;
               double k=delta*(h-j);
               double x=(w-2*k)/w*i+k;
         	    newRgb[j*w+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
               }
            }
            else if(mode==2)
    		{
    		 for(int i=0;i<w;i++)
    		  for(int j=0;j<h;j++)
               {
               	int alpha = ((rgb[j*w+i]&0xff000000) >>24);
    			int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                int blue = (rgb[j*w+i]&0x000000ff) ;
               // This is the reversed taper: the inset grows with j, so the bottom row is the
               // narrowest.
               double k=delta*j;
               double x=(w-2*k)/w*i+k;
         	    newRgb[j*w+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
               }
            }
         	Image temp=Image.createRGBImage(newRgb,w,h,true);
         	rgb=null;
         	newRgb=null;
         	return temp;
        }
         
     	public void startSet()
     	{
     		display.setCurrent(this);
     		return ;
     	}
     	
    	public void paint(Graphics g)
    	{ 
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());
    	    g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    	    
    	    if(returnUI.menuBar!=null)
    	      g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	   g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
           g.setFont(font);
           final int fontsize=font.stringWidth("Làm lại");
           g.setColor(255,255,255);
           g.drawString("Hãy thử phím * #",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Co rút:"+shrink,super.getWidth()-returnUI.cancleIcon.getWidth()-2,super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
	    }  
        public void keyPressed(int key_code)
    	{
    		switch(key_code)
            {
        			case -7://返回ui
                	   display.setCurrent(returnUI);
                	break;	
                	case -6:
                	  //返回ui		
                	   returnUI.image_handled=img;
                	   returnUI.repaint();
                	   display.setCurrent(returnUI);
                	break;
                	case -5: //重做
                		img=returnUI.image_handled;
                		shrink=0;
                	break;
        			
        			case '#':
        			{
        				shrink--;
        				// The shrink amount is clamped at 0, and '*' raises it up to half the
        				// width, where the narrow side meets in the middle.
        				if(shrink<0)shrink=0;
        				img=ShrinkImage(returnUI.image_handled, shrink, 1);
        			}
        			break;
        			case '*':
        			 {
        			  shrink++;
        			  if(shrink>returnUI.image_handled.getWidth()/2)shrink=returnUI.image_handled.getWidth()/2;
        			  img=ShrinkImage(returnUI.image_handled, shrink, 1);
        			 }
        			break;
        	}
        	repaint();
    	}
     }
     /**
      * Rotation screen: the angle steps one degree per key press and always starts again from the
      * committed image.
      */
     static class RotateImageUI extends Canvas
     {
    	private operate returnUI=null;
    	private Display display =null;	                   //显示类的对象
    	private int angle=0;
    	/**
    	 * t is pi/180.
    	 */
    	private double t = 0.017453292500000002;          //每度对应的弧度
    	private Image img=null;
    	final Mobil_Photoshop photoshop;                   //外部主程序的引用
     	RotateImageUI(Mobil_Photoshop _photoshop,operate oper,Display _display)	    //任务:初始化
     	{
     		photoshop=_photoshop;
     		super.setFullScreenMode(true);                      //全屏
     		returnUI=oper;					//上层页面的引用
     		this.display=_display;				//得到
     		this.img=returnUI.image_handled;
     	}
     	public void startSet()
     	{
     		display.setCurrent(this);
     		return ;
     	}
     	public void paint(Graphics g)
    	{ 
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());
    	    g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    	    
    	    if(returnUI.menuBar!=null)
    	      g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	   g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
           g.setFont(font);
           final int fontsize=font.stringWidth("Làm lại");
           g.setColor(255,255,255);
           g.drawString("Hãy thử phím * #",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Rotation:"+angle,super.getWidth()-returnUI.cancleIcon.getWidth()-2,super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
	    } 
 		
        public void keyPressed(int key_code)
    	{
    		switch(key_code)
            {
        			case -7://返回ui
                	   display.setCurrent(returnUI);
                	break;	
                	case -6:
                	  //返回ui		
                	   returnUI.image_handled=img;
                	   returnUI.repaint();
                	   display.setCurrent(returnUI);
                	break;
                	case -5: //重做
                		img=returnUI.image_handled;
                		angle=0;
                	break;
        			
        			case '#':
        			{
        				angle--;
        				if(angle<0)angle=0;
        				// angle is kept in whole degrees and never goes below 0. Multiplying by t
        				// converts it to radians.
        				img=photoshop.rotateImage(returnUI.image_handled, angle*t);
        			}
        			break;
        			case '*':
        			 {
        			  angle++;
        			  img=photoshop.rotateImage(returnUI.image_handled, angle*t);
        			 }
        			break;
        	}
        	repaint();
    	}
     }
     
     //卷曲页面
    static class FurlImageUI extends Canvas
    {
    	private Image img=null;
    	private Display display =null;
    	private operate returnUI=null;
    	private int delta=0;
    	private int mode=0;
    	final Mobil_Photoshop photoshop;                 //外部主程序的引用
    	FurlImageUI(Mobil_Photoshop _photoshop,operate _preUI,Display _display,int _mode)
    	{
    		photoshop=_photoshop;
    		super.setFullScreenMode(true);
    		returnUI=_preUI;
    		display=_display;
    		img=returnUI.image_handled;
    		mode=_mode;
    	}
    	/**get delta=sqrt(delat^(2)-delta^(2)/a^(2)*(x-a)^(2))
    	*/
    	public Image furlImage(Image _img,int _delta,int _mode)
    	{
    		int rgb[]=null,newRgb[]=null;
    		final int w=_img.getWidth(),h=_img.getHeight();
    		rgb=new int[w*h];
    		_img.getRGB(rgb,0,w,0,0,w,h);
    		newRgb=null;
    		// The local delta shadows the field of the same name and holds the requested depth as
    		// a double.
    		double a=0.f,delta=_delta;
    		// An unknown _mode leaves newRgb null, and the method then returns null.
    		if(_mode==1||_mode==3)
    		newRgb=new int[w*h];
    		else if(_mode==2)
    		newRgb=new int[(w+_delta*2)*h];
    		else if(_mode==4)
    		newRgb=new int[(h+2*_delta)*w];
    		if(_mode==1||_mode==2)
    		a=h/2.0;
    		else if(_mode==3||_mode==4)
    		a=w/2.0;
    		if(_mode==1)
    		  for(int i=0;i<w;i++)
    		   for(int j=0;j<h;j++)
    		   {
    		   	  //提取alpha,red,green,blue
    	          int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  // This is an ellipse with semi-axes a and delta: p = delta*sqrt(1-((j-a)/a)^2),
                  // so p equals delta on the middle row and falls to 0 on the top row. Example:
                  // h=100 and delta=10 give a=50, p=10 at row 50 and about 8.66 at row 25.
                  double k=delta*delta-delta*delta/(a*a)*(j-h/2.0)*(j-h/2.0);
                  double p=Math.sqrt(k);
                  
      	          // Each row is squeezed into [p, w-p], so the middle rows pinch inward most. The
      	          // output keeps the source size, and columns nothing maps to stay 0, which shows
      	          // as fully transparent.
      	          double x=(w-2*p)/w*i+p;
                  newRgb[j*w+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
    		   }
    		 else if(_mode==2)
    		   for(int i=0;i<w;i++)
    		     for(int j=0;j<h;j++)
    		     {
    		     	int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  double k=delta*delta-delta*delta/(a*a)*(j-h/2.0)*(j-h/2.0);
                  double p=Math.sqrt(k);
      	          // The row spans from delta-p to about w+delta+p. The middle rows stretch across
      	          // the whole widened row, while the top and bottom keep width w, centred. The
      	          // extra write one pixel to the left fills gaps that the stretching leaves
      	          // between neighbours.
      	          double x=(w+2*p)/w*i+delta-p;
                  newRgb[j*(w+2*_delta)+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
                  if((int)x>=1)        
                  newRgb[j*(w+2*_delta)+(int)x-1]= (red << 16)|(green << 8)|blue|(alpha <<24); 
    		     }
    		 else if(_mode==3)       
    		     for(int i=0;i<w;i++)
    		     for(int j=0;j<h;j++)
    		     {
    		     	 //提取alpha,red,green,blue
    	         int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  // This is the vertical counterpart of mode 1, with a=w/2, so p peaks on the
                  // middle column and pinches it from top and bottom.
                  double k=delta*delta-delta*delta/(a*a)*(i-w/2.0)*(i-w/2.0);
                  double p=Math.sqrt(k);
      	          double y=(h-2*p)/h*j+p;
                  newRgb[((int)y)*w+i]= (red << 16)|(green << 8)|blue|(alpha <<24); 
    		     }
    		else if(_mode==4)
    			for(int i=0;i<w;i++)
    		     for(int j=0;j<h;j++)
    		     {
    		     	 //提取alpha,red,green,blue
    	         int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  double k=delta*delta-delta*delta/(a*a)*(i-w/2.0)*(i-w/2.0);
                  double p=Math.sqrt(k);
      	          // This is the same as mode 2 but along columns: middle columns stretch across
      	          // h+2*_delta rows, while the left and right edges keep height h, centred.
      	          double y=(h+2*p)/h*j+_delta-p;
                  newRgb[((int)y)*w+i]= (red << 16)|(green << 8)|blue|(alpha <<24);
                  if((int)y>=1)      
                  newRgb[(((int)y)-1)*w+i]= (red << 16)|(green << 8)|blue|(alpha <<24);
    		     }	     
    		   
             Image temp=null;
             if(_mode==1||_mode==3)
              temp=Image.createRGBImage(newRgb,w,h,true);
             else if(_mode==2)
              temp=Image.createRGBImage(newRgb,w+2*_delta,h,true);
              else if(_mode==4)
              temp=Image.createRGBImage(newRgb,w,h+2*_delta,true);
             rgb=null;
             newRgb=null;
    		  return temp;
    	}
    	/**
    	* 画自身
    	*/
    	public void paint(Graphics g)
    	{ 
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());
    	    g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    	    
    	    if(returnUI.menuBar!=null)
    	      g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	   g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
           g.setFont(font);
           final int fontsize=font.stringWidth("Làm lại");
           g.setColor(255,255,255);
           g.drawString("Hãy thử phím * #",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
	    }  
	    public void startSet()
	    {
	    	display.setCurrent(this);
	    }
	     public void keyPressed(int key_code)
    	{
    		switch(key_code)
            {
        			case -7://返回ui
                	   display.setCurrent(returnUI);
                	break;	
                	case -6:
                	  //返回ui		
                	   returnUI.image_handled=img;
                	   returnUI.repaint();
                	   display.setCurrent(returnUI);
                	break;
                	case -5: //重做
                		delta=0;
                		img=returnUI.image_handled;
                	break;
        			
        			case '#':
        			{
        				  // In mode 1 the sign of delta chooses the horizontal effect:
        				  // non-negative pinches (furl mode 1), negative bulges (furl mode 2) with
        				  // |delta| as the depth. Mode 2 does the same vertically with furl modes
        				  // 3 and 4.
        				  if(mode==1)
        				   {
        				   	 delta--;
        				   	 if(delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 2);
        				     else
        				      img=furlImage(returnUI.image_handled,delta, 1);
        				   }
        				  else if(mode==2)
        				   {
        				   	 delta--;
        				   	  if(delta>=0)
        				      img=furlImage(returnUI.image_handled,delta, 3);
        				     else if(delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 4);
        				   }
        			}
        			break;
        			case '*':
        			 {
        			 	 if(mode==1)
        				   {
        				   	 delta++;
        				   	 if(delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 2);
        				     else if(delta<returnUI.image_handled.getWidth()-1)
        				      img=furlImage(returnUI.image_handled,delta, 1);
        				     else if(delta>=returnUI.image_handled.getWidth()-1)
        				     { 
        				     	// '*' caps delta at width-1. '#' has no lower bound, so the
        				     	// outward depth keeps growing.
        				     	delta=returnUI.image_handled.getWidth()-1;
        				      img=furlImage(returnUI.image_handled,delta, 1);
        				     }
        				   }
        				  else if(mode==2)
        				   {
        				   	 delta++;
        				   	  if(delta<returnUI.image_handled.getHeight()&&delta>=0)
        				      img=furlImage(returnUI.image_handled,delta, 3);
        				     else if(delta<returnUI.image_handled.getHeight()&&delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 4);
        				    else if(delta>=returnUI.image_handled.getHeight())
        				     { 
        				     	// Here delta is capped at height-1.
        				     	delta=returnUI.image_handled.getHeight()-1;
        				      img=furlImage(returnUI.image_handled,delta, 3);
        				     }
        				   }
        			 }
        			break;
        	}
        	repaint();
    	}
    }

	
	/**
	 * Full-screen canvas for picking three vertices with the cursor over the centred image, then
	 * filling that triangle into returnUI.image_handled with the foreground colour and penAlpha.
	 * Cursor and vertex fields are in screen coordinates.
	 */
	static class DrawPolygonUI extends Canvas {

		private operate returnUI = null;
		private Display display = null;

		private int firstX = 0;
		private int firstY = 0;
		private int secondX = 0;
		private int secondY = 0;
		/**
		 * Field initializers run before the constructor body, so this centre uses the canvas size
		 * from before setFullScreenMode is called.
		 */
		private int currentX = this.getWidth() / 2;
		private int currentY = this.getHeight() / 2;
		private boolean isDrawFirstCoor = false;
		private boolean isDrawSecondCoor = false;
		final Mobil_Photoshop photoshop;

		DrawPolygonUI(Mobil_Photoshop photoshop, operate OperateUI, Display d) {

			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			returnUI = OperateUI;
			display = d;
		}

		public void startSet() {

			display.setCurrent(this);
		}

		/**
		 * Ties resolve to the first of the equal values; the final 0 is never returned for int
		 * input.
		 */
		public int getMaxNum(int x1, int x2, int x3) {

			int num = 0;
			if (x1 >= x2 && x1 >= x3) {
				num = x1;
			} else if (x2 >= x1 && x2 >= x3) {
				num = x2;
			} else if (x3 >= x1 && x3 >= x2) {
				num = x3;
			}
			return num;
		}

		public int getMinNum(int x1, int x2, int x3) {

			int num = 0;
			if (x1 <= x2 && x1 <= x3) {
				num = x1;
			} else if (x2 <= x1 && x2 <= x3) {
				num = x2;
			} else if (x3 <= x1 && x3 <= x2) {
				num = x3;
			}
			return num;
		}

		public double getMax(double d1, double d2) {
			double max = 0;
			if (d1 < d2) {
				max = d2;
			} else {
				max = d1;
			}
			return max;
		}

		public double getMin(double d1, double d2) {

			double min = 0;
			if (d1 < d2) {
				min = d1;
			} else {
				min = d2;
			}
			return min;
		}

		/**
		 * For each pixel in the bounding box, a line from vertex 1 through the pixel is
		 * intersected with the line through vertices 2 and 3. The pixel is inside when that
		 * intersection lies between x2 and x3 and the pixel is no farther from vertex 1 than the
		 * intersection.
		 */
		public Image drawPolygon(Image img, int x1, int y1, int x2, int y2,
				int x3, int y3, int r, int g, int b, int alpha) {

			int w = img.getWidth();
			int h = img.getHeight();
			int rgb[] = new int[w * h];
			img.getRGB(rgb, 0, w, 0, 0, w, h);
			int maxX = getMaxNum(x1, x2, x3);
			int minX = getMinNum(x1, x2, x3);
			int maxY = getMaxNum(y1, y2, y3);
			int minY = getMinNum(y1, y2, y3);
			double k2 = (double) (y3 - y2) / (x3 - x2);
			double b2 = y2 - k2 * x2;
			double k = 0, bb = 0, xcoor = 0, ycoor = 0;
			double l = 0, len = 0;
			// Pen opacity as a fraction. For example, alpha 128 over an opaque pixel gives delta
			// of about 0.502 and a new alpha of 255*0.498 + 128*0.502, about 191.
			double delta = alpha / 255d;
			for (int i = minX; i <= maxX; i++) {
				for (int j = minY; j <= maxY; j++) {
					k = (double) (j - y1) / (i - x1);
					bb = j - k * i;
					// A ray parallel to edge 2-3 has no intersection, so that pixel is left
					// unchanged.
					if (k != k2) {
						xcoor = (bb - b2) / (k2 - k);
						ycoor = k * xcoor + bb;
						l = Math.sqrt(((ycoor - y1) * (ycoor - y1) + (xcoor - x1)
								* (xcoor - x1)));
						len = Math.sqrt(((j - y1) * (j - y1) + (i - x1)
								* (i - x1)));
						if (xcoor <= getMax(x2, x3) && xcoor >= getMin(x2, x3)) {
							if (len <= l) {
								int alp = (rgb[j * w + i] & 0xff000000) >>> 24;
								double a = alp * (1 - delta) + alpha * delta;
								// Only alpha is blended here; the colour channels are replaced
								// outright by r, g and b.
								rgb[j * w + i] = (r << 16) + (g << 8) + b
										+ ((int) a << 24);
							}
						}
					}
				}
			}
			img = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			return img;
		}

		/**
		 * Renders the triangle into an off-screen image the size of its bounding box, then blends
		 * only the pixels that came out in the pen colour into the source pixels.
		 */
		public Image drawPolygon1(Image img, int x1, int y1, int x2, int y2,
				int x3, int y3, int red, int green, int blue, int alpha) {

			int w = img.getWidth();
			int h = img.getHeight();
			int rgb[] = new int[w * h];
			img.getRGB(rgb, 0, w, 0, 0, w, h);
			int maxX = getMaxNum(x1, x2, x3);
			int minX = getMinNum(x1, x2, x3);
			int maxY = getMaxNum(y1, y2, y3);
			int minY = getMinNum(y1, y2, y3);
			int wid = maxX - minX;
			int hei = maxY - minY;
			// Image.createImage rejects a zero width or height. Vertices all on one row or
			// column cover no pixel, so the image is returned as it is.
			if (wid == 0 || hei == 0) {
				return img;
			}
			Image image = Image.createImage(wid, hei);
			Graphics pen = image.getGraphics();
			// The background is the complement of the pen colour. Since 255 - c never equals c, no
			// background pixel can match the pen colour in the test below.
			pen.setColor((255 - red), (255 - green), (255 - blue));
			pen.fillRect(0, 0, wid, hei);
			pen.setColor(red, green, blue);
			pen.fillTriangle(x1 - minX, y1 - minY, x2 - minX, y2 - minY, x3
					- minX, y3 - minY);
			int newRgb[] = new int[wid * hei];
			image.getRGB(newRgb, 0, wid, 0, 0, wid, hei);
			int ori_red = 0;
			int ori_green = 0;
			int ori_blue = 0;
			double delta = alpha / 255d;
			for (int i = 0; i < wid; i++) {
				for (int j = 0; j < hei; j++) {
					// Maps bounding-box cell (i, j) back into the source image. All vertices must
					// lie inside the image; the cursor clamping in keyPressed keeps them there.
					int alp = (rgb[(minY + j) * w + i + minX] & 0xff000000) >>> 24;
					ori_red = (rgb[(minY + j) * w + i + minX] & 0x00ff0000) >> 16;
					ori_green = (rgb[(minY + j) * w + i + minX] & 0x0000ff00) >> 8;
					ori_blue = (rgb[(minY + j) * w + i + minX] & 0x000000ff);
					int r2 = (newRgb[j * wid + i] & 0x00ff0000) >> 16;
					int g2 = (newRgb[j * wid + i] & 0x0000ff00) >> 8;
					int b2 = (newRgb[j * wid + i] & 0x000000ff);
					if ((r2 == red && g2 == green && b2 == blue)) {
						// Every channel is blended by delta. For example, pen red 200 over red 100
						// at alpha 255 gives 200, and at alpha 0 gives 100.
						int a = (int) (alp * (1 - delta) + alpha * delta);
						int r = (int) (ori_red * (1 - delta) + r2 * delta);
						int g = (int) (ori_green * (1 - delta) + g2 * delta);
						int b = (int) (ori_blue * (1 - delta) + b2 * delta);
						rgb[(minY + j) * w + i + minX] = (r << 16) + (g << 8)
								+ b + (a << 24);
					}
				}
			}

			img = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			return img;
		}

		public void paint(Graphics g) {

			g.setColor(returnUI.bgcolor_red, returnUI.bgcolor_green,
					returnUI.bgcolor_blue);
			g.fillRect(0, 0, getWidth(), getHeight());
			// The image is drawn centred, so its top-left corner on screen is (width/2 -
			// imageWidth/2, height/2 - imageHeight/2). The key handlers subtract this offset to
			// convert screen positions to image positions.
			g.drawImage(returnUI.image_handled, this.getWidth() / 2, this
					.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xff0000);
			// The stroke style stays DOTTED for every line drawn after this one in the same paint.
			g.setStrokeStyle(Graphics.DOTTED);
			g.drawLine(currentX, 0, currentX, getHeight());
			g.setColor(0x0000ff);
			g.drawLine(0, currentY, getWidth(), currentY);

			// Preview by stage: crosshair before any vertex, a line from vertex 1 after the first,
			// and the filled triangle after the second.
			if (isDrawFirstCoor == false) {
				g.setColor(0xff0000);
				g.drawLine(currentX - 2, currentY - 2, currentX + 2, currentY
						+ 2);
				g.drawLine(currentX, 0, currentX, getHeight());
				g.setColor(0x0000ff);
				g.drawLine(currentX - 2, currentY + 2, currentX + 2, currentY
						- 2);
				g.drawLine(0, currentY, getWidth(), currentY);
			} else if (isDrawFirstCoor == true && isDrawSecondCoor == false) {
				g.setColor(returnUI.fgcolor_red, returnUI.fgcolor_green,
						returnUI.fgcolor_blue);
				g.drawLine(firstX, firstY, currentX, currentY);
			} else if (isDrawFirstCoor == true && isDrawSecondCoor == true) {
				g.setColor(returnUI.fgcolor_red, returnUI.fgcolor_green,
						returnUI.fgcolor_blue);
				g.fillTriangle(firstX, firstY, secondX, secondY, currentX,
						currentY);
			}

			if (returnUI.menuBar != null) {

				g.drawImage(returnUI.menuBar, 0, getHeight(), Graphics.LEFT
						| Graphics.BOTTOM);
			}

			g.drawImage(returnUI.doneIcon, 0, getHeight(), Graphics.LEFT
					| Graphics.BOTTOM);
			g.drawImage(returnUI.cancleIcon, getWidth(), getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM);
			g.setColor(255, 255, 255);

			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(font);
			int fontsize = font.stringWidth(currentX + ":" + currentY);
			g
					.drawString(currentX + ":" + currentY, getWidth() / 2
							- fontsize / 2, getHeight(), Graphics.LEFT
							| Graphics.BOTTOM);
		}

		public void keyRepeated(int keycode) {

			// device key codes: -4 right, -3 left, -2 down, -1 up
			switch (keycode) {
			case -4:
				// Moves 1+2+3+4 = 10 pixels per repeat event; the repaint calls inside the loop
				// only queue requests.
				for (int i = 1; i < 5; i++) {
					currentX += i;
					repaint();
				}
				// Keeps the cursor on the image's right edge on screen and buzzes when it would
				// leave.
				if (currentX > this.getWidth() / 2
						+ returnUI.image_handled.getWidth() / 2) {
					display.vibrate(200);
					currentX = this.getWidth() / 2
							+ returnUI.image_handled.getWidth() / 2;
				}
				break;
			case -3:
				for (int i = 1; i < 5; i++) {
					currentX -= i;
					repaint();
				}
				if (currentX < this.getWidth() / 2
						- returnUI.image_handled.getWidth() / 2) {
					display.vibrate(200);
					currentX = this.getWidth() / 2
							- returnUI.image_handled.getWidth() / 2;
				}
				break;
			case -2:
				for (int i = 1; i < 5; i++) {
					currentY += i;
					repaint();
				}
				if (currentY > this.getHeight() / 2
						+ returnUI.image_handled.getHeight() / 2) {
					display.vibrate(200);
					currentY = this.getHeight() / 2
							+ returnUI.image_handled.getHeight() / 2;
				}
				break;
			case -1:
				for (int i = 1; i < 5; i++) {
					currentY -= i;
					repaint();
				}
				if (currentY < this.getHeight() / 2
						- returnUI.image_handled.getHeight() / 2) {
					display.vibrate(200);
					currentY = this.getHeight() / 2
							- returnUI.image_handled.getHeight() / 2;
				}
				break;
			}
			repaint();
		}

		public void keyPressed(int keycode) {

			// device key codes: -7 right soft key, -6 left soft key, -5 fire
			switch (keycode) {
			case -7:
				// to OperateUI.
				display.setCurrent(returnUI);
				break;
			case -5:
				// draw the splited polygon
				if (isDrawFirstCoor == false) {
					firstX = currentX;
					firstY = currentY;
					// Nudges the cursor away from the vertex just placed so the preview line has
					// visible length; the second press nudges it back. Both stop at the image's
					// edge, as the arrow keys do.
					currentX = Math.min(currentX + 10, this.getWidth() / 2
							+ returnUI.image_handled.getWidth() / 2);
					currentY = Math.min(currentY + 10, this.getHeight() / 2
							+ returnUI.image_handled.getHeight() / 2);
					isDrawFirstCoor = true;
				} else if (isDrawFirstCoor == true && isDrawSecondCoor == false) {
					secondX = currentX;
					secondY = currentY;
					currentX = Math.max(currentX - 10, this.getWidth() / 2
							- returnUI.image_handled.getWidth() / 2);
					currentY = Math.max(currentY - 10, this.getHeight() / 2
							- returnUI.image_handled.getHeight() / 2);
					isDrawSecondCoor = true;
				} else if (isDrawFirstCoor == true && isDrawSecondCoor == true) {
					// Screen to image coordinates. For example, with a canvas 240 wide and an
					// image 200 wide the image starts at 20, so cursor x 70 becomes image x 50.
					int coorx1 = firstX
							- (this.getWidth() / 2 - returnUI.image_handled
									.getWidth() / 2);
					int coory1 = firstY
							- (this.getHeight() / 2 - returnUI.image_handled
									.getHeight() / 2);
					int coorx2 = secondX
							- (this.getWidth() / 2 - returnUI.image_handled
									.getWidth() / 2);
					int coory2 = secondY
							- (this.getHeight() / 2 - returnUI.image_handled
									.getHeight() / 2);
					int coorx3 = currentX
							- (this.getWidth() / 2 - returnUI.image_handled
									.getWidth() / 2);
					int coory3 = currentY
							- (this.getHeight() / 2 - returnUI.image_handled
									.getHeight() / 2);
					returnUI.image_handled = drawPolygon1(
							returnUI.image_handled, coorx1, coory1, coorx2,
							coory2, coorx3, coory3, returnUI.fgcolor_red,
							returnUI.fgcolor_green, returnUI.fgcolor_blue,
							returnUI.penAlpha);
					returnUI.repaint();
					display.setCurrent(returnUI);
				}
				break;
			case -4:
				currentX++;
				if (currentX > this.getWidth() / 2
						+ returnUI.image_handled.getWidth() / 2) {
					display.vibrate(200);
					currentX = this.getWidth() / 2
							+ returnUI.image_handled.getWidth() / 2;
				}
				break;
			case -3:
				currentX--;
				if (currentX < this.getWidth() / 2
						- returnUI.image_handled.getWidth() / 2) {
					display.vibrate(200);
					currentX = this.getWidth() / 2
							- returnUI.image_handled.getWidth() / 2;
				}
				break;
			case -2:
				currentY++;
				if (currentY > this.getHeight() / 2
						+ returnUI.image_handled.getHeight() / 2) {
					display.vibrate(200);
					currentY = this.getHeight() / 2
							+ returnUI.image_handled.getHeight() / 2;
				}
				break;
			case -1:
				currentY--;
				if (currentY < this.getHeight() / 2
						- returnUI.image_handled.getHeight() / 2) {
					display.vibrate(200);
					currentY = this.getHeight() / 2
							- returnUI.image_handled.getHeight() / 2;
				}
				break;

			// Applies only once two vertices are placed; the cursor supplies the third.
			case -6:
				// draw the chose polygon
				if (isDrawFirstCoor == true && isDrawSecondCoor == true) {
					int coorx1 = firstX
							- (this.getWidth() / 2 - returnUI.image_handled
									.getWidth() / 2);
					int coory1 = firstY
							- (this.getHeight() / 2 - returnUI.image_handled
									.getHeight() / 2);
					int coorx2 = secondX
							- (this.getWidth() / 2 - returnUI.image_handled
									.getWidth() / 2);
					int coory2 = secondY
							- (this.getHeight() / 2 - returnUI.image_handled
									.getHeight() / 2);
					int coorx3 = currentX
							- (this.getWidth() / 2 - returnUI.image_handled
									.getWidth() / 2);
					int coory3 = currentY
							- (this.getHeight() / 2 - returnUI.image_handled
									.getHeight() / 2);
					returnUI.image_handled = drawPolygon1(
							returnUI.image_handled, coorx1, coory1, coorx2,
							coory2, coorx3, coory3, returnUI.fgcolor_red,
							returnUI.fgcolor_green, returnUI.fgcolor_blue,
							returnUI.penAlpha);
					returnUI.repaint();
					display.setCurrent(returnUI);
				} else {
					display.vibrate(200);
				}
				break;
			}
			this.repaint();
		}
	}

	/**
	 * Canvas for choosing a circle over the centred image and replacing returnUI.image_handled
	 * with just that circle.
	 */
	static class CircleCutUI extends Canvas {

		private operate returnUI = null;
		private Display display = null;
		private Image img = null;
		private int currentX = 0;
		private int currentY = 0;
		private int r = 0;
		final Mobil_Photoshop photoshop;

		CircleCutUI(Mobil_Photoshop photoshop, operate OperateUI, Display d) {

			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			returnUI = OperateUI;
			display = d;
			currentX = this.getWidth() / 2;
			currentY = this.getHeight() / 2;
			// Starting radius is a quarter of the shorter image side; for example, 200x150 gives
			// 37.
			if (returnUI.image_handled.getWidth() > returnUI.image_handled
					.getHeight()) {
				r = returnUI.image_handled.getHeight() / 4;
			} else {
				r = returnUI.image_handled.getWidth() / 4;
			}
			img = makeTransparentCircle(r, 0, 0, 0, 112);
		}

		public Image makeTransparentCircle(int r, int red, int green, int blue,
				int alpha) {

			// A 2r by 2r buffer: the colour inside distance r of (r, r), fully transparent
			// outside. r must be at least 1, since createRGBImage rejects a zero size.
			int rgb[] = new int[4 * r * r];
			int color = (red << 16) + (green << 8) + blue + (alpha << 24);
			double k = 0;
			for (int i = 0; i < 2 * r; i++) {
				for (int j = 0; j < 2 * r; j++) {
					k = Math.sqrt((i - r) * (i - r) + (j - r) * (j - r));
					if (k <= r) {
						rgb[j * r * 2 + i] = color;
					} else {
						rgb[j * r * 2 + i] = 0x00000000;
					}
				}
			}
			Image image = Image
					.createRGBImage(rgb, 2 * r, 2 * r, true);
			rgb = null;
			return image;
		}

		public void startSet() {

			display.setCurrent(this);
		}

		public Image circleCut(Image img, int r, int x, int y) {

			int w = img.getWidth();
			int h = img.getHeight();
			int rgb[] = new int[w * h];
			// New int arrays are zero-filled, so pixels outside the circle stay fully transparent
			// in the result.
			int newRgb[] = new int[4 * r * r];
			img.getRGB(rgb, 0, w, 0, 0, w, h);
			double k = 0;
			for (int i = 0; i < 2 * r; i++) {
				for (int j = 0; j < 2 * r; j++) {
					// Distance is measured from (r-1, r-1) and truncated before the comparison
					// with r.
					k = Math.sqrt((j - (r - 1)) * (j - (r - 1))
							+ (i - (r - 1)) * (i - (r - 1)));
					if ((int) k <= r) {
						int red = 0;
						int green = 0;
						int blue = 0;
						// Reads the source pixel under the circle. The centre must be at least r
						// from every image edge; the arrow and # handlers enforce that bound.
						int alpha = (rgb[(j + y - r) * w + (i + x - r)] & 0xff000000) >>> 24;
						red = (rgb[(j + y - r) * w + (i + x - r)] & 0x00ff0000) >> 16;
						green = (rgb[(j + y - r) * w + (i + x - r)] & 0x0000ff00) >> 8;
						blue = (rgb[(j + y - r) * w + (i + x - r)] & 0x000000ff);
						newRgb[j * 2 * r + i] = (red << 16) + (green << 8)
								+ blue + (alpha << 24);
					}
				}
			}
			// The result is 2r by 2r, so the edited image shrinks to the circle's bounding square.
			img = Image.createRGBImage(newRgb, 2 * r, 2 * r, true);
			rgb = null;
			newRgb = null;
			return img;
		}

		public void paint(Graphics g) {

			g.setColor(returnUI.bgcolor_red, returnUI.bgcolor_green,
					returnUI.bgcolor_blue);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(returnUI.image_handled, this.getWidth() / 2, this
					.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(img, currentX, currentY, Graphics.HCENTER
					| Graphics.VCENTER);
			g.setColor(200, 200, 200);
			g.drawArc(currentX - r, currentY - r, 2 * r, 2 * r, 0, 360);

			if (returnUI.menuBar != null) {

				g.drawImage(returnUI.menuBar, 0, getHeight(), Graphics.LEFT
						| Graphics.BOTTOM);
			}

			g.drawImage(returnUI.doneIcon, 0, getHeight(), Graphics.LEFT
					| Graphics.BOTTOM);
			g.drawImage(returnUI.cancleIcon, getWidth(), getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM);
			g.setColor(255, 255, 255);

			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			g.setFont(font);
			int fontsize = font.stringWidth("*,# keys");
			g.drawString(currentX + ":" + currentY, returnUI.doneIcon.getWidth() + 2, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("*,# keys", getWidth() / 2 - fontsize / 2, getHeight(),
					Graphics.LEFT | Graphics.BOTTOM);
			g.drawString("Radius= " + r, getWidth() - returnUI.cancleIcon.getWidth(), getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM);
		}

		public void keyPressed(int keycode) {

			// device key codes: -7 right soft key, -6 left soft key, -4..-1 arrows
			switch (keycode) {
			case -7:
				// to OperateUI.
				display.setCurrent(returnUI);
				break;
			case Canvas.KEY_POUND:
				// Grows the radius tentatively and undoes it with a buzz if the circle would cross
				// any image edge.
				r++;
				if (currentY + r > this.getHeight() / 2
						+ returnUI.image_handled.getHeight() / 2) {
					display.vibrate(200);
					r--;
				} else if (currentY - r < this.getHeight() / 2
						- returnUI.image_handled.getHeight() / 2) {
					display.vibrate(200);
					r--;
				} else if (currentX - r < this.getWidth() / 2
						- returnUI.image_handled.getWidth() / 2) {
					display.vibrate(200);
					r--;
				} else if (currentX + r > this.getWidth() / 2
						+ returnUI.image_handled.getWidth() / 2) {
					display.vibrate(200);
					r--;
				} else {
					img = makeTransparentCircle(r, 0, 0, 0, 112);
				}
				break;
			case Canvas.KEY_STAR:
				r--;
				// The radius never drops below 1.
				if (r < 1) {
					display.vibrate(200);
					r = 1;
				}
				img = makeTransparentCircle(r, 0, 0, 0, 112);
				break;
			case -4:
				// The centre is clamped r inside the image edge, so the whole circle stays on the
				// image.
				currentX += returnUI.step;
				if (currentX > this.getWidth() / 2
						+ returnUI.image_handled.getWidth() / 2 - r) {
					display.vibrate(200);
					currentX = this.getWidth() / 2
							+ returnUI.image_handled.getWidth() / 2 - r;
				}
				break;
			case -3:
				currentX -= returnUI.step;
				if (currentX < this.getWidth() / 2
						- returnUI.image_handled.getWidth() / 2 + r) {
					display.vibrate(200);
					currentX = this.getWidth() / 2
							- returnUI.image_handled.getWidth() / 2 + r;
				}
				break;
			case -2:
				currentY += returnUI.step;
				if (currentY > this.getHeight() / 2
						+ returnUI.image_handled.getHeight() / 2 - r) {
					display.vibrate(200);
					currentY = this.getHeight() / 2
							+ returnUI.image_handled.getHeight() / 2 - r;
				}
				break;
			case -1:
				currentY -= returnUI.step;
				if (currentY <= this.getHeight() / 2
						- returnUI.image_handled.getHeight() / 2 + r) {
					display.vibrate(200);
					currentY = this.getHeight() / 2
							- returnUI.image_handled.getHeight() / 2 + r;
				}
				break;
			case -6:
				// cut the circle on the image
				int coorx = currentX
						- (this.getWidth() / 2 - returnUI.image_handled
								.getWidth() / 2);
				int coory = currentY
						- (this.getHeight() / 2 - returnUI.image_handled
								.getHeight() / 2);
				returnUI.image_handled = circleCut(returnUI.image_handled, r,
						coorx, coory);
				display.setCurrent(returnUI);
				break;
			}
			this.repaint();
		}
	}
	
	

	
	/*
	 * Lớp để mở hình động
	 */
	static class openGifFile extends Thread{
		
		private String filepath = null;
		final Mobil_Photoshop photoshop;
		
		/*
		 * Khởi tạo
		 */
		openGifFile(Mobil_Photoshop photoshop, String filepath){
			this.photoshop = photoshop;
			this.filepath = filepath; 
		}
		
		/*
		 * Đọc luồng GIF và trả về luồng GIF
		 */
		public InputStream getLocalGifFile(String filepath){
			// Returns null if opening the file fails. The stream is handed on from its first
			// byte, so the decoder reads the whole "GIF89a" header.
			InputStream is = null;
			try {
				FileConnection fc = (FileConnection) Connector.open(filepath);
				is = fc.openInputStream();
			} catch (Exception e) {
				return null;
			}
			return is;
		}
		
		//Mở file GIF
		public void run(){
			// File reading and GIF decoding both happen inside run().
			InputStream is = getLocalGifFile(this.filepath);
			
			CutGifUI sgf = new CutGifUI(this.photoshop, this.photoshop.operateMidlet, this.photoshop.dis, is);
			//Hiển thị file GIF
			sgf.startSet();
		}
	}
	
	/*
	 * Xuất và hiển thị một hình động GIF
	 */
	static class CutGifUI extends Canvas{
		private operate returnUI = null;
			
		private Display display = null;
		
		private Image img = null;
		private GIFDecode gd = null;
		private int totalFrames = 0;
		private int currentFrame = 0;
		final Mobil_Photoshop photoshop;
		
		/*
		 * Khởi tạo: giải mã GIF và lấy khung hình đầu tiên
		 */
		CutGifUI(Mobil_Photoshop photoshop, operate returnUI,Display display,InputStream is){
			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			
			this.returnUI = returnUI;
			
			this.display = display;
			
			this.gd = new GIFDecode();
			// The whole stream is decoded before the canvas is shown; frame 0 is the first one
			// displayed.
			this.gd.read(is);
			this.totalFrames = gd.frameCount;
			img = gd.getFrame(currentFrame); 
		}
		
		//Set hiển thị
		public void startSet(){
			this.display.setCurrent(this);
		}
		
		/*
		 * Vẽ hình ảnh GIF, cho phép người dùng có thể chọn hình động chính xác
		 */
		public void paint(Graphics g){
			//Hiển thị bạn lựa chọn màu nền
			g.setColor(this.returnUI.bgcolor_red, this.returnUI.bgcolor_green, this.returnUI.bgcolor_blue);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			//Vẽ khung hình GIF
			g.drawImage(img, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
			
			//Hiển thị thanh
			if(this.returnUI.menuBar != null){
				g.drawImage(this.returnUI.menuBar, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			}
			
			//Hiển thị các dấu điều khiển
			g.drawImage(this.returnUI.doneIcon, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);		
			g.drawImage(this.returnUI.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
			
			//Thiết lập phông chữ
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(font);
			
			//Màu chữ trắng
			g.setColor(255, 255, 255);
			
			//Chuỗi kích thước
			int fontWidth = font.stringWidth(""+this.currentFrame+"/"+this.totalFrames);
			int fontHeight = font.getHeight();
			// The label is 1-based, so the first frame shows as 1/totalFrames.
			g.drawString(""+(this.currentFrame+1)+"/"+this.totalFrames, this.getWidth()/2-fontWidth/2, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			
			//Vẽ mũi tên trái
			g.fillTriangle(this.getWidth()/2-fontWidth/2-2, this.getHeight()-fontHeight+1, this.getWidth()/2-fontWidth/2-2, this.getHeight()-1, this.getWidth()/2-fontWidth/2-2-fontHeight/2, this.getHeight()-fontHeight/2);
			//Vẽ mũi tên phải
			g.fillTriangle(this.getWidth()/2+fontWidth/2+2, this.getHeight()-fontHeight+1, this.getWidth()/2+fontWidth/2+2, this.getHeight()-1, this.getWidth()/2+fontWidth/2+2+fontHeight/2, this.getHeight()-fontHeight/2+1);
		}
		
		/*
		 * Sự kiện thao tác điều khiển
		 */
		public void keyPressed(int keycode){
			switch(keycode){
				case -7:{
					this.display.setCurrent(this.returnUI);
				}break;
				// -6 stores the current frame as the working image, matching the done icon drawn
				// bottom-left; -7 leaves the working image untouched.
				case -6:{
					this.returnUI.image_handled = this.img;
					this.returnUI.x = this.returnUI.getWidth()/2;
					this.returnUI.y = this.returnUI.getHeight()/2;
					this.returnUI.repaint();
					this.display.setCurrent(this.returnUI);
				}break;				
				case -4:{
					this.currentFrame++;
					// The frame index stays within 0 .. totalFrames - 1; hitting either end
					// vibrates and keeps the last valid frame.
					if(this.currentFrame >= this.totalFrames){
						this.currentFrame = this.totalFrames-1;
						this.display.vibrate(200);
					}
					this.img = this.gd.getFrame(this.currentFrame);
				}break;
				case -3:{
					this.currentFrame--;
					if(this.currentFrame < 0){
						this.display.vibrate(200);
						this.currentFrame = 0;
					}
					this.img = this.gd.getFrame(this.currentFrame);
				}break;
			}
			this.repaint();
		}
	}
	
	/*
	 * Giao diện thêm văn bản vào hình
	 */
	static class DrawStringUI extends Canvas implements CommandListener{
		private operate returnUI = null;
		
		private Display display = null;
		
		private TextField content = null;
		
		private Form frm = null;
		
		private int currentX = 0;
		private int currentY = 0;
		
		private String str = "";
		
		private Command sure = null;
		private Command cancle = null;
		
		private Font font = null;
		final Mobil_Photoshop photoshop;
		
		/*
		 * Khởi tạo: vị trí con trỏ; trường nhập nội dung;
		 * biểu mẫu; các nút và sự kiện nhấn nút
		 */
		DrawStringUI(Mobil_Photoshop photoshop, operate returnUI, Display display){
			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			
			// The text cursor starts at the screen center.
			this.currentX = this.getWidth()/2;
			this.currentY = this.getHeight()/2;
			
			this.returnUI = returnUI;
			
			this.display = display;
			
			// Input is limited to 50 characters.
			this.content = new TextField("Xin vui lòng nhập các văn bản:", "", 50, TextField.ANY);
			
			this.frm = new Form("Văn bản!");
			
			this.frm.append(this.content);
			
			this.frm.append("Thiết lập để rút ra những văn bản trong hình. Chiều dài văn bản quá dài sẽ dẫn đến dư thừa có thể không được hiển thị trong hình! ");
			
			this.sure = new Command("Xác định",Command.SCREEN,1);
			this.cancle = new Command("Huỷ",Command.EXIT,1);
			this.frm.addCommand(this.sure);
			this.frm.addCommand(this.cancle);
			this.frm.setCommandListener(this);
			
			this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		
		//Thiết lập hiển thị
		public void startSet(){
			this.display.setCurrent(this.frm);
		}
		
		/*
		 * Rút ra nội dung được chỉ định bằng các loại phông chữ trong một hình ảnh
		 */
		public Image drawString(Image img, String str, int x, int y, int red, int green, int blue, int alpha, Font font){
			int w = img.getWidth();
			int h = img.getHeight();
			
			int[] rgb = new int[w*h];
			
			img.getRGB(rgb, 0, w, 0, 0, w, h);
			
			int strWidth = font.stringWidth(str);
			int strHeight = font.getHeight();
			
			//Không có văn bản thì giữ nguyên hình
			if(strWidth <= 0 || strHeight <= 0){
				return img;
			}
			
			Image bufferImage = Image.createImage(strWidth, strHeight);
			
			//Vẽ màu bù, để phân biệt vùng khác nhau là nhu cầu trích xuất;
			Graphics pen = bufferImage.getGraphics();
			// The backdrop is the exact complement of the pen color. Since 255 - c never equals c
			// for an integer, no backdrop pixel can match the text color. Only pixels drawn in
			// exactly that color pass the test below, so blended edge pixels are dropped.
			pen.setColor(255-red,255-green,255-blue);
			pen.fillRect(0,0,bufferImage.getWidth(),bufferImage.getHeight());
			pen.setColor(red, green, blue);
			pen.setFont(font);
			pen.drawString(str, 0, 0, Graphics.LEFT|Graphics.TOP);			
			
			//Trích xuất nội dung văn bản
			int[] buffer = new int[strWidth*strHeight];
			bufferImage.getRGB(buffer, 0, strWidth, 0, 0, strWidth, strHeight);			
			
			int r1,g1,b1;

			for(int i = 0;i < strWidth ;i++){
				for(int j = 0;j < strHeight;j++){
					//Bỏ qua phần văn bản nằm ngoài hình
					if(x+i < 0 || x+i >= w || y+j < 0 || y+j >= h){
						continue;
					}
					
					r1 = (buffer[j*strWidth+i]&0xFF0000)>>16;
					g1 = (buffer[j*strWidth+i]&0xFF00)>>8;
					b1 = (buffer[j*strWidth+i]&0xFF);
					
					//Để xác định xem có nội dung dòng hiện nay
					if(r1 == red && g1 == green && b1 == blue){
						// Only matched text pixels are overwritten, with the pen alpha in the top
						// byte; every other pixel keeps its original value, alpha included.
						// Example: x = 10, y = 5, w = 100, i = 2, j = 3 writes index 8 * 100 + 12
						// = 812.
						rgb[(y+j)*w+i+x] = (r1<<16)+(g1<<8)+b1+(alpha<<24);
					}
				}
			}
			
			// The alpha flag is true so the pen alpha written above takes effect; the result is a
			// new image and the input image is not modified.
			Image im = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			buffer = null;
			return im;
		}
		
		/*
		 * Hiển thị hình ảnh, văn bản tại vị trí con trỏ và các đường tọa độ
		 */
		public void paint(Graphics g){
			//Màu nền xóa
			g.setColor(this.returnUI.bgcolor_red, this.returnUI.bgcolor_green, this.returnUI.bgcolor_blue);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			//Hiển thị hình ảnh
			g.drawImage(this.returnUI.image_handled, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
			
			//Thiết lập màu văn bản; kích thước...
			g.setColor(this.returnUI.fgcolor_red, this.returnUI.fgcolor_green, this.returnUI.fgcolor_blue);
			// The preview uses the foreground color without penAlpha; the alpha only applies when
			// the text is written into the image.
			g.setFont(this.font);
			
			//Vẽ văn bản tại tọa độ hiện tại
			g.drawString(this.str, currentX, currentY, Graphics.LEFT|Graphics.TOP);
			
			//Vẽ dòng dấu tọa độ
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(255, 0, 0);
			g.drawLine(currentX, 0, currentX, this.getHeight());
			g.setColor(0, 0, 255);
			g.drawLine(0, currentY, this.getWidth(), currentY);			
					
			//Hiển thị thanh chương trình
			if(this.returnUI.menuBar != null){
				g.drawImage(this.returnUI.menuBar, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			}
			
			//Hiển thị các dấu điều khiển
			g.drawImage(this.returnUI.doneIcon, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);		
			g.drawImage(this.returnUI.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
			
			g.setColor(255, 255, 255);
			int fontW = font.stringWidth("Giảm cân");
			g.drawString("Giảm cân", this.getWidth()/2-fontW/2, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			
		}
		
		/*
		 * Nút xác định: lấy văn bản đã nhập và quay lại màn hình vẽ;
		 * nút hủy: quay lại màn hình xử lý
		 */
		public void commandAction(Command c, Displayable d){
			if(c == this.sure){
				// The text is only stored here; it is written into the image when -6 is pressed on
				// the canvas.
				this.str = content.getString();
				
				this.repaint();
				
				this.display.setCurrent(this);
			}else if(c == this.cancle){
				this.display.setCurrent(this.returnUI);
			}
		}
	
		/*
		 * Di chuyển con trỏ nhanh khi giữ phím
		 */
		public void keyRepeated(int keycode){
            switch(keycode){
                case -4:{
                    // Each repeat moves 1 + 2 + 3 + 4 = 10 pixels, against 1 pixel per single
                    // press.
                    for(int i = 1;i < 5;i++){
                        this.currentX += i;
                    }
                }break;
                case -3:{
                    for(int i = 1;i < 5;i++){
                        this.currentX -= i;
                    }
                }break;
                case -2:{
                    for(int i = 1;i < 5;i++){
                        this.currentY += i;
                    }
                }break;
                case -1:{
                    for(int i = 1;i < 5;i++){
                        this.currentY -= i;
                    }
                }break;
            }
            this.repaint();
        }
		
		/*
		 * Sự kiện thao tác điều khiển
		 */
		public void keyPressed(int keycode){
			int coorx = 0;
			int coory = 0;
			
			switch(keycode){
				case -1:{
					this.currentY--;
				}break;
				case -2:{
					this.currentY++;
				}break;
				case -3:{
					this.currentX--;
				}break;
				case -4:{
					this.currentX++;
				}break;
				case -6:{
					//Đổi tọa độ màn hình sang tọa độ trong hình
					coorx = this.currentX-(this.getWidth()/2-this.returnUI.image_handled.getWidth()/2);
					coory = this.currentY-(this.getHeight()/2-this.returnUI.image_handled.getHeight()/2);
										
					this.returnUI.image_handled = this.drawString(this.returnUI.image_handled, str, coorx, coory, this.returnUI.fgcolor_red, this.returnUI.fgcolor_green, this.returnUI.fgcolor_blue, this.returnUI.penAlpha, this.font);
					
					this.returnUI.repaint();
					this.display.setCurrent(this.returnUI);
				}break;
				case -5:{
					this.display.setCurrent(this.frm);
				}break;
				case -7:{
					this.display.setCurrent(this.returnUI);
				}break;
			}
			this.repaint();
		}
	}
	
	/*
	 * Giao diện đường biên trong suốt
	 */
	static class TransparentBorder extends Canvas{
		private operate returnUI = null;
		
		private Display display = null;
		
		private Image img = null;
		
		private int borderW = 0;
		private double borderPerPixel = 0;
		
		private int shorter = 0;
		
		private int currentY = 0;
		final Mobil_Photoshop photoshop;
	
		/*
		 * Khởi tạo: độ rộng biên ban đầu theo cạnh ngắn hơn của hình;
		 * tỉ lệ thanh trượt cho màn hình cảm ứng
		 */
		TransparentBorder(Mobil_Photoshop photoshop, operate returnUI, Display display){
			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			
			this.returnUI = returnUI;
			
			this.display = display;
			
			if(this.returnUI.image_handled.getWidth() > this.returnUI.image_handled.getHeight()){
				this.borderW = this.returnUI.image_handled.getHeight()/8;
			
				this.shorter = this.returnUI.image_handled.getHeight()/2;
				// Maps slider pixels to border pixels; the slider runs from the top of the screen
				// to the top of the cancel icon. Example: a 200 x 120 image, screen height 320 and
				// icon height 20 give borderW 15, shorter 60 and borderPerPixel 60 / 300 = 0.2, so
				// dragging to y = 151 sets borderW 30. The lowest slider position gives about half
				// the shorter image side.
				this.borderPerPixel = (double)this.shorter/(this.getHeight()-this.returnUI.cancleIcon.getHeight());
			}else{
				this.borderW = this.returnUI.image_handled.getWidth()/8;
	
				this.shorter = this.returnUI.image_handled.getWidth()/2;
				this.borderPerPixel = (double)this.shorter/(this.getHeight()-this.returnUI.cancleIcon.getHeight());
			}
			this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
		}
		
		//Thiết lập hiển thị
		public void startSet(){
			this.display.setCurrent(this);
		}
		
		/*
		 * Tạo một đường biên trong suốt
		 */
		public Image transparentBorder(Image img, int borderW){
			int w = img.getWidth();
			int h = img.getHeight();
			
			int[] rgb = new int[w*h];
			
			img.getRGB(rgb, 0, w, 0, 0, w, h);

			int red,green,blue,alpha,newAlpha;
			
			// Alpha steps per pixel of border depth. With borderW 10 this is 25.5, so top row 4
			// gets alpha 102 and row 9 gets 229. With borderW 0 the value is Infinity: the top and
			// left loops do not run, and the last row and column get 255 - (int)NaN = 255, which
			// the clamp turns back into their own alpha, leaving the image unchanged.
			double alphaStep = 255.0/borderW;
			
			//Xử lý biên trên
			for(int i = 0;i < w;i++){
				for(int j = 0;j < borderW;j++){
					// The unsigned shift is needed because masking the top byte gives a negative
					// int whenever alpha is 128 or more; >> would keep the sign.
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					newAlpha = (int)(j*alphaStep);

					// Alpha can only be lowered, never raised. Already transparent pixels stay
					// transparent, and where two edges overlap at a corner the later pass reads
					// the earlier result, so the lower value wins.
					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			//Xử lý biên dưới cùng
			for(int i = 0;i < w;i++){
				for(int j = h-borderW-1;j < h;j++){
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					// The bottom band covers borderW + 1 rows and fades to 0 at the last row. With
					// borderW 10 and h 100, row 89 keeps 255 and row 99 gets 255 - 255 = 0. The
					// right band below mirrors this for columns.
					newAlpha = 255-(int)((j-(h-borderW-1))*alphaStep);

					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			//Xử lý biên trái
			for(int i = 0;i < borderW;i++){
				for(int j = 0;j < h;j++){
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					newAlpha = (int)(i*alphaStep);

					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			//Xử lý biên phải
			for(int i = w-borderW-1;i < w;i++){
				for(int j = 0;j < h;j++){
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					newAlpha = 255-(int)((i-(w-borderW-1))*alphaStep);

					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			Image image = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			return image;
		}
		
		/*
		 * Hiển thị hình ảnh có đường biên trong suốt; * giảm, # tăng độ rộng biên;
		 * điện thoại có màn hình cảm ứng hiển thị thêm thanh trượt
		 */
		public void paint(Graphics g){
			//Màu nền xóa
			g.setColor(this.returnUI.bgcolor_red, this.returnUI.bgcolor_green, this.returnUI.bgcolor_blue);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			//Hiển thị hình ảnh
			g.drawImage(this.img, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);

			//Hiển thị các dấu điều khiển
			g.drawImage(this.returnUI.doneIcon, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);		
			g.drawImage(this.returnUI.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
			
			if(this.hasPointerEvents()){
				//Vẽ khung thanh trượt
				g.setColor(200, 200, 200);
				// The track height equals the range used for borderPerPixel in the constructor.
				g.fillRect(this.getWidth()-6, 0, 6, this.getHeight()-this.returnUI.cancleIcon.getHeight());		
				//Vẽ phần trong thanh trượt
				g.setColor(0, 0, 200);
				g.fillRect(this.getWidth()-5, 1, 4, this.getHeight()-this.returnUI.cancleIcon.getHeight()-2);	
				//Vẽ một mũi tên điều khiển
				g.setColor(200, 200, 200);
				g.fillTriangle(this.getWidth()-6, this.currentY, this.getWidth()-10, this.currentY-4, this.getWidth()-10, this.currentY+4);
			}		

			//Hiển thị chuỗi
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			String str = ", * # Key";
			int strWidth = font.stringWidth(str);
			g.setColor(255, 255, 255);
			g.drawString(str, this.getWidth()/2-strWidth/2, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
		}
		
		/*
		 * Sự kiện kéo con trỏ
		 */
		public void pointerDragged(int x, int y){
			//Kiểm tra tọa độ có nằm trên thanh trượt hay không
			if((x >= this.getWidth()-7 && x <= this.getWidth())&&(y >= 1 && y <= this.getHeight()-this.returnUI.cancleIcon.getHeight())){
				currentY = y;
				// The cast truncates, so y = 1 gives borderW 0.
				this.borderW = (int)((y-1)*borderPerPixel);
				
				this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				this.repaint();
			}
		}
		
		/*
		 * Sự kiện nhấn con trỏ
		 */
		public void pointerPressed(int x, int y){
			//Kiểm tra vị trí tọa độ được nhấn
			if((x >= 0 && x <= this.returnUI.doneIcon.getWidth())&&(y >= this.getHeight()-this.returnUI.doneIcon.getHeight() && y <= this.getHeight())){
				this.returnUI.image_handled = this.img;
				this.returnUI.repaint();
				this.display.setCurrent(this.returnUI);
			}else if((x >= this.getWidth()-this.returnUI.cancleIcon.getWidth() && x <= this.getWidth())&&(y >= this.getHeight()-this.returnUI.cancleIcon.getHeight() && y <= this.getHeight())){
				this.display.setCurrent(this.returnUI);
			}else if((x >= this.getWidth()-7 && x <= this.getWidth())&&(y >= 1 && y <= this.getHeight()-this.returnUI.cancleIcon.getHeight())){
				this.borderW = (int)((y-1)*borderPerPixel);
				this.currentY = y;
				this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				this.repaint();
			}
		}
		
		/*
		 * Sự kiện thao tác điều khiển
		 */
		public void keyPressed(int keycode){
			switch(keycode){
				case Canvas.KEY_POUND:{
					this.borderW++;
					
					// Caps the border at half the shorter side, which keeps the bottom and right
					// loops starting at a non-negative index.
					if(this.borderW > this.returnUI.image_handled.getWidth()/2 || this.borderW > this.returnUI.image_handled.getHeight()/2){
						if(this.returnUI.image_handled.getWidth() > this.returnUI.image_handled.getHeight())
							this.borderW = this.returnUI.image_handled.getHeight()/2;
						else
							this.borderW = this.returnUI.image_handled.getWidth()/2;
					}

					this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				}break;
				case Canvas.KEY_STAR:{
					this.borderW--;
					
					// Zero is the lower bound; transparentBorder then leaves the image as it is.
					if(this.borderW < 0)
						this.borderW = 0;
					
					this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				}break;
				case -6:{
					this.returnUI.image_handled = this.img;
					this.returnUI.repaint();
					this.display.setCurrent(this.returnUI);
				}break;
				case -7:{
					this.display.setCurrent(this.returnUI);
				}break;
			}
			
			this.repaint();
		}
	}
/**
 * The nested canvases below each get the operate screen to return to, read its image_handled, and
 * on "done" store their result back into it before showing it again.
 */
	
	/**
	 * Previews a mirrored, fading copy of returnUI.image_handled below the image and stores it
	 * only when the left softkey is pressed.
	 */
	static class ReflectionUI
			extends Canvas {
		private operate	returnUI		= null;								// For returning
		private Display	display			= null;
		private Image	currentImg		= null;
		private double	currentPercent	= 0.5;
		final Mobil_Photoshop parent;
		
		ReflectionUI( Mobil_Photoshop photoshop, operate returnui, Display disp ) {
			parent = photoshop;
			setFullScreenMode( true );
			returnUI = returnui;
			display = disp;
			currentImg = reflectionImage( returnUI.image_handled, currentPercent );
			
		}
		
		public void startSet() {
			display.setCurrent( this );
		}
		
		/**
		 * Output is 2h+1 rows: source rows 0..h-1 are copied as is, row h stays 0 (fully
		 * transparent), and source row j lands on row 2h-j. Example: h=100, percent=0.5 gives
		 * alphaStep=5.1; rows 99..50 map to rows 101..150, with alpha going from 255 down to
		 * 255-5.1*49, which is about 5.
		 */
		public Image reflectionImage( Image img, double percent ) {
            int w = img.getWidth();
            int h = img.getHeight();
            int[] RGB = new int[w * h];
            int[] newRgb = new int[w * (h * 2 + 1)];
            double alphaStep;
            img.getRGB( RGB, 0, w, 0, 0, w, h );

            // With percent 0 this divides by zero in double, but the loop below then runs no rows,
            // so the value is never used.
            alphaStep = 255 / (h * percent);

            for( int i = 0; i < RGB.length; i++ ) {
                newRgb[i] = RGB[i];
            }
                
            for( int i = 0; i < w; i++ ) {
                for( int j = h - 1; j >= h - h * percent; j-- ) {
                    // The unsigned shift keeps alpha in 0..255 even when the top bit of the pixel
                    // is set.
                    int alpha = (RGB[ j * w + i ] & 0xff000000) >>> 24;
                    int red = (RGB[ j * w + i ] & 0x00ff0000) >> 16;
                    int green = (RGB[ j * w + i ] & 0x0000ff00) >> 8;
                    int blue = RGB[ j * w + i ] & 0x000000ff;

                    // Fade starts opaque at the row nearest the edge and loses alphaStep per row
                    // away from it.
                    int alp = (int)(0xff - alphaStep*(h-1-j));
                    // Never raise alpha above the source pixel's, so transparent areas stay
                    // transparent in the reflection.
                    if( alp > alpha ) {
                        alp = alpha;
                    }
                    newRgb[ (2 * h - j) * w + i ] = (red << 16) + (green << 8) + (blue) + (alp << 24);
                }
            }                
            
            // processAlpha is true so the faded alpha values are kept.
            Image image = Image.createRGBImage( newRgb, w, 2 * h + 1, true );
            RGB = null;
            newRgb = null;

            return image;
        }
		
		public void paint( Graphics g ) {
			g.setColor( returnUI.bgcolor_red, returnUI.bgcolor_green, returnUI.bgcolor_blue ); // Set background color
			g.fillRect( 0, 0, getWidth(), getHeight() ); // Fill the background color
			
			g.drawImage(currentImg, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage( returnUI.doneIcon, 0, getHeight(),
					Graphics.LEFT | Graphics.BOTTOM );
			g.drawImage( returnUI.cancleIcon, getWidth(), getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM );
			
			Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
			
			String string = ", * # Key";
			int stringSize = font.stringWidth( string );
			g.setFont( font );
			g.setColor( 255, 255, 255 );
			g.drawString( ", * # Key", getWidth() / 2 - stringSize / 2, getHeight(), Graphics.LEFT | Graphics.BOTTOM );
		}
		
		/**
		 * Left softkey commits the preview and right softkey discards it. * and # change the fade
		 * length by 0.1 within 0..1.
		 */
		public void keyPressed( int keycode ) {
			switch( keycode ) {
				case -7: // Right softkey
					display.setCurrent( returnUI );
					break;
				case -6: // Left softkey
					returnUI.image_handled = currentImg;
					returnUI.repaint();
					display.setCurrent( returnUI );
					break;
				case Canvas.KEY_STAR:
					currentPercent -= 0.1;
					if( currentPercent < 0 ) {
						currentPercent = 0;
					}
					// Always rebuilt from returnUI.image_handled, not from currentImg, so
					// reflections do not stack.
					currentImg = reflectionImage( returnUI.image_handled, currentPercent );
					break;
				case Canvas.KEY_POUND:
					currentPercent += 0.1;
					if( currentPercent > 1 ) {
						currentPercent = 1;
					}
					currentImg = reflectionImage( returnUI.image_handled, currentPercent );
					break;
				default:
					break;
			}
			repaint();
		}
		
	}
	
	/**
	 * Clone-brush screen. The source image is drawn left of the screen centre and a transparent
	 * copy of the same size to the right. Select copies a circle of diameter r from the source
	 * into the copy at the same position.
	 */
	static class CopyPixelsUI
			extends Canvas {
		private operate	returnUI	= null;								// For returning
		private Display	display		= null;
		private Image	currentImg	= null;
		private int		x			= 0;
		private int		y			= 0;
		private int		r			= 0;
		final Mobil_Photoshop parent;
		
		CopyPixelsUI( Mobil_Photoshop photoshop, operate returnui, Display disp ) {
			parent = photoshop;
			setFullScreenMode( true );
			returnUI = returnui;
			display = disp;
			currentImg = createAllTransparentImage( returnUI.image_handled.getWidth(), returnUI.image_handled
					.getHeight(), 0, 0, 0 );
			// x,y are screen coordinates of the brush centre over the source, which spans
			// width/2-imgW .. width/2. It starts at the centre of that area.
			x = getWidth() / 2 - returnUI.image_handled.getWidth() / 2;
			y = getHeight() / 2;
            if( returnUI.image_handled.getWidth() > returnUI.image_handled.getHeight() ) {
			    r = returnUI.image_handled.getHeight() / 4;
            } else {
                r = returnUI.image_handled.getWidth() / 4;
            }
		}
		
		public void startSet() {
			display.setCurrent( this );
		}
		
		/**
		 * Only colour bits are shifted in, so the alpha byte is 0 and every pixel is fully
		 * transparent whatever colour is passed.
		 */
		public Image createAllTransparentImage( int width, int height,
				int red, int green, int blue ) {
			int[] RGB = new int[width * height];
			for( int i = 0; i < RGB.length; i++ ) {
				RGB[i] = (red << 16) + (green << 8) + (blue);
			}
			Image image = Image.createRGBImage( RGB, width, height, true );
			
			RGB = null;
			
			return image;
		}
		
		/**
		 * Both images must have the same size, because the same i,j index both arrays. The
		 * caller's clamping of x,y,r is what keeps the indices in range. Pixels outside the circle
		 * keep their canvas_image value. The result is a new image.
		 */
		public Image copyPixelsImage( Image image, Image canvas_image, int x,
				int y, int r ) {
			int w1 = image.getWidth();
			int h1 = image.getHeight();
			int w2 = canvas_image.getWidth();
			int h2 = canvas_image.getHeight();
			int[] RGB1 = new int[w1 * h1];
			int[] RGB2 = new int[w2 * h2];
			image.getRGB( RGB1, 0, w1, 0, 0, w1, h1 );
			canvas_image.getRGB( RGB2, 0, w2, 0, 0, w2, h2 );			

			for( int i = x - r / 2; i < x + r / 2; i++ ) {
				for( int j = y - r / 2; j < y + r / 2; j++ ) {
					double rad = Math.sqrt( (i - x) * (i - x) + (j - y) * (j - y) );
					// Limits the square of side r to the inscribed circle.
					if( rad <= r / 2 ) {
						// It is for pixels in circle
						int alpha = (RGB1[j * w1 + i] & 0xff000000) >>> 24;
						int red = (RGB1[j * w1 + i] & 0x00ff0000) >> 16;
						int green = (RGB1[j * w1 + i] & 0x0000ff00) >> 8;
						int blue = RGB1[j * w1 + i] & 0x000000ff;
						
						RGB2[j * w2 + i] = (red << 16) + (green << 8) + (blue) + (alpha << 24);
					}
				}
			}
			Image newImage = Image.createRGBImage( RGB2, w2, h2, true );
			
			RGB1 = null;
			RGB2 = null;

			return newImage;
		}
		
		public void paint( Graphics g ) {
			g.setColor( returnUI.bgcolor_red, returnUI.bgcolor_green,
					returnUI.bgcolor_blue ); // Set background color
			g.fillRect( 0, 0, getWidth(), getHeight() ); // Fill the background color
			// The source's right edge sits at the screen centre, which is the bound the cursor
			// clamps use.
			g.drawImage( returnUI.image_handled, getWidth() / 2 - returnUI.image_handled.getWidth(), getHeight() / 2 - returnUI.image_handled.getHeight() / 2,
					Graphics.TOP | Graphics.LEFT );
			g.drawImage( currentImg, getWidth() / 2 + 2, getHeight() / 2,
					Graphics.VCENTER | Graphics.LEFT );
			g.setColor( 255 - returnUI.bgcolor_red, 255 - returnUI.bgcolor_green, 255 - returnUI.bgcolor_blue );
			g.setStrokeStyle( Graphics.DOTTED );
			g.drawRect( getWidth() / 2 + 1, getHeight() / 2 - returnUI.image_handled.getHeight() / 2 -1, returnUI.image_handled.getWidth() + 2, returnUI.image_handled.getHeight() + 2 );
			
			g.setColor( 255, 0, 0 );
			g.drawLine( x, 0, x, getHeight() );
			// Mirrors the cursor into the copy panel, offset by the copy's width plus the 2-pixel
			// gap.
			g.drawLine( x + 2 + currentImg.getWidth(), 0, x + 2 + currentImg.getWidth(), getHeight() );
			g.setColor( 0, 0, 255 );
			g.drawLine( 0, y, getWidth(), y );

			g.setColor( 255, 255, 255 );
			g.drawArc( x - r / 2, y - r / 2, r, r, 0, 360 );
			g.drawArc( x + 2 + returnUI.image_handled.getWidth() - r / 2, y - r / 2, r, r, 0, 360 );
			
			if( returnUI.menuBar != null ) {
				g.drawImage( returnUI.menuBar, 0, getHeight(),
						Graphics.LEFT | Graphics.BOTTOM );
			}
			g.drawImage( returnUI.doneIcon, 0, getHeight(),
					Graphics.LEFT | Graphics.BOTTOM );
			g.drawImage( returnUI.cancleIcon, getWidth(), getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM );
			
			Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
			g.setFont( font );
			g.drawString( "*,# key, 5 redo, ok copy", returnUI.doneIcon.getWidth() + 2, getHeight(), Graphics.LEFT | Graphics.BOTTOM );
		}
		
		public void keyPressed( int keyCode ) {
			int xcoor = 0, ycoor = 0;
			switch( keyCode ) {
				case -7: // Right softkey
					display.setCurrent( returnUI );
					break;
				case -6: // Left softkey
					returnUI.image_handled = currentImg;
					returnUI.repaint();
					display.setCurrent( returnUI );
					break;
				case -5: // Select
					// Converts screen coordinates to source-image coordinates. Example: screen
					// width 240 and image width 100 put the source at x 20..120, so x=70 gives
					// xcoor 50.
					xcoor = x - getWidth() / 2 + returnUI.image_handled.getWidth();
					ycoor = y - getHeight() / 2 + returnUI.image_handled.getHeight() / 2;
					currentImg = copyPixelsImage( returnUI.image_handled, currentImg, xcoor, ycoor, r );
					break;
				case -4: // GAME_RIGHT
					x++;
					// Each move clamps x,y so that the whole circle stays inside the source image.
					if( x + r / 2 > getWidth() / 2 ) {
						x = getWidth() / 2 - r / 2;
					}
					break;
				case -3: // GAME_LEFT
					x--;
					if( x - r / 2 < getWidth() / 2 - returnUI.image_handled.getWidth() ) {
						x = getWidth() / 2 - returnUI.image_handled.getWidth() +
							r / 2;
					}
					break;
				case -2: // GAME_DOWN
					y++;
					if( y + r / 2 > getHeight() / 2 + returnUI.image_handled.getHeight() / 2) {
						y = getHeight() / 2 + returnUI.image_handled.getHeight() / 2 - r / 2;
					}
					break;
				case -1: // GAME_UP
					y--;
					if( y - r / 2 < getHeight() / 2 - returnUI.image_handled.getHeight() / 2 ) {
						y = getHeight() / 2 - returnUI.image_handled.getHeight() / 2 + r / 2;
					}
					break;
				case Canvas.KEY_STAR:
					// The diameter never drops below 1.
					r--;
					if( r < 1 ){
						r = 1;
					}
					break;
				case Canvas.KEY_POUND:
					r++;
					// Growth is undone when the larger circle would leave the source image.
					if( (x - r / 2 < getWidth() / 2 - returnUI.image_handled.getWidth())
							|| (x + r / 2 > getWidth() / 2)
							|| (y - r / 2 < getHeight() / 2 - returnUI.image_handled.getHeight() / 2)
							|| (y + r / 2 > getHeight() / 2 + returnUI.image_handled.getHeight() / 2) ) {
						r--;
					}
					break;
				case Canvas.KEY_NUM5:
					// Clears the copy back to fully transparent.
					currentImg = createAllTransparentImage( returnUI.image_handled.getWidth(), returnUI.image_handled.getHeight(), 0, 0, 0 );
					break;
				default:
					break;
			}
			repaint();
		}
		
		/**
		 * Each repeat event moves the cursor 1+2+3+4+5 = 15 pixels, then applies the same clamps
		 * as keyPressed.
		 */
		public void keyRepeated( int keyCode ) {
			switch( keyCode ) {
				case -1: // GAME_UP
					for( int i = 1; i <= 5; i++ ) {
						y -= i;
					}
					if( y - r / 2 < getHeight() / 2 - returnUI.image_handled.getHeight() / 2 ) {
						y = getHeight() / 2 - returnUI.image_handled.getHeight() / 2 + r / 2;
					}
					break;
				case -2: // GAME_DOWN
					for( int i = 1; i <= 5; i++ ) {
						y += i;
					}
					if( y + r / 2 > getHeight() / 2 + returnUI.image_handled.getHeight() / 2) {
						y = getHeight() / 2 + returnUI.image_handled.getHeight() / 2 - r / 2;
					}
					break;
				case -3: // GAME_LEFT
					for( int i = 1; i <= 5; i++ ) {
						x -= i;
					}
					if( x - r / 2 < getWidth() / 2 - returnUI.image_handled.getWidth() ) {
						x = getWidth() / 2 - returnUI.image_handled.getWidth() +
							r / 2;
					}
					break;
				case -4: // GAME_RIGHT
					for( int i = 1; i <= 5; i++ ) {
						x += i;
					}
					if( x + r / 2 > getWidth() / 2 ) {
						x = getWidth() / 2 - r / 2;
					}
					break;
				default:
					break;
			}
			repaint();
		}
		
		/**
		 * A tap moves the cursor, clamped like the keys. The done and cancel areas are then tested
		 * on the tap point itself.
		 */
		public void pointerPressed( int xCoord, int yCoord ) {
			x = xCoord;
			y = yCoord;

			if( x -	r / 2 < getWidth() / 2 - returnUI.image_handled.getWidth() ) {
				x = getWidth() / 2 - returnUI.image_handled.getWidth() +
					r / 2;
			} else if( x > getWidth() / 2 - r / 2 ) {
				x = getWidth() / 2 - r / 2;
			}
			
			if( y - r / 2 < getHeight() / 2 - returnUI.image_handled.getHeight() / 2 ) {
				y = getHeight() / 2 - returnUI.image_handled.getHeight() / 2 + r / 2;
			} else if( y + r / 2 > getHeight() / 2 + returnUI.image_handled.getHeight() / 2) {
				y = getHeight() / 2 + returnUI.image_handled.getHeight() / 2 - r / 2;				
			}
			if( (xCoord >= 0)
					&& (xCoord <= returnUI.doneIcon.getWidth())
					&& (yCoord >= getHeight() - returnUI.doneIcon.getHeight())
					&& (yCoord <= getHeight()) ) {
				returnUI.image_handled = currentImg;
				returnUI.repaint();
				display.setCurrent( returnUI );
			} else if( (xCoord >= getWidth() - returnUI.cancleIcon.getWidth())
					&& (xCoord <= getWidth())
					&& (yCoord >= getHeight() - returnUI.cancleIcon.getHeight())
					&& (yCoord <= getHeight()) ) {
				display.setCurrent( returnUI );
			}
			repaint();
		
		}
		
		public void pointerDragged( int xCoord, int yCoord ) {
			x = xCoord;
			y = yCoord;

			if( x -	r / 2 < getWidth() / 2 - returnUI.image_handled.getWidth() ) {
				x = getWidth() / 2 - returnUI.image_handled.getWidth() +
					r / 2;
			} else if( x + r / 2 > getWidth() / 2 ) {
				x = getWidth() / 2 - r / 2;
			}
			
			if( y - r / 2 < getHeight() / 2 - returnUI.image_handled.getHeight() / 2 ) {
				y = getHeight() / 2 - returnUI.image_handled.getHeight() / 2 + r / 2;
			} else if( y + r / 2 > getHeight() / 2 + returnUI.image_handled.getHeight() / 2) {
				y = getHeight() / 2 + returnUI.image_handled.getHeight() / 2 - r / 2;				
			}			
			repaint();
		
		}
	}

	/**
	 * Live camera preview. A capture stores a snapshot, scaled to half the preview size, into
	 * returnUI.image_handled.
	 */
	static class CameraUI
			extends Canvas {
		private operate	returnUI	= null;		// For returning
		private Display	display		= null;
		private Player	player		= null;
		private VideoControl vc		= null;
		final Mobil_Photoshop parent;
		
		CameraUI( Mobil_Photoshop photoshop, operate returnui, Display disp ) {
			parent = photoshop;
			setFullScreenMode( true );
			returnUI = returnui;
			display = disp;
			
			// Initialize player and displays the live video from the device's camera.
			try {
				// If any step here throws, the exception is ignored and player can stay null.
				// startSet then gets an exception from player.start and shows the alert.
				player = Manager.createPlayer( "capture://video" );
				// The player must be realized before getControl can return its VideoControl.
				player.realize();
				vc = (VideoControl) player.getControl( "VideoControl" );
				if( vc != null ) {
					// USE_DIRECT_VIDEO draws the preview onto this canvas.
					vc.initDisplayMode( VideoControl.USE_DIRECT_VIDEO, this );
				}
				vc.setVisible( true );
				vc.setDisplaySize( getWidth()-4, getHeight() / 2 -4 );
				vc.setDisplayLocation( 2, 2 );
				vc.setDisplayFullScreen( true );
			} catch( Exception e ) {
			}
		}
		
		public void startSet() {
			Alert error = null;
			
			try {
				player.start();
				// Shown once the camera runs: a queued setCurrent would otherwise come after,
				// and hide, the alert below.
				display.setCurrent( this );
			} catch( Exception ex ) {
				// Display error alert and return to returnUI.
				error = new Alert( "Sai!",
						"Kh\u00f4ng th\u1ec3 m\u1edf m\u00e1y \u1ea3nh! H\u00e3y ki\u1ec3m tra m\u00e1y \u1ea3nh \u0111ang \u0111\u01b0\u1ee3c chi\u1ebfm b\u1edfi kh\u00e1c.", null,
						AlertType.ERROR );
				display.vibrate( 100 );
				// FOREVER keeps the alert up until the user dismisses it. The two-argument
				// setCurrent then shows returnUI.
				error.setTimeout( Alert.FOREVER );
				display.setCurrent( error, returnUI );
			}			
		}
		
		/**
		 * No snapshot: the camera is released and an alert returns to returnUI, whose image stays
		 * as it was.
		 */
		private void snapshotFailed() {
			player.close();
			display.vibrate( 100 );
			display.setCurrent( new Alert( "Sai!", "Kh\u00f4ng th\u1ec3 ch\u1ee5p \u1ea3nh!", null,
					AlertType.ERROR ), returnUI );
		}
		
		public void paint( Graphics g ) {
			g.setColor( 0, 0, 0 ); // Set background color
			g.fillRect( 0, 0, getWidth(), getHeight() ); // Fill the background color
			
			g.drawImage( returnUI.doneIcon, 0, getHeight(),
					Graphics.LEFT | Graphics.BOTTOM );
			g.drawImage( returnUI.cancleIcon, getWidth(), getHeight(),
					Graphics.RIGHT | Graphics.BOTTOM );
			
			g.setColor( 255, 255, 255 );
			g.setStrokeStyle( Graphics.DOTTED );
			g.drawRect( 1, 1, getWidth() - 2, getHeight() / 2 - 2 );
			
			Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
			String string = "Capture";
			int stringSize = font.stringWidth( string );
			g.setFont( font );
			g.drawString( string, getWidth() / 2 - stringSize / 2, getHeight(), Graphics.LEFT | Graphics.BOTTOM );
		}
		
		/**
		 * Left softkey and select capture, and right softkey cancels. Both close the player, which
		 * releases the camera, and a closed player cannot be started again.
		 */
		public void keyPressed( int keyCode ) {
			switch( keyCode ) {
				case -6:	// left softkey
					int w = vc.getDisplayWidth();
					int h = vc.getDisplayHeight();
					   
					byte[] data;
				    try {
				        // A null type asks for the device's default snapshot encoding.
				        data = vc.getSnapshot( null );
				    } catch( Exception e ) {
				        snapshotFailed();
				        return;
				    }
				    Image image = Image.createImage( data, 0, data.length );
				    // Stores the snapshot at half the preview's width and height.
				    returnUI.image_handled = parent.resizeImage( image, w / 2, h / 2 );
				    image = null;
				    data = null;
					player.close();
					returnUI.repaint();
					display.setCurrent( returnUI );
					break;
				case -7:	// right softkey
					player.close();
					display.setCurrent( returnUI );
					break;
				case -5:	// center softkey
					int w1 = vc.getDisplayWidth();
					int h1 = vc.getDisplayHeight();
					   
					byte[] data1;
				    try {
				        data1 = vc.getSnapshot( null );
				    } catch( Exception e ) {
				        snapshotFailed();
				        return;
				    }
				    Image image1 = Image.createImage( data1, 0, data1.length );
				    returnUI.image_handled = parent.resizeImage( image1, w1 / 2, h1 / 2 );
				    image1 = null;
				    data1 = null;
					player.close();
					returnUI.repaint();
					display.setCurrent( returnUI );
					break;
				default:
					break;
			}
			repaint();
		}
		
		public void pointerPressed( int x, int y ) {
			if( (x >= 0) && (x <= returnUI.doneIcon.getWidth())
					&& (y >= getHeight() - returnUI.doneIcon.getHeight())
					&& (y < getHeight()) ) {
				int w = vc.getDisplayWidth();
				int h = vc.getDisplayHeight();
				
				byte[] data;
			    try {
			        data = vc.getSnapshot( null );
			    } catch( Exception e ) {
			        snapshotFailed();
			        return;
			    }
			    Image image = Image.createImage( data, 0, data.length );
			    returnUI.image_handled = parent.resizeImage( image, w / 2, h / 2 );
			    image = null;
			    data = null;
				player.close();
				returnUI.repaint();
				display.setCurrent( returnUI );
			} else if( (x >= getWidth() - returnUI.cancleIcon.getWidth() )
					&& (x <= getWidth())
					&& (y >= getHeight() - returnUI.cancleIcon.getHeight())
					&& (y <= getHeight()) ) {
				player.close();
				display.setCurrent( returnUI );
			} else if( (x >= getWidth() / 2 - 10 )
					&& (x < getWidth() / 2 + 10)
					&& (y >= getHeight() - 10)
					&& (y <= getHeight()) ) {
				int w = vc.getDisplayWidth();
				int h = vc.getDisplayHeight();
				   
				byte[] data;
			    try {
			        data = vc.getSnapshot( null );
			    } catch( Exception e ) {
			        snapshotFailed();
			        return;
			    }
			    Image image = Image.createImage( data, 0, data.length );
			    returnUI.image_handled = parent.resizeImage( image, w / 2, h / 2 );
			    image = null;
			    data = null;
				player.close();
				returnUI.repaint();
				display.setCurrent( returnUI );
			}		
		}
	}

    /**
     * This is a full-screen canvas for placing a circular brush over the image and brightening it
     * with 9 or darkening it with 7. * and # change the radius, and -5, -6 and -7 revert, apply or
     * leave. The work is done on bufImage until it is applied.
     */
    static class BrightenImageUI extends Canvas {

        private operate returnUI = null;

        private Display display = null;

        private Image bufImage = null;

        private int x;

        private int y;

        private int r;

        final Mobil_Photoshop photoshop;

        BrightenImageUI(Mobil_Photoshop photoshop, operate returnUI, Display display) {
            this.photoshop = photoshop;
            this.setFullScreenMode(true);
            this.returnUI = returnUI;
            this.display = display;
            // bufImage starts as the same object as image_handled. The edit methods always return
            // a new Image, so image_handled is not altered until key -6 writes bufImage back.
            bufImage = this.returnUI.image_handled;
            // The image is drawn centred, so starting the brush at the screen centre also places
            // it at the image centre.
            x = this.getWidth() / 2;
            y = this.getHeight() / 2;

            // initial radius: an eighth of the shorter image side
            if (this.returnUI.image_handled.getWidth() > this.returnUI.image_handled
                    .getHeight()) {
                // A 240x320 image gives r = 30.
                r = this.returnUI.image_handled.getHeight() / 8;
            } else {
                r = this.returnUI.image_handled.getWidth() / 8;
            }
        }

        public void startSet() {
            display.setCurrent(this);
        }

        /**
         * The centre (x, y) is in image pixel coordinates. Pixels whose distance from the centre
         * is at most r are lightened by amount in each colour channel. Each call copies all w*h
         * pixels, for example 240x320 = 76800 ints.
         */
        public Image BrightenImage(Image img, int x, int y, int r, int amount) {
            int w = img.getWidth();
            int h = img.getHeight();
            int[] rgb = new int[w * h];
            img.getRGB(rgb, 0, w, 0, 0, w, h);

            // rgb is indexed with no bounds check. The whole square [x-r, x+r) by [y-r, y+r) must
            // lie inside the image. An i below 0 wraps into the previous row, and a row outside
            // 0..h-1 throws ArrayIndexOutOfBoundsException. The canvas keeps the brush circle
            // inside the image to meet this.
            for (int i = x - r; i < x + r; i++) {
                for (int j = y - r; j < y + r; j++) {
                    double len = Math.sqrt((i - x) * (i - x) + (j - y)
                            * (j - y));
                    if (len <= r) {
                        // Alpha uses the unsigned shift >>> so that 0xFF stays 255 rather than
                        // sign-extending to -1. It is put back unchanged below.
                        int alpha = (rgb[j * w + i] & 0xFF000000) >>> 24;
                        int red = (rgb[j * w + i] & 0x00FF0000) >> 16;
                        int green = (rgb[j * w + i] & 0x0000FF00) >> 8;
                        int blue = rgb[j * w + i] & 0x000000FF;
                        // A channel can leave 0..255 before the clamp, for example 250 + 9 = 259,
                        // which becomes 255.
                        int r1 = red + amount;
                        int g1 = green + amount;
                        int b1 = blue + amount;
                        if (r1 < 0) {
                            r1 = 0;
                        } else if (r1 > 255) {
                            r1 = 255;
                        }
                        if (g1 < 0) {
                            g1 = 0;
                        } else if (g1 > 255) {
                            g1 = 255;
                        }
                        if (b1 < 0) {
                            b1 = 0;
                        } else if (b1 > 255) {
                            b1 = 255;
                        }
                        // For alpha 255, alpha << 24 overflows to a negative int. That is still
                        // the correct ARGB bit pattern.
                        rgb[j * w + i] = (r1 << 16) + (g1 << 8) + b1
                                + (alpha << 24);
                    }
                }
            }
            // The third argument true keeps the alpha channel in the new image. The returned image
            // has the same width and height as img. This is why bufImage and image_handled sizes
            // are used interchangeably for clamping.
            Image image = Image.createRGBImage(rgb, w, h, true);
            rgb = null;
            return image;
        }
        
        public Image DarkenImage(Image img, int x, int y, int r, int amount) {
            int w = img.getWidth();
            int h = img.getHeight();
            int[] rgb = new int[w * h];
            img.getRGB(rgb, 0, w, 0, 0, w, h);

            for (int i = x - r; i < x + r; i++) {
                for (int j = y - r; j < y + r; j++) {
                    double len = Math.sqrt((i - x) * (i - x) + (j - y)
                            * (j - y));
                    if (len <= r) {
                        int alpha = (rgb[j * w + i] & 0xFF000000) >>> 24;
                        int red = (rgb[j * w + i] & 0x00FF0000) >> 16;
                        int green = (rgb[j * w + i] & 0x0000FF00) >> 8;
                        int blue = rgb[j * w + i] & 0x000000FF;
                        int r1 = red - amount;
                        int g1 = green - amount;
                        int b1 = blue - amount;
                        if (r1 < 0) {
                            r1 = 0;
                        } else if (r1 > 255) {
                            r1 = 255;
                        }
                        if (g1 < 0) {
                            g1 = 0;
                        } else if (g1 > 255) {
                            g1 = 255;
                        }
                        if (b1 < 0) {
                            b1 = 0;
                        } else if (b1 > 255) {
                            b1 = 255;
                        }
                        rgb[j * w + i] = (r1 << 16) + (g1 << 8) + b1 + (alpha << 24);
                    }
                }
            }
            Image image = Image.createRGBImage(rgb, w, h, true);
            rgb = null;
            return image;
        }

        public void paint(Graphics g) {
            g.setColor(returnUI.bgcolor_red, returnUI.bgcolor_green,
                    returnUI.bgcolor_blue);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.drawImage(bufImage, this.getWidth() / 2, this.getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            g.setStrokeStyle(Graphics.DOTTED);
            // brush circle
            g.setColor(returnUI.fgcolor_red, returnUI.fgcolor_green,
                    returnUI.fgcolor_blue);
            // A 2r by 2r bounding box gives a circle of radius r centred on (x, y).
            g.drawArc(x - r, y - r, 2 * r, 2 * r, 0, 360);

            // Only menuBar is checked for null. doneIcon and cancleIcon are drawn unconditionally
            // and must be loaded before this canvas is shown.
            if (returnUI.menuBar != null)
                g.drawImage(returnUI.menuBar, 0, this.getHeight(),
                        Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(returnUI.doneIcon, 0, this.getHeight(),
                    Graphics.BOTTOM | Graphics.LEFT);

            // key hint
            g.setColor(255, 255, 255);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                    Font.SIZE_SMALL);
            g.setFont(font);
            int strWidth = font.stringWidth("7,9,*,# keys");
            // The LEFT anchor with x shifted by half the string width centres the hint
            // horizontally.
            g.drawString("7,9,*,# keys", this.getWidth() / 2 - strWidth / 2,
                    this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(returnUI.cancleIcon, this.getWidth(), this.getHeight(),
                    Graphics.BOTTOM | Graphics.RIGHT);
        }

        public void pointerPressed(int x, int y) {
            this.x = x;
            this.y = y;
            // keep the circle inside the image
            if (this.y < this.getHeight() / 2
                    - returnUI.image_handled.getHeight() / 2 + r) {
                this.y = this.getHeight() / 2
                        - returnUI.image_handled.getHeight() / 2 + r;
            } else if (this.y > this.getHeight() / 2
                    + returnUI.image_handled.getHeight() / 2 - r) {
                this.y = this.getHeight() / 2
                        + returnUI.image_handled.getHeight() / 2 - r;
            }
            if (this.x < this.getWidth() / 2
                    - returnUI.image_handled.getWidth() / 2 + r) {
                this.x = this.getWidth() / 2
                        - returnUI.image_handled.getWidth() / 2 + r;
            } else if (this.x > this.getWidth() / 2
                    + returnUI.image_handled.getWidth() / 2 - r) {
                this.x = this.getWidth() / 2
                        + returnUI.image_handled.getWidth() / 2 - r;
            }
            repaint();
        }

        public void pointerDragged(int x, int y) {
            this.x = x;
            this.y = y;
            // keep the circle inside the image
            if (this.y < this.getHeight() / 2
                    - returnUI.image_handled.getHeight() / 2 + r) {
                this.y = this.getHeight() / 2
                        - returnUI.image_handled.getHeight() / 2 + r;
            } else if (this.y > this.getHeight() / 2
                    + returnUI.image_handled.getHeight() / 2 - r) {
                this.y = this.getHeight() / 2
                        + returnUI.image_handled.getHeight() / 2 - r;
            }
            if (this.x < this.getWidth() / 2
                    - returnUI.image_handled.getWidth() / 2 + r) {
                this.x = this.getWidth() / 2
                        - returnUI.image_handled.getWidth() / 2 + r;
            } else if (this.x > this.getWidth() / 2
                    + returnUI.image_handled.getWidth() / 2 - r) {
                this.x = this.getWidth() / 2
                        + returnUI.image_handled.getWidth() / 2 - r;
            }
            repaint();
        }

        public void keyRepeated(int keycode) {
            switch (keycode) {
            case -1:
                // Each repeat moves 1+2+3+4 = 10 pixels. Only the edge in the direction of travel
                // is checked.
                for (int i = 1; i < 5; i++) {
                    y = y - i;
                }
                if (this.y < this.getHeight() / 2
                        - returnUI.image_handled.getHeight() / 2 + r)
                    y = this.getHeight() / 2
                            - returnUI.image_handled.getHeight() / 2 + r;
                break;

            case -2:
                for (int i = 1; i < 5; i++) {
                    y = y + i;
                }
                if (y > this.getHeight() / 2
                        + returnUI.image_handled.getHeight() / 2 - r)
                    y = this.getHeight() / 2
                            + returnUI.image_handled.getHeight() / 2 - r;
                break;

            case -3:
                for (int i = 1; i < 5; i++) {
                    x = x - i;
                }
                if (x < this.getWidth() / 2
                        - returnUI.image_handled.getWidth() / 2 + r)
                    x = this.getWidth() / 2
                            - returnUI.image_handled.getWidth() / 2 + r;
                break;

            case -4:
                for (int i = 1; i < 5; i++) {
                    x = x + i;
                }
                if (x > this.getWidth() / 2
                        + returnUI.image_handled.getWidth() / 2 - r)
                    x = this.getWidth() / 2
                            + returnUI.image_handled.getWidth() / 2 - r;
                break;
            }
            repaint();
        }

        public void keyPressed(int keycode) {
            switch (keycode) {
            case KEY_STAR:
                // Shrinking never makes the circle cross an edge. The checks below only revert it
                // if the centre was already out of range. The radius never drops below 1.
                r--;
                if (r < 1) {
                    r = 1;
                    break;
                }
                if (x < this.getWidth() / 2 - bufImage.getWidth() / 2 + r) {
                    r++;
                    break;
                }
                if (x > this.getWidth() / 2 + bufImage.getWidth() / 2 - r) {
                    r++;
                    break;
                }
                if (y < this.getHeight() / 2 - bufImage.getHeight() / 2 + r) {
                    r++;
                    break;
                }
                if (y > this.getHeight() / 2 + bufImage.getHeight() / 2 - r) {
                    r++;
                    break;
                }
                break;
                
            case KEY_POUND:
                // Growing the radius is undone if the circle would cross any image edge at the
                // current centre.
                r++;
                if (r < 1) {
                    r = 1;
                    break;
                }
                if (x < this.getWidth() / 2 - bufImage.getWidth() / 2 + r) {
                    r--;
                    break;
                }
                if (x > this.getWidth() / 2 + bufImage.getWidth() / 2 - r) {
                    r--;
                    break;
                }
                if (y < this.getHeight() / 2 - bufImage.getHeight() / 2 + r) {
                    r--;
                    break;
                }
                if (y > this.getHeight() / 2 + bufImage.getHeight() / 2 - r) {
                    r--;
                    break;
                }
                break;
            case KEY_NUM7: {
                // The image is drawn centred, so its top-left corner on screen is at (getWidth()/2
                // - imageWidth/2, getHeight()/2 - imageHeight/2). Subtracting that turns the brush
                // centre into image coordinates. For example, on a 240-wide screen a 200-wide
                // image starts at 20, so screen x 120 becomes image x 100.
                int xcoor0 = x - (this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
                int ycoor0 = y - (this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
                // Each press darkens again by 9 per channel and builds a new image from bufImage.
                // Repeated presses therefore accumulate until a channel clamps at 0.
                bufImage = this.DarkenImage(bufImage, xcoor0, ycoor0, r, 9);
            }
                break;
            case KEY_NUM9: {
                int xcoor = x - (this.getWidth() / 2 - returnUI.image_handled.getWidth() / 2);
                int ycoor = y - (this.getHeight() / 2 - returnUI.image_handled.getHeight() / 2);
                bufImage = this.BrightenImage(bufImage, xcoor, ycoor, r, 9);
            }
                break;

            case -1:
                y--;
                if (y < this.getHeight() / 2
                        - returnUI.image_handled.getHeight() / 2 + r)
                    y = this.getHeight() / 2
                            - returnUI.image_handled.getHeight() / 2 + r;
                break;

            case -2:
                y++;
                if (y > this.getHeight() / 2
                        + returnUI.image_handled.getHeight() / 2 - r)
                    y = this.getHeight() / 2
                            + returnUI.image_handled.getHeight() / 2 - r;
                break;

            case -3:
                x--;
                if (x < this.getWidth() / 2
                        - returnUI.image_handled.getWidth() / 2 + r)
                    x = this.getWidth() / 2
                            - returnUI.image_handled.getWidth() / 2 + r;
                break;

            case -4:
                x++;
                if (x > this.getWidth() / 2
                        + returnUI.image_handled.getWidth() / 2 - r)
                    x = this.getWidth() / 2
                            + returnUI.image_handled.getWidth() / 2 - r;
                break;

            // The previous edits are dropped and the canvas stays open.
            case -5:
                // discard the edits made so far
                bufImage = returnUI.image_handled;
                break;
            case -6:
                // apply and return
                returnUI.image_handled = bufImage;
                returnUI.repaint();
                display.setCurrent(returnUI);
                break;
            // bufImage is not written back, but it keeps its edits in this instance if the canvas
            // is shown again.
            case -7:
                // cancel and return
                display.setCurrent(returnUI);
                break;
            }
            repaint();
        }
    }

/**
 * Canvas holding image_handled; most filters return a new Image, while masaike and softImage
 * replace image_handled and repaint.
 */
  /**
   * Canvas that holds the working image. It reaches the MIDlet's display, alerts and
   * image helpers through the midlet field, and passes itself to every dialog and editor it opens.
   */
//*------------------------------------------------ Class_operate -----------------------------------------------*
    public class operate extends Canvas{
        /**
         * This is the image under edit. BrightenImageUI reads its size to clamp the brush and
         * receives the edited result on key -6.
         */
		public Image image_handled;
		public Image menuBar;
		public Image photoFrame;
		public Image infoBar;
		public Image menuIcon;
		public Image cancleIcon;
		public Image moreIcon;
		public Image doneIcon;
		public Image keyBoard;
		public Image UpImage;
		public Image DownImage;
		public Image LeftImage;
		public Image RightImage;
		private Image FireImage;
		
        /**
         * Colour components go straight into Graphics.setColor, which rejects values outside
         * 0..255 with IllegalArgumentException.
         */
		public int fgcolor_red;
		public int fgcolor_green;
		public int fgcolor_blue;
		public int bgcolor_red;
		public int bgcolor_green;
		public int bgcolor_blue; 
		private int masaic_size;
		//图片透明度
		private int alpha; 
		private int imgwidth;
		private int imgheight;
		
		public Cut  commonUI;
		
		private fileMidlet fm;
		private int mode;
		
		public int penAlpha;
		private int x_coor;
		private int y_coor;
		
		private int totalFrames;
		private int currentFrame;
		
		private GIFDecode gd;
		
        // menu
		private Image menuImage;
		private Image subMenuImage;
		private boolean isDrawMenu;
		private boolean isDrawSubMenu;
		private boolean isDrawRightMenu;
		private boolean isDrawRightSubMenu;
		private boolean isShowKeyBoard;
		private int menuBarCoorY;
		
		private MenuItem files = new MenuItem("File",1,true,5);
		private MenuItem tools = new MenuItem("Công cụ",2,true,12);
		private MenuItem effects = new MenuItem("Hiệu ứng",3,true,11);
		private MenuItem setting = new MenuItem("Cài đặt",4,true,4);
		private MenuItem others = new MenuItem("Other",5,true,2);
		private MenuItem quitApp = new MenuItem("Thoát",6,false,1);
		private MenuItem items[] = {files,tools,effects,setting,others,quitApp};
		
		private RightMenuItem tools1 = new RightMenuItem("File",1,true,11);
		private RightMenuItem effects1 = new RightMenuItem("Công cụ",2,true,4);
		private RightMenuItem transparent = new RightMenuItem("Hiệu ứng",3,true,7);
		private RightMenuItem channels = new RightMenuItem("Cài đặt",4,true,3);
		private RightMenuItem AdjustCorner = new RightMenuItem("Other",5,true,6);
		private RightMenuItem GraduallyChanged = new RightMenuItem("Gradient",6,true,2);
		private RightMenuItem items1[] = {tools1,effects1,transparent,channels,AdjustCorner,GraduallyChanged};
		
	
		private int currentItemId;
		private int currentSubMenuId;
		private int currentRightItemId;
		private int currentRightSubMenuId;
		public int MenuAlpha;
		public int MenuColorRed;
		public int MenuColorGreen;
		public int MenuColorBlue;
		private boolean isShowFileInfo;
		private boolean isOverLarge;
		
		public String filepath;
		public String filename;
		public String fileFormat;
		public int filesize;
        /**
         * Centre of image_handled while it is larger than the canvas. It is used for drawing and
         * for the scroll bar offsets, and is ignored while the image fits.
         */
		public int x;
		public int y;
		public int step;
		
		public Font font;
		
		public boolean SupportTouchScreen;
		
    /**
     * Kept from when the class was static and had no implicit outer instance.
     */
		final Mobil_Photoshop midlet;
		
		
		public operate(Mobil_Photoshop m)
		{	
			this.midlet = m;
			image_handled = null;
			menuBar = null;
			photoFrame = null;
			infoBar = null;
			
			menuIcon = null;
			cancleIcon = null;
			moreIcon = null;
			doneIcon = null;
			keyBoard = null;
			UpImage = null;
			DownImage = null;
			LeftImage = null;
			RightImage = null;
			fgcolor_red = 255;
			fgcolor_green = 255;
			fgcolor_blue = 255;
			bgcolor_red = 0;
			bgcolor_green = 0;
			bgcolor_blue = 0;
			masaic_size = 5;
			alpha = 255;
			
			commonUI = null;
			fm = null;
			mode = 0;
			penAlpha = 255;
			x_coor = this.getWidth()/2;
			y_coor = this.getHeight()/2;

			totalFrames = 0;
			currentFrame = 0;
			gd = null;
			menuImage = null;
			subMenuImage = null;
			isDrawMenu = false;
			isDrawSubMenu = false;
			isDrawRightMenu = false;
			isDrawRightSubMenu = false;
			isShowKeyBoard = false;
			currentItemId = 0;
			currentSubMenuId = 0;
			currentRightItemId = 0 ;
			currentRightSubMenuId = 0;
			MenuColorRed = 0;
			MenuColorGreen = 0;
			MenuColorBlue = 0;
			MenuAlpha = 60;
			isShowFileInfo = false;
			isOverLarge = false;
			filepath = "file://localhost/e:/wapmy.png";
			filename = "wapmy";
			fileFormat = "chưa hoàn hảo!";
			filesize = 0;
			x = this.getWidth()/2;
			y = this.getHeight()/2;
			step = 5;
			SupportTouchScreen = false;
			this.setFullScreenMode(true);
			
			try
			{
				image_handled = Image.createImage("/fish.jpg");
				
				
				menuIcon = Image.createImage("/menu.png");
				cancleIcon = Image.createImage("/cancle.png");
				moreIcon = Image.createImage("/more.png");
				doneIcon = Image.createImage("/done.png");
				
				// Arrow, fire and keyboard images are loaded only on touch devices and stay null
				// otherwise.
				if(this.hasPointerEvents()==true)
				{
					keyBoard = Image.createImage("/key.png");
					UpImage = Image.createImage("/UpArrow.png");
					DownImage = Image.createImage("/DownArrow.png");
					LeftImage = Image.createImage("/LeftArrow.png");
					RightImage = Image.createImage("/RightArrow.png");
					FireImage = Image.createImage("/Fire.png");
				}
			}
			catch(Exception ex)
			{
				m.dis.vibrate(100);
			}
			//--------------đọc dữ liệu menu Setting-----------------
			try
			{
				// Records 1 to 4 hold red, green, blue and alpha as decimal text, in that order;
				// any further records are ignored. The store is not created when absent, so a
				// first run lands in the catch block.
				RecordStore rs = RecordStore.openRecordStore("MenuColor",false);
				
				for(int a = 1;a<=rs.getNumRecords();a++)
				{
					byte buf[] = rs.getRecord(a);
					String str = new String(buf,0,buf.length);
					if(a==1)
						MenuColorRed = Integer.parseInt(str);
					else if(a==2)
						MenuColorGreen = Integer.parseInt(str);
					else if(a==3)
						MenuColorBlue = Integer.parseInt(str);
					else if(a==4)
						MenuAlpha = Integer.parseInt(str);
				}
				rs.closeRecordStore();
			}
			catch(Exception ex)
			{
				m.dis.vibrate(500);
				Alert err = new Alert("Mẹo!","Khởi tạo không thành công! sẽ khôi phục lại!",null,AlertType.ERROR);
				MenuColorRed = 0;
				MenuColorGreen = 0;
				MenuColorBlue = 0;
				// The fallback alpha is 150, while the constructor's earlier default is 60; a
				// successful read overrides both.
				MenuAlpha = 150;
				m.dis.setCurrent(err,this);
			}
			
			
			
			this.SupportTouchScreen = this.hasPointerEvents();
			imgwidth  = image_handled.getWidth();
			imgheight = image_handled.getHeight();
			
			// A full-width strip 20 pixels high in black at alpha 100, packed as 0x64000000.
			menuBar = makeTransparentImage(this.getWidth(), 20, 100, 0, 0, 0);
			menuBarCoorY = this.getHeight() / 2 + 2;
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);	
			files.addSubMenu("Mở",0);
			files.addSubMenu("Mới",1);
			files.addSubMenu("Lưu",2);
			files.addSubMenu("Lưu như",3);
			files.addSubMenu("Bất động sản",4);
			
			tools.addSubMenu("Cắt",0);
			tools.addSubMenu("Circle",1);
			tools.addSubMenu("Tam giác",2);
			tools.addSubMenu("Khoan",3);
			tools.addSubMenu("Thiết lập lại kích thước",4);
			tools.addSubMenu("Transparent",5);
		
			tools.addSubMenu("Chiều kim đồng hồ 90",6);
			tools.addSubMenu("Lên / xuống",7);
			tools.addSubMenu("Trái/phải",8);
			tools.addSubMenu("Minh bạch",9);
			tools.addSubMenu("Take pic",10);
			tools.addSubMenu("Take pic",11);
			
			effects.addSubMenu("Sephia",0);
			effects.addSubMenu("b/w",1);
			effects.addSubMenu("Chất nê on",2);
			effects.addSubMenu("Chalk",3);
			effects.addSubMenu("Soft",4);
			effects.addSubMenu("Sharp",5);
			effects.addSubMenu("Bright",6);
			effects.addSubMenu("Dark",7);
			effects.addSubMenu("Relief",8);
			effects.addSubMenu("Wood",9);
			effects.addSubMenu("Mosaic",10);
			
			setting.addSubMenu("Brush",0);
			setting.addSubMenu("Bối cảnh",1);
			setting.addSubMenu("Foreground",2);
			setting.addSubMenu("Màu sắc",3);
			
			others.addSubMenu("Giới thiệu",0);
			others.addSubMenu("Wapsite",1);
			
			tools1.addSubMenu("Line",0);
			tools1.addSubMenu("Tam giác",1);
			tools1.addSubMenu("Văn bản",2);
			tools1.addSubMenu("Icon",3);
			tools1.addSubMenu("Copy pixel",4);
			tools1.addSubMenu("pixel ngẫu nhiên ",5);
			tools1.addSubMenu("Dòng ngẫu nhiên",6);
			tools1.addSubMenu("Dọc",7);
			tools1.addSubMenu("Cấp thẳng đứng",8);
			tools1.addSubMenu("Quay",9);
			tools1.addSubMenu("Vòng cắt",10);
			
			effects1.addSubMenu("Fold lên",0);
			effects1.addSubMenu("Fold xuống",1);
			effects1.addSubMenu("Transparent",2);
			effects1.addSubMenu("Đảo ngược",3);
			
			transparent.addSubMenu("Virtual lên",0);
			transparent.addSubMenu("Virtual xuống",1);
			transparent.addSubMenu("Trái/phải",2);
			transparent.addSubMenu("Real đã phá vỡ",3);
			transparent.addSubMenu("Góc",4);
			transparent.addSubMenu("Nội bộ",5);
			transparent.addSubMenu("Ngẫu nhiên",6);
		
			channels.addSubMenu("Đỏ",0);
			channels.addSubMenu("Xanh lá",1);
			channels.addSubMenu("Xanh dương",2);
			
			AdjustCorner.addSubMenu("Vertic. Điều chỉnh",0);
			AdjustCorner.addSubMenu("Cấp điều chỉnh",1);
			AdjustCorner.addSubMenu("Thượng",2);
			AdjustCorner.addSubMenu("Hạ",3);
			AdjustCorner.addSubMenu("Trung tâm",4);
			AdjustCorner.addSubMenu("Trung",5);
			
			GraduallyChanged.addSubMenu("Tuyến tính",0);
			GraduallyChanged.addSubMenu("Xuyên tâm",1);
		}
		
		/**
		 * Builds a width x height image filled with one ARGB colour; tr is the alpha, and all four
		 * values are expected in 0..255 because they are added, not masked.
		 */
		public Image makeTransparentImage(int width,int height,int tr,int red,int green,int blue)
		{
			int []rgb = new int[width*height];
			for (int i = 0; i < rgb.length; i++)
			{
				rgb[i] = (red<<16) + (green<<8) + blue + (tr<<24);
			}
			Image img = Image.createRGBImage(rgb, width, height, true);
			rgb = null;
			return img;
		}
		protected int[] HexToRgb(int rgb)
		{
			int r = rgb << 8 >> 24; 
			int g = rgb << 16 >> 24; 
			int b = rgb << 24 >> 24;
			
			int []color = {r,g,b};
			
			return color;
		}	
		/**
		 * Mode 1 keeps only red, 2 only green and 3 only blue, each with its alpha; any other mode
		 * returns an unchanged copy.
		 */
		public Image getChannel(Image img,int mode)
		{
			int w = img.getWidth();
			int h = img.getHeight();
			Image image = null;
			int []rgb = new int[w*h];

			img.getRGB(rgb,0, w, 0, 0, w, h);		
			if(mode==1)
			{
				for (int i = 0; i < rgb.length; i++)
				{	
					// & binds looser than <<, so this masks with 0xff<<24 first; the signed >>
					// makes alpha of 128 or more negative, but tr<<24 below restores the same top
					// byte, so alpha is kept exactly.
					int tr = (rgb[i] &0xff<<24)>>24;
					int red = (rgb[i] &0xff<<16)>>16;		
					
					rgb[i] = (red<<16)+(tr<<24);
					
				}
			}
			else if(mode==2)
			{
				for (int i = 0; i < rgb.length; i++)
				{					
					int tr = (rgb[i] &0xff<<24)>>24;
					int green = (rgb[i] &0xff<<8)>>8;		
				
					rgb[i] = (green<<8)+(tr<<24);
					
				}
			}
			else if(mode==3)
			{
				for (int i = 0; i < rgb.length; i++)
				{
					int tr = (rgb[i] &0xff<<24)>>24;
					int blue = rgb[i] &0xff;
					rgb[i] = blue+(tr<<24);					
					
				}
			}
			image = Image.createRGBImage(rgb, w, h,true);
			rgb = null;
			return image;
		}
		/**
		 * Gives every pixel a random alpha drawn from a new Random on each call, so results differ
		 * between runs.
		 */
		public Image RandomTransaprent(Image img)
		{
			int w = img.getWidth();
			int h = img.getHeight();
			Image image = null;
			int []rgb = new int[w*h];
			img.getRGB(rgb,0, w, 0, 0, w, h);
			
			Random rdm = new Random();
			if(rgb.length > 200)
			{
				System.out.print((rgb[200] &0xff<<24)>>24);
			}
			System.out.print(Math.abs(rdm.nextInt()%255));
			for (int i = 0; i < rgb.length; i++)
			{
				// Unlike the other methods, this uses >>>, so tr is the alpha as 0..255.
				int tr = (rgb[i] &0xff<<24)>>>24;
				int red = (rgb[i] &0xff<<16)>>16;
				int green = (rgb[i] &0xff<<8)>>8;
				int blue = rgb[i] &0xff;
				
				int alpha = Math.abs(rdm.nextInt()%255);
				
				if(Math.abs(alpha) > tr)
				{
					alpha = tr;
				}
					rgb[i] = (red<<16)+(green<<8)+blue+(alpha<<24);				
					
			}
			image = Image.createRGBImage(rgb, w, h,true);
			rgb =null;
			return image;
		}
		
		/**
		 * Inverts each colour channel as 255 minus its value and keeps the alpha; does nothing
		 * when no image is loaded.
		 */
		public void oppsiteColor()
		{
			if(image_handled != null)
			{
				int []rgb = new int[image_handled.getWidth()*image_handled.getHeight()];
				image_handled.getRGB(rgb, 0, image_handled.getWidth(), 0, 0,image_handled.getWidth() ,image_handled.getHeight());
				
				int red,green,blue;
				for (int j = 0; j < rgb.length; j++)
				{
					// Alpha is read with a signed shift but put back with <<24, so its byte is
					// preserved.
					int a = (rgb[j]&0xff<<24) >> 24;
					red = 255 - ((rgb[j]&0xff<<16)>>16);
					green = 255 - ((rgb[j]&0xff<<8)>>8);
					blue = 255-(rgb[j]&0xff) ;
					rgb[j] = (red<<16)+(green<<8)+blue + (a<<24);
					
				}
				
				image_handled = Image.createRGBImage(rgb, image_handled.getWidth(), image_handled.getHeight(),true);
				rgb = null;
				repaint();
			}
		}
		
		public void relief()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int []newRgb = new int[w*h];
			image_handled.getRGB(rgb, 0, w, 0, 0, w, h);
			
			int red1,green1,blue1,red2,green2,blue2;
			for (int i = 0; i < w-1; i++)
			{
				for (int j = 0; j < h; j++)
				{
					int a = (rgb[j*w+i]&0xff<<24) >> 24; 
					red1 = (rgb[j*w+i]&0xff<<16)>>16;
					green1 = (rgb[j*w+i]&0xff<<8)>>8;
					blue1 = rgb[j*w+i]&0xff;
					
					// Each pixel is compared with its right-hand neighbour, which is why the loop
					// stops at w-1; 127 is added so equal neighbours give mid grey.
					red2 = (rgb[j*w+i+1]&0xff<<16)>>16;
					green2 = (rgb[j*w+i+1]&0xff<<8)>>8;
					blue2 = rgb[j*w+i+1]&0xff;
									
					// Kept within 0..255, so a strong edge cannot spill into the next channel.
					int red = Math.max(0, Math.min(255, red1-red2+127));
					int green = Math.max(0, Math.min(255, green1-green2+127));
					int blue = Math.max(0, Math.min(255, blue1-blue2+127));
					newRgb[j*w+i] = (red<<16)+(green<<8)+blue + (a<<24);
				}
			}
			// The first column of every row is set to flat grey 136, keeping its alpha.
			for(int a=0;a<h;a++)
			{
				int alp = (rgb[a*w]&0xff<<24) >> 24;
				newRgb[a*w] = (136<<16)+(136<<8)+136+(alp<<24);
			}
			image_handled = Image.createRGBImage(newRgb,w, h,true);
			rgb = null;
			repaint();
		}
		
		/**
		 * Turns each pixel pure white or pure black by comparing its channel average with 128;
		 * alpha is kept.
		 */
		public void wooden()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			image_handled.getRGB(rgb, 0, w, 0, 0, w, h);
			
			int red,green,blue,average;
			for (int i = 0; i < rgb.length; i++)
			{
				int a = (rgb[i]&0xff<<24) >> 24; 
				 red = (rgb[i]&0xff<<16)>>16;
				green = (rgb[i]&0xff<<8)>>8;
				blue = rgb[i]&0xff;
				average = (red+green+blue)/3;
				// The threshold is strict: an average of exactly 128 becomes black.
				if(average > 128)
				{
					rgb[i] = (255<<16) + (255<<8) + 255+ (a<<24);
				}
				else
				{
					rgb[i] = (0<<16) + (0<<8) + 0+ (a<<24);
				}
			}
			image_handled = Image.createRGBImage(rgb,w, h,true);
			rgb = null;
			repaint();
		}
		
		public void rotateTB()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int []rgbnew = new int[w*h];
			image_handled.getRGB(rgb,0, w, 0, 0, w, h);
			
			for (int i = 0; i < w; i++)
			{
				for (int j = 0; j < h; j++)
				{
					// Source row j is written to row h-1-j; with h=4, row 0 goes to row 3 and row 3
					// goes to row 0.
					rgbnew[(h - 1 - j) * w + i] = rgb[j*w+i];
				}
			}
			image_handled = Image.createRGBImage(rgbnew, w, h, true);
			rgb = null;
			rgbnew = null;
			repaint();
		}
		
		public void rotate90()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int []rgbnew = new int[w*h];
			image_handled.getRGB(rgb,0, w, 0, 0, w, h);
			
			for (int i = 0; i < w; i++)
			{
				for (int j = 0; j < h; j++)
				{
					// Output is h wide and w tall: source column i becomes output row i, and
					// source row j lands at column h-1-j. With h=4, source row 0 goes to column 3
					// and row 3 goes to column 0.
					rgbnew[i*h + h-1-j] = rgb[j*w+i];
				}
			}
			// Width and height are swapped here to match the index layout above.
			image_handled = Image.createRGBImage(rgbnew, h, w, true);
			rgb = null;
			rgbnew = null;
			repaint();
		}
		
		public Image puckerImageLR(Image image)
		{
			int w = image.getWidth();
			int h = image.getHeight();
			int []rgb = new int[w*h];
			int []newRgb = new int[w*h*2];
			image.getRGB(rgb, 0, w, 0, 0, w, h);
			for(int i=0;i<w;i++)
			{
				for(int j=0;j<h;j++)
				{
					// The output is 2w wide: each source column i is copied to column i and
					// mirrored to column 2w-1-i. With w=3, column 0 fills columns 0 and 5.
					newRgb[j*w*2 +i] = rgb[j*w+i];
					newRgb[j*w*2 +2*w-i-1] = rgb[j*w+i];
				}
			}
			Image img =Image.createRGBImage(newRgb, w*2, h, true); 
			rgb = null;
			newRgb = null;
			return img;
		}
		
		public Image puckerImageTB(Image image)
		{
			int w = image.getWidth();
			int h = image.getHeight();
			int []rgb = new int[w*h];
			int []newRgb = new int[w*h*2];
			image.getRGB(rgb, 0, w, 0, 0, w, h);
			for(int i=0;i<w;i++)
			{
				for(int j=0;j<h;j++)
				{
					newRgb[j*w+i] = rgb[j*w+i];
					// The output is 2h tall: row j is kept and also mirrored to row 2h-1-j, so the
					// lower half is the upside-down copy.
					newRgb[ ( 2*h-1 - j)*w+i] = rgb[j*w+i];
				}
			}
			Image img1 = Image.createRGBImage(newRgb, w, h*2, true); 
			
			rgb = null;
			newRgb = null;
			return img1;
			
		}
		
		public void setTransparentAlpha(int t)
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int tr;
			image_handled.getRGB(rgb, 0, w, 0, 0, w, h);
			for(int i=0;i<w*h;i++)
			{
				tr = (rgb[i]&0xff<<24)>> 24;
				// Fully transparent pixels stay transparent whatever t is, so cut-out areas are
				// not filled in.
				if(tr == 0)
				{
					rgb[i] = rgb[i] & 0xffffff;
				}
				else
				{
					// t is expected in 0..15 and is scaled by 17, so 15 gives 255 (opaque) and 8
					// gives 136; a larger t overflows the alpha byte.
					rgb[i] = (rgb[i] & 0xffffff)|((t*17)<<24) ;
				}
			}
			image_handled = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			// Shows this canvas again before repainting, so the result is visible after a dialog
			// was on screen.
			midlet.dis.setCurrent(this);
			repaint();
		}
	
		

	    //灰度化（黑白效果）
	    public Image white_black(Image img){
			int w=img.getWidth();
			int h=img.getHeight();
			int []rgb=new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
		
			int a,r,g,b;
			int temp;
			for(int i=0;i<w;i++){
				for(int j=0;j<h;j++){
					// The signed shift makes a negative for opaque pixels (alpha 0xFF gives -1),
					// but a<<24 puts the same byte back, so alpha survives the round trip.
					a=(rgb[j*w+i]&0xff000000)>>24;
					r=(rgb[j*w+i]&0xff0000)>>16;
					g=(rgb[j*w+i]&0xff00)>>8;
					b=rgb[j*w+i]&0xff;
					temp=(int)(0.299*r+0.587*g+0.114*b);
					r=g=b=temp;
					rgb[j*w+i]=(a<<24)|(r<<16)|(g<<8)|b;	
				}
			}
			Image image= Image.createRGBImage(rgb,w,h,true);
			rgb = null;
			return image;

		}
	    
	
		   //像蜡笔画一样
	    public Image effect_crayon(Image src) {
	    	int srcW = src.getWidth();
	    	int srcH = src.getHeight();
	        int srcRgb[] = new int[srcW * srcH];
	        src.getRGB(srcRgb, 0, srcW, 0, 0, srcW, srcH);

	        int r = 0, g = 0, b = 0, a = 0;
	        int rx = 0, gx = 0, bx = 0;
	        int ry = 0, gy = 0, by = 0;
	        int argb;
	        
	        // Pixels are overwritten in place in scan order, so the neighbours below and to the
	        // right are still original values when this pixel reads them.
	        for (int y = 0; y < srcH; y++)
	            for (int x = 0; x < srcW; x++) {
	                argb = srcRgb[y*srcW+x];
	                a = (argb >> 24) & 0xFF;
	                r = (argb >> 16) & 0xFF;
	                g = (argb >> 8) & 0xFF;
	                b = argb & 0xFF;
	                // On the bottom row the pixel below is taken as black (0), so the full value
	                // of each channel counts toward the difference.
	                if (y + 1 == srcH) {
	                    rx = 0;
	                    gx = 0;
	                    bx = 0;
	                } else {
	                    argb = srcRgb[(y + 1) * srcW + x];
	                    rx = (argb >> 16) & 0xFF;
	                    gx = (argb >> 8) & 0xFF;
	                    bx = argb & 0xFF;
	                }
	                
	                // On the right column the right-hand neighbour is taken as black (0).
	                if (x + 1 == srcW) {
	                    ry = 0;
	                    gy = 0;
	                    by = 0;
	                } else {
	                    argb = srcRgb[y*srcW+x + 1];
	                    ry = (argb >> 16) & 0xFF;
	                    gy = (argb >> 8) & 0xFF;
	                    by = argb & 0xFF;
	                }
	                
	                r = (int) Math.sqrt(((r - rx) * (r - rx)) * 2
	                        + (r - ry) * (r - ry));
	                g = (int) Math.sqrt(((g - gx) * (g - gx)) * 2
	                        + (g - gy) * (g - gy));
	                b = (int) Math.sqrt(((b - bx) * (b - bx)) * 2
	                        + (b - by) * (b - by));
	                // Kept within 0..255, so a strong edge cannot spill into the next channel.
	                r = Math.min(255, r);
	                g = Math.min(255, g);
	                b = Math.min(255, b);
	                
	                r = 255-r;
	                g = 255-g ;
	                b = 255-b ;
	                srcRgb[y*srcW+x] = (a << 24) | (r << 16) | (g << 8) | b;
	                
	            }

	        Image im = Image.createRGBImage(srcRgb, srcW, srcH, true);
	        srcRgb = null;
	        return im;
	    }
	

	 
	    //霓虹灯效果
	    public Image effect_neonLight(Image src) {
	    	int srcW = src.getWidth();
	    	int srcH = src.getHeight();
	        int srcRgb[] = new int[srcW * srcH];
	        src.getRGB(srcRgb, 0, srcW, 0, 0, srcW, srcH); 

	        int r = 0, g = 0, b = 0, a = 0;
	        int rx = 0, gx = 0, bx = 0;
	        int ry = 0, gy = 0, by = 0;
	        int argb;
	        for (int y = 0; y < srcH; y++)
	            for (int x = 0; x < srcW; x++) {
	                // Same neighbour scheme as effect_crayon, but the edge strength is written
	                // without inverting it.
	                argb = srcRgb[y*srcW+x];
	                a = (argb >> 24) & 0xFF;
	                r = (argb >> 16) & 0xFF;
	                g = (argb >> 8) & 0xFF;
	                b = argb & 0xFF;
	              
	                if (y + 1 == srcH) {
	                    rx = 0;
	                    gx = 0;
	                    bx = 0;
	                } else {
	                    argb = srcRgb[(y + 1) * srcW + x];
	                    rx = (argb >> 16) & 0xFF;
	                    gx = (argb >> 8) & 0xFF;
	                    bx = argb & 0xFF;
	                }
	                
	                if (x + 1 == srcW) {
	                    ry = 0;
	                    gy = 0;
	                    by = 0;
	                } else {
	                    argb = srcRgb[y*srcW+x + 1];
	                    ry = (argb >> 16) & 0xFF;
	                    gy = (argb >> 8) & 0xFF;
	                    by = argb & 0xFF;
	                }
	                
	                r = (int) Math.sqrt(((r - rx) * (r - rx)) * 2
	                        + (r - ry) * (r - ry));
	                g = (int) Math.sqrt(((g - gx) * (g - gx)) * 2
	                        + (g - gy) * (g - gy));
	                b = (int) Math.sqrt(((b - bx) * (b - bx)) * 2
	                        + (b - by) * (b - by));
	                // Kept within 0..255, so a strong edge cannot spill into the next channel.
	                r = Math.min(255, r);
	                g = Math.min(255, g);
	                b = Math.min(255, b);
	                
	                srcRgb[y*srcW+x] = (a << 24) | (r << 16) | (g << 8) | b;
	            }
	      
	     Image im = Image.createRGBImage(srcRgb, srcW, srcH,true);
	     
	     return im;
	    }
	     //效果镜子
	    public Image effect_mirror(Image src) {
	    	int srcW = src.getWidth();
	    	int srcH = src.getHeight();
	        int srcRgb[] = new int[ srcW*srcH ];
	        src.getRGB(srcRgb, 0, srcW,0, 0, srcW,srcH);
	        
	        int temp;
	        int len;
	        for (int y = 0; y <srcH; y++) {
	            // len is the index just past the end of row y, so len-1-x is column x counted from
	            // the right.
	            len = (y + 1) * srcW;
	            // Stops at srcW/2 so each pair is swapped once; with srcW=5, columns 0↔4 and 1↔3
	            // swap and column 2 stays.
	            for (int x = 0; x < srcW / 2; x++) {
	                temp = srcRgb[y*srcW+ x];
	                srcRgb[y*srcW + x] = srcRgb[len - 1 - x];
	                srcRgb[len - 1 - x] = temp;
	            }
	        }
	      
	        Image im = Image.createRGBImage(srcRgb, srcW,srcH,true);
	        return im;
	    }
	    
	    //将此图片的非透明区域从下往上(或从上往下)逐渐透明,效果就是倒影了
	    //direction: 0、1 按行变化，2、3 按列变化
		public Image ChangedTransparentAlpha(Image img,int startAlpha,int theEndAlpha,int direction){
			//图片像素数组
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
			// alpha starts at 0; if direction is not 0 to 3 it is never set, and every pixel
			// becomes fully transparent.
			int alp,red,green,blue,alpha=0;
			double alphaStep=0; 
			if(direction==0 || direction==1){
				// The difference between the two alphas sets the step, and row 0 starts at
				// startAlpha. With 0 to 255 and h=100, each row adds 2.55.
				alphaStep=(double)(theEndAlpha-startAlpha)/h;  //行增量 ,从上往下逐行变色 
			}else if(direction==2 || direction==3){
				alphaStep=(double)(theEndAlpha-startAlpha)/w;  //列增量 ,从左往右逐列变色 
			}
			for(int i=0;i<w;i++){
				for(int j=0;j<h;j++){ 
				// The unsigned shift keeps alp in 0..255, so the comparisons below work on the
				// real alpha value.
				alp=((rgb[j*w+i] & 0xff000000) >>> 24);  	//透明度
				red=((rgb[j*w+i] & 0xff0000) >> 16);		//红色
				green=((rgb[j*w+i] & 0xff00) >> 8);			//绿色
				blue=(rgb[j*w+i] & 0xff);					//蓝色
				
				if(direction==0){
					alpha=startAlpha+(int)(j*alphaStep); 
					if(alpha>alp)	//不能将一个原图片为透明变成不透明
						alpha=alp;
				}else if(direction==1){
					// Counts down from the far edge, so with the same example row 0 gets 255 and
					// the last row gets 2.
					alpha=startAlpha+(int)((h-j)*alphaStep); 
					if(alpha>alp)
						alpha=alp;
				}else if(direction==2){
					alpha=startAlpha+(int)(i*alphaStep); 
					if(alpha>alp)
						alpha=alp;
				}else if(direction==3){
					alpha=startAlpha+(int)((w-i)*alphaStep); 
					if(alpha>alp)
						alpha=alp;
				}
				// The four fields do not overlap, so + gives the same result as |.
				rgb[j*w+i] = ((red<<16)+(green<<8)+blue)+(alpha<<24);	//透明度改变后新的ARGB 
				}
			}
			Image image = Image.createRGBImage(rgb,w,h,true);
			rgb = null;
			return image;
		}
		
	protected void setNewSize(){
	    	SetNewSizeUI sns = new SetNewSizeUI(Mobil_Photoshop.this,this,getWidth(),getHeight(),dis);
	    	sns.startSet();
	    }

		
		  /*
		    * 将图片变为马赛克
		    */
		    public void masaike(int size){
				//取像素
				int w = image_handled.getWidth();
				int h = image_handled.getHeight();
				// Shrinking by size and scaling back turns each size-by-size block into one
				// colour: w=120 with size=8 goes to 15 and back to 120. size 0 throws
				// ArithmeticException.
				image_handled = resizeImage(image_handled,w/size,h/size);
				image_handled = resizeImage(image_handled,w,h);
				this.repaint();
		    }
		
		
		//去杂点
		public void softImage(){
			//取像素
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int[] rgb = new int[w*h];
			// A separate output buffer keeps each average built from unmodified neighbours. It
			// starts as a copy, so the one-pixel border, which is not averaged, stays as it was.
			int[] newRgb = new int[w*h];
			image_handled.getRGB(rgb,0,w,0,0,w,h);
			System.arraycopy(rgb, 0, newRgb, 0, w*h);
			int i=1, j;
			int a,red,green,blue;
			for(i=1;i<w-1;i++){	//不处理边框
				for(j=1;j<h-1;j++){
					a=((rgb[j*w+i] & 0xff000000) >> 24);  	//透明度
					
					red=((rgb[j*w+i] & 0xff0000) >> 16);		
					green=((rgb[j*w+i] & 0xff00) >> 8);			//绿色
					blue=(rgb[j*w+i] & 0xff);					//蓝色
					
					//左边
					int red2=((rgb[j*w+i-1] & 0xff0000) >> 16);		
					int green2=((rgb[j*w+i-1] & 0xff00) >> 8);			
					int blue2=(rgb[j*w+i-1] & 0xff);
					//右边
					int red3=((rgb[j*w+i+1] & 0xff0000) >> 16);		
					int green3=((rgb[j*w+i+1] & 0xff00) >> 8);			
					int blue3=(rgb[j*w+i+1] & 0xff);
					//上面
					int red4=((rgb[(j-1)*w + i] & 0xff0000) >> 16);		
					int green4=((rgb[(j-1)*w + i] & 0xff00) >> 8);			
					int blue4=(rgb[(j-1)*w + i] & 0xff);
					//下面
					int red5=((rgb[(j+1)*w + i] & 0xff0000) >> 16);		
					int green5=((rgb[(j+1)*w + i] & 0xff00) >> 8);			
					int blue5=(rgb[(j+1)*w + i] & 0xff);	
					//左上
					int red6=((rgb[(j-1)*w + i-1] & 0xff0000) >> 16);		
					int green6=((rgb[(j-1)*w + i-1] & 0xff00) >> 8);			
					int blue6=(rgb[(j-1)*w + i-1] & 0xff);
					//右下
					int red7=((rgb[(j+1)*w + i+1] & 0xff0000) >> 16);		
					int green7=((rgb[(j+1)*w + i+1] & 0xff00) >> 8);			
					int blue7=(rgb[(j+1)*w + i+1] & 0xff);	
					//左下
					int red8=((rgb[(j+1)*w + i-1] & 0xff0000) >> 16);		
					int green8=((rgb[(j+1)*w + i-1] & 0xff00) >> 8);			
					int blue8=(rgb[(j+1)*w + i-1] & 0xff);	
					
					// Averages the pixel with seven neighbours; upper-right is not read. Eight
					// values of at most 255 divided by 8 stay within 0..255.
					red=(red+red2+red3+red4+red5+red6+red7+red8)/8;		
					green=(green+green2+green3+green4+green5+green6+green7+green8)/8;
					blue=(blue+blue2+blue3+blue4+blue5+blue6+blue7+blue8)/8;
					
					//取平均后新的ARGB 
					int color = ((red<<16)+(green<<8)+blue)+(a<<24);	
					newRgb[j*w+i] = color;
				}
			}
			// Replaces image_handled in place instead of returning a new image.
			image_handled = Image.createRGBImage(newRgb,w,h,true);
			//释放数组引用
			rgb = null;
			newRgb = null;
			this.repaint();
		}
		
		//亮度增强
		// 算法：将R,G,B都加10，超过245的分量取255
		public Image Brighten(Image img){
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];			
			img.getRGB(rgb,0,w,0,0,w,h);
			int a;
			int red;
			int green;
			int blue;
			for(int i=0;i<rgb.length;i++){
				a = (rgb[i] & 0xff000000) >> 24;
				red = (rgb[i] & 0xff0000) >> 16;
				green = (rgb[i] & 0xff00) >> 8;
				blue = (rgb[i] & 0xff);
				// 245 is the largest value that stays within 255 after adding 10.
				if(red<=245 && green<=245 && blue<=245){			
					rgb[i] = ((red+10)<<16)+((green+10)<<8)+(blue+10)+(a<<24);
				}
				else{ //这里已经有所溢出了，必须挑着来改     																				
					if(red>245 && green<=245 && blue<=245){
						rgb[i] = 0xff0000+((green+10)<<8)+blue+10+(a<<24);
					}
					else if(red>245 && green>245 &&blue<=245){
						rgb[i] = 0xffff00+blue+10+(a<<24);
					}
					else if(red>245 && green>245 && blue>245){
						rgb[i] = 0xffffff+(a<<24);
					}
					else if(red<=245 && green>245 && blue<=245){
						rgb[i] = ((red+10)<<16)+0x00ff00+blue+10+(a<<24);
					}
					else if(red<=245 && green>245 && blue>245){
						rgb[i] = ((red+10)<<16)+0x00ffff+(a<<24);
					}
					else if(red<=245 && green<=245 && blue>245){
						rgb[i] = ((red+10)<<16)+((green+10)<<8)+0xff+(a<<24);
					}
					else if(red>245 && green<=245 && blue>245){
						rgb[i] = 0xff00ff+((green+10)<<8)+(a<<24);
					}		

				}
			}
			 
			Image image = Image.createRGBImage(rgb,w,h,true);
			rgb=null;
			return image;
		}
		
		
		//变暗
		
		public Image Darken(Image img){
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
			int a;
			int red;
			int green;
			int blue;
			for(int i=0;i<rgb.length;i++){
				a = (rgb[i] & 0xff000000) >> 24;
				red = (rgb[i] & 0xff0000) >> 16;
				green = (rgb[i] & 0xff00) >> 8;
				blue = (rgb[i] & 0xff);
				
				// Channels of at least 10 can lose 10 without going below 0.
				if(red>=10 && green>=10 && blue>=10){
					rgb[i] = ((red-10)<<16)+((green-10)<<8)+(blue-10)+(a<<24);
				}
				else{
					
					if(red>=10 && green>=10 && blue<10){
						rgb[i] = ((red-10)<<16)+((green-10)<<8)+(a<<24);
					}
					else if(red>=10 && green<10 &&blue>=10){
						rgb[i] = ((red-10)<<16)+(blue-10)+(a<<24);
					}
					else if(red>=10 && green<10 && blue<10){
						rgb[i] = ((red-10)<<16)+(a<<24);
					}
					
				}

				// This second chain covers the red<10 cases, which the else above never handles;
				// any channel below 10 becomes 0.
				if(red<10 && green>=10 && blue>=10){
					rgb[i] = ((green-10)<<8)+blue-10+(a<<24);
				}
				else if(red<10 && green>=10 && blue<10){
					rgb[i] = ((green-10)<<8)+(a<<24);
				}
				else if(red<10 && green<10 && blue>=10){
					rgb[i] = blue-10+(a<<24);
				}
				else if(red<10 && green<10 && blue<10){
					rgb[i] = (a<<24);
				}
			}
			Image image = Image.createRGBImage(rgb,w,h,true);
			rgb=null;
			return image;
		}	
		
		
		//防止颜色值超出0~255范围的加减函数
		public int  LimitedUp(int num,int amount){
			int k = num;
			if((k+amount)>255)
				k = 255;
			else if((k+amount)<0)
				k = 0;
			else
				k = k+amount;
			return k;
		}
		
		/**
		 * Clamps the difference to 0..255: LimitedDown(15,20) returns 0.
		 */
		public int  LimitedDown(int num,int amount){
			int p=num;
			if((p-amount)<0)
				p = 0;
			else if((p-amount)>255)
				p = 255;
			else
				p = p-amount;
			return p;
		}
		
		
		//轮廓锐化
		public Image SharpenImage(Image img){
			//取像素
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];
			// The last column is not sharpened: it is copied as it was.
			int[] newRgb = new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
			System.arraycopy(rgb, 0, newRgb, 0, w*h);
			int i, j;
			int a,red1,green1,blue1;
			for(i=0;i<w-1;i++){	//不处理最右一列
				for(j=0;j<h;j++){
					a=((rgb[j*w+i] & 0xff000000) >> 24);  	//透明度
					
					red1=((rgb[j*w+i] & 0xff0000) >> 16);		
					green1=((rgb[j*w+i] & 0xff00) >> 8);			//绿色
					blue1=(rgb[j*w+i] & 0xff);					//蓝色
					//右边
					int red2=((rgb[j*w+i+1] & 0xff0000) >> 16);		
					int green2=((rgb[j*w+i+1] & 0xff00) >> 8);			
					int blue2=(rgb[j*w+i+1] & 0xff);	
					int greyDiff=0;
					//把与右边像素的差值放大25%
					int red = red1+(int)(0.25*(red1-red2));
					int green = green1+(int)(0.25*(green1-green2));
					int blue = blue1+(int)(0.25*(blue1-blue2));
					//用灰度来做边沿检测
					greyDiff = (red1+green1+blue1)/3-(red2+green2+blue2)/3;					
					//改变比较大的像点
					if(Math.abs(greyDiff)>50){	
						if(greyDiff>0){
						//将这个像点放大，与其右边差距越大放大度越大
						newRgb[j*w+i] = (LimitedUp(red,20)<<16)+(LimitedUp(green,20)<<8)+LimitedUp(blue,20)+(a<<24);
						}
						else{
						//将这个像点缩小，与其右边差距越大相差度越大
						newRgb[j*w+i] = (LimitedDown(red,20)<<16)+(LimitedDown(green,20)<<8)+LimitedDown(blue,20)+(a<<24);
						}
						
						
					}				
					else//不处理小点
					{
						newRgb[j*w+i] = (red1<<16)+(green1<<8)+blue1+(a<<24);
					}
				}
			}
			Image image = Image.createRGBImage(newRgb,w,h,true);
			//释放数组引用
			rgb = null;
			newRgb = null;
			return image;
	}
		
		public String DoubleToString(double arg){
			int intPart = (int)arg;//整数部分
			double floatPart = arg-intPart;//浮点部分
			// The fraction is truncated to two digits, not rounded: 2.0625 gives "2.06", 3.5 gives
			// "3.50".
			int hundredths = (int)(floatPart*100);
			//保留两位小数，不足两位时补0
			String buf = Integer.toString(intPart)+"."+(hundredths>=0 && hundredths<10 ? "0" : "")+Integer.toString(hundredths);
			return buf;
		}
		

         /**
          * Repaints the whole canvas each call in a fixed order: background, photo, frame, colour
          * swatch, menu bar, then whichever menu or status overlay is open, and the touch keypad
          * last so it stays on top. It also sets isOverLarge and mode as side effects.
          */
         public void paint(Graphics g) {
            g.setColor(bgcolor_red, bgcolor_green, bgcolor_blue);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (image_handled != null) {
               int wid = image_handled.getWidth();
               int hei = image_handled.getHeight();
               // An image that fits in both directions is always centred. If either side is too
               // large, the image is placed at x,y instead, and the menu bar and menu icons are
               // hidden for that paint.
               if(wid <= getWidth() && hei <= getHeight()){    //-------- Check for overlarge image -----------//
                 isOverLarge = false;
                 g.drawImage(image_handled, getWidth()/2, getHeight()/2, g.HCENTER | g.VCENTER);
               } 
               else {
                 isOverLarge = true;
                 g.drawImage(image_handled, x, y, g.HCENTER | g.VCENTER);
               }
            }
            if (photoFrame != null) {
                // Showing a frame forces mode to 1 on every repaint, so clearing mode elsewhere
                // lasts only until the next paint while photoFrame is set.
                mode = 1;
                g.drawImage(photoFrame, x_coor, y_coor, g.HCENTER | g.VCENTER);
            }
            // Colour swatch: the background square is drawn first at (w-15,5), then the foreground
            // square at (w-20,10) overlaps it. Swapping the order would hide the foreground
            // swatch.
            g.setColor(bgcolor_red, bgcolor_green, bgcolor_blue);
            g.fillRect(getWidth()-15, 5, 10, 10);
            
            g.setColor(fgcolor_red, fgcolor_green, fgcolor_blue);
            g.drawRect(getWidth()-15, 5, 10, 10);
            
            g.setColor(fgcolor_red, fgcolor_green, fgcolor_blue);
            g.fillRect(getWidth()-20, 10, 10, 10);
            
            g.setColor(bgcolor_red, bgcolor_green, bgcolor_blue);
            g.drawRect(getWidth()-20, 10, 10, 10);
            
            if(!isOverLarge) g.drawImage(menuBar, 0, getHeight()-20, Graphics.LEFT | Graphics.TOP); 
            // The left and right menus exclude each other. If both flags are set, neither is
            // drawn.
            if(isDrawMenu && !isDrawRightMenu){
                    //<<---------------Draw left menu--------------->>
                    int strWidth = font.stringWidth("File");
                    int strHeight = font.getHeight();
                    int intervalX = 20; int intervalY = 4;
                    // Menu size comes from the width of "File" plus 20 and from the item count.
                    // For example, a font 16 high and 5 items give a 100 px tall panel. The panel
                    // is rebuilt on every paint.
                    menuImage = makeTransparentImage(strWidth+intervalX,items.length*(intervalY+strHeight),MenuAlpha,MenuColorRed,MenuColorGreen,MenuColorBlue);
                    g.drawImage(menuImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                    g.setColor(188,188,188);
                    g.drawRect(0,getHeight()-menuImage.getHeight(),menuImage.getWidth(),menuImage.getHeight()-1);
                    if(!isDrawSubMenu){
                        // Row height is menu height / items.length in integer division, so items
                        // must not be empty. The highlight is hidden while a submenu is open.
                        Image ChoiceBlock = GraduallyChangedLineImage(menuImage.getWidth()-1,menuImage.getHeight()/items.length,0,0,0,255,255,255);
                        g.drawImage(ChoiceBlock, 1, getHeight()-menuImage.getHeight()+(menuImage.getHeight()/items.length)*currentItemId, Graphics.LEFT | Graphics.TOP);
                    }
                    g.setColor(255,255,255);
                    g.setFont(font);
                    for(int each=0; each < items.length; each++)
                    {
                        g.drawString(items[each].getItemName(), 2, getHeight()-menuImage.getHeight()+(menuImage.getHeight()/items.length)*each+intervalY-2, Graphics.LEFT | Graphics.TOP);
                        if(items[each].isHasSubmenu){
                            // Right-pointing arrow beside the label, strHeight tall and
                            // strHeight/2 wide, marking items that open a submenu.
                            g.fillTriangle(strWidth+7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*each,
                                           strWidth+7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*each+strHeight,
                                           strWidth+7+strHeight/2, getHeight()-menuImage.getHeight()+(menuImage.getHeight()/items.length)*each+strHeight/2+intervalY-2);
                        }
                    }
                              
                    //<<------------Draw sub menu----------------->>
                    if(isDrawSubMenu){
                        {
                            // Submenu width is taken from this fixed label plus 20, not from the
                            // actual entries.
                            strWidth = font.stringWidth("Lưu như");
                            intervalX = 20; intervalY = 4;
                            // getTotalSubMenu() of the current item must be at least 1, because
                            // the highlight height below divides by it.
                            subMenuImage = makeTransparentImage(strWidth+intervalX, (strHeight+intervalY)*items[currentItemId].getTotalSubMenu(), MenuAlpha, MenuColorRed,MenuColorGreen,MenuColorBlue);
                            g.setColor(188,188,188);
                            // If the submenu, anchored at the selected row, would run past the
                            // bottom edge, it is pinned to the bottom instead. The same test is
                            // repeated for the highlight and the labels, and all three must stay
                            // identical or the parts drift apart.
                            if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items.length)*currentItemId+subMenuImage.getHeight() > getHeight()){
                                g.drawImage(subMenuImage, menuImage.getWidth(), getHeight()-1, Graphics.BOTTOM | Graphics.LEFT);
                                g.drawRect(menuImage.getWidth(), getHeight()-subMenuImage.getHeight()-1, subMenuImage.getWidth(), subMenuImage.getHeight()-1);
                            } else {
                                g.drawImage(subMenuImage, menuImage.getWidth(), getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2, Graphics.LEFT|Graphics.TOP);
                                g.drawRect(menuImage.getWidth(), getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2, subMenuImage.getWidth(), subMenuImage.getHeight());
                            }
                            g.setColor(188,188,0); 
                            Image SubChoiceBlock = GraduallyChangedLineImage(strWidth+intervalX-1,subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu(),0,0,0,255,255,255);
                            if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items.length)*currentItemId+subMenuImage.getHeight() > getHeight()){
                                g.drawImage(SubChoiceBlock, menuImage.getWidth()+1, 
                                        getHeight()-subMenuImage.getHeight()-1+(subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()*currentSubMenuId),
                                        Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawImage(SubChoiceBlock, menuImage.getWidth()+1, 
                                    getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2+currentSubMenuId*(subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()),
                                    Graphics.LEFT | Graphics.TOP);
                            }
                            if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items.length)*currentItemId+subMenuImage.getHeight() > getHeight()){
                                 g.setColor(255,255,255);
                                 for(int each=0; each < items[currentItemId].getTotalSubMenu(); each++){
                                       g.drawString( items[currentItemId].subMenuNames[each] ,menuImage.getWidth()+2, 
                                           getHeight()-subMenuImage.getHeight()-1+intervalY-2+((subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()))*each, Graphics.LEFT | Graphics.TOP);
                                 }
                            } else {
                                for(int each=0; each < items[currentItemId].getTotalSubMenu(); each++){
                                      g.setColor(255,255,255);
                                      g.drawString( items[currentItemId].subMenuNames[each] ,menuImage.getWidth()+2, 
                                           getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2+((subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()))*each, 
                                             Graphics.LEFT | Graphics.TOP);
                                }
                            }
                        }
                    }
                    g.setColor(255, 255, 255);
                    g.drawImage(cancleIcon, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            }
            // Mirror image of the left menu, right-aligned and using 5 px row padding instead of
            // 4.
            if(!isDrawMenu && isDrawRightMenu){  
                       int intervalY = 5; int intervalX = 20;
                       int strWidth = font.stringWidth("File");
                       int strHeight = font.getHeight(); 
                       menuImage = makeTransparentImage(strWidth + intervalX, items1.length*(strHeight+intervalY), MenuAlpha, MenuColorRed, MenuColorGreen, MenuColorBlue);
                       g.drawImage(menuImage, getWidth(), getHeight()-1,  Graphics.RIGHT | Graphics.BOTTOM);
                       g.setColor(188,188,188);
                       g.drawRect(getWidth()-menuImage.getWidth()-1, getHeight()-menuImage.getHeight()-1, menuImage.getWidth()-1, menuImage.getHeight()-1);
                       g.setColor(255,255,255);
                       g.setFont(font);
                       g.drawImage(cancleIcon, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                       g.setColor(188,188,0); 
                       if(isDrawRightMenu && !isDrawRightSubMenu){                       
                           Image ChoiceBlock = GraduallyChangedLineImage(strWidth+intervalX-2,menuImage.getHeight()/items1.length,0,0,0,255,255,255);
                           g.drawImage(ChoiceBlock, getWidth()-2, getHeight()-menuImage.getHeight()-1+(menuImage.getHeight()/items1.length)*currentRightItemId, Graphics.RIGHT | Graphics.TOP);
                           for(int each=0; each < items1.length; each++)
                           {
                               g.setColor(255,255,255);
                               g.drawString( items1[each].getItemName(), getWidth()-2, getHeight()-menuImage.getHeight()+intervalY-2+each*(menuImage.getHeight()/items1.length), Graphics.RIGHT | Graphics.TOP);
                               if(items1[each].isHasSubmenu){
                                     g.setColor(255,255,255);
                                     g.fillTriangle(getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each,
                                                    getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight,
                                                    getWidth()-strWidth-7-strHeight/2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight/2);        
                               }
                           }
                       } else if(isDrawRightMenu && isDrawRightSubMenu){
                           //Draw submenu
                           int strWidth1 = font.stringWidth("pixel ngẫu nhiên ");
                           int intervalX1 = 5; int intervalY1 = 4;
                           subMenuImage = makeTransparentImage(strWidth1+intervalX1, items1[currentRightItemId].getTotalSubMenu()*(intervalY1+strHeight), MenuAlpha, MenuColorRed, MenuColorGreen, MenuColorBlue);
                           // Same bottom-overflow test as the left submenu. The pinned branch
                           // bottom-aligns the submenu at getHeight()-1, directly left of the main
                           // menu.
                           if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId+subMenuImage.getHeight() > getHeight()){
                               g.drawImage(subMenuImage, getWidth()-menuImage.getWidth(), getHeight()-1, Graphics.BOTTOM | Graphics.RIGHT);
                               g.setColor(200,200,200);
                               g.drawRect(getWidth()-menuImage.getWidth()-subMenuImage.getWidth(), getHeight()-subMenuImage.getHeight()-1, subMenuImage.getWidth(), subMenuImage.getHeight());
                               Image subChoiceBlock = GraduallyChangedLineImage(subMenuImage.getWidth()-1,subMenuImage.getHeight()/items1[currentRightItemId].getTotalSubMenu(),0,0,0,255,255,255);
                               g.drawImage(subChoiceBlock, getWidth()-menuImage.getWidth()-subMenuImage.getWidth()+1, 
                                      getHeight()-subMenuImage.getHeight()+(subMenuImage.getHeight()/items1[currentRightItemId].getTotalSubMenu())*currentRightSubMenuId, Graphics.LEFT|Graphics.TOP); 
                               g.setColor(255,255,255);
                               for(int each=0; each < items1.length; each++)
                               {
                                      g.drawString( items1[each].getItemName(), getWidth()-2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each, Graphics.RIGHT|Graphics.TOP);
                                      if(items1[each].isHasSubmenu){
                                             g.fillTriangle(getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each,
                                                    getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight,
                                                    getWidth()-strWidth-7-strHeight/2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight/2); 
                                      }
                              }
                               for(int each=0; each < items1[currentRightItemId].getTotalSubMenu(); each++)
                               {
                                      g.drawString( items1[currentRightItemId].subMenuNames[each], getWidth()-menuImage.getWidth()-2, getHeight()-subMenuImage.getHeight()-1+subMenuImage.getHeight()/items1[currentRightItemId].getTotalSubMenu()*each+intervalY-2, Graphics.RIGHT|Graphics.TOP);
                               }
                           } else {
                              // Divisor for the submenu row height. It must be non-zero.
                              int submenuno = items1[currentRightItemId].getTotalSubMenu(); 
                              for(int each=0; each < items1.length; each++)
                               {
                                      g.setColor(255,255,255);
                                      g.drawString( items1[each].getItemName(), getWidth()-2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each, Graphics.RIGHT|Graphics.TOP);
                                      if(items1[each].isHasSubmenu){
                                             g.fillTriangle(getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each,
                                                    getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight,
                                                    getWidth()-strWidth-7-strHeight/2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight/2);
                                      }
                              }
                              // Anchored RIGHT at the main menu's left edge, so the submenu opens
                              // leftwards, with its top at the middle of the selected row.
                              g.drawImage(subMenuImage, getWidth()-menuImage.getWidth(), getHeight()-menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId, Graphics.RIGHT|Graphics.TOP);
                              Image subChoiceBlock = GraduallyChangedLineImage(subMenuImage.getWidth()-1,subMenuImage.getHeight()/submenuno,0,0,0,255,255,255);
                              g.drawImage(subChoiceBlock, getWidth()-menuImage.getWidth()-subMenuImage.getWidth()+1, 
                                        getHeight()-menuImage.getHeight()+intervalY1-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId+(subMenuImage.getHeight()/submenuno)*currentRightSubMenuId, Graphics.LEFT|Graphics.TOP);
                              g.setColor(200,200,200);
                              g.drawRect(getWidth()-menuImage.getWidth()-subMenuImage.getWidth(), getHeight()-menuImage.getHeight()-1+intervalY1-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId,
                                         subMenuImage.getWidth(), subMenuImage.getHeight());
                               g.setColor(255,255,255);
                               for(int each=0; each < items1[currentRightItemId].getTotalSubMenu(); each++)
                               {    
                                      g.drawString( items1[currentRightItemId].subMenuNames[each], getWidth()-menuImage.getWidth()-2, getHeight()-menuImage.getHeight()+intervalY1-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId+(subMenuImage.getHeight()/submenuno)*each, Graphics.RIGHT|Graphics.TOP);
                             }
                          }
                       } 
            }
            // Status overlays appear only when no menu is open.
            if(!isDrawMenu && !isDrawRightMenu){
                g.setColor(255,255,255);
                g.setFont(font);
                // While file info is shown, only the done icon appears and the menu/more icons are
                // suppressed.
                if(isShowFileInfo) g.drawImage(doneIcon, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                else if(!isShowFileInfo && !isOverLarge){ //<--- Draw menuIcon -----//
                    g.drawImage(menuIcon, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                    g.drawImage(moreIcon, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                } else if(!isShowFileInfo && isOverLarge){
                    // scroll bars showing which part of the oversized image is visible
                    g.setColor(200,200,200);
                    g.fillRect(0,getHeight()-6,getWidth()-6,6);
                    g.fillRect(getWidth()-6,0,6,getHeight());
                    g.setColor(0,0,100);
                    // Thumb length is screen length times screen/image. For example, a 240 px wide
                    // screen and a 480 px image give a 120 px thumb.
                    int XthumbLen = (int)(getWidth()*((double)getWidth()/image_handled.getWidth()));
                    int YthumbLen = (int)(getHeight()*((double)getHeight()/image_handled.getHeight()));
                    int XoveredSize = image_handled.getWidth()-getWidth();
                    int YoveredSize = image_handled.getHeight()-getHeight();
                    // Thumb offset runs against the pan position x, since a larger x shows more of
                    // the image's left part. With the numbers above, x=120 gives 0 (a centred thumb
                    // spanning 60..180), and x=240 gives -60 (spanning 0..120). The != 0 test
                    // avoids dividing by zero when this axis overflows by less than 2 px.
                    int deltaX = XoveredSize/2 != 0 ? ((getWidth()-XthumbLen)/2)*(getWidth()/2-x)/(XoveredSize/2) : 0;
                    int deltaY = YoveredSize/2 != 0 ? ((getHeight()-YthumbLen)/2)*(getHeight()/2-y)/(YoveredSize/2) : 0;
                    g.fillRect(getWidth()-5,(getHeight()-YthumbLen)/2+deltaY,4,YthumbLen);
                    g.fillRect((getWidth()-XthumbLen)/2+deltaX,getHeight()-5,XthumbLen,4);
                }
                 if(isShowFileInfo){
                       // Info panel covers 3/4 of each screen side at alpha 150 and is rebuilt on
                       // every paint. Text rows sit 25 px apart starting 5 px from the top, the
                       // last at 130, so smaller panels let text spill past the border.
                       infoBar = makeTransparentImage(getWidth()*6/8,getHeight()*6/8,150,0,0,0);
                       g.drawImage(infoBar, getWidth()/2, getHeight()/2, g.HCENTER | g.VCENTER);
                       g.setColor(100,100,100);
                       g.drawRect(getWidth()/2-infoBar.getWidth()/2,getHeight()/2-infoBar.getHeight()/2,infoBar.getWidth(), infoBar.getHeight());
                       g.setFont(font);
                       g.setColor(255,255,255);
                       g.drawString("File đường dẫn:", getWidth()/2-infoBar.getWidth()/2+2,
                               getHeight()/2-infoBar.getHeight()/2+5, g.LEFT | g.TOP);
                       // Drops the first 17 characters of filepath. filepath must be non-null and
                       // at least 17 characters long, or substring throws.
                       g.drawString(filepath.substring(17), getWidth()/2-infoBar.getWidth()/2+4,
                               getHeight()/2-infoBar.getHeight()/2+30, g.LEFT | g.TOP);
                       g.drawString("Loại tập tin:"+ fileFormat, getWidth()/2-infoBar.getWidth()/2+2,
                               getHeight()/2-infoBar.getHeight()/2+55, g.LEFT | g.TOP);
                       g.drawString("Ki\u0301ch th\u01b0\u01a1\u0301c: "+image_handled.getWidth()+"*"+image_handled.getHeight(),
                               getWidth()/2-infoBar.getWidth()/2+2, getHeight()/2-infoBar.getHeight()/2+80, g.LEFT | g.TOP);
                       g.drawString("Khoa\u0309ng tr\u00f4\u0301ng: ",
                               getWidth()/2-infoBar.getWidth()/2+2, getHeight()/2-infoBar.getHeight()/2+105, g.LEFT | g.TOP);
                       // Size in KB as a double before formatting. For example, 1536 bytes gives
                       // 1.5.
                       String filesizeInKb = DoubleToString((double)filesize/1024);
                       g.drawString(filesizeInKb+"KB"+"("+filesize+"B"+")", getWidth()/2-infoBar.getWidth()/2+4,
                               getHeight()/2-infoBar.getHeight()/2+130, g.LEFT | g.TOP);
                 }
            }
            // The on-screen keypad is drawn last so it covers the image and menus. Its left edge
            // is placed so the bitmap is horizontally centred.
            if(SupportTouchScreen){
                g.drawImage(keyBoard, getWidth()/2-keyBoard.getWidth()/2, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                if(isShowKeyBoard){
                   // Arrows stack above the keypad: Down sits directly on it, Left, Fire and Right
                   // share the row above, and Up goes on top, with LeftImage's height used as that
                   // middle row's height.
                   g.drawImage(UpImage, getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight()-LeftImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                   g.drawImage(DownImage, getWidth()/2, getHeight()-keyBoard.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                   g.drawImage(LeftImage, getWidth()/2-DownImage.getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                   g.drawImage(RightImage, getWidth()/2+DownImage.getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                   g.drawImage(FireImage, getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
        }

		// Maps taps on the on-screen keypad to key codes and taps on the icons to menu state
		protected void pointerPressed(int x, int y) {
			// Checked first, so a tap on the edge the fire area shares with the left arrow sends -5.
			// Unlike the arrows, this branch does not test isShowKeyBoard.
			if (x >= this.getWidth() / 2 - FireImage.getWidth() / 2
					&& x <= this.getWidth() / 2 + FireImage.getWidth() / 2
					&& y >= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight() - FireImage.getHeight()
					&& y < this.getHeight() - keyBoard.getHeight() - DownImage.getHeight()) {
				keyPressed(-5);
			} else if (isShowKeyBoard && x >= this.getWidth() / 2 - DownImage.getWidth() / 2 - LeftImage.getWidth()
					&& x <= this.getWidth() / 2 - DownImage.getWidth() / 2
					&& y >= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight()
							- LeftImage.getHeight()
					&& y <= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight()) {
				isDrawSubMenu = false;
				keyPressed(-3);
			} else if (isShowKeyBoard && x >= this.getWidth() / 2 - UpImage.getWidth() / 2
					&& x <= this.getWidth() / 2 + UpImage.getWidth() / 2
					&& y >= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight() - LeftImage.getHeight()
							- UpImage.getHeight()
					&& y <= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight() - LeftImage.getHeight()) {
				keyPressed(-1);
			} else if (isShowKeyBoard && x >= this.getWidth() / 2 - DownImage.getWidth() / 2
					&& x <= this.getWidth() / 2 + DownImage.getWidth() / 2
					&& y >= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight()
					&& y <= this.getHeight() - keyBoard.getHeight()) {
				keyPressed(-2);
			} else if (isShowKeyBoard && x >= this.getWidth() / 2 + DownImage.getWidth() / 2
					&& x <= this.getWidth() / 2 + DownImage.getWidth() / 2 + RightImage.getWidth()
					&& y >= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight() - RightImage.getHeight()
					&& y <= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight()) {
				keyPressed(-4);

			}

			// Runs after the keypad dispatch, so one tap can both send a key code and change menu
			// or keypad state.
			if (!isDrawMenu
					&& !isDrawRightMenu) {
				// With no menu open, the bottom-left icon opens the left menu, the bottom-right
				// icon opens the right menu, and the centred keyBoard strip toggles the keypad.
				if (x <= menuIcon.getWidth() && y >= this.getHeight() - menuIcon.getHeight()) {
					isDrawMenu = true;
				} else if (x >= this.getWidth() - menuIcon.getWidth()
						&& y >= this.getHeight() - menuIcon.getHeight()) {
					isDrawRightMenu = true;
				} else if (x >= this.getWidth() / 2 - keyBoard.getWidth() / 2
						&& x <= this.getWidth() / 2 + keyBoard.getWidth() / 2
						&& y >= this.getHeight() - keyBoard.getHeight()
						&& y <= this.getHeight()) {
					if (isShowKeyBoard) {
						isShowKeyBoard = false;
					} else if (!isShowKeyBoard) {
						isShowKeyBoard = true;
					}
				}
			} else if (isDrawMenu && !isDrawRightMenu) {
				// While a menu is open, its cancel icon sits in the opposite bottom corner from
				// the icon that opened it.
				if (x >= this.getWidth() - cancleIcon.getWidth() && y >= this.getHeight() - cancleIcon.getHeight()) {
					isDrawMenu = false;
				} else if (x >= this.getWidth() / 2 - keyBoard.getWidth() / 2
						&& x <= this.getWidth() / 2 + keyBoard.getWidth() / 2
						&& y >= this.getHeight() - keyBoard.getHeight()
						&& y <= this.getHeight()) {
					if (isShowKeyBoard) {
						isShowKeyBoard = false;
					} else if (!isShowKeyBoard) {
						isShowKeyBoard = true;
					}
				}
			} else if (!isDrawMenu && isDrawRightMenu) {
				if (x <= cancleIcon.getWidth() && y >= this.getHeight() - cancleIcon.getHeight()) {
					isDrawRightMenu = false;
				} else if (x >= this.getWidth() / 2 - keyBoard.getWidth() / 2
						&& x <= this.getWidth() / 2 + keyBoard.getWidth() / 2
						&& y >= this.getHeight() - keyBoard.getHeight()
						&& y <= this.getHeight()) {
					if (!isShowKeyBoard) {
						isShowKeyBoard = true;
					} else if (isShowKeyBoard) {
						isShowKeyBoard = false;
					}
				}
			}
			this.repaint();
		}

		// Pans an oversized image while a direction key is held, then keeps it within the screen
		public void keyRepeated(int keycode) {
			if (isOverLarge && !isDrawMenu) {
				if (keycode == -4) {
					// Steps 1 to 9 add up to 45 pixels per repeat event. repaint only queues a
					// request, so the screen may show just the final position.
					for (int i = 1; i < 10; i++) {
						x += i;
						this.repaint();
					}
				} else if (keycode == -3) {
					for (int i = 1; i < 10; i++) {
						x -= i;
						this.repaint();
					}
				} else if (keycode == -1) {
					for (int i = 1; i < 10; i++) {
						y -= i;
						this.repaint();
					}
				} else if (keycode == -2) {
					for (int i = 1; i < 10; i++) {
						y += i;
						this.repaint();
					}
				}
				// Keeps x between getWidth() - w/2 and w/2, where w is the image width. For a
				// 240-wide screen and a 400-wide image that range is 40 to 200.
				if (x >= image_handled.getWidth() / 2) {
					x = image_handled.getWidth() / 2;
				} else if (this.getWidth() - x >= image_handled.getWidth() / 2) {
					x = this.getWidth() - image_handled.getWidth() / 2;
				}

				// Same bound for y against the height. The test order only matters when the image
				// is no larger than the screen.
				if (this.getHeight() - y >= image_handled.getHeight() / 2) {
					y = this.getHeight() - image_handled.getHeight() / 2;
				} else if (y >= image_handled.getHeight() / 2) {
					y = image_handled.getHeight() / 2;
				}
			}
		}

    /**
     * Key handling depends on mode and on which menu is open. Mode 0 pans the image, mode 1 moves
     * and fades photoFrame, and mode 2 steps through the frames from gd. While a menu is open, the
     * keys navigate that menu instead.
     */
    public void keyPressed(int keyCode) {
      // Mode 0 with no menu open uses raw key codes. '0' opens the left menu, and -6 first
      // dismisses the file info bar before acting on the menu. -7 opens the right menu and -5
      // toggles the on-screen keyboard.
      if (mode == 0 && isDrawMenu != true && isDrawRightMenu != true) {
        if (keyCode == '0') {
          isDrawMenu = true;
          isDrawRightMenu = false;
          repaint();
        } else if (keyCode == -6) {
          if (isShowFileInfo == true) {
            infoBar = null;
            isShowFileInfo = false;
            repaint();
          } else {
            if (isDrawMenu != true && isDrawRightMenu != true) {
              isDrawMenu = true;
              repaint();
            } else if (isDrawMenu == true && isDrawRightMenu != true) {
              isDrawMenu = false;
              repaint();
            } else if (isDrawMenu != true && isDrawRightMenu == true) {
              isDrawRightMenu = false;
              repaint();
            }
          }
        } else if (keyCode == -7) {
          isDrawMenu = false;
          isDrawRightMenu = true;
          repaint();
        } else if (keyCode == -5) {
          // Each -5 press flips the keyboard overlay on or off.
          if (isShowKeyBoard == true) {
            isShowKeyBoard = false;
          } else if (isShowKeyBoard != true) {
            isShowKeyBoard = true;
          }
          repaint();
        } else if (keyCode == -1) {
          if (isOverLarge == true) {
            y = y - 5;
            // Vertical panning applies only while isOverLarge is set. A 5-pixel step that breaks
            // getHeight() - y < height/2 is undone, and the down step keeps y <= height/2. With a
            // 400-pixel image on a 300-pixel canvas, y stays in 101..200. Stepping up from 105
            // gives 300 - 100 = 200, which is not below 200, so y goes back to 105.
            if (image_handled.getHeight() / 2 <= getHeight() - y) {
              y = y + 5;
            }
            repaint();
          }
        } else if (keyCode == -2) {
          if (isOverLarge == true) {
            y = y + 5;
            if (image_handled.getHeight() / 2 < y)
              y = y - 5;
            repaint();
          }
        } else if (keyCode == -3) {
          x = x - 5;
          // Horizontal panning has no isOverLarge check. This step keeps getWidth() - x below
          // width/2, and the right step keeps x below width/2. Any step that crosses a bound is
          // undone.
          if (getWidth() - x >= image_handled.getWidth() / 2) {
            x = x + 5;
          }
          repaint();
        } else if (keyCode == -4) {
          x = x + 5;
          if (x >= image_handled.getWidth() / 2) {
            x = x - 5;
          }
          repaint();
        }
      } else if (mode == 1 && isDrawMenu != true) {
        // getGameAction maps device keys to actions, unlike the raw negative key codes used in
        // mode 0 and in the right menu.
        switch (getGameAction(keyCode)) {
          case Canvas.UP:
            y_coor = y_coor - 5;
            break;
          case Canvas.LEFT:
            x_coor = x_coor - 5;
            break;
          case Canvas.RIGHT:
            x_coor = x_coor + 5;
            break;
          case Canvas.DOWN:
            y_coor = y_coor + 5;
            break;
          // Lowering alpha is the "more transparent" step, and alpha stays clamped to 0..255.
          case Canvas.GAME_C: //增加 透明度
            alpha = alpha - 5;
            if (alpha < 0) {
              alpha = 0;
            }
            // TransparentImage is applied to the current photoFrame, which already carries the
            // result of earlier presses.
            photoFrame = midlet.TransparentImage(photoFrame, alpha);
            break;
          case Canvas.GAME_D: //减少
            alpha = alpha + 5;
            if (alpha > 255) {
              alpha = 255;
            }
            photoFrame = midlet.TransparentImage(photoFrame, alpha);
            break;
        }
        repaint();
      } else if (mode == 2 && isDrawMenu != true) {
        switch (getGameAction(keyCode)) {
          case Canvas.LEFT:
            currentFrame--;
            if (currentFrame < 0) {
              currentFrame = 0;
            }
            image_handled = gd.getFrame(currentFrame);
            break;
          case Canvas.RIGHT:
            currentFrame++;
            // The clamp assumes totalFrames is at least 1, which keeps the index in
            // 0..totalFrames-1 before getFrame.
            if (currentFrame > totalFrames - 1) {
              currentFrame = totalFrames - 1;
            }
            image_handled = gd.getFrame(currentFrame);
            break;
        }
        repaint();
      } else if (mode == 0 || mode == 1 || mode == 2) {
        if (isDrawMenu == true && isDrawRightMenu != true) {
          if (keyCode == -7) {
            isDrawMenu = false;
            isDrawSubMenu = false;
            menuBarCoorY = getHeight() / 2 + 4;
            currentItemId = 0;
            currentSubMenuId = 0;
            menuImage = null;
            subMenuImage = null;
          } else if (keyCode == '1') {
            if (isDrawMenu == true && isDrawSubMenu != true) {
              currentItemId = 0;
              repaint();
            } //讓功能表 1 時顯示 檔案功能
          } else if (keyCode == '3') {
            if (isDrawMenu == true && isDrawSubMenu != true) {
              currentItemId = 2;
              repaint();
            } //同上 3為效果
          }
          // This switch runs for every key, after the digit and -7 checks above.
          switch (getGameAction(keyCode)) {
            case Canvas.UP:
              if (isDrawSubMenu != true) {
                // UP divides menuImage's height by MenuItem.totalInstances. It therefore needs
                // menuImage loaded and totalInstances non-zero, and menuImage is set to null every
                // time the menu closes.
                menuBarCoorY = menuBarCoorY
                    - menuImage.getHeight() / MenuItem.totalInstances;
                currentItemId--;
                // currentItemId wraps over six items, 0..5, and menuBarCoorY wraps with it between
                // getHeight()/2 + 2 and getHeight()/2 + 132.
                if (currentItemId < 0) {
                  currentItemId = 5;
                }
                if (menuBarCoorY < getHeight() / 2 + 2) {
                  menuBarCoorY = getHeight() / 2 + 127;
                }
              } else {
                currentSubMenuId--;
                if (currentSubMenuId < 0) {
                  // The sub-item index wraps over items[currentItemId].getTotalSubMenu() entries.
                  currentSubMenuId = items[currentItemId].getTotalSubMenu() - 1;
                }
              }
              break;
            case Canvas.RIGHT:
              // RIGHT opens a submenu only for items that have one.
              if (items[currentItemId].isHasSubmenu == true) {
                isDrawSubMenu = true;
              }
              break;
            case Canvas.LEFT:
              // Leaving the submenu resets the sub-item to 0, so reopening it starts at the first
              // entry.
              if (isDrawSubMenu == true) {
                isDrawSubMenu = false;
                currentSubMenuId = 0; //set into the first subitem
              }
              break;
            case Canvas.DOWN:
              if (isDrawSubMenu != true) {
                // Rows start at getHeight()/2 + 4 and DOWN moves 25 pixels. On a 320-pixel canvas,
                // items 0..5 sit at 164, 189, 214, 239, 264 and 289.
                menuBarCoorY = menuBarCoorY + 25;
                currentItemId++;
                if (currentItemId > 5) {
                  currentItemId = 0;
                }
                if (menuBarCoorY > getHeight() / 2 + 132) {
                  menuBarCoorY = getHeight() / 2 + 2;
                }
              } else {
                currentSubMenuId++;
                if (currentSubMenuId > items[currentItemId].getTotalSubMenu()
                    - 1) {
                  currentSubMenuId = 0;
                }
              }
              break;
            case Canvas.FIRE:
              switch (currentItemId) {
                case 0:
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0: //开
                        mode = 0;
                        // The file loader is started with mode set back to 0. Sub-item 5 of the
                        // edit menu instead sets mode 2 and passes 2 to fileMidlet.
                        fm = null;
                        fm = new fileMidlet(midlet, 0);
                        fm.start();
                        break;
                      case 1: //新建
                        midlet.new CreateSelfImage(this, imgwidth, imgheight,
                            midlet.dis).startSet();
                        break;
                      case 2: //存
                        fileSave fs = new fileSave(midlet, filepath, 1);
                        fs.start();
                        break;
                      case 3: //重定
                        midlet.new SetFileName(this, midlet.dis).startSet();
                        break;
                      case 4: //档信息
                        isShowFileInfo = true;
                        mode = 0;
                        break;
                    }
                  } else if (isDrawSubMenu != true
                      && items[currentItemId].isHasSubmenu == true) {
                    isDrawSubMenu = true;
                  }
                  repaint();
                  break;
                case 1: //编辑
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0: //选取
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 0);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 1: //交换
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 1);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 2: //移动
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 3);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 3: //缩放
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 4);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 4:
                        setNewSize();
                        break;
                      case 5:
                        mode = 2;
                        fm = null;
                        fm = new fileMidlet(midlet, 2);
                        fm.start();
                        break;
                      case 6:
                        rotate90();
                        break;
                      case 7:
                        rotateTB();
                        break;
                      case 8:
                        image_handled = effect_mirror(image_handled);
                        break;
                      case 9:
                        midlet.new SetImageAlpha(this, alpha, midlet.dis)
                            .startSet();
                        break;
                      case 10: //照
                        CameraUI cu = new CameraUI(midlet, this, midlet.dis);
                        cu.startSet();
                        break;
                      case 11: //亮度变换
                        BrightenImageUI biu = new BrightenImageUI(midlet, this,
                            midlet.dis);
                        biu.startSet();
                        break;
                    }
                  }

                  break;
                case 2: //效果
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0: //色反
                        oppsiteColor();
                        break;
                      case 1: //黑白
                        image_handled = white_black(image_handled);
                        break;
                      case 2: //霓虹
                        image_handled = effect_neonLight(image_handled);
                        break;
                      case 3: //蜡笔
                        image_handled = effect_crayon(image_handled);
                        break;
                      case 4: //朦胧
                        softImage();
                        break;
                      case 5: //锐化
                        image_handled = SharpenImage(image_handled);
                        break;
                      case 6: //提升
                        image_handled = Brighten(image_handled);
                        break;
                      case 7: //压暗
                        image_handled = Darken(image_handled);
                        break;
                      case 8: //浮雕
                        relief();
                        break;
                      case 9: //木刻效果等
                        wooden();
                        break;
                      case 10: //马赛克
                        masaike(masaic_size);
                        break;
                      case 11:
                        image_handled = ChangedTransparentAlpha(image_handled, 0,
                            0xff, 0);
                        break;
                    }
                  }
                  break;
                case 3: //画
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0:
                        midlet.new SetPenAlpha(this, penAlpha, midlet.dis)
                            .startSet();
                        break;
                      case 1:
                        new SetColor(midlet, this, bgcolor_red, bgcolor_green,
                            bgcolor_blue, alpha, midlet.dis, 1).startSet();
                        break;
                      case 2: //前景
                        new SetColor(midlet, this, fgcolor_red, fgcolor_green,
                            fgcolor_blue, penAlpha, midlet.dis, 2).startSet();
                        break;
                      case 3:
                        new SetColor(midlet, this, MenuColorRed,
                            MenuColorGreen, MenuColorBlue, MenuAlpha, midlet.dis,
                            3).startSet();
                        break;
                    }
                  }

                  break;
                case 4:
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0:
                        // If the logo cannot be loaded, the exception is dropped and
                        // midlet.information keeps whatever Alert it held before.
                        Image aboutImg = null;
                        try {
                          aboutImg = Image.createImage("/wapmy_logo.jpg");
                          midlet.information = new Alert("Gi\u1edbi thi\u00ea\u0323u",
                              "Author: Jordan Vale " +
                                  "Translator: Robin Ashe         " +
                                  "Thanks to N.O.D3",
                              aboutImg,
                              AlertType.CONFIRMATION);
                          midlet.information.setTimeout(Alert.FOREVER);
                        } catch (Exception ex) {
                        }
                        // Passing this as the next displayable returns to the canvas once the
                        // alert is dismissed.
                        midlet.dis.setCurrent(midlet.information, this);
                        aboutImg = null;
                        break;
                      case 1:
                        midlet.openHomepage();
                        break;

                    }
                  }
                  break;
                case 5:
                  // notifyDestroyed does not make the application manager call destroyApp, so it
                  // is called here directly. The menu reset and repaint below still run
                  // afterwards.
                  midlet.notifyDestroyed();
                  midlet.destroyApp(true);
                  break;

              }

              // Every FIRE closes the left menu and resets the cursor and menu images, whether or
              // not an action ran. Submenu state set above lasts only until here.
              isDrawMenu = false;
              isDrawSubMenu = false;
              menuBarCoorY = getHeight() / 2 + 4;
              currentItemId = 0;
              currentSubMenuId = 0;
              menuImage = null;
              subMenuImage = null;

              break;
          }
          repaint();
        } else if (isDrawMenu != true && isDrawRightMenu == true) {
          // The right menu uses raw key codes. -1 and -2 move up and down with wraparound over
          // items1, and -6 closes and resets it. -3 and -4 enter and leave the submenu, and -5
          // opens a submenu or runs the selected action.
          if (keyCode == -1) {
            if (isDrawRightSubMenu != true) {
              currentRightItemId--;
              if (currentRightItemId < 0) {
                currentRightItemId = items1.length - 1;
              }
            } else {
              if (isDrawRightSubMenu == true) {
                currentRightSubMenuId--;
                if (currentRightSubMenuId < 0) {
                  // The submenu index wraps over the current item's getTotalSubMenu() entries in
                  // both directions.
                  currentRightSubMenuId = items1[currentRightItemId]
                      .getTotalSubMenu() - 1;
                }
              }
            }
          } else if (keyCode == -2) {
            if (isDrawRightSubMenu != true) {
              currentRightItemId++;
              if (currentRightItemId > items1.length - 1) {
                currentRightItemId = 0;
              }
            } else {
              if (isDrawRightSubMenu == true) {
                currentRightSubMenuId++;
                if (currentRightSubMenuId > items1[currentRightItemId].
                    getTotalSubMenu() - 1) {
                  currentRightSubMenuId = 0;
                }
              }
            }
          } else if (keyCode == -6) {
            isDrawRightMenu = false;
            isDrawRightSubMenu = false;
            currentRightItemId = 0;
            currentRightSubMenuId = 0;
          } else if (keyCode == -3) {
            isDrawRightSubMenu = true;
            currentRightSubMenuId = 0;
          } else if (keyCode == -4) {
            isDrawRightSubMenu = false;
            currentRightSubMenuId = 0;
          } else if (keyCode == -5) {
            if (isDrawRightSubMenu != true) {
              // Unlike -3, -5 opens the submenu only for items whose isHasSubmenu is set.
              if (items1[currentRightItemId].isHasSubmenu == true) {
                isDrawRightSubMenu = true;
              }
            } else if (isDrawRightSubMenu == true) {
              if (currentRightItemId == 0) {
                switch (currentRightSubMenuId) {
                  case 0: //画直线
                    DrawLineUI dlu = new DrawLineUI(midlet, this, midlet.dis);
                    dlu.startSet();
                    break;
                  case 1: //画多边形
                    DrawPolygonUI dpu = new DrawPolygonUI(midlet, this,
                        midlet.dis);
                    dpu.startSet();
                    break;
                  case 2: //写字
                    DrawStringUI dsu = new DrawStringUI(midlet, this,
                        midlet.dis);
                    dsu.startSet();
                    break;
                  case 3:
                    ShowPastedPallet spp = new ShowPastedPallet(midlet, this,
                        midlet.dis);
                    spp.startSet();
                    break;
                  case 4: //复制像素
                    CopyPixelsUI cpu = new CopyPixelsUI(midlet, this, midlet.dis);
                    cpu.startSet();
                    break;
                  case 5: //随机笔色的灰阶图
                    CreateRandomColorImage crci = new CreateRandomColorImage(
                        midlet, this, midlet.dis, 0);
                    crci.startSet();
                    break;
                  case 6: //随机笔色的彩图
                    CreateRandomColorImage crci1 = new CreateRandomColorImage(
                        midlet, this, midlet.dis, 1);
                    crci1.startSet();
                    break;
                  case 7: //仿PS的水波纹
                    WaveImageUI wiu = new WaveImageUI(midlet, this, midlet.dis, 1);
                    wiu.startSet();
                    break;
                  case 8: //仿PS的水彩画
                    WaveImageUI wiu1 = new WaveImageUI(midlet, this,
                        midlet.dis, 2);
                    wiu1.startSet();
                    break;
                  case 9: //旋转图
                    RotateImageUI riu = new RotateImageUI(midlet, this,
                        midlet.dis);
                    riu.startSet();
                    break;
                  case 10:
                    CircleCutUI ccu = new CircleCutUI(midlet, this, midlet.dis);
                    ccu.startSet();
                    break;
                }
              } else if (currentRightItemId == 1) {
                switch (currentRightSubMenuId) {
                  case 0: //左右扭曲
                    image_handled = puckerImageLR(image_handled);
                    break;
                  case 1: //上下扭曲
                    image_handled = puckerImageTB(image_handled);
                    break;
                  case 2: //透明边框
                    TransparentBorder tb = new TransparentBorder(midlet, this,
                        midlet.dis);
                    tb.startSet();
                    break;
                  case 3:
                    ReflectionUI ru = new ReflectionUI(midlet, this, midlet.dis);
                    ru.startSet();
                    break;
                }
              } else if (currentRightItemId == 2) {
                switch (currentRightSubMenuId) {
                  case 0:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 0);
                    break;
                  case 1:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 1);
                    break;
                  case 2:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 2);
                    break;
                  case 3:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 3);
                    break;
                  case 4:
                    image_handled = midlet.TransparentAround(image_handled, 0);
                    break;
                  case 5:
                    image_handled = midlet.TransparentAround(image_handled, 1);
                    break;
                  case 6: //随机透明
                    image_handled = RandomTransaprent(image_handled);
                    break;
                }
              } else if (currentRightItemId == 3) {
                switch (currentRightSubMenuId) {
                  case 0:
                    image_handled = getChannel(image_handled, 1);
                    break;
                  case 1:
                    image_handled = getChannel(image_handled, 2);
                    break;
                  case 2:
                    image_handled = getChannel(image_handled, 3);
                    break;
                }
              } else if (currentRightItemId == 4) {
                switch (currentRightSubMenuId) {
                  case 0:
                    MovePixelUI mpu = new MovePixelUI(midlet, this, midlet.dis, 0);
                    mpu.startSet();
                    break;
                  case 1:
                    MovePixelUI mpu1 = new MovePixelUI(midlet, this, midlet.dis, 1);
                    mpu1.startSet();
                    break;
                  case 2:
                    ExtendsImage ei = new ExtendsImage(midlet, this, midlet.dis, 1);
                    ei.startSet();
                    break;
                  case 3:
                    ExtendsImage ei1 = new ExtendsImage(midlet, this, midlet.dis, 2);
                    ei1.startSet();
                    break;
                  case 4:
                    FurlImageUI fiu = new FurlImageUI(midlet, this, midlet.dis, 1);
                    fiu.startSet();
                    break;
                  case 5:
                    FurlImageUI fiu1 = new FurlImageUI(midlet, this, midlet.dis, 2);
                    fiu1.startSet();
                    break;
                }
              } else if (currentRightItemId == 5) { //工具
                switch (currentRightSubMenuId) {
                  case 0:
                    DrawGraduallyChangedLines dgcl = new
                        DrawGraduallyChangedLines(
                            midlet, this, midlet.dis, bgcolor_red, bgcolor_green,
                            bgcolor_blue, fgcolor_red, fgcolor_green,
                            fgcolor_blue, 1);

                    dgcl.startSet();
                    break;
                  case 1:
                    Alert error = new Alert("Me\u0323o!",
                        "Xin l\u1ed7i, t\u00ednh n\u0103ng n\u00e0y kh\u00f4ng ho\u00e0n h\u1ea3o, theo d\u00f5i phi\u00ean b\u1ea3n.",
                        null, AlertType.INFO);
                    // Alert.FOREVER keeps the notice up until it is dismissed, then setCurrent
                    // returns to this canvas.
                    error.setTimeout(Alert.FOREVER);
                    midlet.dis.setCurrent(error, this);
                    break;
                }
              }

              // Right-menu state is reset only after an action fires from a submenu. The
              // navigation keys leave the menu open.
              currentRightItemId = 0;
              currentRightSubMenuId = 0;
              isDrawRightMenu = false;
              isDrawRightSubMenu = false;

            }
          }
          repaint();
        }
      } //mode 0 1 2
    } //keypressed
        }
//*____________________________________________ Class operate end __________________________________________*    
    
}
