import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener{
	
	//显示剪贴版图片对话框
	static class ShowPastedPallet extends Canvas {
		/**
		 * Shows the 30 clipboard pictures on one tall pallet image. The chosen one can be moved,
		 * scaled with * and #, and pasted into the operate screen's image_handled.
		 */
		private int currentId;
		private Image currentImage,palletImage;
		
		private Display display;
		private operate returnUI;
		private int currentXcoor;
		private int currentYcoor;
		
		private int MaxHeight;//每行中最高的一幅图片的高度！
		private int totalHeight;//所有行图片的总高度
		private int y;//画布的walk_Y值，用来决定画布走过的距离
		
		private int[] xcoor,ycoor;
		private int[] widths,heights;
		
		private boolean isDrawPastedImage;//这个标志用来控制在贴图片之前或者操作图片之前！
		private boolean hasOverMargin;
		private int y1;
		private int distance;
		private int theOverdPoint;
		
		private int k,p;//操作粘贴的图片时的中心点的位置
		final Mobil_Photoshop owner;
		
		/**
	     * Constructor
	     * @param par 主程序
	     * @param parent 返回的操作界面
	     * @param display 显示对象
	     */
		ShowPastedPallet(final Mobil_Photoshop par,final operate parent,Display display)
		{
			owner=par;
			currentId=0;//当前选定的图片
			currentImage=null;//当前选定的图片对象
			palletImage=null;
			currentXcoor=5;
			currentYcoor=5;//每幅图片绘画时左上角坐标的初始值
			MaxHeight=48;
			totalHeight=53;//5+48
			y=0;//画布走过的距离
			
			xcoor=new int[30];
			ycoor=new int[30];//记录每幅图片绘画时的左上角坐标
			widths=new int[30];
			heights=new int[30];//每幅图片的长和宽
			
			isDrawPastedImage=false;
			hasOverMargin=false;
			distance=0;
			theOverdPoint=100;
			
			k=this.getWidth()/2;//操作粘贴图片时的中心点的坐标
			p=this.getHeight()/2;
			this.returnUI=parent;
			this.display=display;
			this.setFullScreenMode(true);
			
			//初始化一幅图片，用来画图，这幅图片就是将30幅图片按照以上的算法组合起来！
		    palletImage=owner.newImage(this.getWidth(),totalHeight,0x00000000);
			try 
			{
				int i;
			    // Resources are numbered 1 to 30 while the arrays run 0 to 29, hence the i-1
			    // below.
			    for(i=1;i<31;i++)
			    {	     
			    	currentImage=Image.createImage("/paseImages/"+i+".png");
			    	if(MaxHeight<currentImage.getHeight())
			    		MaxHeight=currentImage.getHeight();
			          // Wrap to a new row when the picture plus its 5-pixel gap would pass the
			          // screen width. The pallet grows by this picture's height, and MaxHeight
			          // restarts for the new row.
			          if((currentXcoor+currentImage.getWidth()+5)>this.getWidth())//如果越过大屏幕的边界了！
			          {
			        	  currentXcoor=5;
			        	  currentYcoor=currentYcoor+MaxHeight+5;
			        	  totalHeight=totalHeight+currentImage.getHeight()+5;
			        	  MaxHeight=0;
			          }//换行！
			         
			          // The pallet is rebuilt for every picture so its height can follow
			          // totalHeight.
			          palletImage=createPalletImage(palletImage,
			        		                        currentImage,
			        		                        this.getWidth(),
			        		                        totalHeight+5,
			        		                        currentXcoor,
			        		                        currentYcoor);
			          xcoor[i-1]=currentXcoor;
			          ycoor[i-1]=currentYcoor;
			          widths[i-1]=currentImage.getWidth();
			          heights[i-1]=currentImage.getHeight();
			          
			          currentXcoor=currentXcoor+currentImage.getWidth()+5;
			    }
			 }
			 catch(Exception ex)
			 {	 
			    // If any resource fails, loading stops there and the remaining slots keep zero
			    // coordinates and sizes.
			    Alert error=new Alert("出错了！","读取剪贴板图片出错！！",null,AlertType.ERROR);
			    error.setTimeout(Alert.FOREVER);
			    this.display.setCurrent(error,this);
			    	  
			 }
			 
			// In browsing mode, currentImage is set again only when a picture is chosen.
			currentImage=null;
			// y1 is the screen y of the selection frame and starts at the first picture's row.
			y1=ycoor[0];
		}//Constructor
		
		
		public void startSet()
		{
			this.display.setCurrent(this);
		}
		  
		/**
		 * originalImage must be w pixels wide and no more than h high, because its rows are copied
		 * using its own width as the scan length. drewImg must fit inside w by h at (x, y), or the
		 * indexes leave the buffer.
		 */
		public Image createPalletImage(Image originalImage,Image drewImg,int w,int h,int x,int y)
		{
		     int w1=drewImg.getWidth();
		     int h1=drewImg.getHeight();
			  
			   int[] rgb=new int[w*h];//用来存放原始图片的ARGB
			   int[] rgb1=new int[w1*h1];//用来存放将要绘制的图片的ARGB
			  
			   originalImage.getRGB(rgb,0,originalImage.getWidth(),0,0,
			                             originalImage.getWidth(),originalImage.getHeight());
			   drewImg.getRGB(rgb1, 0, w1, 0, 0, w1, h1);
			  
			   for(int i=0; i<w1; i++)
			   {
			       for(int j=0; j<h1; j++)
			       {
			    	   rgb[(j+y)*w+x+i]=0xff000000;//不透明
			           //获取被画的图片的不同ARGB值
			           int a=(rgb1[j*w1+i]&0xff000000)>>>24;
			           int red1=(rgb1[j*w1+i]&0xff0000)>>16;
			           int green1=(rgb1[j*w1+i]&0xff00)>>8;
			           int blue1=rgb1[j*w1+i]&0xff;
			           //计算不透明度
			           double alpha=a/255.0;
			           //计算透明后的实际颜色值
			           int r=(int)(red1*alpha);
			           int g=(int)(green1*alpha);
			           int b=(int)(blue1*alpha);
			           //确定这一点的最终颜色值
			           rgb[(j+y)*w+i+x]=(r<<16)+(g<<8)+b+0xff000000;
			           
			       }
			   }
			   Image image=Image.createRGBImage(rgb, w, h, true);
			   //释放不需要访问的资源
			   rgb=(int[])null;
			   rgb1=(int[])null;
			   return image;
		  }
		
	  /**
	   * img2 must lie wholly inside img1 at (startX, startY). A column past the right edge lands
	   * in the next row, and a row past the bottom leaves the array.
	   */
	  public Image mixImages(Image img1,Image img2,int startX,int startY)
	  {
		  	  int w=img1.getWidth();
			  int h=img1.getHeight();
             
			  int w1=img2.getWidth();
			  int h1=img2.getHeight();
			  
			  int[] rgb=new int[w*h];//用来存放原始图片的ARGB
			  int[] rgb1=new int[w1*h1];//用来存放将要绘制的图片的ARGB
			  
			  img1.getRGB(rgb, 0, w, 0, 0, w, h);
			  img2.getRGB(rgb1, 0, w1, 0, 0, w1, h1);
			  
			  System.out.print((rgb1[120]&0xff000000)>>24);
			  
			  for(int i=0; i<w1; i++)
			  {
			       for(int j=0; j<h1; j++)
			       {
			           //获取被画的图片的不同ARGB值
			           int a=(rgb1[j*w1+i]&0xff000000)>>>24;
			           int alp=(rgb[(j+startY)*w+i+startX]&0xff000000)>>>24;
			           int red=(rgb[(j+startY)*w+i+startX]&0xff0000)>>16;
			           int green=(rgb[(j+startY)*w+i+startX]&0xff00)>>8;
			           int blue=rgb[(j+startY)*w+i+startX]&0xff;
			           int red1=(rgb1[j*w1+i]&0xff0000)>>16;
			           int green1=(rgb1[j*w1+i]&0xff00)>>8;
			           int blue1=rgb1[j*w1+i]&0xff;
			           //计算不透明度
			           double alpha=a/255.0;
			           // The pasted pixel's alpha weighs both colour and alpha. A fully
			           // transparent source pixel leaves the working image unchanged, and a fully
			           // opaque one replaces it.
			           int transAlpha=(int)(alp*(1-alpha)+a*alpha);
			           //计算透明后的实际颜色值
			           int r=(int)(red*(1-alpha)+red1*alpha);
			           int g=(int)(green*(1-alpha)+green1*alpha);
			           int b=(int)(blue*(1-alpha)+blue1*alpha);
			           //确定这一点的最终颜色值
			           rgb[(j+startY)*w+i+startX]=(r<<16)+(g<<8)+b+(transAlpha<<24);
			           
			       }
			   }
			   Image image=Image.createRGBImage(rgb, w, h, true);
			   //释放不需要访问的资源
			   rgb=(int[])null;
			   rgb1=(int[])null;
			   return image;
		  }
		
		
		public void paint(Graphics g)
		{
			if(!isDrawPastedImage)//未处于操作状态
		    g.setColor(0x00000000);
		    else
		    if(isDrawPastedImage)//处于操作状态
		    g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
		    
		    g.fillRect(0,0,this.getWidth(),this.getHeight());
		  
		    if(!isDrawPastedImage)
		    {
		    g.drawImage(palletImage,0,y,Graphics.LEFT|Graphics.TOP);
		    //画框
	        g.setColor(0xffffffff);
	        g.drawRoundRect(xcoor[currentId],y1,
	    	                    widths[currentId]+2, 
	    	                    heights[currentId]+2,2,2);
	        
	        //如果画布越界了，则显示出滚动条！
	        if(totalHeight>this.getHeight())
	        {
	        	g.setColor(200,200,200);
	        	g.fillRect(this.getWidth()-6,0,6,this.getHeight());
	        	//画滚动块！
	        	g.setColor(0,0,200);
	        	// The thumb length is the visible fraction of the pallet times the screen height.
	        	// Its position follows currentId out of 30, not the scroll offset. With a
	        	// 320-pixel screen and totalHeight 640, the thumb is 160 long and moves 160/30
	        	// pixels per id.
	        	double len = ((double)this.getHeight()/(double)totalHeight)*(double)this.getHeight();
	        	double leftLen=(double)this.getHeight()-len;
	        	g.fillRect(this.getWidth()-5,(int)(1+(leftLen/30.0*currentId)),4,(int)len);
	             
	        }
		    }
		    else
		    if(isDrawPastedImage)
		    {
		    	g.drawImage(returnUI.image_handled, 
		    			    this.getWidth()/2,
		    			    this.getHeight()/2, 
		    			    Graphics.HCENTER|Graphics.VCENTER 
		    			    );
		    	g.drawImage(currentImage, k, p, Graphics.HCENTER|Graphics.VCENTER);
		    }
		    g.setColor(0xffffffff);
		    if(!isDrawPastedImage)
		    g.drawString("选定",5,this.getHeight()-18,Graphics.LEFT|Graphics.TOP);
		    else
			g.drawString("确定",5,this.getHeight()-18,Graphics.LEFT|Graphics.TOP);   
	        g.drawString("取消",this.getWidth()-5,this.getHeight()-18,Graphics.RIGHT|Graphics.TOP);	
		}
		
		public void keyPressed(int keycode)
		{
			if(keycode==-1)//上
			{
				if(!isDrawPastedImage)
				{
				    	// Up and down step 4 ids, which matches one row only when four pictures
				    	// fit across the screen. The id is clamped to 0..29.
				    	currentId-=4;
				    	if(currentId<0)
				        currentId=0;
				    	if(hasOverMargin)
				    	{
				        	if(currentId<theOverdPoint)
				        	{
				        	  // Moving back before the picture that caused the shift undoes it, so
				        	  // the pallet is drawn from its top again.
				        	  hasOverMargin=false;
				    		  y=0;
				    		  y1=ycoor[currentId];
				        	}
				        	else
				        	y1=ycoor[currentId]-distance+2;
				    	}
				        else
				        y1=ycoor[currentId];
				    	this.repaint();
				    
				 }
				else
				if(isDrawPastedImage)
				{
				    	p-=returnUI.step;
				    	this.repaint();
				}
			}//上
			else if(keycode==-2)//下
			{
				if(!isDrawPastedImage)
				{
				        currentId+=4;
				    	if(currentId>29)
				    	currentId=29;  
				    	if((heights[currentId]+ycoor[currentId])>this.getHeight())
					    {
					       if(!hasOverMargin)
					       {
					    	  hasOverMargin=true;
					    	  // The first time the selection's bottom passes the screen edge, the
					    	  // pallet is shifted so that picture's top sits 2 pixels below the
					    	  // screen top. distance and theOverdPoint record this shift so later
					    	  // moves can map pallet y to screen y. The shift is set only once;
					    	  // later overflowing ids reuse it.
					    	  y=y-ycoor[currentId]+2;
					    	  distance=ycoor[currentId]; 
					    	  theOverdPoint=currentId;
					    	  y1=2;
					       }
					       else
					       {
					          hasOverMargin=true;
					          y1=ycoor[currentId]-distance+2;
					       }
					    }//if
					    else
					    y1=ycoor[currentId];

					    this.repaint();
				}
				else
				if(isDrawPastedImage)
				{
				    	p+=returnUI.step;
				    	this.repaint();
				}
			}
			else if(keycode==-3)//左
			{
				if(!isDrawPastedImage)
				{
				        currentId--;
				    	if(currentId<0)
				        currentId=0;
				    	if(hasOverMargin)
				    	{
				           if(currentId<theOverdPoint)
				           {
				        	  y=0;
				        	  hasOverMargin=false;
				    		  y1=ycoor[currentId];
				           }
				           else
				           y1=ycoor[currentId]-distance+2;
				    	}
				        else
				        y1=ycoor[currentId];
				        this.repaint();
				    
				 }
				else
				if(isDrawPastedImage)
				{
				    	k-=returnUI.step;
				    	this.repaint();
				}
			}
			
			else if(keycode==-4)//右
			{
				if(!isDrawPastedImage)
				{
					currentId++;
				    if(currentId>29)
				    currentId=29;  
				
			    	if((ycoor[currentId]+heights[currentId])>this.getHeight())
				    {
				       if(!hasOverMargin)
				       {
				    	  hasOverMargin=true;
				    	  y=y-ycoor[currentId]+2;
				    	  distance=ycoor[currentId];
				    	  y1=2;
				    	  theOverdPoint=currentId;
				       }
				       else
				       {
				          hasOverMargin=true;
				          y1=ycoor[currentId]-distance+2;
				       }
				    }//if
				    else
				    y1=ycoor[currentId];

				    this.repaint();
				}
				else
				if(isDrawPastedImage)
				{
				    	k+=returnUI.step;
				    	this.repaint();
				}
			}//右
			else if(keycode==-6)//左软键
			{
				if(!isDrawPastedImage)
				{
				    	isDrawPastedImage=true;//来到了操作图片的界面了
				    	try
				    	{
				    		// This reloads the chosen picture at full size, so any earlier scaling
				    		// is lost. If loading fails, currentImage keeps its previous value.
				    		currentImage=Image.createImage("/paseImages/"+Integer.toString(currentId+1)+".png");				
				    	}
				    	catch(Exception e)
				    	{}
				    	this.repaint();
				}
				else
				if(isDrawPastedImage)
				{
				    int w1=returnUI.image_handled.getWidth();
					int h1=returnUI.image_handled.getHeight();
					
					int w2=this.getWidth();
					int h2=this.getHeight();
					
					int w3=w2/2-w1/2;
					int h3=h2/2-h1/2;
					
					int w4=currentImage.getWidth();
					int h4=currentImage.getHeight();
					
					// (k, p) is the centre of the pasted picture in screen coordinates.
					// Subtracting the on-screen top-left of the centred working image (w3, h3) and
					// half the pasted size gives the picture's top-left inside the working image.
					// For a 240x320 screen, a 200x160 image and a 40x40 paste at (120,160): w3=20,
					// h3=80, and the start is (80,60).
					int startx=k-w3-w4/2;
					int starty=p-h3-h4/2;
					
					returnUI.image_handled=mixImages(returnUI.image_handled,currentImage,startx,starty);
					returnUI.repaint();
					display.setCurrent(returnUI);
				}
			}//左软键
			else if(keycode==-7)//右软键
			{
				display.setCurrent(returnUI);
			}//右软键
			
			else if(keycode==42)//"*"缩小图片
			{
				if(isDrawPastedImage)
				{
					// This shrinks to 4/5 with the division done first, so 48 becomes 36 and
					// anything under 5 pixels becomes 0, which the check below refuses.
					int ww=currentImage.getWidth()/5*4;
					int hh=currentImage.getHeight()/5*4;
					if(ww>0&&hh>0)
					{
					currentImage=owner.resizeImage(currentImage,
								                  ww,
						                          hh);
					}
					this.repaint();
				}
			}
			else if(keycode==35)//"#"放大图片
			{
				if(isDrawPastedImage)
				{
					// This grows to 5/4, again dividing first: 48 becomes 60, and so does 50.
					int ww=currentImage.getWidth()/4*5;
					int hh=currentImage.getHeight()/4*5;
					currentImage=owner.resizeImage(currentImage,
								                  ww,
						                          hh);
					this.repaint();
				}
			}
		}//public void keyPressed(int ) end!
		
	}//class ShowPastedPallet end!
	
	//显示选定图片之后用户选择不同的功能界面
	static class Cut extends Canvas{
           
		/**
		 * Overlay editor on op.image_handled. By the constructor's comments, mode 0 is cut, 1
		 * circle, 2 frame, 3 pen and 4 background circle.
		 */
		private operate op;
		private Image img;
		private Image cutImage;
		private int w,h;
		private int x,y,width,height;
		private int mode;
		private int r;
		private int alpha;
		
		private int start_coor_x,start_coor_y;//画线、画形状时鼠标按下的坐标
		private int end_coor_x,end_coor_y;//画线、画形状时鼠标松开时的坐标获取！
		private boolean isStart;
		private boolean isEnd;
		final Mobil_Photoshop owner;
		
		Cut(final Mobil_Photoshop par,operate op,int mode)
		{
			owner=par;
			this.op=null;
			img=null;
			cutImage=null;
			x=this.getWidth()/2;
			y=this.getHeight()/2;
			width=this.getWidth()/2;
			height=this.getHeight()/2;
			this.mode=0;
			alpha=150;
			
			start_coor_x=10;
			start_coor_y=10;
			end_coor_x=20;
			end_coor_y=20;
			
			isStart=false;
			isEnd=false;
			
			this.setFullScreenMode(true);
			this.op=op;
			this.mode=mode;
			img=op.image_handled;
			w=img.getWidth();
			h=img.getHeight();
			// r is half the image width, but no more than half the screen height.
			r=min(img.getWidth()/2,this.getHeight()/2);
			if(this.mode==0)//剪贴
			 cutImage=createTransparentImage(w/2,h/2,0,0,0);
			else if(this.mode==1)//画背景圆
			 cutImage=owner.makeTransparentCircle(r,
					                              op.fgcolor_red,
			                                   op.fgcolor_green,
			                                   op.fgcolor_blue,
			                                   op.penAlpha);
			else if(this.mode==2)//贴边框
			 cutImage=owner.TransparentImage(op.photoFrame, alpha);
			else
			if(this.mode==4)//画背景圆
				 cutImage=owner.makeTransparentCircle(r,op.fgcolor_red,
			                                   op.fgcolor_green,
			                                   op.fgcolor_blue,150);
			
		}//constuct method
		
		protected int min(int a,int b)
		{
			if(a<b)
			return a;
		   	else
		   	return b;
		}
		
		public Image createTransparentImage(int width,int height,int r,int g,int b)
		{
			int[] rgb=new int[width*height];
			//设置透明色为(r,g,b)的矩形图片
			int color = (r<<16) + (g<<8) + b-0x67000000;
			for (int x=0;x<rgb.length;x++) rgb[x]=color;
			
			Image image=Image.createRGBImage(rgb, width, height, true);
			rgb=(int[])null;
			return image;
		}
		
		public Image cutImg(Image image,int x,int y,int width,int height)
		{
			int w=image.getWidth();
			int h=image.getHeight();
			int[] rgb = new int[w*h];
			int[] newRgb=new int[width*height];
		    image.getRGB(rgb, 0, w, 0, 0, w, h);
		    
		    // The rectangle must lie inside the image, since no clipping is done.
		    for(int i=x;i<x+width;i++)
		    {
		    	for(int j=y;j<y+height;j++)
		    	{
		    		newRgb[(j-y)*width+(i-x)]=rgb[j*w+i];
		    	}
		    }
		    Image img=Image.createRGBImage(newRgb, width, height, true);
		    rgb=(int[])null;
		    return img;
		}
		
		/**
		 * 将前景图叠在底层图上，确定要替换的区域，设定透明度。
		 * 
		 * @param underImage底层图像
		 * @param frontImage前景图像
		 * @param start_x替换区域在底层图像中的x
		 * @param start_y替换区域在底层图像中的y
		 * @param width前景图像替换区域的宽度
		 * @param height前景图像替换区域的高度
		 * @param alpha透明度（0-255），值越高，前景图像反而越明显。
		 * @return 返回一个新的混合后的图像
		 */
		public Image mixImages(Image underImage,Image frontImage,int start_x,int start_y,
				               int width,int height,int alpha)
		{
			int w1=underImage.getWidth();
			int h1=underImage.getHeight();
			int w2=frontImage.getWidth();
			int h2=frontImage.getHeight();
			int[] rgb1=new int[w1*h1];
			int[] rgb2=new int[w2*h2];
			underImage.getRGB(rgb1, 0, w1, 0, 0, w1, h1);
			frontImage.getRGB(rgb2,0,w2,0,0,w2,h2);
			double a=alpha/255.0;
			// The region is read from frontImage starting at its own (0,0). width and height must
			// therefore not exceed frontImage's size, and the region must lie inside underImage.
			for(int i = start_x ; i < start_x+width ; i++)
			{
				for(int j = start_y ; j < start_y+height ; j++)
				{
					int red1=(rgb1[j*w1+i]&0xff0000)>>16;
			        int green1=(rgb1[j*w1+i]&0xff00)>>8;
			        int blue1=rgb1[j*w1+i]&0xff;
					int red2=(rgb2[(j-start_y)*w2+i-start_x]&0xff0000)>>16;
			        int green2=(rgb2[(j-start_y)*w2+i-start_x]&0xff00)>>8;
			        int blue2=rgb2[(j-start_y)*w2+i-start_x]&0xff;
			           //计算透明后的实际颜色值
			           int red=(int)(red2*a)+(int)(red1*(1.0-a));
			           int green=(int)(green2*a)+(int)(green1*(1.0-a));
			           int blue=(int)(blue2*a)+(int)(blue1*(1.0-a));
			           //确定这一点的最终颜色值
			           rgb1[j*w1+i]=(red<<16)+(green<<8)+blue-0x1000000;
					
				}
			}//for
			Image image=Image.createRGBImage(rgb1, w1, h1, true);
			rgb1=(int[])null;
			rgb2=(int[])null;
			return image;
		}//mixImages method ends
		
		/**
		 * Function HollowOut
		 * 将图像中的一个圆形区域变成透明的，内部是透明部分，外部是显示部分。比如，在外接正方形左上角为(x, y)
		 * 的位置要制造一个Radius为r的能沟通内外的洞，采用的方法是在图像中找到该圆内的坐标点，
		 * 将之变为透明的，变透明的方法是改变ARGB的高8位。
		 * @param img 要被操作的图片
		 * @param x  洞的外接正方形左上角x
		 * @param y  洞的外接正方形左上角y
		 * @param r  洞的半径
		 * @return 处理后的图片
		 */
		public Image HollowOut(Image img,int x,int y,int r)
		{
			int w=img.getWidth();
			int h=img.getHeight();
			int[] rgb=new int[w*h];
			img.getRGB(rgb, 0, w, 0, 0, w, h);
			int coorx=x+r,coory=y+r;
			
			for(int i=x;i<x+2*r;i++)
		    {
		    		  for(int j=y;j<y+2*r;j++)
		    		  {
		    			  // Pixels at a distance of exactly r count as inside. Only the alpha byte
		    			  // is cleared, so the colour values stay in the array.
		    			  if(Math.sqrt(   (i-coorx)*(i-coorx)+
		    					          (j-coory)*(j-coory)
		    			         )<=r)
		    			  rgb[j*w+i]=rgb[j*w+i]&0x00ffffff;//变透明了！
		    		  }
	        }
			Image image=Image.createRGBImage(rgb, w, h, true);
			//释放不需要访问的资源
			rgb=(int[])null;
			return image;
		}
		
		
		
	    public void paint(Graphics g)
	    {
	    	g.setColor(op.bgcolor_red, op.bgcolor_green, op.bgcolor_blue);
	    	// This is reset on each paint because the mode branches below switch to DOTTED.
	    	g.setStrokeStyle(Graphics.SOLID);//实线
	    	g.fillRect(0, 0, this.getWidth(), this.getHeight());
	    	g.drawImage(img,this.getWidth()/2,this.getHeight()/2,Graphics.HCENTER|Graphics.VCENTER); 
	        
	        //在图片上画图形
	  if(cutImage!=null)
	{
		if(mode!=3)//不是画笔模式！
	    g.drawImage(cutImage,x,y,Graphics.HCENTER|Graphics.VCENTER);
	    else
	    if(mode==3)
	    {
	    	int xx=0,yy=0;
	    	if(isStart&&!isEnd)
	    	{
	    		if(end_coor_x<start_coor_x)//往左坐标点移动
	    		xx=end_coor_x;
	    		else
	    		xx=start_coor_x;
	    		if(end_coor_y<start_coor_y)//往上移动，即y坐标变小
	    		yy=end_coor_y;
	    		else
	    		yy=start_coor_y;
	    	}
	    	// While a stroke is in progress, the image goes at the top-left corner of the dragged
	    	// box, whichever way the drag went; otherwise it goes at (0,0).
	    	g.drawImage(cutImage,xx,yy,Graphics.LEFT|Graphics.TOP);
	    }
	} //if(cutImage!=null ends!)
	    //以下是画出这个个动态的矩形蒙板
	    g.setColor(0xffffffff);
	    if(mode==0)//剪贴，显示虚线矩形框
	    {
	    	g.setStrokeStyle(Graphics.DOTTED);
	    	g.drawRect(x-cutImage.getWidth()/2,
	    			   y-cutImage.getHeight()/2,
	    			   cutImage.getWidth(),
	    			   cutImage.getHeight()
	    			   );
	    }
		else if(mode==1)//画一个圆
		{
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(255-op.fgcolor_red, 255-op.fgcolor_green, 255-op.fgcolor_blue);
			// The box starts at cutImage's top-left and is 2r square, so the outline matches only
			// when cutImage is 2r wide and high.
			g.drawArc(x-cutImage.getWidth()/2, y-cutImage.getHeight()/2, 
	    		   2*r, 2*r, 0, 360);
			//显示横纵坐标
		    g.setColor(0xffff0000);//画一个垂直线
		    g.drawLine(x, 0, x, this.getHeight());
		    g.setColor(0xff0000ff);//画一条水平线
		    g.drawLine(0, y, this.getWidth(), y);
		    
		    //显示半径
		    g.setColor(0xffffffff);
		    g.setFont(Font.getFont(Font.FACE_SYSTEM, 
	    		                        Font.STYLE_PLAIN, 
	    		                        Font.SIZE_SMALL));
		    g.drawString("Radius:"+Integer.toString(r),
		    		       this.getWidth()/2,this.getHeight(),
		    		       Graphics.BOTTOM|Graphics.HCENTER);
		    
		}
		else if(mode==2)//贴边框
		{
			g.setStrokeStyle(Graphics.DOTTED);
			g.setColor(0xffffffff);
			g.drawRect(x-cutImage.getWidth()/2, y-cutImage.getHeight()/2, 
		    		   cutImage.getWidth(),
		    		   cutImage.getHeight());
			Font font=Font.getFont(Font.FACE_SYSTEM, 
                    Font.STYLE_PLAIN, 
                    Font.SIZE_SMALL);
			g.setFont(font);
			int fontWidth=font.stringWidth("* # keys");
			g.drawString("* # keys", 
	  		       this.getWidth()/2-fontWidth/2,this.getHeight(),
	  		       Graphics.BOTTOM|Graphics.LEFT);
		}
		else if(mode==3)//画笔
		{
			//显示“十”字交叉
			g.setColor(0xffff0000);//红色直线
			g.drawLine(x, y-5, x, y+5);//垂直线
			g.setColor(0xff0000ff);//蓝色直线
			g.drawLine(x-5, y, x+5, y);//水平线
			
			g.setColor(0xffff0000);//垂直线
			g.setStrokeStyle(Graphics.DOTTED);//虚线
			g.drawLine(x, 0, x, this.getHeight());
			g.setColor(0xff0000ff);//水平线
			g.drawLine(0, y, this.getWidth(), y);
			g.setStrokeStyle(Graphics.SOLID);
			
		}
		else if(this.mode==4)//画背景圆
		{
			g.setColor(255-op.fgcolor_red, 255-op.fgcolor_green, 255-op.fgcolor_blue);
			g.drawArc(x-cutImage.getWidth()/2, y-cutImage.getHeight()/2, 
		    		   2*r, 2*r, 0, 360);
		}
	       
	        if(op.menuBar!=null)//画出底部菜单条
	         g.drawImage(op.menuBar, 0, this.getHeight(), Graphics.LEFT|Graphics.BOTTOM);
	    
	        g.drawImage(op.doneIcon, 0, this.getHeight(),  Graphics.LEFT|Graphics.BOTTOM);
	    	g.drawImage(op.cancleIcon, this.getWidth(), this.getHeight(), Graphics.RIGHT|Graphics.BOTTOM);
	    	
	    	// On touch screens, mode 4 shows a second done icon in the middle.
	    	if((mode==4)&&this.hasPointerEvents())
	    	{
	    		g.drawImage(op.doneIcon, this.getWidth()/2, this.getHeight(),  Graphics.HCENTER|Graphics.BOTTOM);
	    	}
	    }//方法结束！
	}
}
