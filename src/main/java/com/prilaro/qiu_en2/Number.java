/*
 * Draws a non-negative integer with digit frames 0–9, centred on posX; setNum and addNum clamp at
 * zero and store digits lowest first in num.
 */
package com.prilaro.qiu_en2;

import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;

import javax.microedition.khronos.opengles.GL10;

public final class Number extends AngleSprite{
	int zhi;int posX;int w;
	int[] num;int WeiShu;
	public Number(int _x,int _y,AngleSpriteLayout mLayout){
		super(mLayout);
		num=new int[10];
		posX=_x;
		mPosition.mY=_y;
		w=mLayout.roWidth;
	}
	public void setNum(int _num){
		if(_num<0)_num=0;
		zhi=_num;
		WeiShu=0;
		while(_num!=0){
			num[WeiShu]=_num%10;
			_num=_num/10;
			WeiShu++;
		}
	}
	public void addNum(int i){
		zhi+=i;
		if(zhi<0)zhi=0;
		int _num=zhi;
		WeiShu=0;
		while(_num!=0){
			num[WeiShu]=_num%10;
			_num=_num/10;
			WeiShu++;
		}
	}
	public void Draw(GL10 gl){
		mPosition.mX=posX-WeiShu*w/2-w;
		for(int i=WeiShu-1;i>=0;i--){
			// Frame 10 is inserted before every third digit from the right except the leading one:
			// 12345 draws 12, frame 10, 345.
			if(i%3==2&&i!=WeiShu-1){
				mPosition.mX+=w;
				setFrame(10);
				draw(gl);
			}
			mPosition.mX+=w;
			setFrame(num[i]);
			draw(gl);
		}
	}
}
