import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener {
  private Display dis = null;
  private Alert information = null;
  private Command start = new Command("B\u0103\u0301t \u0111\u00e2\u0300u", Command.EXIT, 2);

  /**
   * Static nested canvas that holds the working image. It reaches the MIDlet's display, alerts and
   * image helpers through the midlet field, and passes itself to every dialog and editor it opens.
   */
  public static class operate extends Canvas {
    public Image image_handled;
    public Image photoFrame;
    public Image infoBar;
    public int fgcolor_red, fgcolor_green, fgcolor_blue, bgcolor_red,
        bgcolor_green, bgcolor_blue;
    private int masaic_alpha;
    private int alpha;
    private int imgwidth;
    private int imgheight;
    public Cut commonUI;
    private fileMidlet fm;
    private int mode;
    public int penAlpha;
    private int x_coor;
    private int y_coor;
    private int totalFrames;
    private int currentFrame;
    private GIFDecode gd;
    private Image menuImage;
    private Image subMenuImage;
    private boolean isDrawMenu;
    private boolean isDrawSubMenu;
    private boolean isDrawRightMenu;
    private boolean isDrawRightSubMenu;
    private boolean isShowKeyBoard;
    private int menuBarCoorY;
    private MenuItem[] items;
    private RightMenuItem[] items1;
    private int currentItemId;
    private int currentSubMenuId;
    private int currentRightItemId;
    private int currentRightSubMenuId;
    public int MenuAlpha;
    public int MenuColorRed;
    public int MenuColorGreen;
    public int MenuColorBlue;
    private boolean isShowFileInfo;
    private boolean isOverLarge;
    public String filepath;
    public int x, y;
    /**
     * Needed because the class is static and has no implicit outer instance.
     */
    final Mobil_Photoshop midlet;

    /**
     * Key handling depends on mode and on which menu is open. Mode 0 pans the image, mode 1 moves
     * and fades photoFrame, and mode 2 steps through the frames from gd. While a menu is open, the
     * keys navigate that menu instead.
     */
    public void keyPressed(int keyCode) {
      // Mode 0 with no menu open uses raw key codes. '0' opens the left menu, and -6 first
      // dismisses the file info bar before acting on the menu. -7 opens the right menu and -5
      // toggles the on-screen keyboard.
      if (mode == 0 && isDrawMenu != true && isDrawRightMenu != true) {
        if (keyCode == '0') {
          isDrawMenu = true;
          isDrawRightMenu = false;
          repaint();
        } else if (keyCode == -6) {
          if (isShowFileInfo == true) {
            infoBar = null;
            isShowFileInfo = false;
            repaint();
          } else {
            if (isDrawMenu != true && isDrawRightMenu != true) {
              isDrawMenu = true;
              repaint();
            } else if (isDrawMenu == true && isDrawRightMenu != true) {
              isDrawMenu = false;
              repaint();
            } else if (isDrawMenu != true && isDrawRightMenu == true) {
              isDrawRightMenu = false;
              repaint();
            }
          }
        } else if (keyCode == -7) {
          isDrawMenu = false;
          isDrawRightMenu = true;
          repaint();
        } else if (keyCode == -5) {
          // Each -5 press flips the keyboard overlay on or off.
          if (isShowKeyBoard == true) {
            isShowKeyBoard = false;
          } else if (isShowKeyBoard != true) {
            isShowKeyBoard = true;
          }
          repaint();
        } else if (keyCode == -1) {
          if (isOverLarge == true) {
            y = y - 5;
            // Vertical panning applies only while isOverLarge is set. A 5-pixel step that breaks
            // getHeight() - y < height/2 is undone, and the down step keeps y <= height/2. With a
            // 400-pixel image on a 300-pixel canvas, y stays in 101..200. Stepping up from 105
            // gives 300 - 100 = 200, which is not below 200, so y goes back to 105.
            if (image_handled.getHeight() / 2 <= getHeight() - y) {
              y = y + 5;
            }
            repaint();
          }
        } else if (keyCode == -2) {
          if (isOverLarge == true) {
            y = y + 5;
            if (image_handled.getHeight() / 2 < y)
              y = y - 5;
            repaint();
          }
        } else if (keyCode == -3) {
          x = x - 5;
          // Horizontal panning has no isOverLarge check. This step keeps getWidth() - x below
          // width/2, and the right step keeps x below width/2. Any step that crosses a bound is
          // undone.
          if (getWidth() - x >= image_handled.getWidth() / 2) {
            x = x + 5;
          }
          repaint();
        } else if (keyCode == -4) {
          x = x + 5;
          if (x >= image_handled.getWidth() / 2) {
            x = x - 5;
          }
          repaint();
        }
      } else if (mode == 1 && isDrawMenu != true) {
        // getGameAction maps device keys to actions, unlike the raw negative key codes used in
        // mode 0 and in the right menu.
        switch (getGameAction(keyCode)) {
          case Canvas.UP:
            y_coor = y_coor - 5;
            break;
          case Canvas.LEFT:
            x_coor = x_coor - 5;
            break;
          case Canvas.RIGHT:
            x_coor = x_coor + 5;
            break;
          case Canvas.DOWN:
            y_coor = y_coor + 5;
            break;
          // Game actions 11 and 12 are Canvas.GAME_C and Canvas.GAME_D. Lowering alpha is the
          // "more transparent" step, and alpha stays clamped to 0..255.
          case 11: //增加 透明度
            alpha = alpha - 5;
            if (alpha < 0) {
              alpha = 0;
            }
            // TransparentImage is applied to the current photoFrame, which already carries the
            // result of earlier presses.
            photoFrame = midlet.TransparentImage(photoFrame, alpha);
            break;
          case 12: //减少
            alpha = alpha + 5;
            if (alpha > 255) {
              alpha = 255;
            }
            photoFrame = midlet.TransparentImage(photoFrame, alpha);
            break;
        }
        repaint();
      } else if (mode == 2 && isDrawMenu != true) {
        switch (getGameAction(keyCode)) {
          case Canvas.LEFT:
            currentFrame--;
            if (currentFrame < 0) {
              currentFrame = 0;
            }
            image_handled = gd.getFrame(currentFrame);
            break;
          case Canvas.RIGHT:
            currentFrame++;
            // The clamp assumes totalFrames is at least 1, which keeps the index in
            // 0..totalFrames-1 before getFrame.
            if (currentFrame > totalFrames - 1) {
              currentFrame = totalFrames - 1;
            }
            image_handled = gd.getFrame(currentFrame);
            break;
        }
        repaint();
      } else if (mode == 0 || mode == 1 || mode == 2) {
        if (isDrawMenu == true && isDrawRightMenu != true) {
          if (keyCode == -7) {
            isDrawMenu = false;
            isDrawSubMenu = false;
            menuBarCoorY = getHeight() / 2 + 4;
            currentItemId = 0;
            currentSubMenuId = 0;
            menuImage = null;
            subMenuImage = null;
          } else if (keyCode == '1') {
            if (isDrawMenu == true && isDrawSubMenu != true) {
              currentItemId = 0;
              repaint();
            } //讓功能表 1 時顯示 檔案功能
          } else if (keyCode == '3') {
            if (isDrawMenu == true && isDrawSubMenu != true) {
              currentItemId = 2;
              repaint();
            } //同上 3為效果
          }
          // This switch runs for every key, after the digit and -7 checks above.
          switch (getGameAction(keyCode)) {
            case Canvas.UP:
              if (isDrawSubMenu != true) {
                // UP divides menuImage's height by MenuItem.totalInstances. It therefore needs
                // menuImage loaded and totalInstances non-zero, and menuImage is set to null every
                // time the menu closes.
                menuBarCoorY = menuBarCoorY
                    - menuImage.getHeight() / MenuItem.totalInstances;
                currentItemId--;
                // currentItemId wraps over six items, 0..5, and menuBarCoorY wraps with it between
                // getHeight()/2 + 2 and getHeight()/2 + 132.
                if (currentItemId < 0) {
                  currentItemId = 5;
                }
                if (menuBarCoorY < getHeight() / 2 + 2) {
                  menuBarCoorY = getHeight() / 2 + 127;
                }
              } else {
                currentSubMenuId--;
                if (currentSubMenuId < 0) {
                  // The sub-item index wraps over items[currentItemId].getTotalSubMenu() entries.
                  currentSubMenuId = items[currentItemId].getTotalSubMenu() - 1;
                }
              }
              break;
            case Canvas.RIGHT:
              // RIGHT opens a submenu only for items that have one.
              if (items[currentItemId].isHasSubmenu == true) {
                isDrawSubMenu = true;
              }
              break;
            case Canvas.LEFT:
              // Leaving the submenu resets the sub-item to 0, so reopening it starts at the first
              // entry.
              if (isDrawSubMenu == true) {
                isDrawSubMenu = false;
                currentSubMenuId = 0; //set into the first subitem
              }
              break;
            case Canvas.DOWN:
              if (isDrawSubMenu != true) {
                // Rows start at getHeight()/2 + 4 and DOWN moves 25 pixels. On a 320-pixel canvas,
                // items 0..5 sit at 164, 189, 214, 239, 264 and 289.
                menuBarCoorY = menuBarCoorY + 25;
                currentItemId++;
                if (currentItemId > 5) {
                  currentItemId = 0;
                }
                if (menuBarCoorY > getHeight() / 2 + 132) {
                  menuBarCoorY = getHeight() / 2 + 2;
                }
              } else {
                currentSubMenuId++;
                if (currentSubMenuId > items[currentItemId].getTotalSubMenu()
                    - 1) {
                  currentSubMenuId = 0;
                }
              }
              break;
            case Canvas.FIRE:
              switch (currentItemId) {
                case 0:
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0: //开
                        mode = 0;
                        // The file loader is started with mode set back to 0. Sub-item 5 of the
                        // edit menu instead sets mode 2 and passes 2 to fileMidlet.
                        fm = null;
                        fm = new fileMidlet(midlet, 0);
                        fm.start();
                        break;
                      case 1: //新建
                        midlet.new CreateSelfImage(this, imgwidth, imgheight,
                            midlet.dis).startSet();
                        break;
                      case 2: //存
                        fileSave fs = new fileSave(midlet, filepath, 1);
                        fs.start();
                        break;
                      case 3: //重定
                        midlet.new SetFileName(this, midlet.dis).startSet();
                        break;
                      case 4: //档信息
                        isShowFileInfo = true;
                        mode = 0;
                        break;
                    }
                  } else if (isDrawSubMenu != true
                      && items[currentItemId].isHasSubmenu == true) {
                    isDrawSubMenu = true;
                  }
                  repaint();
                  break;
                case 1: //编辑
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0: //选取
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 0);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 1: //交换
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 1);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 2: //移动
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 3);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 3: //缩放
                        commonUI = null;
                        commonUI = new Cut(midlet, this, 4);
                        midlet.dis.setCurrent(commonUI);
                        break;
                      case 4:
                        setNewSize();
                        break;
                      case 5:
                        mode = 2;
                        fm = null;
                        fm = new fileMidlet(midlet, 2);
                        fm.start();
                        break;
                      case 6:
                        rotate90();
                        break;
                      case 7:
                        rotateTB();
                        break;
                      case 8:
                        image_handled = effect_mirror(image_handled);
                        break;
                      case 9:
                        midlet.new SetImageAlpha(this, alpha, midlet.dis)
                            .startSet();
                        break;
                      case 10: //照
                        CameraUI cu = new CameraUI(midlet, this, midlet.dis);
                        cu.startSet();
                        break;
                      case 11: //亮度变换
                        BrightenImageUI biu = new BrightenImageUI(midlet, this,
                            midlet.dis);
                        biu.startSet();
                        break;
                    }
                  }

                  break;
                case 2: //效果
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0: //色反
                        oppsiteColor();
                        break;
                      case 1: //黑白
                        image_handled = white_black(image_handled);
                        break;
                      case 2: //霓虹
                        image_handled = effect_neonLight(image_handled);
                        break;
                      case 3: //蜡笔
                        image_handled = effect_crayon(image_handled);
                        break;
                      case 4: //朦胧
                        softImage();
                        break;
                      case 5: //锐化
                        image_handled = SharpenImage(image_handled);
                        break;
                      case 6: //提升
                        image_handled = Brighten(image_handled);
                        break;
                      case 7: //压暗
                        image_handled = Darken(image_handled);
                        break;
                      case 8: //浮雕
                        relief();
                        break;
                      case 9: //木刻效果等
                        wooden();
                        break;
                      case 10: //马赛克
                        masaike(masaic_alpha);
                        break;
                      case 11:
                        image_handled = ChangedTransparentAlpha(image_handled, 0,
                            0xff, 0);
                        break;
                    }
                  }
                  break;
                case 3: //画
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0:
                        midlet.new SetPenAlpha(this, penAlpha, midlet.dis)
                            .startSet();
                        break;
                      case 1:
                        new SetColor(midlet, this, bgcolor_red, bgcolor_green,
                            bgcolor_blue, alpha, midlet.dis, 1).startSet();
                        break;
                      case 2: //前景
                        new SetColor(midlet, this, fgcolor_red, fgcolor_green,
                            fgcolor_blue, penAlpha, midlet.dis, 2).startSet();
                        break;
                      case 3:
                        new SetColor(midlet, this, MenuColorRed,
                            MenuColorGreen, MenuColorBlue, MenuAlpha, midlet.dis,
                            3).startSet();
                        break;
                    }
                  }

                  break;
                case 4:
                  if (isDrawSubMenu == true) {
                    switch (currentSubMenuId) {
                      case 0:
                        // If the logo cannot be loaded, the exception is dropped and
                        // midlet.information keeps whatever Alert it held before.
                        Image aboutImg = null;
                        try {
                          aboutImg = Image.createImage("/wapmy_logo.jpg");
                          midlet.information = new Alert("Gi\u1edbi thi\u00ea\u0323u",
                              "Author: Jordan Vale " +
                                  "Translator: Robin Ashe         " +
                                  "Thanks to N.O.D3",
                              aboutImg,
                              AlertType.CONFIRMATION);
                          midlet.information.setTimeout(Alert.FOREVER);
                        } catch (Exception ex) {
                        }
                        // Passing this as the next displayable returns to the canvas once the
                        // alert is dismissed.
                        midlet.dis.setCurrent(midlet.information, this);
                        aboutImg = null;
                        break;
                      case 1:
                        midlet.openHomepage();
                        break;

                    }
                  }
                  break;
                case 5:
                  // notifyDestroyed does not make the application manager call destroyApp, so it
                  // is called here directly. The menu reset and repaint below still run
                  // afterwards.
                  midlet.notifyDestroyed();
                  midlet.destroyApp(true);
                  break;

              }

              // Every FIRE closes the left menu and resets the cursor and menu images, whether or
              // not an action ran. Submenu state set above lasts only until here.
              isDrawMenu = false;
              isDrawSubMenu = false;
              menuBarCoorY = getHeight() / 2 + 4;
              currentItemId = 0;
              currentSubMenuId = 0;
              menuImage = null;
              subMenuImage = null;

              break;
          }
          repaint();
        } else if (isDrawMenu != true && isDrawRightMenu == true) {
          // The right menu uses raw key codes. -1 and -2 move up and down with wraparound over
          // items1, and -6 closes and resets it. -3 and -4 enter and leave the submenu, and -5
          // opens a submenu or runs the selected action.
          if (keyCode == -1) {
            if (isDrawRightSubMenu != true) {
              currentRightItemId--;
              if (currentRightItemId < 0) {
                currentRightItemId = items1.length - 1;
              }
            } else {
              if (isDrawRightSubMenu == true) {
                currentRightSubMenuId--;
                if (currentRightSubMenuId < 0) {
                  // The submenu index wraps over the current item's getTotalSubMenu() entries in
                  // both directions.
                  currentRightSubMenuId = items1[currentRightItemId]
                      .getTotalSubMenu() - 1;
                }
              }
            }
          } else if (keyCode == -2) {
            if (isDrawRightSubMenu != true) {
              currentRightItemId++;
              if (currentRightItemId > items1.length - 1) {
                currentRightItemId = 0;
              }
            } else {
              if (isDrawRightSubMenu == true) {
                currentRightSubMenuId++;
                if (currentRightSubMenuId > items1[currentRightItemId].
                    getTotalSubMenu() - 1) {
                  currentRightSubMenuId = 0;
                }
              }
            }
          } else if (keyCode == -6) {
            isDrawRightMenu = false;
            isDrawRightSubMenu = false;
            currentRightItemId = 0;
            currentRightSubMenuId = 0;
          } else if (keyCode == -3) {
            isDrawRightSubMenu = true;
            currentRightSubMenuId = 0;
          } else if (keyCode == -4) {
            isDrawRightSubMenu = false;
            currentRightSubMenuId = 0;
          } else if (keyCode == -5) {
            if (isDrawRightSubMenu != true) {
              // Unlike -3, -5 opens the submenu only for items whose isHasSubmenu is set.
              if (items1[currentRightItemId].isHasSubmenu == true) {
                isDrawRightSubMenu = true;
              }
            } else if (isDrawRightSubMenu == true) {
              if (currentRightItemId == 0) {
                switch (currentRightSubMenuId) {
                  case 0: //画直线
                    DrawLineUI dlu = new DrawLineUI(midlet, this, midlet.dis);
                    dlu.startSet();
                    break;
                  case 1: //画多边形
                    DrawPolygonUI dpu = new DrawPolygonUI(midlet, this,
                        midlet.dis);
                    dpu.startSet();
                    break;
                  case 2: //写字
                    DrawStringUI dsu = new DrawStringUI(midlet, this,
                        midlet.dis);
                    dsu.startSet();
                    break;
                  case 3:
                    ShowPastedPallet spp = new ShowPastedPallet(midlet, this,
                        midlet.dis);
                    spp.startSet();
                    break;
                  case 4: //复制像素
                    CopyPixelsUI cpu = new CopyPixelsUI(midlet, this, midlet.dis);
                    cpu.startSet();
                    break;
                  case 5: //随机笔色的灰阶图
                    CreateRandomColorImage crci = new CreateRandomColorImage(
                        midlet, this, midlet.dis, 0);
                    crci.startSet();
                    break;
                  case 6: //随机笔色的彩图
                    CreateRandomColorImage crci1 = new CreateRandomColorImage(
                        midlet, this, midlet.dis, 1);
                    crci1.startSet();
                    break;
                  case 7: //仿PS的水波纹
                    WaveImageUI wiu = new WaveImageUI(midlet, this, midlet.dis, 1);
                    wiu.startSet();
                    break;
                  case 8: //仿PS的水彩画
                    WaveImageUI wiu1 = new WaveImageUI(midlet, this,
                        midlet.dis, 2);
                    wiu1.startSet();
                    break;
                  case 9: //旋转图
                    RotateImageUI riu = new RotateImageUI(midlet, this,
                        midlet.dis);
                    riu.startSet();
                    break;
                  case 10:
                    CircleCutUI ccu = new CircleCutUI(midlet, this, midlet.dis);
                    ccu.startSet();
                    break;
                }
              } else if (currentRightItemId == 1) {
                switch (currentRightSubMenuId) {
                  case 0: //左右扭曲
                    image_handled = puckerImageLR(image_handled);
                    break;
                  case 1: //上下扭曲
                    image_handled = puckerImageTB(image_handled);
                    break;
                  case 2: //透明边框
                    TransparentBorder tb = new TransparentBorder(midlet, this,
                        midlet.dis);
                    tb.startSet();
                    break;
                  case 3:
                    ReflectionUI ru = new ReflectionUI(midlet, this, midlet.dis);
                    ru.startSet();
                    break;
                }
              } else if (currentRightItemId == 2) {
                switch (currentRightSubMenuId) {
                  case 0:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 0);
                    break;
                  case 1:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 1);
                    break;
                  case 2:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 2);
                    break;
                  case 3:
                    image_handled = ChangedTransparentAlpha(image_handled, 0,
                        0xff, 3);
                    break;
                  case 4:
                    image_handled = midlet.TransparentAround(image_handled, 0);
                    break;
                  case 5:
                    image_handled = midlet.TransparentAround(image_handled, 1);
                    break;
                  case 6: //随机透明
                    image_handled = RandomTransaprent(image_handled);
                    break;
                }
              } else if (currentRightItemId == 3) {
                switch (currentRightSubMenuId) {
                  case 0:
                    image_handled = getChannel(image_handled, 1);
                    break;
                  case 1:
                    image_handled = getChannel(image_handled, 2);
                    break;
                  case 2:
                    image_handled = getChannel(image_handled, 3);
                    break;
                }
              } else if (currentRightItemId == 4) {
                switch (currentRightSubMenuId) {
                  case 0:
                    MovePixelUI mpu = new MovePixelUI(midlet, this, midlet.dis, 0);
                    mpu.startSet();
                    break;
                  case 1:
                    MovePixelUI mpu1 = new MovePixelUI(midlet, this, midlet.dis, 1);
                    mpu1.startSet();
                    break;
                  case 2:
                    ExtendsImage ei = new ExtendsImage(midlet, this, midlet.dis, 1);
                    ei.startSet();
                    break;
                  case 3:
                    ExtendsImage ei1 = new ExtendsImage(midlet, this, midlet.dis, 2);
                    ei1.startSet();
                    break;
                  case 4:
                    FurlImageUI fiu = new FurlImageUI(midlet, this, midlet.dis, 1);
                    fiu.startSet();
                    break;
                  case 5:
                    FurlImageUI fiu1 = new FurlImageUI(midlet, this, midlet.dis, 2);
                    fiu1.startSet();
                    break;
                }
              } else if (currentRightItemId == 5) { //工具
                switch (currentRightSubMenuId) {
                  case 0:
                    DrawGraduallyChangedLines dgcl = new
                        DrawGraduallyChangedLines(
                            midlet, this, midlet.dis, bgcolor_red, bgcolor_green,
                            bgcolor_blue, fgcolor_red, fgcolor_green,
                            fgcolor_blue, 1);

                    dgcl.startSet();
                    break;
                  case 1:
                    Alert error = new Alert("Me\u0323o!",
                        "Xin l\u1ed7i, t\u00ednh n\u0103ng n\u00e0y kh\u00f4ng ho\u00e0n h\u1ea3o, theo d\u00f5i phi\u00ean b\u1ea3n.",
                        null, AlertType.INFO);
                    // Alert.FOREVER keeps the notice up until it is dismissed, then setCurrent
                    // returns to this canvas.
                    error.setTimeout(Alert.FOREVER);
                    midlet.dis.setCurrent(error, this);
                    break;
                }
              }

              // Right-menu state is reset only after an action fires from a submenu. The
              // navigation keys leave the menu open.
              currentRightItemId = 0;
              currentRightSubMenuId = 0;
              isDrawRightMenu = false;
              isDrawRightSubMenu = false;

            }
          }
          repaint();
        }
      } //mode 0 1 2
    } //keypressed

  }

}
