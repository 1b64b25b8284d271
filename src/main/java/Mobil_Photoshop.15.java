import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Mobil_Photoshop extends MIDlet implements CommandListener{	
	
/**
 * Canvas holding image_handled; most filters return a new Image, while masaike and softImage
 * replace image_handled and repaint.
 */
public class operate extends Canvas{
		public Image image_handled;
	    private int  alpha;    //图片透明度

	    //灰度化（黑白效果）
	    public Image white_black(Image img){
			int w=img.getWidth();
			int h=img.getHeight();
			int []rgb=new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
		
			int a,r,g,b;
			int temp;
			for(int i=0;i<w;i++){
				for(int j=0;j<h;j++){
					// The signed shift makes a negative for opaque pixels (alpha 0xFF gives -1),
					// but a<<24 puts the same byte back, so alpha survives the round trip.
					a=(rgb[j*w+i]&0xff000000)>>24;
					r=(rgb[j*w+i]&0xff0000)>>16;
					g=(rgb[j*w+i]&0xff00)>>8;
					b=rgb[j*w+i]&0xff;
					temp=(int)(0.299*r+0.587*g+0.114*b);
					r=g=b=temp;
					rgb[j*w+i]=(a<<24)|(r<<16)|(g<<8)|b;	
				}
			}
			Image image= Image.createRGBImage(rgb,w,h,true);
			rgb = null;
			return image;

		}
	    
	
		   //像蜡笔画一样
	    public Image effect_crayon(Image src) {
	    	int srcW = src.getWidth();
	    	int srcH = src.getHeight();
	        int srcRgb[] = new int[srcW * srcH];
	        src.getRGB(srcRgb, 0, srcW, 0, 0, srcW, srcH);

	        int r = 0, g = 0, b = 0, a = 0;
	        int rx = 0, gx = 0, bx = 0;
	        int ry = 0, gy = 0, by = 0;
	        int argb;
	        
	        // Pixels are overwritten in place in scan order, so the neighbours below and to the
	        // right are still original values when this pixel reads them.
	        for (int y = 0; y < srcH; y++)
	            for (int x = 0; x < srcW; x++) {
	                argb = srcRgb[y*srcW+x];
	                a = (argb >> 24) & 0xFF;
	                r = (argb >> 16) & 0xFF;
	                g = (argb >> 8) & 0xFF;
	                b = argb & 0xFF;
	                // On the bottom row the pixel below is taken as black (0), so the full value
	                // of each channel counts toward the difference.
	                if (y + 1 == srcH) {
	                    rx = 0;
	                    gx = 0;
	                    bx = 0;
	                } else {
	                    argb = srcRgb[(y + 1) * srcW + x];
	                    rx = (argb >> 16) & 0xFF;
	                    gx = (argb >> 8) & 0xFF;
	                    bx = argb & 0xFF;
	                }
	                
	                // On the right column the right-hand neighbour is taken as black (0).
	                if (x + 1 == srcW) {
	                    ry = 0;
	                    gy = 0;
	                    by = 0;
	                } else {
	                    argb = srcRgb[y*srcW+x + 1];
	                    ry = (argb >> 16) & 0xFF;
	                    gy = (argb >> 8) & 0xFF;
	                    by = argb & 0xFF;
	                }
	                
	                r = (int) Math.sqrt(((r - rx) * (r - rx)) * 2
	                        + (r - ry) * (r - ry));
	                g = (int) Math.sqrt(((g - gx) * (g - gx)) * 2
	                        + (g - gy) * (g - gy));
	                b = (int) Math.sqrt(((b - bx) * (b - bx)) * 2
	                        + (b - by) * (b - by));
	                
	                r = 255-r;
	                g = 255-g ;
	                b = 255-b ;
	                srcRgb[y*srcW+x] = (a << 24) | (r << 16) | (g << 8) | b;
	                
	            }

	        Image im = Image.createRGBImage(srcRgb, srcW, srcH, true);
	        srcRgb = null;
	        return im;
	    }
	

	 
	    //霓虹灯效果
	    public Image effect_neonLight(Image src) {
	    	int srcW = src.getWidth();
	    	int srcH = src.getHeight();
	        int srcRgb[] = new int[srcW * srcH];
	        src.getRGB(srcRgb, 0, srcW, 0, 0, srcW, srcH); 

	        int r = 0, g = 0, b = 0, a = 0;
	        int rx = 0, gx = 0, bx = 0;
	        int ry = 0, gy = 0, by = 0;
	        int argb;
	        for (int y = 0; y < srcH; y++)
	            for (int x = 0; x < srcW; x++) {
	                // Same neighbour scheme as effect_crayon, but the edge strength is written
	                // without inverting it.
	                argb = srcRgb[y*srcW+x];
	                a = (argb >> 24) & 0xFF;
	                r = (argb >> 16) & 0xFF;
	                g = (argb >> 8) & 0xFF;
	                b = argb & 0xFF;
	              
	                if (y + 1 == srcH) {
	                    rx = 0;
	                    gx = 0;
	                    bx = 0;
	                } else {
	                    argb = srcRgb[(y + 1) * srcW + x];
	                    rx = (argb >> 16) & 0xFF;
	                    gx = (argb >> 8) & 0xFF;
	                    bx = argb & 0xFF;
	                }
	                
	                if (x + 1 == srcW) {
	                    ry = 0;
	                    gy = 0;
	                    by = 0;
	                } else {
	                    argb = srcRgb[y*srcW+x + 1];
	                    ry = (argb >> 16) & 0xFF;
	                    gy = (argb >> 8) & 0xFF;
	                    by = argb & 0xFF;
	                }
	                
	                r = (int) Math.sqrt(((r - rx) * (r - rx)) * 2
	                        + (r - ry) * (r - ry));
	                g = (int) Math.sqrt(((g - gx) * (g - gx)) * 2
	                        + (g - gy) * (g - gy));
	                b = (int) Math.sqrt(((b - bx) * (b - bx)) * 2
	                        + (b - by) * (b - by));
	                
	                srcRgb[y*srcW+x] = (a << 24) | (r << 16) | (g << 8) | b;
	            }
	      
	     Image im = Image.createRGBImage(srcRgb, srcW, srcH,true);
	     
	     return im;
	    }
	     //效果镜子
	    public Image effect_mirror(Image src) {
	    	int srcW = src.getWidth();
	    	int srcH = src.getHeight();
	        int srcRgb[] = new int[ srcW*srcH ];
	        src.getRGB(srcRgb, 0, srcW,0, 0, srcW,srcH);
	        
	        int temp;
	        int len;
	        for (int y = 0; y <srcH; y++) {
	            // len is the index just past the end of row y, so len-1-x is column x counted from
	            // the right.
	            len = (y + 1) * srcW;
	            // Stops at srcW/2 so each pair is swapped once; with srcW=5, columns 0↔4 and 1↔3
	            // swap and column 2 stays.
	            for (int x = 0; x < srcW / 2; x++) {
	                temp = srcRgb[y*srcW+ x];
	                srcRgb[y*srcW + x] = srcRgb[len - 1 - x];
	                srcRgb[len - 1 - x] = temp;
	            }
	        }
	      
	        Image im = Image.createRGBImage(srcRgb, srcW,srcH,true);
	        return im;
	    }
	    
	    //将此图片的非透明区域从下往上(或从上往下)逐渐透明,效果就是倒影了
	    //direction: 0、1 按行变化，2、3 按列变化
		public Image ChangedTransparentAlpha(Image img,int startAlpha,int theEndAlpha,int direction){
			//图片像素数组
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
			// alpha starts at 0; if direction is not 0 to 3 it is never set, and every pixel
			// becomes fully transparent.
			int alp,red,green,blue,alpha=0;
			double column=0; 
			if(direction==0 || direction==1){
				// Only the difference between the two alphas sets the step; row 0 always starts at
				// 0, not at startAlpha. With 0 to 255 and h=100, each row adds 2.55.
				column=(double)(theEndAlpha-startAlpha)/h;  //行增量 ,从上往下逐行变色 
			}else if(direction==2 || direction==3){
				column=(double)(theEndAlpha-startAlpha)/w;  //列增量 ,从左往右逐列变色 
			}
			for(int i=0;i<w;i++){
				for(int j=0;j<h;j++){ 
				// The unsigned shift keeps alp in 0..255, so the comparisons below work on the
				// real alpha value.
				alp=((rgb[j*w+i] & 0xff000000) >>> 24);  	//透明度
				red=((rgb[j*w+i] & 0xff0000) >> 16);		//红色
				green=((rgb[j*w+i] & 0xff00) >> 8);			//绿色
				blue=(rgb[j*w+i] & 0xff);					//蓝色
				
				if(direction==0){
					alpha=(int)(j*column); 
					if(alpha>alp)	//不能将一个原图片为透明变成不透明
						alpha=alp;
				}else if(direction==1){
					// Counts down from the far edge, so with the same example row 0 gets 255 and
					// the last row gets 2.
					alpha=(int)((h-j)*column); 
					if(alpha>alp)
						alpha=alp;
				}else if(direction==2){
					alpha=(int)(i*column); 
					if(alpha>alp)
						alpha=alp;
				}else if(direction==3){
					alpha=(int)((w-i)*column); 
					if(alpha>alp)
						alpha=alp;
				}
				// The four fields do not overlap, so + gives the same result as |.
				rgb[j*w+i] = ((red<<16)+(green<<8)+blue)+(alpha<<24);	//透明度改变后新的ARGB 
				}
			}
			Image image = Image.createRGBImage(rgb,w,h,true);
			rgb = null;
			return image;
		}
		
	protected void setNewSize(){
	    	SetNewSizeUI sns = new SetNewSizeUI(Mobil_Photoshop.this,this,getWidth(),getHeight(),dis);
	    	sns.startSet();
	    }

		
		  /*
		    * 将图片变为马赛克
		    */
		    public void masaike(int alpha){
				//取像素
				int w = image_handled.getWidth();
				int h = image_handled.getHeight();
				// Shrinking by alpha and scaling back turns each alpha-by-alpha block into one
				// colour: w=120 with alpha=8 goes to 15 and back to 120. alpha 0 throws
				// ArithmeticException.
				image_handled = resizeImage(image_handled,w/alpha,h/alpha);
				image_handled = resizeImage(image_handled,w,h);
				this.repaint();
		    }
		
		
		//去杂点
		public void softImage(){
			//取像素
			int w = image_handled.getWidth();
			int h = image_handled.getHeight();
			int[] rgb = new int[w*h];
			// A separate output buffer keeps each average built from unmodified neighbours. It
			// starts as zeros, so the one-pixel border ends up fully transparent black, as does
			// the whole image when w or h is below 3.
			int[] newRgb = new int[w*h];
			image_handled.getRGB(rgb,0,w,0,0,w,h);
			int i=1, j;
			int a,red,green,blue;
			for(i=1;i<w-1;i++){	//不处理边框
				for(j=1;j<h-1;j++){
					a=((rgb[j*w+i] & 0xff000000) >> 24);  	//透明度
					
					red=((rgb[j*w+i] & 0xff0000) >> 16);		
					green=((rgb[j*w+i] & 0xff00) >> 8);			//绿色
					blue=(rgb[j*w+i] & 0xff);					//蓝色
					
					//左边
					int red2=((rgb[j*w+i-1] & 0xff0000) >> 16);		
					int green2=((rgb[j*w+i-1] & 0xff00) >> 8);			
					int blue2=(rgb[j*w+i-1] & 0xff);
					//右边
					int red3=((rgb[j*w+i+1] & 0xff0000) >> 16);		
					int green3=((rgb[j*w+i+1] & 0xff00) >> 8);			
					int blue3=(rgb[j*w+i+1] & 0xff);
					//上面
					int red4=((rgb[(j-1)*w + i] & 0xff0000) >> 16);		
					int green4=((rgb[(j-1)*w + i] & 0xff00) >> 8);			
					int blue4=(rgb[(j-1)*w + i] & 0xff);
					//下面
					int red5=((rgb[(j+1)*w + i] & 0xff0000) >> 16);		
					int green5=((rgb[(j+1)*w + i] & 0xff00) >> 8);			
					int blue5=(rgb[(j+1)*w + i] & 0xff);	
					//左上
					int red6=((rgb[(j-1)*w + i-1] & 0xff0000) >> 16);		
					int green6=((rgb[(j-1)*w + i-1] & 0xff00) >> 8);			
					int blue6=(rgb[(j-1)*w + i-1] & 0xff);
					//右下
					int red7=((rgb[(j+1)*w + i+1] & 0xff0000) >> 16);		
					int green7=((rgb[(j+1)*w + i+1] & 0xff00) >> 8);			
					int blue7=(rgb[(j+1)*w + i+1] & 0xff);	
					//左下
					int red8=((rgb[(j+1)*w + i-1] & 0xff0000) >> 16);		
					int green8=((rgb[(j+1)*w + i-1] & 0xff00) >> 8);			
					int blue8=(rgb[(j+1)*w + i-1] & 0xff);	
					
					// Averages the pixel with seven neighbours; upper-right is not read. Eight
					// values of at most 255 divided by 8 stay within 0..255.
					red=(red+red2+red3+red4+red5+red6+red7+red8)/8;		
					green=(green+green2+green3+green4+green5+green6+green7+green8)/8;
					blue=(blue+blue2+blue3+blue4+blue5+blue6+blue7+blue8)/8;
					
					//取平均后新的ARGB 
					int color = ((red<<16)+(green<<8)+blue)+(a<<24);	
					newRgb[j*w+i] = color;
				}
			}
			// Replaces image_handled in place instead of returning a new image.
			image_handled = Image.createRGBImage(newRgb,w,h,true);
			//释放数组引用
			rgb = null;
			newRgb = null;
			this.repaint();
		}
		
		//亮度增强
		// 算法：将R,G,B都加10，超过245的分量取255
		public Image Brighten(Image img){
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];			
			img.getRGB(rgb,0,w,0,0,w,h);
			int a;
			int red;
			int green;
			int blue;
			for(int i=0;i<rgb.length;i++){
				a = (rgb[i] & 0xff000000) >> 24;
				red = (rgb[i] & 0xff0000) >> 16;
				green = (rgb[i] & 0xff00) >> 8;
				blue = (rgb[i] & 0xff);
				// 245 is the largest value that stays within 255 after adding 10.
				if(red<=245 && green<=245 && blue<=245){			
					rgb[i] = ((red+10)<<16)+((green+10)<<8)+(blue+10)+(a<<24);
				}
				else{ //这里已经有所溢出了，必须挑着来改     																				
					if(red>245 && green<=245 && blue<=245){
						rgb[i] = 0xff0000+((green+10)<<8)+blue+(a<<24);
					}
					else if(red>245 && green>245 &&blue<=245){
						rgb[i] = 0xffff00+blue+(a<<24);
					}
					else if(red>245 && green>245 && blue>245){
						rgb[i] = 0xffffff+(a<<24);
					}
					else if(red<=245 && green>245 && blue<=245){
						rgb[i] = ((red+10)<<16)+0x00ff00+blue+(a<<24);
					}
					else if(red<=245 && green>245 && blue>245){
						rgb[i] = ((red+10)<<16)+0x00ffff+(a<<24);
					}
					else if(red<=245 && green<=245 && blue>245){
						rgb[i] = ((red+10)<<16)+((green+10)<<8)+0xff+(a<<24);
					}
					else if(red>245 && green<=245 && blue>245){
						rgb[i] = 0xff00ff+((green+10)<<8)+(a<<24);
					}		

				}
			}
			 
			Image image = Image.createRGBImage(rgb,w,h,true);
			rgb=null;
			return image;
		}
		
		
		//变暗
		
		public Image Darken(Image img){
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
			int a;
			int red;
			int green;
			int blue;
			for(int i=0;i<rgb.length;i++){
				a = (rgb[i] & 0xff000000) >> 24;
				red = (rgb[i] & 0xff0000) >> 16;
				green = (rgb[i] & 0xff00) >> 8;
				blue = (rgb[i] & 0xff);
				
				// Channels of at least 10 can lose 10 without going below 0.
				if(red>=10 && green>=10 && blue>=10){
					rgb[i] = ((red-10)<<16)+((green-10)<<8)+(blue-10)+(a<<24);
				}
				else{
					
					if(red>=10 && green>=10 && blue<10){
						rgb[i] = ((red-10)<<16)+((green-10)<<8)+(a<<24);
					}
					else if(red>=10 && green<10 &&blue>=10){
						rgb[i] = ((red-10)<<16)+(blue-10)+(a<<24);
					}
					else if(red>=10 && green<10 && blue<10){
						rgb[i] = ((red-10)<<16)+(a<<24);
					}
					
				}

				// This second chain covers the red<10 cases, which the else above never handles;
				// any channel below 10 becomes 0.
				if(red<10 && green>=10 && blue>=10){
					rgb[i] = ((green-10)<<8)+blue-10+(a<<24);
				}
				else if(red<10 && green>=10 && blue<10){
					rgb[i] = ((green-10)<<8)+(a<<24);
				}
				else if(red<10 && green<10 && blue>=10){
					rgb[i] = blue-10+(a<<24);
				}
				else if(red<10 && green<10 && blue<10){
					rgb[i] = (a<<24);
				}
			}
			Image image = Image.createRGBImage(rgb,w,h,true);
			rgb=null;
			return image;
		}	
		
		
		//防止颜色值超出0~255范围的加减函数
		public int  LimitedUp(int num,int alpha){
			int k = num;
			if((k+alpha)>255)
				k = 255;
			else
				k = k+alpha;
			return k;
		}
		
		/**
		 * Clamps the difference to 0: LimitedDown(15,20) returns 0.
		 */
		public int  LimitedDown(int num,int alpha){
			int p=num;
			if((p-alpha)<0)
				p = 0;
			else
				p = p-alpha;
			return p;
		}
		
		
		//轮廓锐化
		public Image SharpenImage(Image img){
			//取像素
			int w = img.getWidth();
			int h = img.getHeight();
			int[] rgb = new int[w*h];
			// The last column is never written, so it stays fully transparent (0) in the result.
			int[] newRgb = new int[w*h];
			img.getRGB(rgb,0,w,0,0,w,h);
			int i, j;
			int a,red1,green1,blue1;
			for(i=0;i<w-1;i++){	//不处理最右一列
				for(j=0;j<h;j++){
					a=((rgb[j*w+i] & 0xff000000) >> 24);  	//透明度
					
					red1=((rgb[j*w+i] & 0xff0000) >> 16);		
					green1=((rgb[j*w+i] & 0xff00) >> 8);			//绿色
					blue1=(rgb[j*w+i] & 0xff);					//蓝色
					//右边
					int red2=((rgb[j*w+i+1] & 0xff0000) >> 16);		
					int green2=((rgb[j*w+i+1] & 0xff00) >> 8);			
					int blue2=(rgb[j*w+i+1] & 0xff);	
					int alpha=0;
					//把与右边像素的差值放大25%
					int red = red1+(int)(0.25*(red1-red2));
					int green = green1+(int)(0.25*(green1-green2));
					int blue = blue1+(int)(0.25*(blue1-blue2));
					//用灰度来做边沿检测
					alpha = (red1+green1+blue1)/3-(red2+green2+blue2)/3;					
					//改变比较大的像点
					if(Math.abs(alpha)>50){	
						if(alpha>0){
						//将这个像点放大，与其右边差距越大放大度越大
						newRgb[j*w+i] = (LimitedUp(red,20)<<16)+(LimitedUp(green,20)<<8)+LimitedUp(blue,20)+(a<<24);
						}
						else{
						//将这个像点缩小，与其右边差距越大相差度越大
						newRgb[j*w+i] = (LimitedDown(red,20)<<16)+(LimitedDown(green,20)<<8)+LimitedDown(blue,20)+(a<<24);
						}
						
						
					}				
					else//不处理小点
					{
						newRgb[j*w+i] = (red1<<16)+(green1<<8)+blue1+(a<<24);
					}
				}
			}
			Image image = Image.createRGBImage(newRgb,w,h,true);
			//释放数组引用
			rgb = null;
			newRgb = null;
			return image;
	}
		
		public String DoubleToString(double arg){
			int octPart = (int)arg;//整数部分
			double floatPart = arg-octPart;//浮点部分
			// The fraction is truncated to two digits, not rounded: 2.0625 gives "2.06", 3.5 gives
			// "3.50".
			int getFloatPart = (int)(floatPart*100);
			//保留两位小数，不足两位时补0
			String buf = Integer.toString(octPart)+"."+(getFloatPart>=0 && getFloatPart<10 ? "0" : "")+Integer.toString(getFloatPart);
			return buf;
		}
		
}	
}
