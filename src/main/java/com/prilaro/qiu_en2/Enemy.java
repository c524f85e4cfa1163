/*
 * Target that moves with gameCanvas.tSpeed, which init assigns by reference, so changing that
 * shared vector moves every enemy. step advances the position by speed*dt and sets
 * gameCanvas.isOver once a living enemy's x passes r. In cute mode a dead enemy turns sprite
 * groups 1 and 2 of its matter list toward the most recent bullet. When that bullet is attached to
 * a host enemy, the host's position is added first.
 */
package com.prilaro.qiu_en2;

import com.angle.AngleVector;
import com.menu.ElementOfUI;
import com.menu.MenuUI;

import java.util.ArrayList;

import xml.EffectXml;
import xml.LZ;
import xml.Port;
import xml.SpriteGroup;

public class Enemy extends LZ{
	public Enemy(EffectXml EffecEX,Port port){
		super(EffecEX,port);
		life=EffecEX.life;
		m=EffecEX.m;
		r=EffecEX.r;
	}
	@Override
	public void init(){
		isDead=false;
		speed=gameCanvas.tSpeed;
	}
	@Override
	public void step(float dt){
		//sprite group上的运动模式
    	AngleVector sgPos=mSG.mPosition;
    	float v0X=speed.mX;//当前速度，融合激流影响
    	float v0Y=speed.mY;//速度不变
    	sgPos.mX+=v0X*dt;
    	sgPos.mY+=v0Y*dt;
    	if(!isDead&&sgPos.mX>r){//无敌就是没命!所以进入屏幕后激发lost
    		gameCanvas.isOver=true;
    	}
		if(MenuUI.modeID==ElementOfUI.ID_CUTE&&isDead){
		ArrayList<Bullet> tempBL=gameCanvas.bulletL;
		if(tempBL.size()>0){
			Bullet tempB=tempBL.get(tempBL.size()-1);float tempBX;float tempBY;
			if(tempB.hostE==null){
				tempBX=tempB.mSG.mPosition.mX;
				tempBY=tempB.mSG.mPosition.mY;
			}else{
				tempBX=tempB.mSG.mPosition.mX+tempB.hostE.mSG.mPosition.mX;
				tempBY=tempB.mSG.mPosition.mY+tempB.hostE.mSG.mPosition.mY;
			}
			SpriteGroup leftSG=(SpriteGroup)mSG.matterL.get(1);//左轮
			AngleVector tempAV=leftSG.getPos();
			// Degrees from atan2 minus 90, the same offset Bullet.init uses between sprite and
			// velocity angles.
			leftSG.mRotation=(float)Math.atan2((tempBY-tempAV.mY),(tempBX-tempAV.mX))*180/Tools.PI-90;
			SpriteGroup rightSG=(SpriteGroup)mSG.matterL.get(2);//右轮
			tempAV=rightSG.getPos();
			rightSG.mRotation=(float)Math.atan2((tempBY-tempAV.mY),(tempBX-tempAV.mX))*180/Tools.PI-90;
		}
	 }
    }
	int life;public boolean isDead;
}
