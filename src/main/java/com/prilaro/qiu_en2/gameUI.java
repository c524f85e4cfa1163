/*
 * Handles touches for the game screen. While playing, a press near one of the curTEPoint positions
 * marks that track as clicked, and any other press goes to the pause button. While paused, presses
 * go to the pause dialog. The element under the finger is kept in clickElement: sliding off it
 * releases it, and lifting the finger runs its action before releasing it.
 */
package com.prilaro.qiu_en2;

import android.view.MotionEvent;

import com.menu.ElementOfUI;

public class gameUI extends gameCanvas {
	// 手指落点宽度
	private final int touchWidth = 120; 
	// 手指落点高度
	private final int touchH_Up = 0;

	ElementOfUI clickElement;

	public gameUI(CYActivity activity) {
		super(activity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
		{
			// The touch is shifted by OX, OY and scaled by VPW / VW into the 480-wide virtual
			// space; both axes use the width ratio.
			float touchX = (event.getX() - OX)*Tools.VPW/Tools.VW;
			float touchY = (event.getY() - OY)*Tools.VPW/Tools.VW;
			if (isPlay) {
				boolean isYou = false;
				for(byte i=0;i<curTEPoint.length;i++){
					// The hit box spans touchWidth (120) on each side of the point and runs from
					// its y down to y + VPH, since touchH_Up is 0.
					if((touchX>=curTEPoint[i].mX-touchWidth
							&&touchX<=curTEPoint[i].mX+touchWidth)
							&&(touchY>=curTEPoint[i].mY-touchH_Up
							&&touchY<=curTEPoint[i].mY+Tools.VPH)){
						isYou = true;
						trackS[i].isClicked = true;
						break;
					}
				}
				if(!isYou){
					//要区分划屏与点屏操作
					clickElement = Btn_Pause.checkClick(touchX, touchY);
				}
			} else {
				// The dialog accepts presses only when it is in ACT_IN and the black overlay is
				// not.
				if (Dlg_Pause.action == ElementOfUI.ACT_IN&&black.action!=ElementOfUI.ACT_IN) {
					clickElement = Dlg_Pause.checkClick(touchX, touchY);
				}
			}
		}
		break;
		case MotionEvent.ACTION_MOVE:
		{
			if (clickElement != null) {
				float touchX = (event.getX() - OX)*Tools.VPW/Tools.VW;
				float touchY = (event.getY() - OY)*Tools.VPW/Tools.VW;
				if (clickElement.checkIn(touchX, touchY) == false) {
					clickElement.up();
					clickElement = null;
				}
			}
		}
		break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (clickElement!= null) {
				if (clickElement == Btn_Pause) {
					Pause();
				} else if (clickElement == Btn_Dlg[0]) {
					Dlg_Pause.setAction(ElementOfUI.ACT_OUT,600);
					isLostScreen = false;
				} else if (clickElement == Btn_Dlg[1]) {
					black.setAction(ElementOfUI.ACT_IN, 300,1);
					isLostScreen = false;
				} else if (clickElement == Btn_Dlg[2]) {
					black.setAction(ElementOfUI.ACT_IN, 300,2);
					isLostScreen = false;
				} else if(clickElement == Btn_Dlg[3]){
					// Btn_Dlg[3] also clears isOver, then starts the same black fade with code 1
					// as Btn_Dlg[1].
					isOver = false;
					black.setAction(ElementOfUI.ACT_IN, 300,1);
					isLostScreen = false;
				}
				// Every element still held when the finger lifts gets up() and is cleared, whether
				// or not an action matched it.
				clickElement.up();
				clickElement = null;
			}
			break;
		}
		return true;
	}
}
