import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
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

public class Mobil_Photoshop extends MIDlet implements CommandListener {
	
	private Display dis = null;
	private operate operateMidlet = null;
	
	/*
	 * Lớp để mở hình động
	 */
	static class openGifFile extends Thread{
		
		private String filepath = null;
		final Mobil_Photoshop photoshop;
		
		/*
		 * Khởi tạo
		 */
		openGifFile(Mobil_Photoshop photoshop, String filepath){
			this.photoshop = photoshop;
			this.filepath = filepath; 
		}
		
		/*
		 * Đọc luồng GIF và trả về luồng GIF
		 */
		public InputStream getLocalGifFile(String filepath){
			// Returns null if opening the file or the first read fails.
			InputStream is = null;
			try {
				FileConnection fc = (FileConnection) Connector.open(filepath);
				is = fc.openInputStream();
				is.read();
			} catch (Exception e) {
				return null;
			}
			return is;
		}
		
		//Mở file GIF
		public void run(){
			// File reading and GIF decoding both happen inside run().
			InputStream is = getLocalGifFile(this.filepath);
			
			CutGifUI sgf = new CutGifUI(this.photoshop, this.photoshop.operateMidlet, this.photoshop.dis, is);
			//Hiển thị file GIF
			sgf.startSet();
		}
	}
	
	/*
	 * Xuất và hiển thị một hình động GIF
	 */
	static class CutGifUI extends Canvas{
		private operate returnUI = null;
			
		private Display display = null;
		
		private Image img = null;
		private GIFDecode gd = null;
		private int totalFrames = 0;
		private int currentFrame = 0;
		final Mobil_Photoshop photoshop;
		
		/*
		 * Khởi tạo: giải mã GIF và lấy khung hình đầu tiên
		 */
		CutGifUI(Mobil_Photoshop photoshop, operate returnUI,Display display,InputStream is){
			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			
			this.returnUI = returnUI;
			
			this.display = display;
			
			this.gd = new GIFDecode();
			// The whole stream is decoded before the canvas is shown; frame 0 is the first one
			// displayed.
			this.gd.read(is);
			this.totalFrames = gd.frameCount;
			img = gd.getFrame(currentFrame); 
		}
		
		//Set hiển thị
		public void startSet(){
			this.display.setCurrent(this);
		}
		
