import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener {

	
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
			// Image.createImage rejects a zero width or height, so the vertices must differ in
			// both x and y.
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
					// visible length; the second press nudges it back.
					currentX += 10;
					currentY += 10;
					isDrawFirstCoor = true;
				} else if (isDrawFirstCoor == true && isDrawSecondCoor == false) {
					secondX = currentX;
					secondY = currentY;
					currentX -= 10;
					currentY -= 10;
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
	
	

}
