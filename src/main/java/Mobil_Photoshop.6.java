import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Mobil_Photoshop extends MIDlet implements CommandListener
{
    private Display dis = null;
    private Command start = new Command("B\u0103\u0301t \u0111\u00e2\u0300u",Command.EXIT,2);
    /**
     * Color picker canvas for red, green, blue and alpha. Being a static nested class, it takes
     * the MIDlet as an explicit argument. On accept it writes the chosen values back into
     * returnUI's fields, depending on mode.
     */
    static class SetColor extends Canvas
    {
        private int initialR,initialG,initialB,initialAlpha;
        private int currentR,currentG,currentB,currentAlpha;
        private operate returnUI;
        private Display display;
        private int mode;
        private int currentBar = 1;
        private Image showImg = null;
        private Image pallet = null;
        final Mobil_Photoshop photoshop;
        SetColor(Mobil_Photoshop photoshop,operate oi,int r,int g,int b,int alpha,Display t,int mode)
        {
            this.photoshop = photoshop;
            // Full screen mode frees the soft keys for keyPressed, so -6 and -7 reach this canvas
            // as plain key codes.
            this.setFullScreenMode(true);
            returnUI = oi;
            initialR = r;
            initialG = g;
            initialB = b;
            initialAlpha = alpha;
            currentR = initialR;
            currentG = initialG;
            currentB = initialB;
            currentAlpha = initialAlpha;
            initialAlpha = alpha;
            display = t;
            this.mode = mode;
            // The backing panel behind the numeric readouts never changes color, so it is built
            // once here rather than in paint.
            pallet = returnUI.makeTransparentImage(80,150,120,0,0,0);
        }
        public void startSet()
        {
            display.setCurrent(this);
        }
        public void paint(Graphics g)
        {
            g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
            g.fillRect(0,0,this.getWidth(),this.getHeight());
            g.drawImage(returnUI.image_handled,this.getWidth() / 2,this.getHeight() / 2,Graphics.VCENTER | Graphics.HCENTER);
            // The preview is rebuilt on every paint so it always shows the current color and
            // alpha.
            showImg = returnUI.makeTransparentImage(50,50,currentAlpha,currentR,currentG,currentB);
            // Fixed coordinates assume a screen about 232 by 281 pixels or larger. The bars alone
            // reach y=280.
            g.drawImage(showImg,160,50,Graphics.TOP | Graphics.LEFT);
            g.drawImage(pallet,152,110,Graphics.TOP | Graphics.LEFT);
            g.setColor(255,255,255);
            g.drawString(new StringBuffer("Màu đỏ:").append(currentR).toString(),154,120,Graphics.TOP | Graphics.LEFT);
            g.drawString(new StringBuffer("Ma\u0300u xanh la\u0301:").append(currentG).toString(),154,145,Graphics.TOP | Graphics.LEFT);
            g.drawString(new StringBuffer("Ma\u0300u xanh d\u01b0\u01a1ng:").append(currentB).toString(),154,170,Graphics.TOP | Graphics.LEFT);
            g.drawString("Minh bạch:",154,195,Graphics.TOP | Graphics.LEFT);
            g.drawString(Integer.toString(currentAlpha),156,220,Graphics.TOP | Graphics.LEFT);
            g.setColor(200,200,200);
            g.drawRect(160,50,50,50);
            g.setColor(255,0,0);
            Font font = Font.getFont(Font.FACE_SYSTEM,0,Font.SIZE_SMALL);
            g.setFont(font);
            //color RED
            g.fillRect(3,25,20,256);
            g.drawString("\u0110o\u0309",5,10,Graphics.TOP | Graphics.LEFT);
            //color GREEN
            g.setColor(0,255,0);
            g.fillRect(42,25,20,256);
            g.drawString("Xanh",42,10,Graphics.TOP | Graphics.LEFT);
            //color BLUE
            g.setColor(0,0,255);
            g.fillRect(82,25,20,256);
            g.drawString("Xanh dương",84,10,Graphics.TOP | Graphics.LEFT);
            // marker beside the selected bar
            g.setColor(0);
            if(currentBar == 1)
            {
                // Each bar is 256 pixels tall starting at y=25, so a channel value maps straight
                // to a pixel row. For example, red 128 puts the marker tip at y=153. The marker
                // sits just right of the bar's right edge, at bar x plus 20.
                g.fillTriangle(23,25 + currentR,33,15 + currentR,33,35 + currentR);
                g.setColor(255,255,255);
                g.fillTriangle(25,25 + currentR,30,20 + currentR,30,30 + currentR);
            }
            else if(currentBar == 2)
            {
                g.fillTriangle(62,25 + currentG,72,15 + currentG,72,35 + currentG);
                g.setColor(255,255,255);
                g.fillTriangle(64,25 + currentG,69,20 + currentG,69,30 + currentG);
            }
            else if(currentBar == 3)
            {
                g.fillTriangle(102,25 + currentB,112,15 + currentB,112,35 + currentB);
                g.setColor(255,255,255);
                g.fillTriangle(104,25 + currentB,109,20 + currentB,109,30 + currentB);
            }
            else if(currentBar == 4)
            {
                g.fillTriangle(142,25 + currentAlpha,152,15 + currentAlpha,152,35 + currentAlpha);
                g.setColor(255,255,255);
                g.fillTriangle(144,25 + currentAlpha,149,20 + currentAlpha,149,30 + currentAlpha);
            }
            //Alpha
            g.setColor(210,210,210);
            g.drawString("Minh bạch",124, 10, Graphics.TOP | Graphics.LEFT);
            // The alpha bar is painted after the markers. The markers lie right of x=142, so they
            // are not covered.
            g.fillRect(122,25,20,256);

            g.setColor(255,255,255);
            g.drawImage(returnUI.doneIcon,0,this.getHeight(),Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(returnUI.cancleIcon,this.getWidth(),this.getHeight(),Graphics.BOTTOM | Graphics.RIGHT);
        }
        public void keyRepeated(int keyCode)
        {
            // -1: up, -2: down
            if(keyCode == -1)
            {
                switch(currentBar)
                {
                    case 1:
                        // One repeat event moves the value by 1+2+3+4 = 10 in total. Here the
                        // value is clamped at 0, not wrapped as in keyPressed, so holding the key
                        // stops at the end of the bar.
                        for(int i = 1;i < 5;i++)
                        {
                            currentR -= i;
                            repaint();
                        }
                        if(currentR < 0)
                            currentR = 0;
                        break;
                    case 2:
                        for(int i = 1;i < 5;i++)
                        {
                            currentG -= i;
                            repaint();
                        }
                        if(currentG < 0)
                            currentG = 0;
                        break;
                    case 3:
                        for(int i = 1;i < 5;i++)
                        {
                            currentB -= i;
                            repaint();
                        }
                        if(currentB < 0)
                            currentB = 0;
                        break;
                    case 4:
                        for(int i = 1;i < 5;i++)
                        {
                            currentAlpha -= i;
                            repaint();
                        }
                        if(currentAlpha < 0)
                            currentAlpha = 0;
                        break;
                }
            }
            else if(keyCode == -2)
            {
                switch(currentBar)
                {
                    case 1:
                        // Same step of 10 per repeat event, clamped at 255 instead of wrapping.
                        for(int i = 1;i < 5;i++)
                        {
                            currentR += i;
                            repaint();
                        }
                        if(currentR > 255)
                            currentR = 255;
                        break;
                    case 2:
                        for(int i = 1;i < 5;i++)
                        {
                            currentG += i;
                            repaint();
                        }
                        if(currentG > 255)
                            currentG = 255;
                        break;
                    case 3:
                        for(int i = 1;i < 5;i++)
                        {
                            currentB += i;
                            repaint();
                        }
                        if(currentB > 255)
                            currentB = 255;
                        break;
                    case 4:
                        for(int i = 1;i < 5;i++)
                        {
                            currentAlpha += i;
                            repaint();
                        }
                        if(currentAlpha > 255)
                            currentAlpha = 255;
                        break;
                }
            }
        }
        public void keyPressed(int keyCode)
        {
            // -6/-7: left/right soft keys, -3/-4: left/right, -1/-2: up/down
            if(keyCode == -6)
            {
                // Mode picks what the accepted color replaces: 1 the background, 2 the foreground,
                // 3 the menu color. Only mode 3 keeps the alpha value and saves it to the record
                // store.
                if(mode == 1)
                {
                    returnUI.bgcolor_red = currentR;
                    returnUI.bgcolor_green = currentG;
                    returnUI.bgcolor_blue = currentB;
                }
                else if(mode == 2)
                {
                    returnUI.fgcolor_red = currentR;
                    returnUI.fgcolor_green = currentG;
                    returnUI.fgcolor_blue = currentB;
                }
                else if(mode == 3)
                {
                    returnUI.MenuColorRed = currentR;
                    returnUI.MenuColorGreen = currentG;
                    returnUI.MenuColorBlue = currentB;
                    returnUI.MenuAlpha = currentAlpha;
                    RecordStore rs;
                    try
                    {
                        // Records are kept as decimal text, one per channel, in the order red,
                        // green, blue, alpha. A new store hands out record IDs from 1, so the four
                        // adds become IDs 1 to 4, and the update branch writes to those fixed IDs.
                        // Changing the add order or count breaks later updates.
                        if(photoshop.existRecordStore("MenuColor") != true)
                        {
                            rs = RecordStore.openRecordStore("MenuColor",true);
                            byte b1[] = Integer.toString(currentR).getBytes();
                            byte b2[] = Integer.toString(currentG).getBytes();
                            byte b3[] = Integer.toString(currentB).getBytes();
                            byte b4[] = Integer.toString(currentAlpha).getBytes();
                            rs.addRecord(b1,0,b1.length);
                            rs.addRecord(b2,0,b2.length);
                            rs.addRecord(b3,0,b3.length);
                            rs.addRecord(b4,0,b4.length);
                            rs.closeRecordStore();
                        }
                        else
                        {
                            rs = RecordStore.openRecordStore("MenuColor",true);
                            byte b1[] = Integer.toString(currentR).getBytes();
                            byte b2[] = Integer.toString(currentG).getBytes();
                            byte b3[] = Integer.toString(currentB).getBytes();
                            byte b4[] = Integer.toString(currentAlpha).getBytes();
                            rs.setRecord(1,b1,0,b1.length);
                            rs.setRecord(2,b2,0,b2.length);
                            rs.setRecord(3,b3,0,b3.length);
                            rs.setRecord(4,b4,0,b4.length);
                            rs.closeRecordStore();
                        }
                    }
                    catch(Exception e)
                    {
                        Alert failedSetting = new Alert("Mẹo!","Cài đặt không thể lưu được! Sẽ trở lại giao diện người dùng! ",null,AlertType.ERROR);
                        failedSetting.setTimeout(Alert.FOREVER);
                        // The alert goes through the MIDlet's own Display and returns to returnUI
                        // once dismissed.
                        photoshop.dis.setCurrent(failedSetting,returnUI);
                    }
                }
                display.setCurrent(returnUI);
            }
            else if(keyCode == -7)
                display.setCurrent(returnUI);
            else if(keyCode == -4)
            {
                // currentBar always stays within 1 to 4 and wraps both ways: 1 is red, 2 green, 3
                // blue, 4 alpha. Its value picks both the marker in paint and the channel changed
                // by up/down.
                currentBar++;
                if(currentBar > 4)
                    currentBar = 1;
                repaint();
            }
            else if(keyCode == -3)
            {
                currentBar--;
                if(currentBar < 1)
                    currentBar = 4;
                repaint();
            }
            else if(keyCode == -1)
            {
                switch(currentBar)
                {
                    // A single press steps by one and wraps, so 0 minus one becomes 255. This
                    // differs from the clamping in keyRepeated.
                    case 1:
                        currentR--;
                        if(currentR < 0)
                            currentR = 255;
                        break;
                    case 2:
                        currentG--;
                        if(currentG < 0)
                            currentG = 255;
                        break;
                    case 3:
                        currentB--;
                        if(currentB < 0)
                            currentB = 255;
                        break;
                    case 4:
                        currentAlpha--;
                        if(currentAlpha < 0)
                            currentAlpha = 255;
                        break;
                }
                repaint();
            }
            else if(keyCode == -2)
            {
                switch(currentBar)
                {
                    case 1:
                        // A single press wraps the other way: 255 plus one becomes 0.
                        currentR++;
                        if(currentR > 255)
                            currentR = 0;
                        break;
                    case 2:
                        currentG++;
                        if(currentG > 255)
                            currentG = 0;
                        break;
                    case 3:
                        currentB++;
                        if(currentB > 255)
                            currentB = 0;
                        break;
                    case 4:
                        currentAlpha++;
                        if(currentAlpha > 255)
                            currentAlpha = 0;
                        break;
                }
                repaint();
            }
        }
    }
    /**
     * File name prompt. It is an inner class so it can pass the enclosing MIDlet to fileSave
     * through Mobil_Photoshop.this.
     */
    class SetFileName implements CommandListener
    {
        private Form frm = null;
        private operate returnUI = null;
        private Display display = null;
        private TextField fn = null;
        private Command sure,cancle;
        SetFileName(operate oi,Display t)
        {
            returnUI = oi;
            display = t;
            frm = new Form("Đặt tên file!");
            fn = new TextField("Xin vui lòng nhập vào tên file:","",20,TextField.ANY);
            sure = new Command("Xác định",Command.SCREEN,1);
            cancle = new Command("Hu\u0309y",Command.EXIT,1);
            frm.append(fn);
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }
        public void startSet()
        {
            display.setCurrent(frm);
        }
        public void commandAction(Command c,Displayable d)
        {
            if(c == sure)
            {
                returnUI.filename = fn.getString();
                Mobil_Photoshop.fileSave fs1 = new Mobil_Photoshop.fileSave(Mobil_Photoshop.this,new StringBuffer("file://localhost/e:/").append(returnUI.filename).append(".png").toString(),2);
                fs1.start();
            }
            else
                display.setCurrent(returnUI);
        }
    }
}
