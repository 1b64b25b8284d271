import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Mobil_Photoshop extends MIDlet implements CommandListener{
    private Display dis=null;
    /**
     * This is a static nested class, so it has no outer instance and keeps an explicit
     * Mobil_Photoshop reference to reach resizeImage and dis.
     */
    static class SetNewSizeUI extends javax.microedition.lcdui.Canvas implements CommandListener
    {
        private javax.microedition.lcdui.TextField w=null,h=null;
        private javax.microedition.lcdui.Form frm=null;
        private int initialW=0,initialH=0;
        private operate returnUI=null;
        private Command sure=null,cancle=null;
        private Display display=null;
        final Mobil_Photoshop photoshop;
        SetNewSizeUI(Mobil_Photoshop photoshop,operate fr,int intialW,int intialH,Display disp)
        {
            this.photoshop=photoshop;
            this.initialW=intialW;
            this.initialH=intialH;
            this.returnUI=fr;
            this.display=disp;
            //Khởi tạo mỗi phần tử
            w=new javax.microedition.lcdui.TextField("Xin vui lòng nhập một cần điều chỉnh chiều rộng (điểm ảnh):", Integer.toString(intialW), 3, javax.microedition.lcdui.TextField.NUMERIC);
            h=new javax.microedition.lcdui.TextField("Xin vui lòng nhập một cần điều chỉnh độ dài (pixels):", Integer.toString(intialH), 3, javax.microedition.lcdui.TextField.NUMERIC);
            sure=new Command("Xác định", Command.SCREEN, 1);
            cancle=new Command("Huỷ", Command.EXIT, 1);
            //thêm phần tử đến biểu mẫu
            frm=new javax.microedition.lcdui.Form("Đặt kích thước hình ảnh! ");
            frm.append(w);
            frm.append(h);
            frm.append("Me\u0323o: Để tránh bóp méo hình ảnh và những hạn chế nghiêm trọng J2ME vào bộ nhớ, hãy thử làm giảm kích thước của hình ảnh sau khi thiết lập lại! ");
            //Cài đặt lệnh
            frm.addCommand(sure);
            frm.addCommand(cancle);
            //cài đặt CommandListener
            frm.setCommandListener(this);
        }
        //Bắt đầu màn hình cài đặt
        public void startSet()
        {
            display.setCurrent(frm);
        }

        //override paint for Canvas; không vẽ gì, màn hình cài đặt là biểu mẫu
        public void paint(Graphics g)
        {
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {

                // The width and height are stored on the target before resizing because
                // resizeImage receives them from those fields.
                returnUI.imgwidth=Integer.parseInt(w.getString());
                returnUI.imgheight=Integer.parseInt(h.getString());
                //thay đổi kích thước của hình ảnh
                returnUI.image_handled=photoshop.resizeImage(returnUI.image_handled, returnUI.imgwidth, returnUI.imgheight);
                ((javax.microedition.lcdui.Canvas)returnUI).repaint();
                // The image is swapped and repainted first, so the canvas already shows the new
                // size when it becomes current.
                photoshop.dis.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
            else if(c==cancle)
            {
                //trở về màn hình gốc,bỏ qua những cài đặt
                photoshop.dis.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
        }
    }
    //Lớp đặt trong suốt của bàn chải
    class SetPenAlpha implements CommandListener
    {
        private Gauge AlphaGauge=null;
        private int InitialAlpha;
        private Form frm=null;
        private operate returnUI=null;
        private Display display=null;
        private Command sure=null,cancle=null;
        SetPenAlpha(operate fr,int InitAlpha,Display disp)
        {
            returnUI=fr;
            InitialAlpha=InitAlpha;
            display=disp;
            // Only multiples of 17 survive a round trip through this gauge; for example, 100 opens
            // at step 5 and is saved back as 85.
            AlphaGauge=new Gauge("Đặt bàn chải minh bạch", true, 15, InitialAlpha/17);
            frm=new Form("Đặt minh bạch brush!");
            sure=new Command("Xác định", Command.SCREEN, 1);
            cancle=new Command("Huỷ", Command.EXIT, 1);
            frm.append(AlphaGauge);
            frm.append("Thiết lập độ trong suốt của bàn chải có thể được sử dụng trong một số bản vẽ đồ họa, chẳng hạn như hình tam giác, tròn, chữ nhật, để vẽ đồ thị cho sự minh bạch quy định!");
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }

        public void startSet()
        {
            display.setCurrent(frm);
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {
                int alpha=AlphaGauge.getValue();
                // Scales gauge steps 0..15 to an alpha of 0..255.
                returnUI.penAlpha=alpha*17;
                ((javax.microedition.lcdui.Canvas)returnUI).repaint();
                display.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
            else if(c==cancle)
            {
                display.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
        }
    }
    /**
     * This form edits the alpha applied to the whole image.
     */
    class SetImageAlpha implements CommandListener
    {
        private operate returnUI=null;
        private Display display=null;
        private Gauge gauge=null;
        private Command sure=null,cancle=null;
        private int initialAlpha;
        private Form frm=null;
        SetImageAlpha(operate fr,int init,Display disp)
        {
            this.returnUI=fr;this.display=disp;
            this.initialAlpha=init;
            // The starting value is divided by 17 and the remainder is lost, so an alpha of 200
            // shows as step 11 and comes back as 187 if confirmed unchanged.
            gauge=new Gauge("Thiết lập hình ảnh minh bạch", true, 15, this.initialAlpha/17);
            sure=new Command("Xác định",Command.SCREEN,1);
            cancle=new Command("Hu\u0309y",Command.EXIT,1);
            frm=new Form("Đặt hình ảnh minh bạch!");
            frm.append(gauge);
            frm.append("Me\u0323o,Đặt hình ảnh minh bạch, 0 là hoàn toàn minh bạch, 15 hoàn toàn mờ đục. Tính năng này có thể làm cho hình ảnh có vẻ minh bạch! ");
            frm.addCommand(sure);
            frm.addCommand(cancle);
            frm.setCommandListener(this);
        }
        public void startSet()
        {
            display.setCurrent(frm);
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {
                int alpha=gauge.getValue();
                // The gauge runs 0..15 and 17 is the step that maps it onto 0..255, so 15*17 = 255
                // is fully opaque and 0 is fully transparent. The value is stored on the field and
                // also passed to setTransparentAlpha.
                returnUI.alpha=alpha*17;//Chuyển đổi giá trị alpha thang đo 0-15 sang 0-255
                returnUI.setTransparentAlpha(alpha*17);
                ((javax.microedition.lcdui.Canvas)returnUI).repaint();
                display.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
            else if(c==cancle)
            {
                display.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
        }
    }
    //thiết lập trình đơn trình màu, màu đỏ thanh xanh, màu xanh lá thanh xanh, màu xanh dương thanh xanh
    class SetMenuBar implements CommandListener,ItemStateListener
    {
        private Form frm=null;
        private int initialR,initialG,initialB,initialAlpha;
        private Gauge red=null,green=null,blue=null,alpha;
        private operate returnUI=null;
        private Display display=null;
        private Image example=null;
        private Command sure,cancle,setDefault;
        SetMenuBar(operate fr,int r,int g,int b,int a,Display disp)
        {
            this.returnUI=fr;
            this.display=disp;
            this.initialR=r;
            this.initialG=g;
            this.initialB=b;
            this.initialAlpha=a;
            // The preview swatch is 60x20 and is built from the full 0..255 starting values.
            example=returnUI.makeTransparentImage(60, 20, initialAlpha, initialR, initialG, initialB);
            red=new Gauge("Thành phần màu đỏ", true, 15,initialR/17);
            green=new Gauge("Th\u00e0nh ph\u1ea7n ma\u0300u xanh la\u0301", true, 15,initialG/17);
            blue=new Gauge("Th\u00e0nh ph\u1ea7n ma\u0300u xanh d\u01b0\u01a1ng", true, 15,initialB/17);
            alpha=new Gauge("Minh bạch", true, 15,initialAlpha/17);
            frm=new Form("Cá nhân hoá trình đơn cài đặt!");

            // Priority 0 ranks this command ahead of the restore-defaults command, which has
            // priority 1.
            sure=new Command("Xác định", Command.SCREEN, 0);
            setDefault=new Command("Khôi phục mặc định", Command.SCREEN, 1);
            cancle=new Command("Hu\u0309y", Command.EXIT, 1);
            frm.addCommand(sure);
            frm.addCommand(setDefault);
            frm.addCommand(cancle);

            frm.append(alpha);
            frm.append(red);
            frm.append(green);
            frm.append(blue);
            frm.append(example);
            frm.setCommandListener(this);
            frm.setItemStateListener(this);
        }
        //Bắt đầu cài đặt
        public void startSet()
        {
            display.setCurrent(frm);
        }
        //override on Action for ItemStateListener
        public void itemStateChanged(Item item) {
           if(item==red)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
           else if(item==green)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
           else if(item==blue)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
           else if(item==blue)
           {
               example=returnUI.makeTransparentImage(60, 20, alpha.getValue(), red.getValue(), green.getValue(), blue.getValue());
           }
        }
        public void commandAction(Command c, Displayable d) {
            if(c==sure)
            {
                //Đặt các giá trị RGB và alpha
                returnUI.MenuAlpha=alpha.getValue()*17;
                returnUI.MenuColorRed=red.getValue()*17;
                returnUI.MenuColorGreen=green.getValue()*17;
                returnUI.MenuColorBlue=blue.getValue()*17;
                ((javax.microedition.lcdui.Canvas)returnUI).repaint();
                display.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
            else if(c==setDefault)
            {
                // The default alpha of 150 is not a multiple of 17, so when the form is opened
                // again it shows step 8 and confirming it stores 136.
                returnUI.MenuAlpha=150;
                returnUI.MenuColorRed=0;
                returnUI.MenuColorGreen=0;
                returnUI.MenuColorBlue=0;
                ((javax.microedition.lcdui.Canvas)returnUI).repaint();
                display.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
            else if(c==cancle)
            {
                display.setCurrent((javax.microedition.lcdui.Canvas)returnUI);
            }
        }
    }
    /**
     * Reports whether a record store with this name already exists, without creating it.
     */
    public boolean existRecordStore(String RecordStoreName)
    {
        boolean existRS=true;
        RecordStore rs=null;
        try {
            //cố gắng để mở trước khi đóng
            rs=RecordStore.openRecordStore(RecordStoreName, false);
        } catch (javax.microedition.rms.RecordStoreNotFoundException ex) {
            try {
                // Only the not-found case gives false; any other exception leaves the result true.
                existRS=false;
                //cho dù tồn tại hay không, bạn có thể trả về giá trị
                rs.closeRecordStore();
            } catch (Exception e) {
                
            }
        }catch (Exception ex) {
            try {
                //đóng lại bộ nhớ RMS
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
        finally
        {
            // Opens are counted per MIDlet, so this balances a successful open. Each close is
            // wrapped so that any exception from it is dropped.
            try {
                //đóng lại bộ nhớ RMS
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return existRS;
    }
}
