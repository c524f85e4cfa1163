/*
 * Button that gives pressed feedback. With clickType 0 it darkens its colour to 0.4 on down and
 * restores it on moveOut. With clickType 1 it shows frame 1 while held and frame 0 otherwise.
 */
package com.menu;

import com.angle.AngleVector;

public class UIButton extends ElementOfUI
{
	int clickType;//0=>color  1=>image
	AngleVector outside;
	
	public UIButton()
	{
		type = TP_BUTTON;
		outside = new AngleVector();
	}
	
	/**
	 * Unlike the default constructor, this one leaves outside null.
	 */
	public UIButton(int t)
	{
		type = TP_BUTTON;
		clickType = t;
	}
	
	@Override
	public void Init(float px,float py)
	{
		super.Init(px, py);
		
		// The mode buttons are forced to full brightness; up() leaves their tint alone.
		if(ID==ID_CLASSICAL || ID ==ID_CUTE)
			blue = green = red = 1.0f;
	}
	
	@Override
	public UIButton checkClick(float px,float py)
	{
		// Hidden buttons never take a press.
		if(!isVisable)
			return null;
		
		if(checkIn(px,py))
			down();
		else
			return null;
		return this;
	}
	
	public void setPos(int px,int py)
	{
		curPos.set(px, py);
	}
	
	@Override
	public void down()
	{
		if(clickType==0)
			blue = green = red = 0.4f;
		else if(clickType==1)
			curFrame = 1;
	}
	
	@Override
	public void up()
	{
		if(clickType==0)
		{
			if(ID!=ID_CLASSICAL&&ID!=ID_CUTE)
				blue = green = red = 1.0f;
		}
		else if(clickType==1)
			curFrame = 0;
	}
	
	@Override
	public void moveOut()
	{
		if(clickType==0)
			blue = green = red = 1.0f;
		else if(clickType==1)
			curFrame = 0;
	}
}
