/*
 * Full-screen overlay sprite that fades in or out over the game canvas. setAction starts an alpha
 * animation and keeps a message ID. When the animation ends, animOver reads that ID after a
 * fade-in: 2 marks the game over, clears resource textures and destroys the overlay's layout, and
 * 1 restarts the canvas. draw copies curAlpha onto the sprite each frame.
 */
package com.prilaro.qiu_en2;

import com.angle.AngleAbstractSprite;
import com.menu.ElementOfUI;

import javax.microedition.khronos.opengles.GL10;

public final class Black extends ElementOfUI{
	int messageID;
	gameCanvas mUI;
	boolean gameIsOver;
	public Black(gameCanvas mUI,AngleAbstractSprite asp){
		setSprite(asp,0);
		this.mUI=mUI;
		mainSprite.roLayout.setPivot(8, 8);
    		mainSprite.mPosition.set(0,400);
    		// Vertical scale follows screen height: with SH 800 and SCREENBI 1 this gives
    		// 800/1/16+1 = 51.
    		mainSprite.mScale.set(31, CYActivity.SH/Tools.SCREENBI/16+1);
	}

	public void setAction(int action,int dt,int messID) {
    		super.setAction(action,dt);
    		// ACT_IN fades in and remembers messID for animOver; ACT_OUT fades out. With dt 0
    		// the alpha jumps straight to its end value.
    		if(action==ACT_IN){
    			messageID=messID;
    			anim_alpha.set(0,1,dt);
    			anim_alpha.genT();
    			anim_alpha.start();
    			animL.add(anim_alpha);
    			if(dt==0){
    				curAlpha=1;
    			}else{
    				curAlpha=0;
    			}
    		}else if(action==ACT_OUT){
    			anim_alpha.set(1,0,dt);
    			anim_alpha.genT();
    			anim_alpha.start();
    			animL.add(anim_alpha);
    			if(dt==0){
    				curAlpha=0;
    			}else{
    				curAlpha=1;
    			}
    		}
    	}
	@Override
	public void animOver(){
    		if(action==ACT_OUT){
    			setAction(ACT_WAIT,0);
		}else if(action==ACT_IN){
			setAction(ACT_WAIT,0);
			if(messageID==2){
				gameIsOver=true;
				mUI.mActivity.mGLSurfaceView.mTextureEngine.clearResourceTextures();
				mainSprite.roLayout.onDestroy();
			}else if(messageID==1){
				mUI.restart();
			}
		}
    	}
	@Override
	public void draw(GL10 gl){
    		mainSprite.mAlpha=curAlpha;
    		mainSprite.draw(gl);
    	}
}
