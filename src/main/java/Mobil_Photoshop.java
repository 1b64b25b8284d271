import java.io.DataInputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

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
		// y walks columns and x walks rows, so each pixel is addressed as x * srcWidth + y.
		for (int y = 0; y < srcWidth; y++) {
			for (int x = 0; x < srcHeight; x++) {
				// Chuyển đổi alpha của các pixel
				double alpha = ((pixels[x * srcWidth + y] & 0xff000000) >>> 24) / 255.0;

				// Chuyển đổi giá trị RGB của các pixel
				int r = (pixels[x * srcWidth + y] & 0xff0000) >> 16;
				int g = (pixels[x * srcWidth + y] & 0xff00) >> 8;
				int b = pixels[x * srcWidth + y] & 0xff;

				// Khoảng cách tương đối từ tâm ảnh của mỗi điểm ảnh
				double a_v = Math.abs(x - centerY) / (double) (centerY);
				double a_h = Math.abs(y - centerX) / (double) (centerX);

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
					pixels[x * srcWidth + y] = (r << 16) + (g << 8) + b
							+ newAlpha;
				} else if (type == 1) {
					pixels[x * srcWidth + y] = (r << 16) + (g << 8) + b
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
			int alpha = (int) val << 24;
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
				// -2 is Alert.FOREVER, so the dialog stays until dismissed.
				information.setTimeout(-2);
			} catch (Exception ex) {
			}
			dis.setCurrent(information, welcome);
			Image img = null;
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

		fileMidlet(Mobil_Photoshop midlet, int Linmode) {
			owner = midlet;
			done = new Command("Xác định", Command.SCREEN, 1);
			cancle = new Command("Hu\u0309y", Command.EXIT, 1);
			mode = Linmode;
		}

		public void run() {
			// Runs on its own thread, which keeps the file listing off the thread that handles
			// commands.
			fileList = owner.listDir("file://localhost/e:/");// Lấy ảnh thư mục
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
					GetImage gi = new GetImage(owner, "file://localhost/e:/"
							+ fileName, mode);
					gi.start();
				} catch (Exception e) {
					Alert info = new Alert("Mẹo!",
							"Không thể mở tập tin! Xin kiểm tra xem tập tin hình ảnh! ", null,
							AlertType.ERROR);
					owner.dis.setCurrent(info, owner.operateMidlet);
				}
			} else if (cmd == cancle) {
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
					owner.operateMidlet.commonUI = new Cut(owner,
							owner.operateMidlet, mode);
					owner.dis.setCurrent(owner.operateMidlet.commonUI);
				}
			} catch (Exception ex) {
			}
		}
	}
}
