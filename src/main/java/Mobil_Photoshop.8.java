import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener{
    //Ham ve doan thang
	public Image Line(Image img,int x0,int y0,int xn,int yn,int red,int green,int blue){
		 // Draws a straight line into a copy of img in the given colour and returns the new image.
		 double a,b,y;
		 int i;
	     int w=img.getWidth();
	     int h=img.getHeight();
	     int rgb[]=new int[w*h]; 
	     img.getRGB(rgb,0,w,0,0,w,h);
	     // Slope a and intercept b come from the two end points. Only columns x0 up to but not
	     // including xn are painted, one pixel each, so nothing is drawn when xn <= x0.
	     for(a=((double)yn-y0)/((double)xn-x0),b=y0-a*x0,i=x0;i<xn;i++){
	        // (int)y truncates, so a point at y 4.7 lands in row 4.
	        y=a*i+b;
	        // The shift sign-extends, so alpha 0xFF reads as -1. Shifting it back left by 24 on
	        // the next line restores 0xFF000000, so the pixel keeps its old alpha.
	        int alpha = ((rgb[(int)y*w+i] & 0xFF000000) >> 24);
	        // Each channel must be 0 to 255 so the additions act like a bitwise or; a larger value
	        // would spill into the next channel.
	        rgb[(int)y*w+i]=(red<<16)+(green<<8)+(blue)+(alpha<<24);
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
       * not to the tap point.
       */
      public void pointerPressed(int x_,int y_){
        if((x_>=0)
        	&&(x_<=returnUI.doneIcon.getWidth())
        	&&(y_>=(getHeight()-returnUI.doneIcon.getHeight()))
        	&&(y_<=getHeight())){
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
        else if(x_>getWidth()/2 + returnUI.image_handled.getWidth() / 2)
        	x = getWidth()/2 + returnUI.image_handled.getWidth() / 2;
        if(y_<getHeight()/2 - returnUI.image_handled.getHeight()/2)
            y = getHeight()/2 - returnUI.image_handled.getHeight()/2;
        else if(y_>getHeight()/2 + returnUI.image_handled.getHeight() / 2)
        	y = getHeight()/2 + returnUI.image_handled.getHeight() / 2;
        repaint();
      }
      public void pointerDragged(int x_,int y_){
        x=x_;
        y=y_;
        if(x<getWidth()/2 - returnUI.image_handled.getWidth() / 2)
           x = getWidth()/2 - returnUI.image_handled.getWidth() / 2;
        else if(x_>getWidth()/2 + returnUI.image_handled.getWidth() / 2)
       	   x = getWidth()/2 + returnUI.image_handled.getWidth() / 2;
        if(y_<getHeight()/2 - returnUI.image_handled.getHeight()/2)
           y = getHeight()/2 - returnUI.image_handled.getHeight()/2;
        else if(y_>getHeight()/2 + returnUI.image_handled.getHeight() / 2)
         	y = getHeight()/2 + returnUI.image_handled.getHeight() / 2;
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
            if(y>getHeight()/2 + returnUI.image_handled.getHeight()/2){
            	display.vibrate(200);
                y = getHeight()/2 +returnUI.image_handled.getHeight()/2;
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
            if(x>getWidth()/2 + returnUI.image_handled.getWidth()/2){
            	display.vibrate(200);
                x = getWidth()/2 + returnUI.image_handled.getWidth()/2;
            }
            repaint();
        }else if(keyCode==-5){
        	// The first press fixes the start point and pushes the cursor 20 px right and down so
        	// the two crosses do not overlap. The second press draws the line and returns to
        	// returnUI.
        	if(isStart==false){
        		isStart=true;
        		startX=x;
        		startY=y;
        		x=x+20;
        		y=y+20;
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
    	    if(y>getHeight()/2 +returnUI.image_handled.getHeight()/2){
    	    	display.vibrate(200);
                y = getHeight()/2 +returnUI.image_handled.getHeight()/2;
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
          	   if(x>getWidth()/2 +returnUI.image_handled.getWidth()/2){
          		   display.vibrate(200);
                   x = getWidth()/2 +returnUI.image_handled.getWidth()/2;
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
}
