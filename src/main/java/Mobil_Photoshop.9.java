import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener
{
    //显示类
    static class WaveImageUI extends Canvas
     {
     	private operate returnUI=null;
     	private Display display =null;	                   //显示类的对象
     	private int swing=0,period=8;                             //幅度...周期
     	private Image img=null;
     	private int mode;
     	final Mobil_Photoshop photoshop;                          //外部主程序的引用
     	WaveImageUI(Mobil_Photoshop _photoshop,operate oper,Display _display,int Mode)	    //任务:初始化
     	{
     		photoshop=_photoshop;
     		super.setFullScreenMode(true);                      //全屏
     		returnUI=oper;					//上层页面的引用
     		this.display=_display;				//得到
     		this.img=returnUI.image_handled;
     		this.mode=Mode;
     	
        }
       public void startSet()
      	{
      		display.setCurrent(this);
      		return ;
      	} 
     	public Image waveImage(	Image _img,int _period,
    								int _swing,int Mode)
    	{
    		int i,j,w=_img.getWidth(),h=_img.getHeight(); 
    		int rgb[]=new int[w*h];
    		_img.getRGB(rgb,0,w,0,0,w,h);
    	    double s=0,w_0=0;
    		int rgbCopy[]=null;
    		int alpha,red,green,blue;
    		double x,y;
    		
    		if(Mode==1)
    		{
    		  // s is pixels per wave cycle, so _period is the number of cycles across the width.
    		  // Example: w=80 and period 8 give s=10 and w_0≈0.628 radians per column. Period 0
    		  // makes s infinite and w_0 zero, so the image is only shifted by swing, with no
    		  // wave.
    		  s=((double)w)/((double)_period);  
    		  w_0=6.2831853/s;
    		  rgbCopy=new int[w*(h+2*_swing)];
    		}
    		else if(Mode==2)
    		{
    		  s=((double)h)/((double)_period);
    		  w_0=6.2831853/s;
    		  rgbCopy=new int[h*(w+2*_swing)];
    		}
    		
    		if(Mode==1)
    		{
    		  for(i=0;i<w;i++)
    			for(j=0;j<h;j++) 
    		  	{
    	        //提取alpha,red,green,blue
    	        alpha = ((rgb[j*w+i]&0xff000000) >>24);
    		    red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                blue = (rgb[j*w+i]&0x000000ff) ;
    	    	// The offset swing*sin+swing lies in [0, 2*swing], so y always lands inside the
    	    	// h+2*swing rows allocated above. Destination pixels that no source maps to stay 0
    	    	// and show as transparent.
    	    	y = j+_swing*Math.sin(i*w_0)+_swing;
    	   	    rgbCopy[((int)y)*w+i]= (red << 16)|
    								   (green << 8)|
    								   blue|
    								   (alpha <<24);    
  		        }// for j
    		}
    		else if(Mode==2)
    		{
    		  for(i=0;i<w;i++)
    			for(j=0;j<h;j++) 
    			{
    	         // >> sign-extends the alpha byte into a negative value, but alpha<<24 drops those
    	         // extra bits, so the original top byte comes back unchanged.
    	         alpha = ((rgb[j*w+i]&0xff000000) >>24);
    		     red = ((rgb[j*w+i]&0x00ff0000) >>16);
                 green = ((rgb[j*w+i]&0x0000ff00) >>8);
                 blue = (rgb[j*w+i]&0x000000ff);
    	         x=i+_swing*Math.sin(j*w_0)+_swing;
    	         // Destination rows here are w+2*swing wide, so the stride differs from the source
    	         // stride w.
    	         rgbCopy[((int)x)+j*(w+2*_swing)]= (red << 16)|(green << 8)|blue|(alpha <<24);  
    		    }// for j
     		}   		  
    		// Any Mode other than 1 or 2 leaves temp null, and null is returned.
    		Image temp=null;
    		if(Mode==1)
             temp=Image.createRGBImage(rgbCopy,w,h+_swing*2,true);
    		else if(Mode==2)
    		 temp=Image.createRGBImage(rgbCopy,w+2*_swing,h,true);
    		rgb=null;
    		rgbCopy=null;
    		return temp;
    	}
    public  void paint(Graphics g)
    	{
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());  //画背景
    		g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    		
    		// menuBar is optional and drawn first so the icons and text appear over it. doneIcon
    		// and cancleIcon are drawn unconditionally and must be set.
    		if(returnUI.menuBar!=null)
    		{
    		  g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    		}
    		g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
            g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
            g.setColor(255,255,255);
            final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
            g.setFont(font);
            final int fontsize=font.stringWidth("Làm lại");
            g.drawString("Hãy thử 7,9, *, # phím",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
            // fontsize is the label's pixel width, so subtracting half of it centres the label
            // horizontally.
            g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	}//end pain(..)
    public  void keyPressed(int key_code)
    	{
    		if(mode==1)
    		 {
            switch(key_code)
            {
            	case -7://返回ui
            	   display.setCurrent(returnUI);
            	break;	
            	case -6://确定
            	  //返回ui		
            	   returnUI.image_handled=img;
            	   returnUI.repaint();
            	   display.setCurrent(returnUI);
            	break;
            	case -5: //重做
            		img=returnUI.image_handled;
            		period=8;swing=0;
            	break;
            	case (int)'9'://周期缩小
        			{
        				// Period is clamped at 0, which waveImage renders as a flat shift.
        				period--; if(period<0)period=0;
        				// Each step recomputes from returnUI.image_handled, not from img, so
        				// effects never compound and only the current period and swing apply.
        				img=waveImage(returnUI.image_handled,period,swing,1);
        			}
        			
        		break;
        			
        			case (int)'7'://周期增大
        			{
        				period++;
        				img=waveImage(returnUI.image_handled,period,swing,1);
        			}
        			break;            			
        			case (int)'*'://幅度增大
                    {
                    	  swing++;
                           img=waveImage(returnUI.image_handled,period,swing,1);
                    }
                        break;
                        case (int)'#'://减低幅度
                     
                       swing--;
                       // Swing is kept non-negative, so the allocated size never falls below the
                       // source size.
                       if(swing<0)swing=0;
                           img=waveImage(returnUI.image_handled,period,swing,1);
                        
            		break;
        	}
        	  repaint();
          }//IF END
          else if(mode==2)
          {
            // Mode 2 has no -5 case, so that key only repaints.
            switch(key_code)
            {
            	case -7://返回ui
            	   display.setCurrent(returnUI);
            	break;	
            	case -6://确定
            	   returnUI.image_handled=img;
            	   returnUI.repaint();
            	   display.setCurrent(returnUI);
            	break;
        			
        			case (int)'#'://减低幅度
                     
                       swing--;
                       if(swing<0)swing=0;
                           img=waveImage(returnUI.image_handled,period,swing,mode);
                        
            		break;
        			
        			case (int)'9'://周期缩小
        			{
        				period--; if(period<0)period=0;
        				img=waveImage(returnUI.image_handled,period,swing,mode);
        			}
        			
        		break;
        			
        			case (int)'7'://周期增大
        			{
        				period++;
        				img=waveImage(returnUI.image_handled,period,swing,mode);
        			}
        			break;            			
        			case (int)'*'://幅度增大
                       swing++;
                           img=waveImage(returnUI.image_handled,period,swing,mode);
                    
                        break;
                    }
                    repaint();
          } 
        }
      }//END WaveImage CLASS----------------------------------------
    
    //缩小页面类
    static class ExtendsImage extends Canvas
    {
    	private operate returnUI=null;
    	private Display display =null;	                   //显示类的对象
    	private Image img=null;
    	private int alpha=0;
    	private int mode;                                //缩小的方式
    	final Mobil_Photoshop photoshop;                 //外部主程序的引用
    	    ExtendsImage(Mobil_Photoshop _photoshop,operate oper,Display _display,int _mode) //初始化数据
    		{
    			photoshop=_photoshop;
    			super.setFullScreenMode(true);
    			returnUI=oper;
    			display=_display;
    			img=returnUI.image_handled;
    			mode=_mode;
    		}
    		
    	public Image ShrinkImage(Image _img,int extendsPixil,int shrinkMode) //自适应压缩图片
    	{
    		int newRgb[]=null;
    		int rgb[]=null;
    		//图片的长和宽
    		final int w=_img.getWidth(),h=_img.getHeight();
    		//图片的rgb点数组
    		rgb=new int[w*h];
    		newRgb=new int[w*h];
    		//图片的rgb数组赋值
    		_img.getRGB(rgb,0,w,0,0,w,h);
            
            // delta is the inset per row. Mode 1 uses k=delta*(h-j), so the top row is inset by
            // extendsPixil on both sides and the inset shrinks toward the bottom, giving a
            // trapezoid. Example: w=100, h=50, extendsPixil=10 give delta=0.2, and the top row
            // maps into columns 10..90. Mapped columns stay inside their row only while the inset
            // is at most w/2.
            double delta=(double)extendsPixil/(double)h;
    		// 压缩方式取自本页面的 mode
    		if(mode==1)
    		{
    		 for(int i=0;i<w;i++)
    		  for(int j=0;j<h;j++)
               {
               	int alpha = ((rgb[j*w+i]&0xff000000) >>24);
    			int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                int blue = (rgb[j*w+i]&0x000000ff) ;
               double k=delta*(h-j);
               double x=(w-2*k)/w*i+k;
         	    newRgb[j*w+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
               }
            }
            else if(mode==2)
    		{
    		 for(int i=0;i<w;i++)
    		  for(int j=0;j<h;j++)
               {
               	int alpha = ((rgb[j*w+i]&0xff000000) >>24);
    			int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                int blue = (rgb[j*w+i]&0x000000ff) ;
               // This is the reversed taper: the inset grows with j, so the bottom row is the
               // narrowest.
               double k=delta*j;
               double x=(w-2*k)/w*i+k;
         	    newRgb[j*w+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
               }
            }
         	Image temp=Image.createRGBImage(newRgb,w,h,true);
         	rgb=null;
         	newRgb=null;
         	return temp;
        }
         
     	public void startSet()
     	{
     		display.setCurrent(this);
     		return ;
     	}
     	
    	public void paint(Graphics g)
    	{ 
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());
    	    g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    	    
    	    if(returnUI.menuBar!=null)
    	      g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	   g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
           g.setFont(font);
           final int fontsize=font.stringWidth("Làm lại");
           g.setColor(255,255,255);
           g.drawString("Hãy thử phím * #",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Co rút:"+alpha,super.getWidth()-returnUI.cancleIcon.getWidth()-2,super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
	    }  
        public void keyPressed(int key_code)
    	{
    		switch(key_code)
            {
        			case -7://返回ui
                	   display.setCurrent(returnUI);
                	break;	
                	case -6:
                	  //返回ui		
                	   returnUI.image_handled=img;
                	   returnUI.repaint();
                	   display.setCurrent(returnUI);
                	break;
                	case -5: //重做
                		img=returnUI.image_handled;
                		alpha=0;
                	break;
        			
        			case (int)'#':
        			{
        				alpha--;
        				// The shrink amount is clamped at 0, but '*' raises it without limit.
        				if(alpha<0)alpha=0;
        				img=ShrinkImage(returnUI.image_handled, alpha, 1);
        			}
        			break;
        			case (int)'*':
        			 {
        			  alpha++;
        			  img=ShrinkImage(returnUI.image_handled, alpha, 1);
        			 }
        			break;
        	}
        	repaint();
    	}
     }
     /**
      * Rotation screen: the angle steps one degree per key press and always starts again from the
      * committed image.
      */
     static class RotateImageUI extends Canvas
     {
    	private operate returnUI=null;
    	private Display display =null;	                   //显示类的对象
    	private int angel=0;
    	/**
    	 * t is pi/180.
    	 */
    	private double t = 0.017453292500000002;          //每度对应的弧度
    	private Image img=null;
    	final Mobil_Photoshop photoshop;                   //外部主程序的引用
     	RotateImageUI(Mobil_Photoshop _photoshop,operate oper,Display _display)	    //任务:初始化
     	{
     		photoshop=_photoshop;
     		super.setFullScreenMode(true);                      //全屏
     		returnUI=oper;					//上层页面的引用
     		this.display=_display;				//得到
     		this.img=returnUI.image_handled;
     	}
     	public void startSet()
     	{
     		display.setCurrent(this);
     		return ;
     	}
     	public void paint(Graphics g)
    	{ 
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());
    	    g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    	    
    	    if(returnUI.menuBar!=null)
    	      g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	   g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
           g.setFont(font);
           final int fontsize=font.stringWidth("Làm lại");
           g.setColor(255,255,255);
           g.drawString("Hãy thử phím * #",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Rotation:"+angel,super.getWidth()-returnUI.cancleIcon.getWidth()-2,super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
	    } 
 		
        public void keyPressed(int key_code)
    	{
    		switch(key_code)
            {
        			case -7://返回ui
                	   display.setCurrent(returnUI);
                	break;	
                	case -6:
                	  //返回ui		
                	   returnUI.image_handled=img;
                	   returnUI.repaint();
                	   display.setCurrent(returnUI);
                	break;
                	case -5: //重做
                		img=returnUI.image_handled;
                		angel=0;
                	break;
        			
        			case (int)'#':
        			{
        				angel--;
        				if(angel<0)angel=0;
        				// angel is kept in whole degrees and never goes below 0. Multiplying by t
        				// converts it to radians.
        				img=photoshop.rotateImage(returnUI.image_handled, angel*t);
        			}
        			break;
        			case (int)'*':
        			 {
        			  angel++;
        			  img=photoshop.rotateImage(returnUI.image_handled, angel*t);
        			 }
        			break;
        	}
        	repaint();
    	}
     }
     
     //卷曲页面
    static class FurlImageUI extends Canvas
    {
    	private Image img=null;
    	private Display display =null;
    	private operate returnUI=null;
    	private int delta=0;
    	private int mode=0;
    	final Mobil_Photoshop photoshop;                 //外部主程序的引用
    	FurlImageUI(Mobil_Photoshop _photoshop,operate _preUI,Display _display,int _mode)
    	{
    		photoshop=_photoshop;
    		super.setFullScreenMode(true);
    		returnUI=_preUI;
    		display=_display;
    		img=returnUI.image_handled;
    		mode=_mode;
    	}
    	/**get delta=sqrt(delat^(2)-delta^(2)/a^(2)*(x-a)^(2))
    	*/
    	public Image furlImage(Image _img,int _delta,int _mode)
    	{
    		int rgb[]=null,newRgb[]=null;
    		final int w=_img.getWidth(),h=_img.getHeight();
    		rgb=new int[w*h];
    		_img.getRGB(rgb,0,w,0,0,w,h);
    		newRgb=null;
    		// The local delta shadows the field of the same name and holds the requested depth as
    		// a double.
    		double a=0.f,delta=_delta;
    		// An unknown _mode leaves newRgb null, and the method then returns null.
    		if(_mode==1||_mode==3)
    		newRgb=new int[w*h];
    		else if(_mode==2)
    		newRgb=new int[(w+_delta*2)*h];
    		else if(_mode==4)
    		newRgb=new int[(h+2*_delta)*w];
    		if(_mode==1||_mode==2)
    		a=h/(double)2.0;
    		else if(_mode==3||_mode==4)
    		a=w/(double)2.0;
    		if(_mode==1)
    		  for(int i=0;i<w;i++)
    		   for(int j=0;j<h;j++)
    		   {
    		   	  //提取alpha,red,green,blue
    	          int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  // This is an ellipse with semi-axes a and delta: p = delta*sqrt(1-((j-a)/a)^2),
                  // so p equals delta on the middle row and falls to 0 on the top row. Example:
                  // h=100 and delta=10 give a=50, p=10 at row 50 and about 8.66 at row 25.
                  double k=delta*delta-delta*delta/(a*a)*(j-h/(double)2.0)*(j-h/(double)2.0);
                  double p=Math.sqrt(k);
                  
      	          // Each row is squeezed into [p, w-p], so the middle rows pinch inward most. The
      	          // output keeps the source size, and columns nothing maps to stay 0, which shows
      	          // as fully transparent.
      	          double x=(w-2*p)/w*i+p;
                  newRgb[j*w+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
    		   }
    		 else if(_mode==2)
    		   for(int i=0;i<w;i++)
    		     for(int j=0;j<h;j++)
    		     {
    		     	int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  double k=delta*delta-delta*delta/(a*a)*(j-h/(double)2.0)*(j-h/(double)2.0);
                  double p=Math.sqrt(k);
      	          // The row spans from delta-p to about w+delta+p. The middle rows stretch across
      	          // the whole widened row, while the top and bottom keep width w, centred. The
      	          // extra write one pixel to the left fills gaps that the stretching leaves
      	          // between neighbours.
      	          double x=(w+2*p)/w*i+delta-p;
                  newRgb[j*(w+2*_delta)+(int)x]= (red << 16)|(green << 8)|blue|(alpha <<24); 
                  if((int)x>=1)        
                  newRgb[j*(w+2*_delta)+(int)x-1]= (red << 16)|(green << 8)|blue|(alpha <<24); 
    		     }
    		 else if(_mode==3)       
    		     for(int i=0;i<w;i++)
    		     for(int j=0;j<h;j++)
    		     {
    		     	 //提取alpha,red,green,blue
    	         int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  // This is the vertical counterpart of mode 1, with a=w/2, so p peaks on the
                  // middle column and pinches it from top and bottom.
                  double k=delta*delta-delta*delta/(a*a)*(i-w/(double)2.0)*(i-w/(double)2.0);
                  double p=Math.sqrt(k);
      	          double y=(h-2*p)/h*j+p;
                  newRgb[((int)y)*w+i]= (red << 16)|(green << 8)|blue|(alpha <<24); 
    		     }
    		else if(_mode==4)
    			for(int i=0;i<w;i++)
    		     for(int j=0;j<h;j++)
    		     {
    		     	 //提取alpha,red,green,blue
    	         int alpha = ((rgb[j*w+i]&0xff000000) >>>24);
    		      int red = ((rgb[j*w+i]&0x00ff0000) >>16) ;
                  int green = ((rgb[j*w+i]&0x0000ff00) >>8) ;
                  int blue = (rgb[j*w+i]&0x000000ff) ;
                  double k=delta*delta-delta*delta/(a*a)*(i-w/(double)2.0)*(i-w/(double)2.0);
                  double p=Math.sqrt(k);
      	          // This is the same as mode 2 but along columns: middle columns stretch across
      	          // h+2*_delta rows, while the left and right edges keep height h, centred.
      	          double y=(h+2*p)/h*j+_delta-p;
                  newRgb[((int)y)*w+i]= (red << 16)|(green << 8)|blue|(alpha <<24);
                  if((int)y>=1)      
                  newRgb[(((int)y)-1)*w+i]= (red << 16)|(green << 8)|blue|(alpha <<24);
    		     }	     
    		   
             Image temp=null;
             if(_mode==1||_mode==3)
              temp=Image.createRGBImage(newRgb,w,h,true);
             else if(_mode==2)
              temp=Image.createRGBImage(newRgb,w+2*_delta,h,true);
              else if(_mode==4)
              temp=Image.createRGBImage(newRgb,w,h+2*_delta,true);
             rgb=null;
             newRgb=null;
    		  return temp;
    	}
    	/**
    	* 画自身
    	*/
    	public void paint(Graphics g)
    	{ 
    		g.setColor(returnUI.bgcolor_red,returnUI.bgcolor_green,returnUI.bgcolor_blue);
    		g.fillRect(0,0,super.getWidth(),super.getHeight());
    	    g.drawImage(img,super.getWidth()/2,super.getHeight()/2,Graphics.VCENTER|Graphics.HCENTER);
    	    
    	    if(returnUI.menuBar!=null)
    	      g.drawImage(returnUI.menuBar,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
    	   g.drawImage(returnUI.doneIcon,0,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawImage(returnUI.cancleIcon,super.getWidth(),super.getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
           final  Font  font=Font.getFont(Font.FONT_STATIC_TEXT,Font.STYLE_PLAIN,Font.SIZE_SMALL);
           g.setFont(font);
           final int fontsize=font.stringWidth("Làm lại");
           g.setColor(255,255,255);
           g.drawString("Hãy thử phím * #",returnUI.doneIcon.getWidth()+2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
           g.drawString("Làm lại",super.getWidth()/2-fontsize/2,super.getHeight(),Graphics.BOTTOM|Graphics.LEFT);
	    }  
	    public void startSet()
	    {
	    	display.setCurrent(this);
	    }
	     public void keyPressed(int key_code)
    	{
    		switch(key_code)
            {
        			case -7://返回ui
                	   display.setCurrent(returnUI);
                	break;	
                	case -6:
                	  //返回ui		
                	   returnUI.image_handled=img;
                	   returnUI.repaint();
                	   display.setCurrent(returnUI);
                	break;
                	case -5: //重做
                		delta=0;
                		img=returnUI.image_handled;
                	break;
        			
        			case (int)'#':
        			{
        				  // In mode 1 the sign of delta chooses the horizontal effect:
        				  // non-negative pinches (furl mode 1), negative bulges (furl mode 2) with
        				  // |delta| as the depth. Mode 2 does the same vertically with furl modes
        				  // 3 and 4.
        				  if(mode==1)
        				   {
        				   	 delta--;
        				   	 if(delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 2);
        				     else
        				      img=furlImage(returnUI.image_handled,delta, 1);
        				   }
        				  else if(mode==2)
        				   {
        				   	 delta--;
        				   	  if(delta>=0)
        				      img=furlImage(returnUI.image_handled,delta, 3);
        				     else if(delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 4);
        				   }
        			}
        			break;
        			case (int)'*':
        			 {
        			 	 if(mode==1)
        				   {
        				   	 delta++;
        				   	 if(delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 2);
        				     else if(delta<returnUI.image_handled.getWidth()-1)
        				      img=furlImage(returnUI.image_handled,delta, 1);
        				     else if(delta>=returnUI.image_handled.getWidth()-1)
        				     { 
        				     	// '*' caps delta at width-1. '#' has no lower bound, so the
        				     	// outward depth keeps growing.
        				     	delta=returnUI.image_handled.getWidth()-1;
        				      img=furlImage(returnUI.image_handled,delta, 1);
        				     }
        				   }
        				  else if(mode==2)
        				   {
        				   	 delta++;
        				   	  if(delta<returnUI.image_handled.getHeight()&&delta>=0)
        				      img=furlImage(returnUI.image_handled,delta, 3);
        				     else if(delta<returnUI.image_handled.getHeight()&&delta<0)
        				      img=furlImage(returnUI.image_handled,Math.abs(delta), 4);
        				    else if(delta>=returnUI.image_handled.getHeight())
        				     { 
        				     	// Here delta is capped at height-1.
        				     	delta=returnUI.image_handled.getHeight()-1;
        				      img=furlImage(returnUI.image_handled,delta, 3);
        				     }
        				   }
        			 }
        			break;
        	}
        	repaint();
    	}
    }
}
