import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Giải mã GIF (GIF87a/GIF89a) cho CutGifUI, bằng CLDC thuần. read đọc cả luồng: màn hình logic,
 * bảng màu chung và riêng, dữ liệu ảnh LZW, dòng xen kẽ, màu trong suốt và cách huỷ khung của
 * khối điều khiển đồ hoạ. Mỗi khung được ghép lên màn hình logic, nên getFrame(i) là hình mà
 * trình xem hiển thị ở bước i.
 */
public class GIFDecode {
	// số khung hình đã giải mã
	public int frameCount = 0;

	private InputStream in;
	// kích thước màn hình logic
	private int width, height;
	// bảng màu chung, ARGB
	private int[] globalTable;
	// màn hình logic, nơi các khung được ghép lên; 0 là trong suốt
	private int[] screen;
	// khối điều khiển đồ hoạ của khung kế tiếp: cách huỷ và chỉ số màu trong suốt (-1: không có)
	private int disposal = 0;
	private int transIndex = -1;
	// khung vừa vẽ: cách huỷ và vùng của nó, và màn hình trước nó (cho cách huỷ 3)
	private int lastDisposal = 0;
	private int lastX, lastY, lastW, lastH;
	private int[] saved;
	private Vector frames = new Vector();
	private byte[] block = new byte[256];

	/*
	 * Đọc toàn bộ luồng GIF; dừng ở khối kết thúc (0x3B), ở cuối luồng hoặc khi gặp lỗi đọc,
	 * giữ lại các khung đã giải mã.
	 */
	public void read(InputStream is) {
		in = is;
		try {
			StringBuffer id = new StringBuffer();
			for (int i = 0; i < 6; i++) {
				id.append((char) readByte());
			}
			if (!id.toString().startsWith("GIF")) {
				return;
			}
			width = readShort();
			height = readShort();
			int packed = readByte();
			readByte(); // chỉ số màu nền
			readByte(); // tỉ lệ điểm ảnh
			if ((packed & 0x80) != 0) {
				globalTable = readColorTable(2 << (packed & 7));
			}
			screen = new int[width * height];
			boolean done = false;
			while (!done) {
				switch (readByte()) {
				case 0x2C: // mô tả ảnh
					readImage();
					break;
				case 0x21: // khối mở rộng
					if (readByte() == 0xF9) {
						readGraphicControl();
					} else {
						skipBlocks();
					}
					break;
				default: // 0x3B: kết thúc
					done = true;
				}
			}
		} catch (IOException e) {
		}
	}

	// khung thứ n (0..frameCount-1), null nếu ngoài phạm vi
	public Image getFrame(int n) {
		if (n < 0 || n >= frameCount) {
			return null;
		}
		return (Image) frames.elementAt(n);
	}

	private void readGraphicControl() throws IOException {
		readByte(); // kích thước khối: 4
		int packed = readByte();
		disposal = (packed >> 2) & 7;
		readShort(); // thời gian trễ
		int index = readByte();
		transIndex = (packed & 1) != 0 ? index : -1;
		skipBlocks();
	}

	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		int[] table = globalTable;
		if ((packed & 0x80) != 0) {
			table = readColorTable(2 << (packed & 7));
		}
		boolean interlace = (packed & 0x40) != 0;
		byte[] pixels = decodeImageData(iw * ih);

		// huỷ khung trước theo cách của nó: 2 xoá vùng về trong suốt, 3 trả lại màn hình cũ
		if (lastDisposal == 2) {
			for (int y = lastY; y < lastY + lastH && y < height; y++) {
				for (int x = lastX; x < lastX + lastW && x < width; x++) {
					screen[y * width + x] = 0;
				}
			}
		} else if (lastDisposal == 3 && saved != null) {
			screen = saved;
		}
		saved = null;
		if (disposal == 3) {
			saved = new int[screen.length];
			System.arraycopy(screen, 0, saved, 0, screen.length);
		}

		// dòng xen kẽ: lượt 1 mỗi 8 dòng từ 0, lượt 2 mỗi 8 từ 4, lượt 3 mỗi 4 từ 2, lượt 4 mỗi 2 từ 1
		int pass = 1, inc = 8, row = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			if (interlace) {
				while (row >= ih) {
					pass++;
					row = pass == 2 ? 4 : pass == 3 ? 2 : 1;
					inc = pass == 2 ? 8 : pass == 3 ? 4 : 2;
				}
				line = row;
				row += inc;
			}
			int y = iy + line;
			if (y >= height) {
				continue;
			}
			for (int j = 0; j < iw && ix + j < width; j++) {
				int index = pixels[i * iw + j] & 0xff;
				if (index != transIndex && table != null && index < table.length) {
					screen[y * width + ix + j] = table[index];
				}
			}
		}

		int[] frame = new int[screen.length];
		System.arraycopy(screen, 0, frame, 0, screen.length);
		frames.addElement(Image.createRGBImage(frame, width, height, true));
		frameCount++;

		lastDisposal = disposal;
		lastX = ix;
		lastY = iy;
		lastW = iw;
		lastH = ih;
		// khối điều khiển đồ hoạ chỉ áp dụng cho một ảnh
		disposal = 0;
		transIndex = -1;
	}

	/*
	 * Giải nén LZW của một ảnh thành npix chỉ số màu. Mã có độ dài thay đổi, từ kích thước mã
	 * tối thiểu + 1 đến 12 bit, đọc từ bit thấp của các khối con.
	 */
	private byte[] decodeImageData(int npix) throws IOException {
		int dataSize = readByte();
		int clear = 1 << dataSize;
		int endOfInfo = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int code = 0; code < clear; code++) {
			suffix[code] = (byte) code;
		}
		byte[] pixels = new byte[npix];
		int datum = 0, bits = 0, count = 0, bi = 0, top = 0, first = 0, pi = 0;
		boolean ended = false;
		while (pi < npix) {
			if (top == 0) {
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock();
						if (count == 0) {
							ended = true;
							break;
						}
						bi = 0;
					}
					datum += (block[bi++] & 0xff) << bits;
					bits += 8;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code > available || code == endOfInfo) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				if (oldCode == -1) {
					stack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				if (code == available) {
					stack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (available < 4096) {
					prefix[available] = (short) oldCode;
					suffix[available] = (byte) first;
					available++;
					if ((available & codeMask) == 0 && available < 4096) {
						codeSize++;
						codeMask += available;
					}
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = stack[top];
		}
		if (!ended) {
			skipBlocks();
		}
		return pixels;
	}

	private int[] readColorTable(int n) throws IOException {
		int[] table = new int[n];
		for (int i = 0; i < n; i++) {
			int r = readByte();
			int g = readByte();
			int b = readByte();
			table[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return table;
	}

	// đọc một khối con vào block, trả về độ dài (0 là khối kết thúc)
	private int readBlock() throws IOException {
		int n = readByte();
		for (int i = 0; i < n; i++) {
			block[i] = (byte) readByte();
		}
		return n;
	}

	private void skipBlocks() throws IOException {
		while (readBlock() > 0) {
		}
	}

	private int readShort() throws IOException {
		int lo = readByte();
		return lo | (readByte() << 8);
	}

	private int readByte() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new IOException("EOF");
		}
		return b;
	}
}
