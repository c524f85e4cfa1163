/*
 * A clickable label that holds text sprites at given offsets. checkClick tests a point against a
 * box around the pivot of UI sprite 20, padded by 5, and sets frame 1 as the pressed look; up
 * restores frame 0.
 */
package com.menu;

import com.angle.AngleActivity;
import com.angle.AngleSprite;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

class LabelWithIcon {

	/**
	 * The hit size is static, so every label shares one width and height.
	 */
	static int w,h;
	AngleVector center;
	MenuUI mUI;
	int	curFrame;
	AngleVector curPos;
	float curAlpha=1;
	ArrayList<AngleSprite> text;
	ArrayList<AngleVector> textPos;
	
	public boolean checkClick(AngleVector point){
		boolean flag=false;
		float tx=curPos.mX-mUI.mSpriteArray[20].roLayout.mPivot[0].mX-5;
		float ty=curPos.mY-mUI.mSpriteArray[20].roLayout.mPivot[0].mY-5;
		if(point.mX>tx&&point.mX<(w+tx)&&point.mY>ty&&point.mY<(h+ty)){
			flag=true;
			curFrame=1;
		}		
		return flag;
	}
	public void up(){
		curFrame=0;
	}
	public void release(){
		if(text!=null){
			for(int i=text.size()-1;i>=0;i--){
				text.get(i).roLayout.onDestroy();
				}
			text.clear();
			textPos.clear();
		}
	}
	void draw(GL10 gl){
		}

	public void loadIconAndText(){
		
	}
		public void setText(AngleActivity activity,String str,AngleVector pos,MyFont font){
			if(text==null) text=new ArrayList<AngleSprite>();
			text.add(Tools.createText(activity.mGLSurfaceView, str, font,0));
			if(textPos==null) textPos=new ArrayList<AngleVector>();
			// The caller's vector itself is stored, so later changes to it move the text.
			textPos.add(pos);
	}
}
