import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet  implements CommandListener {
    
//*------------------------------------------------ Class_operate -----------------------------------------------*
    public class operate extends Canvas{
        
        public Image image_handled, menuBar, photoFrame, infoBar, menuIcon, cancleIcon, moreIcon, doneIcon,
                     keyBoard, UpImage, DownImage, LeftImage, RightImage;
        private Image FireImage;
        /**
         * Colour components go straight into Graphics.setColor, which rejects values outside
         * 0..255 with IllegalArgumentException.
         */
        public int fgcolor_red, fgcolor_green, fgcolor_blue,
                   bgcolor_red, bgcolor_green, bgcolor_blue;
        private int mode, x_coor, y_coor;
        private Image menuImage, subMenuImage;
        private boolean isDrawMenu, isDrawSubMenu, isDrawRightMenu, isDrawRightSubMenu, isShowKeyBoard;  
        private MenuItem[] items;   private RightMenuItem[] items1;
        private int currentItemId, currentSubMenuId, currentRightItemId, currentRightSubMenuId;
        public int MenuAlpha, MenuColorRed, MenuColorGreen, MenuColorBlue;
        private boolean isShowFileInfo, isOverLarge;
        public String filepath, fileFormat;
        public int filesize;
        /**
         * Centre of image_handled while it is larger than the canvas. It is used for drawing and
         * for the scroll bar offsets, and is ignored while the image fits.
         */
        public int x, y;
        public Font font;
        public boolean SupportTouchScreen;

         /**
          * Repaints the whole canvas each call in a fixed order: background, photo, frame, colour
          * swatch, menu bar, then whichever menu or status overlay is open, and the touch keypad
          * last so it stays on top. It also sets isOverLarge and mode as side effects.
          */
         public void paint(Graphics g) {
            g.setColor(bgcolor_red, bgcolor_green, bgcolor_blue);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (image_handled != null) {
               int wid = image_handled.getWidth();
               int hei = image_handled.getHeight();
               // An image that fits in both directions is always centred. If either side is too
               // large, the image is placed at x,y instead, and the menu bar and menu icons are
               // hidden for that paint.
               if(wid <= getWidth() && hei <= getHeight()){    //-------- Check for overlarge image -----------//
                 isOverLarge = false;
                 g.drawImage(image_handled, getWidth()/2, getHeight()/2, g.HCENTER | g.VCENTER);
               } 
               else {
                 isOverLarge = true;
                 g.drawImage(image_handled, x, y, g.HCENTER | g.VCENTER);
               }
            }
            if (photoFrame != null) {
                // Showing a frame forces mode to 1 on every repaint, so clearing mode elsewhere
                // lasts only until the next paint while photoFrame is set.
                mode = 1;
                g.drawImage(photoFrame, x_coor, y_coor, g.HCENTER | g.VCENTER);
            }
            // Colour swatch: the background square is drawn first at (w-15,5), then the foreground
            // square at (w-20,10) overlaps it. Swapping the order would hide the foreground
            // swatch.
            g.setColor(bgcolor_red, bgcolor_green, bgcolor_blue);
            g.fillRect(getWidth()-15, 5, 10, 10);
            
            g.setColor(fgcolor_red, fgcolor_green, fgcolor_blue);
            g.drawRect(getWidth()-15, 5, 10, 10);
            
            g.setColor(fgcolor_red, fgcolor_green, fgcolor_blue);
            g.fillRect(getWidth()-20, 10, 10, 10);
            
            g.setColor(bgcolor_red, bgcolor_green, bgcolor_blue);
            g.drawRect(getWidth()-20, 10, 10, 10);
            
            if(!isOverLarge) g.drawImage(menuBar, 0, getHeight()-20, Graphics.LEFT | Graphics.TOP); 
            // The left and right menus exclude each other. If both flags are set, neither is
            // drawn.
            if(isDrawMenu && !isDrawRightMenu){
                    //<<---------------Draw left menu--------------->>
                    int strWidth = font.stringWidth("File");
                    int strHeight = font.getHeight();
                    int intervalX = 20; int intervalY = 4;
                    // Menu size comes from the width of "File" plus 20 and from the item count.
                    // For example, a font 16 high and 5 items give a 100 px tall panel. The panel
                    // is rebuilt on every paint.
                    menuImage = makeTransparentImage(strWidth+intervalX,items.length*(intervalY+strHeight),MenuAlpha,MenuColorRed,MenuColorGreen,MenuColorBlue);
                    g.drawImage(menuImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                    g.setColor(188,188,188);
                    g.drawRect(0,getHeight()-menuImage.getHeight(),menuImage.getWidth(),menuImage.getHeight()-1);
                    if(!isDrawSubMenu){
                        // Row height is menu height / items.length in integer division, so items
                        // must not be empty. The highlight is hidden while a submenu is open.
                        Image ChoiceBlock = GraduallyChangedLineImage(menuImage.getWidth()-1,menuImage.getHeight()/items.length,0,0,0,255,255,255);
                        g.drawImage(ChoiceBlock, 1, getHeight()-menuImage.getHeight()+(menuImage.getHeight()/items.length)*currentItemId, Graphics.LEFT | Graphics.TOP);
                    }
                    g.setColor(255,255,255);
                    g.setFont(font);
                    for(int each=0; each < items.length; each++)
                    {
                        g.drawString(items[each].getItemName(), 2, getHeight()-menuImage.getHeight()+(menuImage.getHeight()/items.length)*each+intervalY-2, Graphics.LEFT | Graphics.TOP);
                        if(items[each].isHasSubmenu){
                            // Right-pointing arrow beside the label, strHeight tall and
                            // strHeight/2 wide, marking items that open a submenu.
                            g.fillTriangle(strWidth+7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*each,
                                           strWidth+7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*each+strHeight,
                                           strWidth+7+strHeight/2, getHeight()-menuImage.getHeight()+(menuImage.getHeight()/items.length)*each+strHeight/2+intervalY-2);
                        }
                    }
                              
                    //<<------------Draw sub menu----------------->>
                    if(isDrawSubMenu){
                        {
                            // Submenu width is taken from this fixed label plus 20, not from the
                            // actual entries.
                            strWidth = font.stringWidth("Lưu như");
                            intervalX = 20; intervalY = 4;
                            // getTotalSubMenu() of the current item must be at least 1, because
                            // the highlight height below divides by it.
                            subMenuImage = makeTransparentImage(strWidth+intervalX, (strHeight+intervalY)*items[currentItemId].getTotalSubMenu(), MenuAlpha, MenuColorRed,MenuColorGreen,MenuColorBlue);
                            g.setColor(188,188,188);
                            // If the submenu, anchored at the selected row, would run past the
                            // bottom edge, it is pinned to the bottom instead. The same test is
                            // repeated for the highlight and the labels, and all three must stay
                            // identical or the parts drift apart.
                            if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items.length)*currentItemId+subMenuImage.getHeight() > getHeight()){
                                g.drawImage(subMenuImage, menuImage.getWidth(), getHeight()-1, Graphics.BOTTOM | Graphics.LEFT);
                                g.drawRect(menuImage.getWidth(), getHeight()-subMenuImage.getHeight()-1, subMenuImage.getWidth(), subMenuImage.getHeight()-1);
                            } else {
                                g.drawImage(subMenuImage, menuImage.getWidth(), getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2, Graphics.LEFT|Graphics.TOP);
                                g.drawRect(menuImage.getWidth(), getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2, subMenuImage.getWidth(), subMenuImage.getHeight());
                            }
                            g.setColor(188,188,0); 
                            Image SubChoiceBlock = GraduallyChangedLineImage(strWidth+intervalX-1,subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu(),0,0,0,255,255,255);
                            if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items.length)*currentItemId+subMenuImage.getHeight() > getHeight()){
                                g.drawImage(SubChoiceBlock, menuImage.getWidth()+1, 
                                        getHeight()-subMenuImage.getHeight()-1+(subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()*currentSubMenuId),
                                        Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawImage(SubChoiceBlock, menuImage.getWidth()+1, 
                                    getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2+currentSubMenuId*(subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()),
                                    Graphics.LEFT | Graphics.TOP);
                            }
                            if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items.length)*currentItemId+subMenuImage.getHeight() > getHeight()){
                                 g.setColor(255,255,255);
                                 for(int each=0; each < items[currentItemId].getTotalSubMenu(); each++){
                                       g.drawString( items[currentItemId].subMenuNames[each] ,menuImage.getWidth()+2, 
                                           getHeight()-subMenuImage.getHeight()-1+intervalY-2+((subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()))*each, Graphics.LEFT | Graphics.TOP);
                                 }
                            } else {
                                for(int each=0; each < items[currentItemId].getTotalSubMenu(); each++){
                                      g.setColor(255,255,255);
                                      g.drawString( items[currentItemId].subMenuNames[each] ,menuImage.getWidth()+2, 
                                           getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items.length)*currentItemId+strHeight/2+((subMenuImage.getHeight()/items[currentItemId].getTotalSubMenu()))*each, 
                                             Graphics.LEFT | Graphics.TOP);
                                }
                            }
                        }
                    }
                    g.setColor(255, 255, 255);
                    g.drawImage(cancleIcon, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
            }
            // Mirror image of the left menu, right-aligned and using 5 px row padding instead of
            // 4.
            if(!isDrawMenu && isDrawRightMenu){  
                       int intervalY = 5; int intervalX = 20;
                       int strWidth = font.stringWidth("File");
                       int strHeight = font.getHeight(); 
                       menuImage = makeTransparentImage(strWidth + intervalX, items1.length*(strHeight+intervalY), MenuAlpha, MenuColorRed, MenuColorGreen, MenuColorBlue);
                       g.drawImage(menuImage, getWidth(), getHeight()-1,  Graphics.RIGHT | Graphics.BOTTOM);
                       g.setColor(188,188,188);
                       g.drawRect(getWidth()-menuImage.getWidth()-1, getHeight()-menuImage.getHeight()-1, menuImage.getWidth()-1, menuImage.getHeight()-1);
                       g.setColor(255,255,255);
                       g.setFont(font);
                       g.drawImage(cancleIcon, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                       g.setColor(188,188,0); 
                       if(isDrawRightMenu && !isDrawRightSubMenu){                       
                           Image ChoiceBlock = GraduallyChangedLineImage(strWidth+intervalX-2,menuImage.getHeight()/items1.length,0,0,0,255,255,255);
                           g.drawImage(ChoiceBlock, getWidth()-2, getHeight()-menuImage.getHeight()-1+(menuImage.getHeight()/items1.length)*currentRightItemId, Graphics.RIGHT | Graphics.TOP);
                           for(int each=0; each < items1.length; each++)
                           {
                               g.setColor(255,255,255);
                               g.drawString( items1[each].getItemName(), getWidth()-2, getHeight()-menuImage.getHeight()+intervalY-2+each*(menuImage.getHeight()/items1.length), Graphics.RIGHT | Graphics.TOP);
                               if(items1[each].isHasSubmenu){
                                     g.setColor(255,255,255);
                                     g.fillTriangle(getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each,
                                                    getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight,
                                                    getWidth()-strWidth-7-strHeight/2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight/2);        
                               }
                           }
                       } else if(isDrawRightMenu && isDrawRightSubMenu){
                           //Draw submenu
                           int strWidth1 = font.stringWidth("pixel ngẫu nhiên ");
                           int intervalX1 = 5; int intervalY1 = 4;
                           subMenuImage = makeTransparentImage(strWidth1+intervalX1, items1[currentRightItemId].getTotalSubMenu()*(intervalY1+strHeight), MenuAlpha, MenuColorRed, MenuColorGreen, MenuColorBlue);
                           // Same bottom-overflow test as the left submenu. The pinned branch
                           // bottom-aligns the submenu at getHeight()-1, directly left of the main
                           // menu.
                           if(getHeight() - menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId+subMenuImage.getHeight() > getHeight()){
                               g.drawImage(subMenuImage, getWidth()-menuImage.getWidth(), getHeight()-1, Graphics.BOTTOM | Graphics.RIGHT);
                               g.setColor(200,200,200);
                               g.drawRect(getWidth()-menuImage.getWidth()-subMenuImage.getWidth(), getHeight()-subMenuImage.getHeight()-1, subMenuImage.getWidth(), subMenuImage.getHeight());
                               Image subChoiceBlock = GraduallyChangedLineImage(subMenuImage.getWidth()-1,subMenuImage.getHeight()/items1[currentRightItemId].getTotalSubMenu(),0,0,0,255,255,255);
                               g.drawImage(subChoiceBlock, getWidth()-menuImage.getWidth()-subMenuImage.getWidth()+1, 
                                      getHeight()-subMenuImage.getHeight()+(subMenuImage.getHeight()/items1[currentRightItemId].getTotalSubMenu())*currentRightSubMenuId, Graphics.LEFT|Graphics.TOP); 
                               g.setColor(255,255,255);
                               for(int each=0; each < items1.length; each++)
                               {
                                      g.drawString( items1[each].getItemName(), getWidth()-2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each, Graphics.RIGHT|Graphics.TOP);
                                      if(items1[each].isHasSubmenu){
                                             g.fillTriangle(getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each,
                                                    getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight,
                                                    getWidth()-strWidth-7-strHeight/2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight/2); 
                                      }
                              }
                               for(int each=0; each < items1[currentRightItemId].getTotalSubMenu(); each++)
                               {
                                      g.drawString( items1[currentRightItemId].subMenuNames[each], getWidth()-menuImage.getWidth()-2, getHeight()-subMenuImage.getHeight()-1+subMenuImage.getHeight()/items1[currentRightItemId].getTotalSubMenu()*each+intervalY-2, Graphics.RIGHT|Graphics.TOP);
                               }
                           } else {
                              // Divisor for the submenu row height. It must be non-zero.
                              int submenuno = items1[currentRightItemId].getTotalSubMenu(); 
                              for(int each=0; each < items1.length; each++)
                               {
                                      g.setColor(255,255,255);
                                      g.drawString( items1[each].getItemName(), getWidth()-2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each, Graphics.RIGHT|Graphics.TOP);
                                      if(items1[each].isHasSubmenu){
                                             g.fillTriangle(getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each,
                                                    getWidth()-strWidth-7, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight,
                                                    getWidth()-strWidth-7-strHeight/2, getHeight()-menuImage.getHeight()+intervalY-2+(menuImage.getHeight()/items1.length)*each+strHeight/2);
                                      }
                              }
                              // Anchored RIGHT at the main menu's left edge, so the submenu opens
                              // leftwards, with its top at the middle of the selected row.
                              g.drawImage(subMenuImage, getWidth()-menuImage.getWidth(), getHeight()-menuImage.getHeight()+intervalY-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId, Graphics.RIGHT|Graphics.TOP);
                              Image subChoiceBlock = GraduallyChangedLineImage(subMenuImage.getWidth()-1,subMenuImage.getHeight()/submenuno,0,0,0,255,255,255);
                              g.drawImage(subChoiceBlock, getWidth()-menuImage.getWidth()-subMenuImage.getWidth()+1, 
                                        getHeight()-menuImage.getHeight()+intervalY1-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId+(subMenuImage.getHeight()/submenuno)*currentRightSubMenuId, Graphics.LEFT|Graphics.TOP);
                              g.setColor(200,200,200);
                              g.drawRect(getWidth()-menuImage.getWidth()-subMenuImage.getWidth(), getHeight()-menuImage.getHeight()-1+intervalY1-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId,
                                         subMenuImage.getWidth(), subMenuImage.getHeight());
                               g.setColor(255,255,255);
                               for(int each=0; each < items1[currentRightItemId].getTotalSubMenu(); each++)
                               {    
                                      g.drawString( items1[currentRightItemId].subMenuNames[each], getWidth()-menuImage.getWidth()-2, getHeight()-menuImage.getHeight()+intervalY1-2+strHeight/2+(menuImage.getHeight()/items1.length)*currentRightItemId+(subMenuImage.getHeight()/submenuno)*each, Graphics.RIGHT|Graphics.TOP);
                             }
                          }
                       } 
            }
            // Status overlays appear only when no menu is open.
            if(!isDrawMenu && !isDrawRightMenu){
                g.setColor(255,255,255);
                g.setFont(font);
                // While file info is shown, only the done icon appears and the menu/more icons are
                // suppressed.
                if(isShowFileInfo) g.drawImage(doneIcon, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                else if(!isShowFileInfo && !isOverLarge){ //<--- Draw menuIcon -----//
                    g.drawImage(menuIcon, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                    g.drawImage(moreIcon, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                } else if(!isShowFileInfo && isOverLarge){
                    // scroll bars showing which part of the oversized image is visible
                    g.setColor(200,200,200);
                    g.fillRect(0,getHeight()-6,getWidth()-6,6);
                    g.fillRect(getWidth()-6,0,6,getHeight());
                    g.setColor(0,0,100);
                    // Thumb length is screen length times screen/image. For example, a 240 px wide
                    // screen and a 480 px image give a 120 px thumb.
                    int Xpercent = (int)(getWidth()*((double)getWidth()/image_handled.getWidth()));
                    int Ypercent = (int)(getHeight()*((double)getHeight()/image_handled.getHeight()));
                    int XoveredSize = image_handled.getWidth()-getWidth();
                    int YoveredSize = image_handled.getHeight()-getHeight();
                    // Thumb offset follows the pan position x. With the numbers above, x=120 gives
                    // 0 (a centred thumb spanning 60..180), and x=240 gives 60 (spanning
                    // 120..240). The != 0 test avoids dividing by zero when this axis overflows by
                    // less than 2 px.
                    int deltaX = XoveredSize/2 != 0 ? ((getWidth()-Xpercent)/2)*(x-getWidth()/2)/(XoveredSize/2) : 0;
                    int deltaY = YoveredSize/2 != 0 ? ((getHeight()-Ypercent)/2)*(y-getHeight()/2)/(YoveredSize/2) : 0;
                    g.fillRect(getWidth()-5,(getHeight()-Ypercent)/2+deltaY,4,Ypercent);
                    g.fillRect((getWidth()-Xpercent)/2+deltaX,getHeight()-5,Xpercent,4);
                }
                 if(isShowFileInfo){
                       // Info panel covers 3/4 of each screen side at alpha 150 and is rebuilt on
                       // every paint. Text rows sit 25 px apart starting 5 px from the top, the
                       // last at 130, so smaller panels let text spill past the border.
                       infoBar = makeTransparentImage(getWidth()*6/8,getHeight()*6/8,150,0,0,0);
                       g.drawImage(infoBar, getWidth()/2, getHeight()/2, g.HCENTER | g.VCENTER);
                       g.setColor(100,100,100);
                       g.drawRect(getWidth()/2-infoBar.getWidth()/2,getHeight()/2-infoBar.getHeight()/2,infoBar.getWidth(), infoBar.getHeight());
                       g.setFont(font);
                       g.setColor(255,255,255);
                       g.drawString("File đường dẫn:", getWidth()/2-infoBar.getWidth()/2+2,
                               getHeight()/2-infoBar.getHeight()/2+5, g.LEFT | g.TOP);
                       // Drops the first 17 characters of filepath. filepath must be non-null and
                       // at least 17 characters long, or substring throws.
                       g.drawString(filepath.substring(17), getWidth()/2-infoBar.getWidth()/2+4,
                               getHeight()/2-infoBar.getHeight()/2+30, g.LEFT | g.TOP);
                       g.drawString("Loại tập tin:"+ fileFormat, getWidth()/2-infoBar.getWidth()/2+2,
                               getHeight()/2-infoBar.getHeight()/2+55, g.LEFT | g.TOP);
                       g.drawString("Ki\u0301ch th\u01b0\u01a1\u0301c: "+image_handled.getWidth()+"*"+image_handled.getHeight(),
                               getWidth()/2-infoBar.getWidth()/2+2, getHeight()/2-infoBar.getHeight()/2+80, g.LEFT | g.TOP);
                       g.drawString("Khoa\u0309ng tr\u00f4\u0301ng: ",
                               getWidth()/2-infoBar.getWidth()/2+2, getHeight()/2-infoBar.getHeight()/2+105, g.LEFT | g.TOP);
                       // Size in KB as a double before formatting. For example, 1536 bytes gives
                       // 1.5.
                       String filesizeInKb = DoubleToString((double)filesize/1024);
                       g.drawString(filesizeInKb+"KB"+"("+filesize+"B"+")", getWidth()/2-infoBar.getWidth()/2+4,
                               getHeight()/2-infoBar.getHeight()/2+130, g.LEFT | g.TOP);
                 }
            }
            // The on-screen keypad is drawn last so it covers the image and menus. Its left edge
            // is placed so the bitmap is horizontally centred.
            if(SupportTouchScreen){
                g.drawImage(keyBoard, getWidth()/2-keyBoard.getWidth()/2, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                if(isShowKeyBoard){
                   // Arrows stack above the keypad: Down sits directly on it, Left, Fire and Right
                   // share the row above, and Up goes on top, with LeftImage's height used as that
                   // middle row's height.
                   g.drawImage(UpImage, getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight()-LeftImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                   g.drawImage(DownImage, getWidth()/2, getHeight()-keyBoard.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                   g.drawImage(LeftImage, getWidth()/2-DownImage.getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
                   g.drawImage(RightImage, getWidth()/2+DownImage.getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight(), Graphics.LEFT | Graphics.BOTTOM);
                   g.drawImage(FireImage, getWidth()/2,
                            getHeight()-keyBoard.getHeight()-DownImage.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
        }
        }
//*____________________________________________ Class operate end __________________________________________*    
    
}
