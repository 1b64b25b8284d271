import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener {
    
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
                                  int backColor_red, int backColor_green, int backColor_blue, int dir) {
            returnUI = ret_UI;
            display = d;
            this.setFullScreenMode(true);
            mode = dir;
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
                    double k1 = ((double)foreColor_red - (double)backColor_red) / ((double)end_y - (double)start_y),
                            k2 = ((double)foreColor_green - (double)backColor_green) / ((double)end_y - (double)start_y),
                            k3 = ((double)foreColor_blue - (double)backColor_blue) / ((double)end_y - (double)start_y);
                    for(int i = start_y; i < end_y; i++) {
                        double current_foreColor_red = backColor_red + k1 * (double)(i - start_y);
                        double current_foreColor_green = backColor_green + k2 * (double)(i - start_y);
                        double current_foreColor_blue = backColor_blue + k3 * (double)(i - start_y);
                         // Calculate unit color
                        double next_foreColor_red = backColor_red + k1 * (double)(i - start_y + 1);
                        double next_foreColor_green = backColor_green + k2 * (double)(i - start_y + 1);
                        double next_foreColor_blue = backColor_blue + k3 * (double)(i - start_y + 1);
                        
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
                double k = (double)(y2 - y1)/(double)(x2 - x1);
                k = -1 / k;
                // b1 and b2 are where the perpendicular lines through each end point cross x = 0.
                // b3 and b4 are their heights at the right edge. Example: drag (0,0) to (10,10) on
                // a 100 wide image gives k = -1, b1 = 0, b2 = 20, b3 = -100, b4 = -80.
                double b1 = y1 - k * x1;
                double b2 = y2 - k * x2;
                double b3 = k * sourceImage_width + b1;
                double b4 = k * sourceImage_width + b2;

                // The colour changes over the gap between the two left-edge crossings. In the
                // example above, 20 bands step from the back colour toward the fore colour.
                double k1 = ((double)foreColor_red - (double)backColor_red) / (b2 - b1),
                       k2 = ((double)foreColor_green - (double)backColor_green) / (b2 - b1),
                       k3 = ((double)foreColor_blue - (double)backColor_blue) / (b2 - b1);
                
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
                    double current_fgcolor_red = (double)backColor_red + k1 * (double)(i - smallWhole_b);
                    double current_fgcolor_green = (double)backColor_green + k2 * (double)(i - smallWhole_b);
                    double current_fgcolor_blue = (double)backColor_blue + k3 * (double)(i - smallWhole_b);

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
            g.drawImage(sourceImage, 0, 0, 20);

            // Calculate unit rgb number
            double k1 = (double)(red - red2) / (end_y_Circles - start_y_Circles) ;
            double k2 = (double)(green - green2) / (end_y_Circles - start_y_Circles);
            double k3 = (double)(blue - blue2) / (end_y_Circles - start_y_Circles);

            // Get the RGB for this image
            int[] rgb = new int[sourceImage_width * sourceImage_height];
            // Pixels are read from the copy, so everything outside the circle keeps the source
            // colours.
            image.getRGB(rgb, 0, sourceImage_width, 0, 0, sourceImage_width, sourceImage_height);
            //Check each pixel whether it is in the circle
            int x_mid = (start_x_Circles + end_x_Circles) / 2;
            int y_mid = (start_y_Circles + end_y_Circles) / 2;
            for(int y = end_x_Circles; y >= start_x_Circles; y--) {
                for(int x = end_y_Circles; x >= start_y_Circles; x--) {
                    double r1 = Math.sqrt((y - x_mid) * (y - x_mid) +
                                         (x - y_mid) * (x - y_mid));
                    
                    // This is circle Draw Gradually Changed Circles
                    if(r1 <= r / 2) {
                        // Calculate current rgb number for this pixel
                        double red_current = red2 + k1 * (x - start_y_Circles);
                        double green_current = green2 + k2 * (x - start_y_Circles);
                        double blue_current = blue2 + k3 * (x - start_y_Circles);

                        // Packs one ARGB int with the alpha argument in the top byte.
                        // createRGBImage below is called with processAlpha true, so this alpha is
                        // honoured.
                        rgb[x * sourceImage_width + y] = ((int)red_current << 16) +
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
            
            // Anchor 3 is HCENTER | VCENTER, so the image is centred on the canvas. keyPressed
            // clamps the cursor and converts coordinates against this same centring.
            g.drawImage(returnUI.image_handled, this.getWidth() / 2, this.getHeight() / 2, 3);
            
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
                // Anchor 36 is BOTTOM | LEFT, pinning the bar to the bottom-left corner.
                g.drawImage(returnUI.menuBar, 0, this.getHeight(), 36);
            }

            // Done icon
            g.drawImage(returnUI.doneIcon, 0, this.getHeight(), 36);
            // Anchor 40 is BOTTOM | RIGHT, pinning the cancel icon to the bottom-right corner.
            g.drawImage(returnUI.cancleIcon, this.getWidth(), this.getHeight(), 40);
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
                int width = Integer.parseInt(w.getString());
                int height = Integer.parseInt(h.getString());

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
}
