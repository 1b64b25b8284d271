import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;

/**
 * The nested canvases below each get the operate screen to return to, read its image_handled, and
 * on "done" store their result back into it before showing it again.
 */
public class Mobil_Photoshop
		extends MIDlet
		implements CommandListener {
	
	private Command			start			= new Command( "B\u0103\u0301t \u0111\u00e2\u0300u", Command.EXIT, 2 );
	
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
		 * column=5.1; rows 99..50 map to rows 101..150, with alpha going from 255 down to
		 * 255-5.1*49, which is about 5.
		 */
		public Image reflectionImage( Image img, double percent ) {
            int w = img.getWidth();
            int h = img.getHeight();
            int[] RGB = new int[w * h];
            int[] newRgb = new int[w * (h * 2 + 1)];
            double column;
            img.getRGB( RGB, 0, w, 0, 0, w, h );

            // With percent 0 this divides by zero in double, but the loop below then runs no rows,
            // so the value is never used.
            column = (double)(255) / (h * percent);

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

                    // Fade starts opaque at the row nearest the edge and loses "column" per row
                    // away from it.
                    int alp = (int)(0xff - column*(h-1-j));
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
				case 42:	// *
					currentPercent -= 0.1;
					if( currentPercent < 0 ) {
						currentPercent = 0;
					}
					// Always rebuilt from returnUI.image_handled, not from currentImg, so
					// reflections do not stack.
					currentImg = reflectionImage( returnUI.image_handled, currentPercent );
					break;
				case 35: // #  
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
                r = returnUI.image_handled.getHeight() / 4;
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
					xcoor = (int) ( x - getWidth() / 2 + returnUI.image_handled.getWidth() );
					ycoor = (int) ( y - getHeight() / 2 + returnUI.image_handled.getHeight() / 2 );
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
				case 42:	// *
					// The diameter never drops below 1.
					r--;
					if( r < 1 ){
						r = 1;
					}
					break;
				case 35: // #
					r++;
					// Growth is undone when the larger circle would leave the source image.
					if( (x - r / 2 < getWidth() / 2 - returnUI.image_handled.getWidth())
							|| (x + r / 2 > getWidth() / 2)
							|| (y - r / 2 < getHeight() / 2 - returnUI.image_handled.getHeight() / 2)
							|| (y + r / 2 > getHeight() / 2 + returnUI.image_handled.getHeight() / 2) ) {
						r--;
					}
					break;
				case 53: // 5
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
		 * A tap moves the cursor, clamped like the keys. The done and cancel areas are tested only
		 * when neither y clamp fired.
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
			} else if( (xCoord >= 0)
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
			display.setCurrent( this );
			
			try {
				player.start();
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
					   
					byte[] data = new byte[w * h];
				    String imageType = null;
				    	
				    try {
				        // A null type asks for the device's default snapshot encoding. The
				        // preallocated array is replaced by the returned bytes.
				        data = vc.getSnapshot( imageType );
				    } catch( Exception e ) {                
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
					   
					byte[] data1 = new byte[w1 * h1];
				    String imageType1 = null;
				    	
				    try {
				        data1 = vc.getSnapshot( imageType1 );
				    } catch( Exception e ) {                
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
				
				byte[] data = new byte[w * h];
			    String imageType = null;
			    	
			    try {
			        data = vc.getSnapshot( imageType );
			    } catch( Exception e ) {                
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
				   
				byte[] data = new byte[w * h];
			    String imageType = null;
			    	
			    try {
			        data = vc.getSnapshot( imageType );
			    } catch( Exception e ) {                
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
}
