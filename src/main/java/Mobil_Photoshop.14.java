import java.util.Random;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Mobil_Photoshop extends MIDlet implements CommandListener
{
	
	private Display dis = null;
	public static class operate extends Canvas 
	{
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
		
		public Cut  commonUI;
		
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
		
		private MenuItem files = new MenuItem("File",1,true,5);
		private MenuItem tools = new MenuItem("Công cụ",2,true,12);
		private MenuItem effects = new MenuItem("Hiệu ứng",3,true,11);
		private MenuItem setting = new MenuItem("Cài đặt",4,true,4);
		private MenuItem others = new MenuItem("Other",5,true,2);
		private MenuItem quitApp = new MenuItem("Thoát",6,false,1);
		private MenuItem items[] = {files,tools,effects,setting,others,quitApp};
		
		private RightMenuItem tools1 = new RightMenuItem("File",1,true,11);
		private RightMenuItem effects1 = new RightMenuItem("Công cụ",2,true,4);
		private RightMenuItem transparent = new RightMenuItem("Hiệu ứng",3,true,7);
		private RightMenuItem channels = new RightMenuItem("Cài đặt",4,true,3);
		private RightMenuItem AdjustCorner = new RightMenuItem("Other",5,true,6);
		private RightMenuItem GraduallyChanged = new RightMenuItem("Gradient",6,true,2);
		private RightMenuItem items1[] = {tools1,effects1,transparent,channels,AdjustCorner,GraduallyChanged};
		
	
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
		public String filename;
		public String fileFormat;
		public int filesize;
		public int x;
		public int y;
		public int step;
		
		public Font font;
		
		public boolean SupportTouchScreen;
		
		final Mobil_Photoshop midlet;
		
		
		public operate(Mobil_Photoshop m)
		{	
			this.midlet = m;
			image_handled = null;
			menuBar = null;
			photoFrame = null;
			infoBar = null;
			
			menuIcon = null;
			cancleIcon = null;
			moreIcon = null;
			doneIcon = null;
			keyBoard = null;
			UpImage = null;
			DownImage = null;
			LeftImage = null;
			RightImage = null;
			fgcolor_red = 255;
			fgcolor_green = 255;
			fgcolor_blue = 255;
			bgcolor_red = 0;
			bgcolor_green = 0;
			bgcolor_blue = 0;
			masaic_alpha = 5;
			alpha = 255;
			
			commonUI = null;
			fm = null;
			mode = 0;
			penAlpha = 255;
			x_coor = this.getWidth()/2;
			y_coor = this.getHeight()/2;

			totalFrames = 0;
			currentFrame = 0;
			gd = null;
			menuImage = null;
			subMenuImage = null;
			isDrawMenu = false;
			isDrawSubMenu = false;
			isDrawRightMenu = false;
			isDrawRightSubMenu = false;
			isShowKeyBoard = false;
			currentItemId = 0;
			currentSubMenuId = 0;
			currentRightItemId = 0 ;
			currentRightSubMenuId = 0;
			MenuColorRed = 0;
			MenuColorGreen = 0;
			MenuColorBlue = 0;
			MenuAlpha = 60;
			isShowFileInfo = false;
			isOverLarge = false;
			filepath = "file://localhost/e:/wapmy.png";
			filename = "wapmy";
			fileFormat = "chưa hoàn hảo!";
			filesize = 0;
			x = this.getWidth()/2;
			y = this.getHeight()/2;
			step = 5;
			SupportTouchScreen = false;
			this.setFullScreenMode(true);
			
			try
			{
				image_handled = Image.createImage("/fish.jpg");
				
				
				menuIcon = Image.createImage("/menu.png");
				cancleIcon = Image.createImage("/cancle.png");
				moreIcon = Image.createImage("/more.png");
				doneIcon = Image.createImage("/done.png");
				
				// Arrow, fire and keyboard images are loaded only on touch devices and stay null
				// otherwise.
				if(this.hasPointerEvents()==true)
				{
					keyBoard = Image.createImage("/key.png");
					UpImage = Image.createImage("/UpArrow.png");
					DownImage = Image.createImage("/DownArrow.png");
					LeftImage = Image.createImage("/LeftArrow.png");
					RightImage = Image.createImage("/RightArrow.png");
					FireImage = Image.createImage("/Fire.png");
				}
			}
			catch(Exception ex)
			{
				m.dis.vibrate(100);
			}
			//--------------đọc dữ liệu menu Setting-----------------
			try
			{
				// Records 1 to 4 hold red, green, blue and alpha as decimal text, in that order;
				// any further records are ignored. The store is not created when absent, so a
				// first run lands in the catch block.
				RecordStore rs = RecordStore.openRecordStore("MenuColor",false);
				
				for(int a = 1;a<=rs.getNumRecords();a++)
				{
					byte buf[] = rs.getRecord(a);
					String str = new String(buf,0,buf.length);
					if(a==1)
						MenuColorRed = Integer.parseInt(str);
					else if(a==2)
						MenuColorGreen = Integer.parseInt(str);
					else if(a==3)
						MenuColorBlue = Integer.parseInt(str);
					else if(a==4)
						MenuAlpha = Integer.parseInt(str);
				}
				rs.closeRecordStore();
			}
			catch(Exception ex)
			{
				m.dis.vibrate(500);
				Alert err = new Alert("Mẹo!","Khởi tạo không thành công! sẽ khôi phục lại!",null,AlertType.ERROR);
				MenuColorRed = 0;
				MenuColorGreen = 0;
				MenuColorBlue = 0;
				// The fallback alpha is 150, while the constructor's earlier default is 60; a
				// successful read overrides both.
				MenuAlpha = 150;
				m.dis.setCurrent(err,this);
			}
			
			
			
			this.SupportTouchScreen = this.hasPointerEvents();
			imgwidth  = image_handled.getWidth();
			imgheight = image_handled.getHeight();
			
			// A full-width strip 20 pixels high in black at alpha 100, packed as 0x64000000.
			menuBar = makeTransparentImage(this.getWidth(), 20, 100, 0, 0, 0);
			menuBarCoorY = this.getHeight() / 2 + 2;
			// Arguments are FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
			font = Font.getFont(0, 0, 8);	
			files.addSubMenu("Mở",0);
			files.addSubMenu("Mới",1);
			files.addSubMenu("Lưu",2);
			files.addSubMenu("Lưu như",3);
			files.addSubMenu("Bất động sản",4);
			
			tools.addSubMenu("Cắt",0);
			tools.addSubMenu("Circle",1);
			tools.addSubMenu("Tam giác",2);
			tools.addSubMenu("Khoan",3);
			tools.addSubMenu("Thiết lập lại kích thước",4);
			tools.addSubMenu("Transparent",5);
		
			tools.addSubMenu("Chiều kim đồng hồ 90",6);
			tools.addSubMenu("Lên / xuống",7);
			tools.addSubMenu("Trái/phải",8);
			tools.addSubMenu("Minh bạch",9);
			tools.addSubMenu("Take pic",10);
			tools.addSubMenu("Take pic",11);
			
			effects.addSubMenu("Sephia",0);
			effects.addSubMenu("b/w",1);
			effects.addSubMenu("Chất nê on",2);
			effects.addSubMenu("Chalk",3);
			effects.addSubMenu("Soft",4);
			effects.addSubMenu("Sharp",5);
			effects.addSubMenu("Bright",6);
			effects.addSubMenu("Dark",7);
			effects.addSubMenu("Relief",8);
			effects.addSubMenu("Wood",9);
			effects.addSubMenu("Mosaic",10);
			
			setting.addSubMenu("Brush",0);
			setting.addSubMenu("Bối cảnh",1);
			setting.addSubMenu("Foreground",2);
			setting.addSubMenu("Màu sắc",3);
			
			others.addSubMenu("Giới thiệu",0);
			others.addSubMenu("Wapsite",1);
			
			tools1.addSubMenu("Line",0);
			tools1.addSubMenu("Tam giác",1);
			tools1.addSubMenu("Văn bản",2);
			tools1.addSubMenu("Icon",3);
			tools1.addSubMenu("Copy pixel",4);
			tools1.addSubMenu("pixel ngẫu nhiên ",5);
			tools1.addSubMenu("Dòng ngẫu nhiên",6);
			tools1.addSubMenu("Dọc",7);
			tools1.addSubMenu("Cấp thẳng đứng",8);
			tools1.addSubMenu("Quay",9);
			tools1.addSubMenu("Vòng cắt",10);
			
			effects1.addSubMenu("Fold lên",0);
			effects1.addSubMenu("Fold xuống",1);
			effects1.addSubMenu("Transparent",2);
			effects1.addSubMenu("Đảo ngược",3);
			
			transparent.addSubMenu("Virtual lên",0);
			transparent.addSubMenu("Virtual xuống",1);
			transparent.addSubMenu("Trái/phải",2);
			transparent.addSubMenu("Real đã phá vỡ",3);
			transparent.addSubMenu("Góc",4);
			transparent.addSubMenu("Nội bộ",5);
			transparent.addSubMenu("Ngẫu nhiên",6);
		
			channels.addSubMenu("Đỏ",0);
			channels.addSubMenu("Xanh lá",1);
			channels.addSubMenu("Xanh dương",2);
			
			AdjustCorner.addSubMenu("Vertic. Điều chỉnh",0);
			AdjustCorner.addSubMenu("Cấp điều chỉnh",1);
			AdjustCorner.addSubMenu("Thượng",2);
			AdjustCorner.addSubMenu("Hạ",3);
			AdjustCorner.addSubMenu("Trung tâm",4);
			AdjustCorner.addSubMenu("Trung",5);
			
			GraduallyChanged.addSubMenu("Tuyến tính",0);
			GraduallyChanged.addSubMenu("Xuyên tâm",1);
		}
		
		/**
		 * Builds a width x height image filled with one ARGB colour; tr is the alpha, and all four
		 * values are expected in 0..255 because they are added, not masked.
		 */
		public Image makeTransparentImage(int width,int height,int tr,int red,int green,int blue)
		{
			int []rgb = new int[width*height];
			for (int i = 0; i < rgb.length; i++)
			{
				rgb[i] = (red<<16) + (green<<8) + blue + (tr<<24);
			}
			Image img = Image.createRGBImage(rgb, width, height, true);
			rgb = null;
			return img;
		}
		protected int[] HexToRgb(int rgb)
		{
			int r = rgb << 8 >> 24; 
			int g = rgb << 16 >> 24; 
			int b = rgb << 24 >> 24;
			
			int []color = {r,g,b};
			
			return color;
		}	
		/**
		 * Mode 1 keeps only red, 2 only green and 3 only blue, each with its alpha; any other mode
		 * returns an unchanged copy.
		 */
		public Image getChannel(Image img,int mode)
		{
			int w = img.getWidth();
			int h = img.getHeight();
			Image image = null;
			int []rgb = new int[w*h];

			img.getRGB(rgb,0, w, 0, 0, w, h);		
			if(mode==1)
			{
				for (int i = 0; i < rgb.length; i++)
				{	
					// & binds looser than <<, so this masks with 0xff<<24 first; the signed >>
					// makes alpha of 128 or more negative, but tr<<24 below restores the same top
					// byte, so alpha is kept exactly.
					int tr = (rgb[i] &0xff<<24)>>24;
					int red = (rgb[i] &0xff<<16)>>16;		
					
					rgb[i] = (red<<16)+(tr<<24);
					
				}
			}
			else if(mode==2)
			{
				for (int i = 0; i < rgb.length; i++)
				{					
					int tr = (rgb[i] &0xff<<24)>>24;
					int green = (rgb[i] &0xff<<8)>>8;		
				
					rgb[i] = (green<<8)+(tr<<24);
					
				}
			}
			else if(mode==3)
			{
				for (int i = 0; i < rgb.length; i++)
				{
					int tr = (rgb[i] &0xff<<24)>>24;
					int blue = rgb[i] &0xff;
					rgb[i] = blue+(tr<<24);					
					
				}
			}
			image = Image.createRGBImage(rgb, w, h,true);
			rgb = null;
			return image;
		}
		/**
		 * Gives every pixel a random alpha drawn from a new Random on each call, so results differ
		 * between runs.
		 */
		public Image RandomTransaprent(Image img)
		{
			int w = img.getWidth();
			int h = img.getHeight();
			Image image = null;
			int []rgb = new int[w*h];
			img.getRGB(rgb,0, w, 0, 0, w, h);
			
			Random rdm = new Random();
			if(rgb.length > 200)
			{
				System.out.print((rgb[200] &0xff<<24)>>24);
			}
			System.out.print(Math.abs(rdm.nextInt()%255));
			for (int i = 0; i < rgb.length; i++)
			{
				// Unlike the other methods, this uses >>>, so tr is the alpha as 0..255.
				int tr = (rgb[i] &0xff<<24)>>>24;
				int red = (rgb[i] &0xff<<16)>>16;
				int green = (rgb[i] &0xff<<8)>>8;
				int blue = rgb[i] &0xff;
				
				int alpha = rdm.nextInt()%255;
				
				if(Math.abs(alpha) > tr)
				{
					alpha = tr;
				}
					rgb[i] = (red<<16)+(green<<8)+blue+(alpha<<24);				
					
			}
			image = Image.createRGBImage(rgb, w, h,true);
			rgb =null;
			return image;
		}
		
		/**
		 * Inverts each colour channel as 255 minus its value and keeps the alpha; does nothing
		 * when no image is loaded.
		 */
		public void oppsiteColor()
		{
			if(image_handled != null)
			{
				int []rgb = new int[image_handled.getWidth()*image_handled.getHeight()];
				image_handled.getRGB(rgb, 0, image_handled.getWidth(), 0, 0,image_handled.getWidth() ,image_handled.getHeight());
				
				int red,green,blue;
				for (int j = 0; j < rgb.length; j++)
				{
					// Alpha is read with a signed shift but put back with <<24, so its byte is
					// preserved.
					int a = (rgb[j]&0xff<<24) >> 24;
					red = 255 - ((rgb[j]&0xff<<16)>>16);
					green = 255 - ((rgb[j]&0xff<<8)>>8);
					blue = 255-(rgb[j]&0xff) ;
					rgb[j] = (red<<16)+(green<<8)+blue + (a<<24);
					
				}
				
				image_handled = Image.createRGBImage(rgb, image_handled.getWidth(), image_handled.getHeight(),true);
				rgb = null;
				repaint();
			}
		}
		
		public void relief()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int []newRgb = new int[w*h];
			image_handled.getRGB(rgb, 0, w, 0, 0, w, h);
			
			int red1,green1,blue1,red2,green2,blue2;
			for (int i = 0; i < w-1; i++)
			{
				for (int j = 0; j < h; j++)
				{
					int a = (rgb[j*w+i]&0xff<<24) >> 24; 
					red1 = (rgb[j*w+i]&0xff<<16)>>16;
					green1 = (rgb[j*w+i]&0xff<<8)>>8;
					blue1 = rgb[j*w+i]&0xff;
					
					// Each pixel is compared with its right-hand neighbour, which is why the loop
					// stops at w-1; 127 is added so equal neighbours give mid grey.
					red2 = (rgb[j*w+i+1]&0xff<<16)>>16;
					green2 = (rgb[j*w+i+1]&0xff<<8)>>8;
					blue2 = rgb[j*w+i+1]&0xff;
									
					int red = red1-red2+127;
					int green = green1-green2+127;
					int blue = blue1-blue2+127;
					newRgb[j*w+i] = (red<<16)+(green<<8)+blue + (a<<24);
				}
			}
			// The first column of every row is set to flat grey 136, keeping its alpha.
			for(int a=0;a<h;a++)
			{
				int alp = (rgb[a*w]&0xff<<24) >> 24;
				newRgb[a*w] = (136<<16)+(136<<8)+136+(alp<<24);
			}
			image_handled = Image.createRGBImage(newRgb,w, h,true);
			rgb = null;
			repaint();
		}
		
		/**
		 * Turns each pixel pure white or pure black by comparing its channel average with 128;
		 * alpha is kept.
		 */
		public void wooden()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			image_handled.getRGB(rgb, 0, w, 0, 0, w, h);
			
			int red,green,blue,average;
			for (int i = 0; i < rgb.length; i++)
			{
				int a = (rgb[i]&0xff<<24) >> 24; 
				 red = (rgb[i]&0xff<<16)>>16;
				green = (rgb[i]&0xff<<8)>>8;
				blue = rgb[i]&0xff;
				average = (red+green+blue)/3;
				// The threshold is strict: an average of exactly 128 becomes black.
				if(average > 128)
				{
					rgb[i] = (255<<16) + (255<<8) + 255+ (a<<24);
				}
				else
				{
					rgb[i] = (0<<16) + (0<<8) + 0+ (a<<24);
				}
			}
			image_handled = Image.createRGBImage(rgb,w, h,true);
			rgb = null;
			repaint();
		}
		
		public void rotateTB()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int []rgbnew = new int[w*h];
			image_handled.getRGB(rgb,0, w, 0, 0, w, h);
			
			for (int i = 0; i < w; i++)
			{
				for (int j = 1; j < h; j++)
				{
					// Source row j is written to row h-j; with h=4, row 1 goes to row 3 and row 3
					// goes to row 1.
					rgbnew[(h - j) * w + i] = rgb[j*w+i];
				}
			}
			image_handled = Image.createRGBImage(rgbnew, w, h, true);
			rgb = null;
			rgbnew = null;
			repaint();
		}
		
		public void rotate90()
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int []rgbnew = new int[w*h];
			image_handled.getRGB(rgb,0, w, 0, 0, w, h);
			
			for (int i = 0; i < w; i++)
			{
				for (int j = 1; j < h; j++)
				{
					// Output is h wide and w tall: source column i becomes output row i, and
					// source row j lands at column h-j. With h=4, source row 1 goes to column 3
					// and row 3 goes to column 1.
					rgbnew[i*h + h-j] = rgb[j*w+i];
				}
			}
			// Width and height are swapped here to match the index layout above.
			image_handled = Image.createRGBImage(rgbnew, h, w, true);
			rgb = null;
			rgbnew = null;
			repaint();
		}
		
		public Image puckerImageLR(Image image)
		{
			int w = image.getWidth();
			int h = image.getHeight();
			int []rgb = new int[w*h];
			int []newRgb = new int[w*h*2];
			image.getRGB(rgb, 0, w, 0, 0, w, h);
			for(int i=0;i<w;i++)
			{
				for(int j=0;j<h;j++)
				{
					// The output is 2w wide: each source column i is copied to column i and
					// mirrored to column 2w-1-i. With w=3, column 0 fills columns 0 and 5.
					newRgb[j*w*2 +i] = rgb[j*w+i];
					newRgb[j*w*2 +2*w-i-1] = rgb[j*w+i];
				}
			}
			Image img =Image.createRGBImage(newRgb, w*2, h, true); 
			rgb = null;
			newRgb = null;
			return img;
		}
		
		public Image puckerImageTB(Image image)
		{
			int w = image.getWidth();
			int h = image.getHeight();
			int []rgb = new int[w*h];
			int []newRgb = new int[w*h*2];
			image.getRGB(rgb, 0, w, 0, 0, w, h);
			for(int i=0;i<w;i++)
			{
				for(int j=0;j<h;j++)
				{
					newRgb[j*w+i] = rgb[j*w+i];
					// The output is 2h tall: row j is kept and also mirrored to row 2h-1-j, so the
					// lower half is the upside-down copy.
					newRgb[ ( 2*h-1 - j)*w+i] = rgb[j*w+i];
				}
			}
			Image img1 = Image.createRGBImage(newRgb, w, h*2, true); 
			
			rgb = null;
			newRgb = null;
			return img1;
			
		}
		
		public void setTransparentAlpha(int t)
		{
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int []rgb = new int[w*h];
			int tr;
			image_handled.getRGB(rgb, 0, w, 0, 0, w, h);
			for(int i=0;i<w*h;i++)
			{
				tr = (rgb[i]&0xff<<24)>> 24;
				// Fully transparent pixels stay transparent whatever t is, so cut-out areas are
				// not filled in.
				if(tr == 0)
				{
					rgb[i] = rgb[i] & 0xffffff;
				}
				else
				{
					// t is expected in 0..15 and is scaled by 17, so 15 gives 255 (opaque) and 8
					// gives 136; a larger t overflows the alpha byte.
					rgb[i] = (rgb[i] & 0xffffff)|((t*17)<<24) ;
				}
			}
			image_handled = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			// Shows this canvas again before repainting, so the result is visible after a dialog
			// was on screen.
			midlet.dis.setCurrent(this);
			repaint();
		}
	
		
	}
}
