import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener {

	public static class operate extends Canvas {

		public Image image_handled;
		public Image menuIcon;
		public Image cancleIcon;
		public Image keyBoard;
		public Image UpImage;
		public Image DownImage;
		public Image LeftImage;
		public Image RightImage;
		private Image FireImage;

		private boolean isDrawMenu;
		private boolean isDrawSubMenu;
		private boolean isDrawRightMenu;
		private boolean isShowKeyBoard;
		private boolean isOverLarge;

		public int x;
		public int y;

		// Maps taps on the on-screen keypad to key codes and taps on the icons to menu state
		protected void pointerPressed(int x, int y) {
			// Checked first, so a tap where the fire area overlaps the left-arrow area sends -5.
			// Unlike the arrows, this branch does not test isShowKeyBoard.
			if (x >= this.getWidth() / 2 - FireImage.getWidth() / 2
					&& x <= this.getWidth() / 2 + FireImage.getWidth() / 2
					&& y >= this.getHeight() - keyBoard.getHeight() - DownImage.getHeight() - FireImage.getHeight()
					&& y < this.getHeight() - keyBoard.getHeight() - DownImage.getHeight()) {
				keyPressed(-5);
			} else if (isShowKeyBoard && x >= this.getWidth() / 2 - LeftImage.getWidth()
					&& x <= this.getWidth() / 2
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
	}

}
