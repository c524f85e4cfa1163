package com.prilaro.qiu_en2;

import com.angle.AngleAbstractSprite;
import com.menu.ElementOfUI;

import javax.microedition.khronos.opengles.GL10;

//显示字符串来表示数值
public final class Text extends ElementOfUI {
	//共用
	int posX;
	//私有
	private byte chor;
	int[] num;
	int WeiShu;//几个数位
	int w;//一个字符的宽度
	int zhi;
	
	/*
	* 解释:实例化一个text
	* SP:要绘制的sprite
	*/
	public Text(AngleAbstractSprite SP){
		super.setSprite(SP, 0);
		action = ACT_WAIT;
		num = new int[10];
		w = SP.roLayout.roWidth;
	}
	
	/*
	* 解释:显示数值,一般应该是一个向上飞行的数值
	* x:x
	* y:y
	* v:数值
	* ************************/
	public void show(int x, int y, int v) {
		curPos.set(x, y);
		super.setAction(ACT_OUT, 0);//开始飞行动画
		anim_alpha.set(0.8f, 0, 1000);
		anim_alpha.genT();
		anim_alpha.start();
		animL.add(anim_alpha);
		anim_move.set((int) curPos.mX, (int) curPos.mX, (int) curPos.mY, (int) curPos.mY-40, 1000);
		anim_move.genT();
		anim_move.start();
		animL.add(anim_move);
		posX = x;
		if(v<0)v=0;
		zhi = v;
		WeiShu = 0;
		// A value of 0 leaves WeiShu at 0, so nothing is drawn. num has 10 slots, which is enough
		// for any non-negative int.
		while(v!=0){
			num[WeiShu] = v%10;
			v/=10;
			WeiShu++;
		}
	}
	
	/*
	* 解释:显示数值,应该显示生命值,分数
	* v:数值
	* ************************/
	public void show(int v) {
		// chor is set only here, so show(x,y,v) afterwards still draws in this left-aligned mode.
		chor = 1;
		curPos.set(0,0);
		super.setAction(ACT_IN, 0);//开始常驻模式
		posX = 0;
		if(v<0)v=0;
		zhi = v;
		WeiShu = 0;
		while(v!=0){
			num[WeiShu] = v%10;
			v/=10;
			WeiShu++;
		}
	}
	
	//动画停止将被移除
	@Override
	public void animOver() {
		// A finished fly-up (ACT_OUT) switches to ACT_WAIT, which draw() skips, so the number
		// disappears once its animation ends.
		if (action == ACT_OUT) {//如果是飞行动画
			setAction(ACT_WAIT, 0);//隐藏
		}
	}

	//渲染
	@Override
	public void draw(GL10 gl) {
		// ACT_WAIT is the hidden state; both the constructor and animOver() set it.
		if(action == ACT_WAIT)return;
		mainSprite.mAlpha = curAlpha;
		mainSprite.mPosition.mY = curPos.mY;
		if (chor == 0) {
			// 以posX为中心排列
			mainSprite.mPosition.mX = posX - WeiShu * w/2
					- w;
			for (int i = WeiShu - 1; i >= 0; i--) {
				// This puts a comma before every group of three digits except at the leading
				// digit. For example, 1234567 has digit indices 6..0 and gets commas before
				// indices 5 and 2, giving 1,234,567.
				if (i % 3 == 2 && i != WeiShu - 1) {
					mainSprite.mPosition.mX += w;// 画一个逗号
					mainSprite.setFrame(10);
					mainSprite.draw(gl);
				}
				mainSprite.mPosition.mX += w;// 画一个数字
				mainSprite.setFrame(num[i]);
				mainSprite.draw(gl);
			}
		}else if(chor == 1){
			mainSprite.mPosition.mX = posX+curPos.mX;
			for (int i = WeiShu - 1; i >= 0; i--) {
				if (i % 3 == 2 && i != WeiShu - 1) {
					mainSprite.mPosition.mX += w;// 画一个逗号
					mainSprite.setFrame(10);
					mainSprite.draw(gl);
				}
				mainSprite.mPosition.mX += w;// 画一个数字
				mainSprite.setFrame(num[i]);
				mainSprite.draw(gl);
			}
		}
	}
}
