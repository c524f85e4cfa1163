/*
 * At fade-out end, sets waiting, releases the message and resumes play if paused; at fade-in end
 * during game over, sends mHD message 20.
 */
package com.prilaro.qiu_en2;

import com.menu.Dialog;

public class PauseDialog extends Dialog{
	public PauseDialog(gameCanvas mUI){
		super(mUI);
	}
	@Override
	public void animOver(){
    		if(action==ACT_OUT){
    			setAction(ACT_WAIT,0);
    			releaseMessage();
    			if(!mUI.isPlay)mUI.Play();
    		}else if(action==ACT_IN){
    			if(gameCanvas.isOver)mUI.mActivity.mHD.sendEmptyMessage(20);//插屏广告
    		}
    	}
}
