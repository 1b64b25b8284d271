import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener {

    private Display dis = null;
    private operate operateMidlet = null;
    public static int IDATPOS = 0;
    public static byte[] HEADChunk = {
        -119, 80, 78, 71, 13, 10, 26, 10};
    public static byte[] tRNSChunk;
    public static byte[] IENDChunk;

    /*
     * Thread dung de luu anh
     */
    static class fileSave extends Thread {

        final Mobil_Photoshop owner;
        private int mode;
        private String savePath;
        public int[] crc_table;

        fileSave(Mobil_Photoshop aThis, String savePath, int mode) {
            owner = aThis;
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

            d.writeInt((int) ('I' << 24 | 'H' << 16 | 'D' << 8 | 'R'));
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
                d.writeInt((int) ('P' << 24 | 'L' << 16 | 'T' << 8 | 'E'));
                d.write(transparentTable);
                d.writeInt(0);
                IDATPOS += (transparentTable.length + 12);
            }

            if (compressedMode) {
                d.write(tRNSChunk);
                IDATPOS += tRNSChunk.length;
            }

            byte[] dpixels = rawByte;

            PngIDATLenth = dpixels.length - offset;
            if (dpixels.length % blocklen == 0) {
                blocknum = PngIDATLenth / blocklen;
            } else {
                blocknum = (PngIDATLenth / blocklen) + 1;
            }

            // 2 bytes of zlib header, 4 bytes of Adler-32, and 5 header bytes for each stored
            // block. For example, 100x100 RGBA gives 40100 raw bytes, 2 blocks and a length of
            // 40116.
            int IDATChunkLen = PngIDATLenth + 6 + (blocknum * 5); //5*blocknum字节是因为每个BLOCK前前面都要加5个BYTE
            d.writeInt(IDATChunkLen);
            d.writeInt((int) ('I' << 24 | 'D' << 16 | 'A' << 8 | 'T'));

            // zlib header for the stream. The data that follows is split into uncompressed
            // (stored) deflate blocks.
            d.writeShort(0x78da);

            int restptr = 0;
            for (int i = 0; i < blocknum; i++) {
                restptr = i * blocklen;
                int len = PngIDATLenth - restptr;
                if (len >= blocklen) {
                    len = blocklen;
                    // BFINAL is set only on a block shorter than blocklen. blocklen stays under
                    // the 65535 limit of a stored block.
                    buffLen[0] = 0;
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
                d.write(dpixels, restptr + offset, len);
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

        // The rectangle is not clipped, so it must lie fully inside the image. Otherwise indexes
        // wrap into the neighbouring row or run past the array.
        for (int i = 0; i < iWidth; i++) {
            for (int j = 0; j < iHeight; j++) {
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

}
