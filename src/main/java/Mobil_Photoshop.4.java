import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener {
    /**
     * One canvas serves five modes: 0 cut, 1 circle, 2 layer mix, 3 rectangle, 4 hollow out. x and
     * y are the cursor in canvas coordinates; every commit converts them to image coordinates,
     * assuming the image is centred on the canvas.
     */
    class Cut extends Canvas{//图像裁切画布类。用于裁切图像
        private operate op;
        private Image img;
        private Image cutImage;
        private int x;
        private int y;
        private int width;
        private int height;
        private int mode;
        private int r;//圆半径
        private int alpha;
        private int start_coor_x;
        private int start_coor_y;
        private int end_coor_x;
        private int end_coor_y;
        private boolean isStart;
        private boolean isEnd;
        /**
         * In every mode the codes -1..-4 move the cursor by 5 pixels and -7 returns to op. What
         * -6, and in modes 3 and 4 also -5, does depends on the mode.
         */
        protected void keyPressed(int keycode){
            if(mode == 0){//裁切模式
                switch (keycode){
                    case -1: y -= 5; break;
                    case -2: y += 5; break;
                    case -3: x -= 5; break;
                    case -4: x += 5; break;
                    case -6:
                        // Canvas-to-image conversion. The image's left edge sits at getWidth()/2 -
                        // imageWidth/2 on the canvas, and the cursor marks the centre of the cut
                        // box, so half the box width is subtracted too. With a 240-wide canvas, a
                        // 200-wide image (edge at 20), cursor x 120 and a 60-wide box, left = 120
                        // - 20 - 30 = 70.
                        int left = x-(this.getWidth()/2- op.image_handled.getWidth()/2)-cutImage.getWidth()/2;
                        int top = y-(this.getHeight()/2- op.image_handled.getHeight()/2)-cutImage.getHeight()/2;
                        // Despite their names, right and bottom carry the box width and height,
                        // not far-edge coordinates.
                        int right = cutImage.getWidth();
                        int bottom = cutImage.getHeight();
                        op.image_handled = cutImg(img,left,top,right,bottom);
                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    // The box image is rebuilt on every size change because an Image's size is
                    // fixed once it is created.
                    case 49://1
                        width -= 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                    case 51://3
                        width += 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                    case 55://7
                        height -= 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                    case 57://9
                        height += 5;
                        cutImage = createTransparentImage(width,height,0,0,0);
                        break;
                }
                this.repaint();
            }else if(mode==1){//绘制圆形
                switch (keycode){
                    case -1: y -= 5; break;
                    case -2: y += 5; break;
                    case -3: x -= 5; break;
                    case -4: x += 5; break;
                    case -6:
                        // The circle is centred on the cursor, so r is subtracted to reach the
                        // top-left of its bounding box. Canvas 240, image 200 (edge at 20), cursor
                        // 120 and r 15 give x_coor = 120 - 20 - 15 = 85.
                        int x_coor = x-(this.getWidth()/2- img.getWidth()/2)-r;
                        int y_coor = y-(this.getHeight()/2- img.getHeight()/2)-r;
                        op.image_handled = drawCircle(img,x_coor,y_coor,r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,false,op.penAlpha);

                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    case 42://*
                        //圆半径递减
                        r-=5;
                        // The preview circle is rebuilt in the pen colour and alpha whenever r
                        // changes.
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,op.penAlpha);
                        break;
                    case 35://#
                        //圆半径递增
                        r+=5;
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,op.penAlpha);
                        break;
                }
                this.repaint();
            } else if(mode==2){//混合图层模式
                switch (keycode){
                    case -1: y -= 5; break;
                    case -2: y += 5; break;
                    case -3: x -= 5; break;
                    case -4: x += 5; break;
                    case -6:
                        // Same centring as the cut box. The layer is centred on the cursor, and
                        // its top-left is passed to mixImages in image coordinates.
                        int x_coor = x-(this.getWidth()/2- img.getWidth()/2)-cutImage.getWidth()/2;
                        int y_coor = y-(this.getHeight()/2- img.getHeight()/2)-cutImage.getHeight()/2;
                        op.image_handled = mixImages(img,cutImage,x_coor,y_coor,cutImage.getWidth(),cutImage.getHeight(),alpha);
                        op.mode = 0;
                        op.photoFrame = null;
                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    case 35://#
                        //图像透明度递增
                        alpha+=5;
                        // Alpha stays within 0..255, the range of an 8-bit channel, and each press
                        // steps it by 5.
                        if(alpha>255){
                            alpha = 255;
                        }
                        cutImage = TransparentImage(cutImage,alpha);
                        break;
                    case 42://*
                        //图像透明度递减
                        alpha-=5;
                        if(alpha<0){
                            alpha = 0;
                        }
                        cutImage = TransparentImage(cutImage,alpha);
                        break;
                }
                this.repaint();
            }
            else if(mode == 3){//画矩形模式
                switch (keycode){
                    case -1:
                        y -= 5;
                        // The cursor is kept inside the image as drawn centred on the canvas, so
                        // both rectangle corners fall on the image.
                        if(y<this.getHeight()/2 - img.getHeight()/2){
                            y = this.getHeight()/2 - img.getHeight()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            end_coor_y = y;
                            // A zero width or height yields no preview, so cutImage is set to null
                            // instead of an empty image. cutImage can therefore be null in this
                            // mode while a rectangle is being sized.
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                            }
                        }
                        break;
                    case -2:
                        y +=5;
                        if(y>this.getHeight()/2 + img.getHeight()/2){
                            y = this.getHeight()/2 + img.getHeight()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            end_coor_y = y;
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                            }
                        }

                        break;
                    case -3:
                        x -= 5;
                        if(x<this.getWidth()/2 - img.getWidth()/2){
                            x = this.getWidth()/2 - img.getWidth()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            end_coor_y = y;
                            end_coor_x = x;
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                            }
                        }

                        break;
                    case -4:
                        x += 5;
                        if(x>this.getWidth()/2 + img.getWidth()/2){
                            x = this.getWidth()/2 + img.getWidth()/2;
                        }
                        if(isStart == true && isEnd == false){
                            end_coor_x = x;
                            if(end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x==0){
                                cutImage = null;
                            }else {
                                cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                        op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                            }
                        }
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    // The first press fixes the start corner and opens a 10-pixel square, moving
                    // the cursor by 10 so it sits on the provisional end corner. The second press
                    // fixes the end corner; the block below then draws a filled rectangle at the
                    // pen alpha and returns to op.
                    case -5:
                        if(isStart == false) {
                            isStart = true;
                            start_coor_x = x;
                            start_coor_y = y;
                            end_coor_x=start_coor_x+10;
                            end_coor_y=start_coor_y+10;
                            //至少10个像素
                            x += 10;
                            y += 10;
                            cutImage = createTransparentImage(end_coor_x - start_coor_x, end_coor_y - start_coor_y,
                                    op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                        }else if(isStart == true && isEnd == false){
                            isEnd = true;
                            end_coor_x = x;
                            end_coor_y = y;
                            cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                    op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                        }
                        // This runs in the same key press that sets isEnd, so the second press
                        // both closes and draws the rectangle.
                        if(isStart ==true && isEnd ==true){
                            //绘制矩形
                            int start_coorx = start_coor_x-(this.getWidth()/2- img.getWidth()/2);
                            int start_coory = start_coor_y-(this.getHeight()/2- img.getHeight()/2);
                            // When the end corner lies left of or above the start, the start is
                            // moved back by the box size so drawRectangle gets the top-left
                            // corner. A start of 100 and an end of 60 give width 40, so the
                            // rectangle begins at 60.
                            if(end_coor_x < start_coor_x){
                                start_coorx -= cutImage.getWidth();
                            }
                            if(end_coor_y < start_coor_y){
                                start_coory -= cutImage.getHeight();
                            }
                            op.image_handled = drawRectangle(img,start_coorx,start_coory,cutImage.getWidth(),cutImage.getHeight(),op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,true,op.penAlpha);
                            op.repaint();
                            dis.setCurrent(op);
                        }
                        break;
                    // Same two-press sequence as -5, but it starts from a 5-pixel square and draws
                    // only the outline, at a fixed alpha of 100.
                    case -6:
                        if(isStart == false){
                            isStart = true;
                            start_coor_x = x;
                            start_coor_y = y;
                            end_coor_x=start_coor_x+5;
                            end_coor_y=start_coor_y+5;
                            cutImage = createTransparentImage(end_coor_x - start_coor_x, end_coor_y - start_coor_y,
                                    op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                        }else if(isStart == true && isEnd == false){
                            isEnd = true;
                            end_coor_x = x;
                            end_coor_y = y;
                            cutImage = createTransparentImage(end_coor_x-start_coor_x,end_coor_y-start_coor_y,
                                    op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue);
                        }

                        if(isStart==true&&isEnd==true){
                            //绘制矩形框
                            int start_coorx = start_coor_x-(this.getWidth()/2- img.getWidth()/2);
                            int start_coory = start_coor_y-(this.getHeight()/2- img.getHeight()/2);
                            op.image_handled = drawRectangle(img,start_coorx,start_coory,cutImage.getWidth(),cutImage.getHeight(),op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,false,100);
                            op.repaint();
                            dis.setCurrent(op);
                        }
                        break;
                }
                this.repaint();
            }else if(mode == 4){//奥义模式：挖空
                switch (keycode){
                    case -1:
                        y -= 5;
                        // The clamp includes r so the whole circle, not just its centre, stays
                        // inside the image. With the image top at 40 and r 20, y never goes below
                        // 60.
                        if(y<this.getHeight()/2 - img.getHeight()/2+r){
                            y = this.getHeight()/2 - img.getHeight()/2+r;
                        }
                        break;
                    case -2:
                        y +=5;
                        if(y>this.getHeight()/2 + img.getHeight()/2-r){
                            y = this.getHeight()/2 + img.getHeight()/2-r;
                        }
                        break;
                    case -3:
                        x -= 5;
                        if(x<this.getWidth()/2 - img.getWidth()/2 + r){
                            x = this.getWidth()/2 - img.getWidth()/2 + r ;
                        }
                        break;
                    case -4:
                        x += 5;
                        if(x>this.getWidth()/2 + img.getWidth()/2-r){
                            x = this.getWidth()/2 + img.getWidth()/2-r;
                        }
                        break;
                    case -6:
                        op.image_handled = img;
                        op.repaint();
                        dis.setCurrent(op);
                        break;
                    case -7:
                        dis.setCurrent(op);
                        break;
                    // Each press cuts another circle into img, so holes accumulate. Only -6
                    // assigns the result to op.image_handled; -7 returns to op without assigning
                    // it.
                    case -5:
                        int coorx = x-(this.getWidth()/2- img.getWidth()/2)-r;
                        int coory = y-(this.getHeight()/2- img.getHeight()/2)-r;
                        img = HollowOut(img,coorx,coory,r);
                        break;
                    case 55://7
                        r-=5;
                        // The hollow-out preview uses a fixed alpha of 150 rather than the pen
                        // alpha.
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,150);
                        break;
                    case 57://9
                        r+=5;
                        cutImage = makeTransparentCircle(r,op.fgcolor_red,op.fgcolor_green,op.fgcolor_blue,150);
                        break;
                }
                this.repaint();
            }
        }
        /**
         * keyRepeated works on game actions rather than raw key codes and ignores mode. Each
         * repeat of UP, DOWN or LEFT moves the cursor 1+2+3+4 = 10 pixels, twice a single press.
         */
        protected void keyRepeated(int keycode){//实现笔刷移动加速功能
            switch(this.getGameAction(keycode)){
                case UP:
                    for(int i=1;i<=4;i++){
                        y-=i;
                    }
                    this.repaint();
                    break;
                case DOWN:
                    for(int i=1;i<=4;i++){
                        y+=i;
                    }
                    this.repaint();
                    break;
                case LEFT:
                    for(int i=1;i<=4;i++){
                        x-=i;
                        this.repaint();
                    }
                    this.repaint();
                    break;
                case RIGHT:
                    x+=5;
                    for(int i=1;i<=4;i++){
                        x+=i;
                        this.repaint();
                    }
                    this.repaint();
                    break;
            }
            this.repaint();
        }

        public void pointerPressed(int x,int y){
            if(mode == 2){//混合图层模式
                this.x = x;
                this.y = y;
            } else if(mode == 3){//画矩形
                this.x = x;
                //判断用户输入的x、y是否在图像内，不在则微调到边界
                this.y = y;
                // Pointer input is clamped to the same image bounds as the arrow keys before it
                // updates the end corner.
                if (this.x < this.getWidth() / 2 - op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 - op.image_handled.getWidth() / 2;
                } else if (this.x > this.getWidth() / 2 + op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 + op.image_handled.getWidth() / 2;
                }
                if (this.y < this.getHeight() / 2 - op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 - op.image_handled.getHeight() / 2;
                } else if (this.y > this.getHeight() / 2 + op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 + op.image_handled.getHeight() / 2;
                }
                if (isStart == true && isEnd == false) {
                    end_coor_x = this.x;
                    end_coor_y = this.y;
                    if (end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x == 0) {
                        cutImage = null;
                    } else {
                        cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                    }
                }
            }else if(mode == 4){//奥义模式：挖空
                this.x = x;
                this.y = y;
                // Same bounds as the key handler, applied to the circle edge: the centre stays at
                // least r inside each image border.
                if(this.x-r<this.getWidth()/2- op.image_handled.getWidth()/2){
                    //左边界必须加上r，以保证挖空范围不会超出开启文件图像的范围
                    this.x = this.getWidth()/2- op.image_handled.getWidth()/2+r;
                }else if(this.x+r>this.getWidth()/2+op.image_handled.getWidth()/2){
                    this.x = this.getWidth()/2+op.image_handled.getWidth()/2-r;
                }
                if(this.y<this.getHeight()/2- op.image_handled.getHeight()/2+r){
                    this.y = this.getHeight()/2- op.image_handled.getHeight()/2+r;
                }else if(this.y>this.getHeight()/2+op.image_handled.getHeight()/2-r){
                    this.y = this.getHeight()/2+op.image_handled.getHeight()/2-r;
                }
            }
            this.repaint();
        }
        public void pointerDragged(int x,int y){
            if(mode == 2){//混合图层模式
                this.x = x;
                this.y = y;
            } else if(mode == 3){//画矩形
                this.x = x;
                //判断用户输入的x、y是否在图像内，不在则微调到边界
                this.y = y;
                if (this.x < this.getWidth() / 2 - op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 - op.image_handled.getWidth() / 2;
                } else if (this.x > this.getWidth() / 2 + op.image_handled.getWidth() / 2) {
                    this.x = this.getWidth() / 2 + op.image_handled.getWidth() / 2;
                }
                if (this.y < this.getHeight() / 2 - op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 - op.image_handled.getHeight() / 2;
                } else if (this.y > this.getHeight() / 2 + op.image_handled.getHeight() / 2) {
                    this.y = this.getHeight() / 2 + op.image_handled.getHeight() / 2;
                }
                if (isStart == true && isEnd == false) {
                    end_coor_x = this.x;
                    end_coor_y = this.y;
                    if (end_coor_y - start_coor_y == 0 || end_coor_x - start_coor_x == 0) {
                        cutImage = null;
                    } else {
                        cutImage = createTransparentImage(Math.abs(end_coor_x - start_coor_x), Math.abs(end_coor_y - start_coor_y),
                                op.fgcolor_red, op.fgcolor_green, op.fgcolor_blue);
                    }
                }
            }else if(mode == 4){//奥义模式：挖空
                this.x = x;
                this.y = y;
                if(this.x-r<this.getWidth()/2- op.image_handled.getWidth()/2){
                    //左边界必须加上r，以保证挖空范围不会超出开启文件图像的范围
                    this.x = this.getWidth()/2- op.image_handled.getWidth()/2+r;
                }else if(this.x+r>this.getWidth()/2+op.image_handled.getWidth()/2){
                    this.x = this.getWidth()/2+op.image_handled.getWidth()/2-r;
                }
                if(this.y<this.getHeight()/2- op.image_handled.getHeight()/2+r){
                    this.y = this.getHeight()/2- op.image_handled.getHeight()/2+r;
                }else if(this.y>this.getHeight()/2+op.image_handled.getHeight()/2-r){
                    this.y = this.getHeight()/2+op.image_handled.getHeight()/2-r;
                }
            }
            this.repaint();
        }
    }


    public Image makeTransparentCircle(int r,int red,int green,int blue,int alpha){//产生指定圆半径和透明度的透明圆
        // The buffer is a 2r by 2r square of 4*r*r ints; r = 10 gives 400 ints for a 20x20 image.
        // r must be positive, because createRGBImage throws IllegalArgumentException for a zero or
        // negative size.
        int rgb[] = new int[4*r*r];
        // Packs ARGB as 0xAARRGGBB, so red 255, green 0, blue 0 and alpha 150 give 0x96FF0000.
        // Adding instead of OR-ing gives the same result only while each component stays within
        // 0..255; a larger value carries into the next channel.
        int color = (red<<16)+(green<<8)+blue+(alpha<<24);
        for(int i=0;i<2*r;i++){
            for(int j=0;j<2*r;j++){
                // A pixel belongs to the disc when its distance from the centre (r, r) is at most
                // r. Pixels outside get 0, which is fully transparent because alpha is processed.
                if(Math.sqrt(((i-r)*(i-r)+(j-r)*(j-r)))<=r){//欧几里得距离算法
                    // Row-major indexing: j is the row, i the column, and each row is 2r pixels
                    // long, matching the scan length createRGBImage takes from the width.
                    rgb[j*r*2+i] = color;
                }else {
                    rgb[j*r*2+i] = 0;
                }
            }
        }
        Image image = Image.createRGBImage(rgb,2*r,2*r,true);
        rgb = null;//释放内存
        return image;
    }
    public Image newImage(int width,int height,int fgcolor){
        try{
            // A zero or negative size makes the array allocation or createRGBImage throw. That is
            // caught below and turned into a null return; OutOfMemoryError is an Error and still
            // propagates.
            int imgbuf[] = new int[width*height];
            for(int each=0;each<imgbuf.length;each++){
                imgbuf[each] = fgcolor;
            }
            Image img = Image.createRGBImage(imgbuf,width,height,true);
            imgbuf = null;
            return img;
        }
        catch(Exception ex){
            return null;
        }
    }
     /**
      * Form that asks for a width and height, then replaces the operate canvas's image with a new
      * image filled with the foreground colour. Cancel returns without changes.
      */
     class CreateSelfImage implements CommandListener {//自定义图像类
        private TextField w;
        private TextField h;
        private Display display;
        private Command sure;
        private Command cancle;
        private int initialW;
        private int initialH;
        private operate returnUI;

        private Form frm = null;

        CreateSelfImage(operate returnUI,int initialW,int initialH,Display display){//分别传入当前画布、宽、高、屏幕
            this.display = display;
            this.returnUI = returnUI;
            this.initialW = initialW;
            this.initialH = initialH;
            // The field takes at most 3 characters, so a size is at most 999 pixels.
            w = new TextField("Enter a new width (pixels):",Integer.toString(this.initialW),3,TextField.NUMERIC);
            h = new TextField("Enter a new length (pixels):",Integer.toString(this.initialH),3,TextField.NUMERIC);
            sure = new Command("Ok",Command.SCREEN,1);
            cancle = new Command("Cancel",Command.EXIT,1);

            frm = new Form("New size of the set!");
            frm.append(w);
            frm.append(h);
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }
        public void startSet(){//显示窗口
            display.setCurrent(frm);
        }
        public void commandAction(Command c,Displayable d){//定义命令反馈动作
            if(c == sure){
                // An empty field makes parseInt throw NumberFormatException, which is not caught
                // here. NUMERIC fields also accept a minus sign, so a zero or negative size can
                // reach newImage and set image_handled to null.
                int width = Integer.parseInt(w.getString());
                int height = Integer.parseInt(h.getString());
                // The typed size is stored before the image is built, so imgwidth and imgheight
                // hold it even when newImage returns null.
                returnUI.imgwidth = width;
                returnUI.imgheight = height;
                returnUI.image_handled = newImage(width,height,  rgbToHex(returnUI.fgcolor_red,returnUI.fgcolor_green,returnUI.fgcolor_blue));
                returnUI.repaint();//必须刷新输出，或者显示主画面
                display.setCurrent(returnUI);//显示主画面
            }else if(c == cancle){
                display.setCurrent(returnUI);//显示主画面
            }
        }
    }
}