		/*
		 * Vẽ hình ảnh GIF, cho phép người dùng có thể chọn hình động chính xác
		 */
		public void paint(Graphics g){
			//Hiển thị bạn lựa chọn màu nền
			g.setColor(this.returnUI.bgcolor_red, this.returnUI.bgcolor_green, this.returnUI.bgcolor_blue);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			//Vẽ khung hình GIF
			g.drawImage(img, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
			
			//Hiển thị thanh
			if(this.returnUI.menuBar != null){
				g.drawImage(this.returnUI.menuBar, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			}
			
			//Hiển thị các dấu điều khiển
			g.drawImage(this.returnUI.doneIcon, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);		
			g.drawImage(this.returnUI.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
			
			//Thiết lập phông chữ
			Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			g.setFont(font);
			
			//Màu chữ trắng
			g.setColor(255, 255, 255);
			
			//Chuỗi kích thước
			int fontWidth = font.stringWidth(""+this.currentFrame+"/"+this.totalFrames);
			int fontHeight = font.getHeight();
			// The label is 1-based, so the first frame shows as 1/totalFrames.
			g.drawString(""+(this.currentFrame+1)+"/"+this.totalFrames, this.getWidth()/2-fontWidth/2, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			
			//Vẽ mũi tên trái
			g.fillTriangle(this.getWidth()/2-fontWidth/2-2, this.getHeight()-fontHeight+1, this.getWidth()/2-fontWidth/2-2, this.getHeight()-1, this.getWidth()/2-fontWidth/2-2-fontHeight/2, this.getHeight()-fontHeight/2);
			//Vẽ mũi tên phải
			g.fillTriangle(this.getWidth()/2+fontWidth/2+2, this.getHeight()-fontHeight+1, this.getWidth()/2+fontWidth/2+2, this.getHeight()-1, this.getWidth()/2+fontWidth/2+2+fontHeight/2, this.getHeight()-fontHeight/2+1);
		}
		
		/*
		 * Sự kiện thao tác điều khiển
		 */
		public void keyPressed(int keycode){
			switch(keycode){
				case -7:{
					this.display.setCurrent(this.returnUI);
				}break;
				// -6 stores the current frame as the working image, matching the done icon drawn
				// bottom-left; -7 leaves the working image untouched.
				case -6:{
					this.returnUI.image_handled = this.img;
					this.returnUI.repaint();
					this.display.setCurrent(this.returnUI);
				}break;				
				case -4:{
					this.currentFrame++;
					// The frame index stays within 0 .. totalFrames - 1; hitting either end
					// vibrates and keeps the last valid frame.
					if(this.currentFrame >= this.totalFrames){
						this.currentFrame = this.totalFrames-1;
						this.display.vibrate(200);
					}
					this.img = this.gd.getFrame(this.currentFrame);
				}break;
				case -3:{
					this.currentFrame--;
					if(this.currentFrame < 0){
						this.display.vibrate(200);
						this.currentFrame = 0;
					}
					this.img = this.gd.getFrame(this.currentFrame);
				}break;
			}
			this.repaint();
		}
	}
	
	/*
	 * Giao diện thêm văn bản vào hình
	 */
	static class DrawStringUI extends Canvas implements CommandListener{
		private operate returnUI = null;
		
		private Display display = null;
		
		private TextField content = null;
		
		private Form frm = null;
		
		private int currentX = 0;
		private int currentY = 0;
		
		private String str = "";
		
		private Command sure = null;
		private Command cancle = null;
		
		private Font font = null;
		final Mobil_Photoshop photoshop;
		
		/*
		 * Khởi tạo: vị trí con trỏ; trường nhập nội dung;
		 * biểu mẫu; các nút và sự kiện nhấn nút
		 */
		DrawStringUI(Mobil_Photoshop photoshop, operate returnUI, Display display){
			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			
			// The text cursor starts at the screen center.
			this.currentX = this.getWidth()/2;
			this.currentY = this.getHeight()/2;
			
			this.returnUI = returnUI;
			
			this.display = display;
			
			// Input is limited to 50 characters.
			this.content = new TextField("Xin vui lòng nhập các văn bản:", "", 50, TextField.ANY);
			
			this.frm = new Form("Văn bản!");
			
			this.frm.append(this.content);
			
			this.frm.append("Thiết lập để rút ra những văn bản trong hình. Chiều dài văn bản quá dài sẽ dẫn đến dư thừa có thể không được hiển thị trong hình! ");
			
			this.sure = new Command("Xác định",Command.SCREEN,1);
			this.cancle = new Command("Huỷ",Command.EXIT,1);
			this.frm.addCommand(this.sure);
			this.frm.addCommand(this.cancle);
			this.frm.setCommandListener(this);
			
			this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		
		//Thiết lập hiển thị
		public void startSet(){
			this.display.setCurrent(this.frm);
		}
		
		/*
		 * Rút ra nội dung được chỉ định bằng các loại phông chữ trong một hình ảnh
		 */
		public Image drawString(Image img, String str, int x, int y, int red, int green, int blue, int alpha, Font font){
			int w = img.getWidth();
			int h = img.getHeight();
			
			int[] rgb = new int[w*h];
			
			img.getRGB(rgb, 0, w, 0, 0, w, h);
			
			int strWidth = font.stringWidth(str);
			int strHeight = font.getHeight();
			
			//Không có văn bản thì giữ nguyên hình
			if(strWidth <= 0 || strHeight <= 0){
				return img;
			}
			
			Image bufferImage = Image.createImage(strWidth, strHeight);
			
			//Vẽ màu bù, để phân biệt vùng khác nhau là nhu cầu trích xuất;
			Graphics pen = bufferImage.getGraphics();
			// The backdrop is the exact complement of the pen color. Since 255 - c never equals c
			// for an integer, no backdrop pixel can match the text color. Only pixels drawn in
			// exactly that color pass the test below, so blended edge pixels are dropped.
			pen.setColor(255-red,255-green,255-blue);
			pen.fillRect(0,0,bufferImage.getWidth(),bufferImage.getHeight());
			pen.setColor(red, green, blue);
			pen.setFont(font);
			pen.drawString(str, 0, 0, Graphics.LEFT|Graphics.TOP);			
			
			//Trích xuất nội dung văn bản
			int[] buffer = new int[strWidth*strHeight];
			bufferImage.getRGB(buffer, 0, strWidth, 0, 0, strWidth, strHeight);			
			
			int r1,g1,b1;

			for(int i = 0;i < strWidth ;i++){
				for(int j = 0;j < strHeight;j++){
					//Bỏ qua phần văn bản nằm ngoài hình
					if(x+i < 0 || x+i >= w || y+j < 0 || y+j >= h){
						continue;
					}
					
					r1 = (buffer[j*strWidth+i]&0xFF0000)>>16;
					g1 = (buffer[j*strWidth+i]&0xFF00)>>8;
					b1 = (buffer[j*strWidth+i]&0xFF);
					
					//Để xác định xem có nội dung dòng hiện nay
					if(r1 == red && g1 == green && b1 == blue){
						// Only matched text pixels are overwritten, with the pen alpha in the top
						// byte; every other pixel keeps its original value, alpha included.
						// Example: x = 10, y = 5, w = 100, i = 2, j = 3 writes index 8 * 100 + 12
						// = 812.
						rgb[(y+j)*w+i+x] = (r1<<16)+(g1<<8)+b1+(alpha<<24);
					}
				}
			}
			
			// The alpha flag is true so the pen alpha written above takes effect; the result is a
			// new image and the input image is not modified.
			Image im = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			buffer = null;
			return im;
		}
		
		/*
		 * Hiển thị hình ảnh, văn bản tại vị trí con trỏ và các đường tọa độ
		 */
		public void paint(Graphics g){
			//Màu nền xóa
			g.setColor(this.returnUI.bgcolor_red, this.returnUI.bgcolor_green, this.returnUI.bgcolor_blue);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			//Hiển thị hình ảnh
			g.drawImage(this.returnUI.image_handled, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);
			
			//Thiết lập màu văn bản; kích thước...
			g.setColor(this.returnUI.fgcolor_red, this.returnUI.fgcolor_green, this.returnUI.fgcolor_blue);
			// The preview uses the foreground color without penAlpha; the alpha only applies when
			// the text is written into the image.
			g.setFont(this.font);
			
			//Vẽ văn bản tại tọa độ hiện tại
			g.drawString(this.str, currentX, currentY, Graphics.LEFT|Graphics.TOP);
			
			//Vẽ dòng dấu tọa độ
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(255, 0, 0);
			g.drawLine(currentX, 0, currentX, this.getHeight());
			g.setColor(0, 0, 255);
			g.drawLine(0, currentY, this.getWidth(), currentY);			
					
			//Hiển thị thanh chương trình
			if(this.returnUI.menuBar != null){
				g.drawImage(this.returnUI.menuBar, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			}
			
			//Hiển thị các dấu điều khiển
			g.drawImage(this.returnUI.doneIcon, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);		
			g.drawImage(this.returnUI.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
			
			g.setColor(255, 255, 255);
			int fontW = font.stringWidth("Giảm cân");
			g.drawString("Giảm cân", this.getWidth()/2-fontW/2, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
			
		}
		
		/*
		 * Nút xác định: lấy văn bản đã nhập và quay lại màn hình vẽ;
		 * nút hủy: quay lại màn hình xử lý
		 */
		public void commandAction(Command c, Displayable d){
			if(c == this.sure){
				// The text is only stored here; it is written into the image when -6 is pressed on
				// the canvas.
				this.str = content.getString();
				
				this.repaint();
				
				this.display.setCurrent(this);
			}else if(c == this.cancle){
				this.display.setCurrent(this.returnUI);
			}
		}
	
		/*
		 * Di chuyển con trỏ nhanh khi giữ phím
		 */
		public void keyRepeated(int keycode){
            switch(keycode){
                case -4:{
                    // Each repeat moves 1 + 2 + 3 + 4 = 10 pixels, against 1 pixel per single
                    // press.
                    for(int i = 1;i < 5;i++){
                        this.currentX += i;
                    }
                }break;
                case -3:{
                    for(int i = 1;i < 5;i++){
                        this.currentX -= i;
                    }
                }break;
                case -2:{
                    for(int i = 1;i < 5;i++){
                        this.currentY += i;
                    }
                }break;
                case -1:{
                    for(int i = 1;i < 5;i++){
                        this.currentY -= i;
                    }
                }break;
            }
            this.repaint();
        }
		
		/*
		 * Sự kiện thao tác điều khiển
		 */
		public void keyPressed(int keycode){
			int coorx = 0;
			int coory = 0;
			
			switch(keycode){
				case -1:{
					this.currentY--;
				}break;
				case -2:{
					this.currentY++;
				}break;
				case -3:{
					this.currentX--;
				}break;
				case -4:{
					this.currentX++;
				}break;
				case -6:{
					//Đổi tọa độ màn hình sang tọa độ trong hình
					coorx = this.currentX-(this.getWidth()/2-this.returnUI.image_handled.getWidth()/2);
					coory = this.currentY-(this.getHeight()/2-this.returnUI.image_handled.getHeight()/2);
										
					this.returnUI.image_handled = this.drawString(this.returnUI.image_handled, str, coorx, coory, this.returnUI.fgcolor_red, this.returnUI.fgcolor_green, this.returnUI.fgcolor_blue, this.returnUI.penAlpha, this.font);
					
					this.returnUI.repaint();
					this.display.setCurrent(this.returnUI);
				}break;
				case -5:{
					this.display.setCurrent(this.frm);
				}break;
				case -7:{
					this.display.setCurrent(this.returnUI);
				}break;
			}
			this.repaint();
		}
	}
	
	/*
	 * Giao diện đường biên trong suốt
	 */
	static class TransparentBorder extends Canvas{
		private operate returnUI = null;
		
		private Display display = null;
		
		private Image img = null;
		
		private int borderW = 0;
		private double column = 0;
		
		private int shorter = 0;
		
		private int currentY = 0;
		final Mobil_Photoshop photoshop;
	
		/*
		 * Khởi tạo: độ rộng biên ban đầu theo cạnh ngắn hơn của hình;
		 * tỉ lệ thanh trượt cho màn hình cảm ứng
		 */
		TransparentBorder(Mobil_Photoshop photoshop, operate returnUI, Display display){
			this.photoshop = photoshop;
			this.setFullScreenMode(true);
			
			this.returnUI = returnUI;
			
			this.display = display;
			
			if(this.returnUI.image_handled.getWidth() > this.returnUI.image_handled.getHeight()){
				this.borderW = this.returnUI.image_handled.getHeight()/8;
			
				this.shorter = this.returnUI.image_handled.getHeight()/2;
				// Maps slider pixels to border pixels; the slider runs from the top of the screen
				// to the top of the cancel icon. Example: a 200 x 120 image, screen height 320 and
				// icon height 20 give borderW 15, shorter 60 and column 60 / 300 = 0.2, so
				// dragging to y = 151 sets borderW 30. The lowest slider position gives about half
				// the shorter image side.
				this.column = (double)this.shorter/(this.getHeight()-this.returnUI.cancleIcon.getHeight());
			}else{
				this.borderW = this.returnUI.image_handled.getWidth()/8;
	
				this.shorter = this.returnUI.image_handled.getWidth()/2;
				this.column = (double)this.shorter/(this.getHeight()-this.returnUI.cancleIcon.getHeight());
			}
			this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
		}
		
		//Thiết lập hiển thị
		public void startSet(){
			this.display.setCurrent(this);
		}
		
		/*
		 * Tạo một đường biên trong suốt
		 */
		public Image transparentBorder(Image img, int borderW){
			int w = img.getWidth();
			int h = img.getHeight();
			
			int[] rgb = new int[w*h];
			
			img.getRGB(rgb, 0, w, 0, 0, w, h);

			int red,green,blue,alpha,newAlpha;
			
			// Alpha steps per pixel of border depth. With borderW 10 this is 25.5, so top row 4
			// gets alpha 102 and row 9 gets 229. With borderW 0 the value is Infinity: the top and
			// left loops do not run, and the last row and column get 255 - (int)NaN = 255, which
			// the clamp turns back into their own alpha, leaving the image unchanged.
			double column = (double)255/(double)borderW;
			
			//Xử lý biên trên
			for(int i = 0;i < w;i++){
				for(int j = 0;j < borderW;j++){
					// The unsigned shift is needed because masking the top byte gives a negative
					// int whenever alpha is 128 or more; >> would keep the sign.
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					newAlpha = (int)(j*column);

					// Alpha can only be lowered, never raised. Already transparent pixels stay
					// transparent, and where two edges overlap at a corner the later pass reads
					// the earlier result, so the lower value wins.
					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			//Xử lý biên dưới cùng
			for(int i = 0;i < w;i++){
				for(int j = h-borderW-1;j < h;j++){
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					// The bottom band covers borderW + 1 rows and fades to 0 at the last row. With
					// borderW 10 and h 100, row 89 keeps 255 and row 99 gets 255 - 255 = 0. The
					// right band below mirrors this for columns.
					newAlpha = 255-(int)((j-(h-borderW-1))*column);

					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			//Xử lý biên trái
			for(int i = 0;i < borderW;i++){
				for(int j = 0;j < h;j++){
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					newAlpha = (int)(i*column);

					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			//Xử lý biên phải
			for(int i = w-borderW-1;i < w;i++){
				for(int j = 0;j < h;j++){
					alpha = (rgb[j*w+i]&0xFF000000)>>>24;
					red = (rgb[j*w+i]&0x00FF0000)>>16;
					green = (rgb[j*w+i]&0x0000FF00)>>8;
					blue = (rgb[j*w+i]&0x000000FF);
						
					newAlpha = 255-(int)((i-(w-borderW-1))*column);

					if(newAlpha > alpha)
						newAlpha = alpha;
					
					rgb[j*w+i] = (red<<16)+(green<<8)+blue+(newAlpha<<24);
				}
			}
			
			Image image = Image.createRGBImage(rgb, w, h, true);
			rgb = null;
			return image;
		}
		
		/*
		 * Hiển thị hình ảnh có đường biên trong suốt; * giảm, # tăng độ rộng biên;
		 * điện thoại có màn hình cảm ứng hiển thị thêm thanh trượt
		 */
		public void paint(Graphics g){
			//Màu nền xóa
			g.setColor(this.returnUI.bgcolor_red, this.returnUI.bgcolor_green, this.returnUI.bgcolor_blue);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			//Hiển thị hình ảnh
			g.drawImage(this.img, this.getWidth()/2, this.getHeight()/2, Graphics.HCENTER|Graphics.VCENTER);

			//Hiển thị các dấu điều khiển
			g.drawImage(this.returnUI.doneIcon, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);		
			g.drawImage(this.returnUI.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
			
			if(this.hasPointerEvents()){
				//Vẽ khung thanh trượt
				g.setColor(200, 200, 200);
				// The track height equals the range used for column in the constructor.
				g.fillRect(this.getWidth()-6, 0, 6, this.getHeight()-this.returnUI.cancleIcon.getHeight());		
				//Vẽ phần trong thanh trượt
				g.setColor(0, 0, 200);
				g.fillRect(this.getWidth()-5, 1, 4, this.getHeight()-this.returnUI.cancleIcon.getHeight()-2);	
				//Vẽ một mũi tên điều khiển
				g.setColor(200, 200, 200);
				g.fillTriangle(this.getWidth()-6, this.currentY, this.getWidth()-10, this.currentY-4, this.getWidth()-10, this.currentY+4);
			}		

			//Hiển thị chuỗi
			Font font = Font.getFont(0, 0, 8);
			String str = ", * # Key";
			int strWidth = font.stringWidth(str);
			g.setColor(255, 255, 255);
			g.drawString(str, this.getWidth()/2-strWidth/2, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
		}
		
		/*
		 * Sự kiện kéo con trỏ
		 */
		public void pointerDragged(int x, int y){
			//Kiểm tra tọa độ có nằm trên thanh trượt hay không
			if((x >= this.getWidth()-7 && x <= this.getWidth())&&(y >= 1 && y <= this.getHeight()-this.returnUI.cancleIcon.getHeight())){
				currentY = y;
				// The cast truncates, so y = 1 gives borderW 0.
				this.borderW = (int)((y-1)*column);
				
				this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				this.repaint();
			}
		}
		
		/*
		 * Sự kiện nhấn con trỏ
		 */
		public void pointerPressed(int x, int y){
			//Kiểm tra vị trí tọa độ được nhấn
			if((x >= 0 && x <= this.returnUI.doneIcon.getWidth())&&(y >= this.getHeight()-this.returnUI.doneIcon.getHeight() && y <= this.getHeight())){
				this.returnUI.image_handled = this.img;
				this.returnUI.repaint();
				this.display.setCurrent(this.returnUI);
			}else if((x >= this.getWidth()-this.returnUI.cancleIcon.getWidth() && x <= this.getWidth())&&(y >= this.getHeight()-this.returnUI.cancleIcon.getHeight() && y <= this.getHeight())){
				this.display.setCurrent(this.returnUI);
			}else if((x >= this.getWidth()-7 && x <= this.getWidth())&&(y >= 1 && y <= this.getHeight()-this.returnUI.cancleIcon.getHeight())){
				this.borderW = (int)((y-1)*column);
				this.currentY = y;
				this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				this.repaint();
			}
		}
		
		/*
		 * Sự kiện thao tác điều khiển
		 */
		public void keyPressed(int keycode){
			switch(keycode){
				case Canvas.KEY_POUND:{
					this.borderW++;
					
					// Caps the border at half the shorter side, which keeps the bottom and right
					// loops starting at a non-negative index.
					if(this.borderW > this.returnUI.image_handled.getWidth()/2 || this.borderW > this.returnUI.image_handled.getHeight()/2){
						if(this.returnUI.image_handled.getWidth() > this.returnUI.image_handled.getHeight())
							this.borderW = this.returnUI.image_handled.getHeight()/2;
						else
							this.borderW = this.returnUI.image_handled.getWidth()/2;
					}

					this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				}break;
				case Canvas.KEY_STAR:{
					this.borderW--;
					
					// Zero is the lower bound; transparentBorder then leaves the image as it is.
					if(this.borderW < 0)
						this.borderW = 0;
					
					this.img = this.transparentBorder(this.returnUI.image_handled,this.borderW);
				}break;
				case -6:{
					this.returnUI.image_handled = this.img;
					this.returnUI.repaint();
					this.display.setCurrent(this.returnUI);
				}break;
				case -7:{
					this.display.setCurrent(this.returnUI);
				}break;
			}
			
			this.repaint();
		}
	}
}
