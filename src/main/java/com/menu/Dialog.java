/*
 * A dialog element that draws an optional translucent backdrop sprite beneath its main sprite,
 * then its children and text, all placed relative to curPos and faded by curAlpha. Showing and
 * hiding run through a single alpha animation queued in animL. When a hiding fade ends, the base
 * step loop calls animOver, which parks the dialog in ACT_WAIT and frees its text sprites.
 */
package com.menu;

import com.angle.AngleAbstractSprite;
import com.angle.AngleSprite;
import com.angle.AngleUI;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.CYActivity;
import com.prilaro.qiu_en2.Tools;

import javax.microedition.khronos.opengles.GL10;

public class Dialog extends ElementOfUI{
	public AngleUI mUI;
	AngleAbstractSprite backSprite;
	float backAlpha;	
	AngleVector backScale;
	
	public Dialog(AngleUI ui) {
		super();
		mUI=ui;
		type=TP_DIALOG;
		backScale=new AngleVector(1f,1f);
		
	}
	
	public void Init(int px,int py){
		curPos.set(px, py);
		
	}
	/**
	 * Keeps the requested opacity in backAlpha so draw can multiply it by the dialog's fade. The
	 * backdrop is stretched 31 times horizontally; vertically it is stretched by the screen height
	 * over SCREENBI, divided by 16, plus one.
	 */
	public void setBack(AngleAbstractSprite s,float alpha){
		backSprite=s;
		backSprite.mAlpha=alpha;
		backAlpha=alpha;
		backScale.set(31f, CYActivity.SH/Tools.SCREENBI/16f+1);
	}
	/**
	 * Same as the two-argument form, with a fixed backdrop opacity of 0.7.
	 */
	public void setBack(AngleAbstractSprite s){
		backSprite=s;
		backSprite.mAlpha=0.7f;
		backAlpha=0.7f;
		backScale.set(31f, CYActivity.SH/Tools.SCREENBI/16f+1);
	}
	@Override
	public void draw(GL10 gl){
		if(isVisable){
			if(backSprite!=null){
				// Backdrop opacity follows the fade: with backAlpha 0.7 and curAlpha 0.5 it draws
				// at 0.35.
				backSprite.mAlpha=backAlpha*curAlpha;
				backSprite.mPosition.set(curPos);
				backSprite.mScale.set(backScale);
				backSprite.draw(gl);
			}
			if(curFrame!=mainSprite.roFrame) mainSprite.setFrame(curFrame);
			mainSprite.mAlpha=curAlpha;
			mainSprite.mScale.set(curScale);
			mainSprite.mPosition.set(curPos);
			mainSprite.draw(gl);
			if(children!=null){
				for(int i=0;i<children.size();i++){
					ElementOfUI tempE=children.get(i);
					tempE.curAlpha=curAlpha;
					tempE.curScale.set(curScale);
					tempE.curPos.set(tempE.center.mX+curPos.mX, tempE.center.mY+curPos.mY);
					tempE.draw(gl);
				}
			}
			if(text!=null){
				int tempSize=text.size();
				for(int i=0;i<tempSize;i++){
					AngleSprite tempS=text.get(i);
					if(tempS!=null){
						AngleVector tempAV=textPos.get(i);
						tempS.mAlpha=curAlpha;
						tempS.mPosition.mX=curPos.mX+tempAV.mX;
						tempS.mPosition.mY=curPos.mY+tempAV.mY;
						tempS.mScale.set(curScale);
						tempS.draw(gl);
					}
				}
			}
		}
	}
	@Override
	public void setAction(int act,int duration){
		super.setAction(act,duration);			
		if(action==ACT_IN){
				anim_alpha.set(0, 1, duration);
				anim_alpha.genT();
				anim_alpha.start();
				animL.add(anim_alpha);
				// A zero duration shows the dialog at once; otherwise it starts invisible and the
				// alpha animation raises it.
				if(duration==0) curAlpha=1;
				else curAlpha=0;
		}
		else if(action==ACT_OUT ){
			anim_alpha.set(1, 0, duration);
			anim_alpha.genT();
			anim_alpha.start();
			animL.add(anim_alpha);
			if(duration==0) curAlpha=0;
			else curAlpha=1;
			}
		}
	@Override
	public void animOver(){
		if(action==ACT_OUT){
			setAction(ACT_WAIT, 0);
			releaseMessage();
			}
	}
	public void releaseMessage(){
		if(text!=null){
			for(int i=text.size()-1;i>=0;i--){
				AngleSprite tempS=text.get(i);
				if(tempS!=null) tempS.roLayout.onDestroy();
			}
			text.clear();
			textPos.clear();
		}
	}
}
