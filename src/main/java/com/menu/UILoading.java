/*
 * Full-screen dimmed overlay that fades in and out and reports each finished fade through
 * ElementOfUI.messageV. setAction stores a message ID along with the animation. When a fade-in
 * ends, animOver queues the overlay, and MenuUI then reads messageID from it.
 */
package com.menu;

import com.angle.AngleAbstractSprite;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.CYActivity;
import com.prilaro.qiu_en2.Tools;

import javax.microedition.khronos.opengles.GL10;

public class UILoading extends ElementOfUI
{
	AngleAbstractSprite backSprite;
	AngleVector backScale = new AngleVector(1,1);
	float backAlpha;
	
	public static final int MID_NONE = -1;//无消息
	static final int MID_LOCALLIST = 2;//本地列表
	static final int MID_GAMELOAD = 3;//游戏加载
	public static final int MID_GAMESTART = 4;//游戏开始
	
	public int messageID;//消息

	public void Init(int px,int py)
	{
		curPos.set(px, py);
	}
	
	public void setBack(AngleAbstractSprite sprite)
	{
		backSprite = sprite;
		backSprite.mAlpha = 0.7f;
		backAlpha = 0.7f;
		// Scales the 16-pixel backdrop to 31 across and to SH/SCREENBI/16+1 down. For example, an
		// SH/SCREENBI of 800 gives 51.
		backScale.set(31, CYActivity.SH/Tools.SCREENBI/16.0f+1.0f);
	}
	
	@Override
	public void draw(GL10 gl)
	{
		if(!isVisable||action==ACT_WAIT)return;
		
		if(backSprite!=null)
		{
			// The backdrop's alpha is 0.7 times the current fade alpha.
			backSprite.mAlpha = backAlpha*curAlpha;
			backSprite.mPosition.set(curPos);
			backSprite.mScale.set(backScale);
			backSprite.draw(gl);
		}
	}
	
	public void setAction(int act,int duration,int other)
	{
		super.setAction(act, duration);
		if(action==ACT_IN)
		{
			// A zero-length fade-in shows the overlay at once, leaves messageID unchanged and adds
			// no animation.
			if(duration==0)
			{
				curAlpha = 1;
				curScale.set(1, 1);
			}
			else
			{
				messageID = other;
				
				anim_alpha.set(0.0f,1.0f, duration);
				anim_alpha.genT();
				anim_alpha.start();
				animL.add(anim_alpha);
				
				if(anim_alpha.isAlive())
				{
					curAlpha = anim_alpha.getCurAlpha();
				}
				
				anim_scale.set(0,1, 0,1, duration);
				anim_scale.genT();
				anim_scale.start();
				animL.add(anim_scale);
			}
		}
		else if(action==ACT_OUT)
		{
			messageID = other;
			
			anim_alpha.set(1.0f,0.0f, duration);
			anim_alpha.genT();
			anim_alpha.start();
			animL.add(anim_alpha);
		}
	}
	
	@Override
	public void animOver()
	{
		if(action==ACT_IN)
		{
			messageV.add(this);
		}
		else if(action==ACT_OUT)
		{
			// A fade-out switches the overlay to ACT_WAIT, so MenuUI.step then drops it from its
			// element list.
			setAction(ACT_WAIT,0);
			// On fade-out only MID_GAMESTART is queued; other messages are dropped when the
			// overlay hides.
			if(messageID==MID_GAMESTART)
				messageV.add(this);
		}
	}
}
