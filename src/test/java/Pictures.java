/*
 * Builds small picture files for the tests with the JDK's Image I/O encoders. frame paints a
 * palette-indexed image from a repeating index pattern. A Frame records where one such image sits
 * in an animation and how it is shown. gif writes any number of Frames as one sequence, editing
 * each frame's native metadata tree before it is written. png writes a single-colour picture with
 * alpha.
 */
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/** Picture files for the tests, written with the JDK's own encoders. */
public class Pictures {
	/** Four colours: 0 red, 1 green, 2 blue, 3 white. */
	static final IndexColorModel PALETTE = new IndexColorModel(2, 4,
			new byte[] { (byte) 255, 0, 0, (byte) 255 }, new byte[] { 0, (byte) 255, 0, (byte) 255 },
			new byte[] { 0, 0, (byte) 255, (byte) 255 });
	/**
	 * The same four colours as PALETTE, as opaque ARGB ints in index order.
	 */
	static final int[] ARGB = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffffff };

	/** A w x h frame of palette indexes: index(x, y) = pattern[(x + y * 3) % pattern.length]. */
	public static BufferedImage frame(int w, int h, int... pattern) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, PALETTE);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Each row starts three indexes further along the pattern: with the pattern 0, 1,
				// 2, 3, pixel (2, 1) takes pattern[5 % 4] = 1, green.
				img.getRaster().setSample(x, y, 0, pattern[(x + y * 3) % pattern.length]);
			}
		}
		return img;
	}

	/** One frame of a GIF: where it goes and how it is shown. */
	public static class Frame {
		BufferedImage image;
		/**
		 * An index below zero means the frame has no transparent colour.
		 */
		int left, top, transparent = -1;
		String disposal = "none";
		boolean interlace;

		public Frame(BufferedImage image) {
			this.image = image;
		}

		public Frame at(int left, int top) {
			this.left = left;
			this.top = top;
			return this;
		}

		public Frame transparent(int index) {
			transparent = index;
			return this;
		}

		public Frame disposal(String method) {
			disposal = method;
			return this;
		}

		public Frame interlaced() {
			interlace = true;
			return this;
		}
	}

	public static void gif(File file, Frame... frames) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		// The file output stream that ImageIO opens does not truncate an existing file, so without
		// this delete a shorter GIF would keep the old file's tail.
		file.delete();
		ImageOutputStream out = ImageIO.createImageOutputStream(file);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		for (Frame f : frames) {
			IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(f.image), null);
			String format = meta.getNativeMetadataFormatName();
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
			IIOMetadataNode descriptor = child(root, "ImageDescriptor");
			descriptor.setAttribute("imageLeftPosition", "" + f.left);
			descriptor.setAttribute("imageTopPosition", "" + f.top);
			descriptor.setAttribute("interlaceFlag", f.interlace ? "TRUE" : "FALSE");
			IIOMetadataNode control = child(root, "GraphicControlExtension");
			control.setAttribute("disposalMethod", f.disposal);
			control.setAttribute("userInputFlag", "FALSE");
			control.setAttribute("delayTime", "10");
			control.setAttribute("transparentColorFlag", f.transparent >= 0 ? "TRUE" : "FALSE");
			// The index attribute must still lie in 0 to 255 when there is no transparent colour,
			// so -1 becomes 0 and only the flag tells the two cases apart.
			control.setAttribute("transparentColorIndex", "" + Math.max(0, f.transparent));
			meta.setFromTree(format, root);
			writer.writeToSequence(new IIOImage(f.image, null, meta), null);
		}
		writer.endWriteSequence();
		out.close();
	}

	/**
	 * Returns the first direct child of root with this name, or appends and returns a new empty
	 * one when the default tree lacks it.
	 */
	static IIOMetadataNode child(IIOMetadataNode root, String name) {
		for (int i = 0; i < root.getLength(); i++) {
			if (root.item(i).getNodeName().equals(name)) {
				return (IIOMetadataNode) root.item(i);
			}
		}
		IIOMetadataNode node = new IIOMetadataNode(name);
		root.appendChild(node);
		return node;
	}

	public static void png(File file, int w, int h, int argb) throws Exception {
		// TYPE_INT_ARGB keeps the colour's alpha, so a translucent argb is written as translucent
		// PNG pixels.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, argb);
			}
		}
		ImageIO.write(img, "png", file);
	}
}
