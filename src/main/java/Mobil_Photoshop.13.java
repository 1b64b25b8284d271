import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener{

    /**
     * This is a full-screen canvas for placing a circular brush over the image and brightening it
     * with 9 or darkening it with 7. * and # change the radius, and -5, -6 and -7 revert, apply or
     * leave. The work is done on bufImage until it is applied.
     */
    static class BrightenImageUI extends Canvas {

        private Mobil_Photoshop.operate returnUI = null;

        private Display display = null;

        private Image bufImage = null;

        private int x;

        private int y;

        private int r;

        final Mobil_Photoshop this$0;

        BrightenImageUI(Mobil_Photoshop photoshop, Mobil_Photoshop.operate returnUI, Display display) {
            this$0 = photoshop;
            this.setFullScreenMode(true);
            this.returnUI = returnUI;
            this.display = display;
            // bufImage starts as the same object as image_handled. The edit methods always return
            // a new Image, so image_handled is not altered until key -6 writes bufImage back.
            bufImage = (Image) (this.returnUI.image_handled);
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
         * is at most r are lightened by column in each colour channel. Each call copies all w*h
         * pixels, for example 240x320 = 76800 ints.
         */
        public Image BrightenImage(Image img, int x, int y, int r, int column) {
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
                        int r1 = red + column;
                        int g1 = green + column;
                        int b1 = blue + column;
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
        
        public Image DarkenImage(Image img, int x, int y, int r, int column) {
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
                        int r1 = red - column;
                        int g1 = green - column;
                        int b1 = blue - column;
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
                bufImage = (Image) (returnUI.image_handled);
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

    public static class operate extends Canvas {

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
        public int fgcolor_red;
        public int fgcolor_green;
        public int fgcolor_blue;
        public int bgcolor_red;
        public int bgcolor_green;
        public int bgcolor_blue;
        private int masaic_alpha;
        private int alpha;
        private int imgwidth;
        private int imgheight;
        public Cut commonUI;
        private Mobil_Photoshop.fileMidlet fm;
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
        private MenuItem files;
        private MenuItem tools;
        private MenuItem effects;
        private MenuItem setting;
        private MenuItem others;
        private MenuItem quitApp;
        private MenuItem[] items;
        private RightMenuItem tools1;
        private RightMenuItem effects1;
        private RightMenuItem transparent;
        private RightMenuItem channels;
        private RightMenuItem AdjustCorner;
        private RightMenuItem GraduallyChanged;
        private RightMenuItem[] items1;
        private int currentItemId;
        private int currentSubMenuId;
        private int currentRightItemId;
        private int currentRightSubMenuId;
        public int MenuAlpha;
        public int MenuColorRed;
        public int MenuColorGreen;
        public int MenuColorBlue;
        public String filepath;
        public String filename;
        public String fileFormat;
        public int filesize;
        private boolean isShowFileInfo, isOverLarge;
        public int x, y, step;
        public Font font;
        public boolean SupportTouchScreen;
        final Mobil_Photoshop this$0;
    }

}
