/*
 * Projectile moving on its sprite group. init turns the group's rotation into a velocity. It then
 * checks only the first live enemy in gameCanvas.enemyL, predicting where that enemy will be when
 * the bullet reaches its row, and pushes ct onto gameCanvas.CT when the gap is within 2. step
 * integrates velocity under acceleration a and stops the bullet where speed would reach zero or
 * reverse. After a line collision the bullet also drifts with gameCanvas.tSpeed and sets
 * gameCanvas.isOver when it stops.
 */
package com.prilaro.qiu_en2;

import com.angle.AngleVector;

import java.util.ArrayList;

import xml.EffectXml;
import xml.LZ;
import xml.Port;

public final class Bullet extends LZ{
	public Bullet(EffectXml eAttrXml,Port port) {
		super(eAttrXml,port);
		power=eAttrXml.life;
		m=eAttrXml.m;
		r=eAttrXml.r;
		speed0=eAttrXml.speed;
		speed=new AngleVector();
		a=new AngleVector();
		saveSpeed=new AngleVector();
		ct=new float[2];
	}
	@Override
	public void init(){
		isCollLine=false;
		a.set(0,0);
		//angle速度以顺时针为正，sprite group角度逆时针为正,敌人图片是垂直向下，所以-90
		speed.mX=speed0*(float)Math.cos((mSG.mRotation-90)*Tools.PI/180);
		speed.mY=speed0*(float)Math.sin((mSG.mRotation-90)*Tools.PI/180);
		//计算可能击中哪个敌人
		float tempBY=mSG.mPosition.mY;
		int tempSize=gameCanvas.enemyL.size();
		Enemy tempEnemy;ArrayList<Enemy> tempEL=gameCanvas.enemyL;
		for(int i=0;i<tempSize;i++){
			tempEnemy=tempEL.get(i);
			if(tempEnemy.isDead)continue;
			float S=tempBY-tempEnemy.mSG.mPosition.mY-tempEnemy.r;
			float t=Math.abs(S/speed.mY);
			float eX=tempEnemy.mSG.mPosition.mX+gameCanvas.tSpeed.mX*t;
			if(Math.abs(eX-mSG.mPosition.mX)<=2){//可能射击到
				ct[0]=1.0f;ct[1]=1.4f/t;
				gameCanvas.CT.add(ct);
			}
			break;
		}
	}
	@Override
	public void step(float dt){
    	AngleVector sgPos=mSG.mPosition;
    	float v0X=speed.mX;float v0Y=speed.mY;
    	speed.mX+=a.mX*dt;
    	speed.mY+=a.mY*dt;
    	float aL=a.mY*a.mY+a.mX*a.mX;
    	//速度减到零或反向时停住
    	if(aL==0||speed.mX*v0X+speed.mY*v0Y>0){
    		sgPos.mX+=v0X*dt+0.5f*a.mX*dt*dt;
        	sgPos.mY+=v0Y*dt+0.5f*a.mY*dt*dt;
    	}else{
    		// dt becomes the time to stop, |v0|/|a|, so the position lands where speed reaches
    		// zero; e.g. speed 6 and acceleration 2 give 3.
    		dt=(float)Math.sqrt((v0Y*v0Y+v0X*v0X)/aL);
    		sgPos.mX+=v0X*dt+0.5f*a.mX*dt*dt;
    		sgPos.mY+=v0Y*dt+0.5f*a.mY*dt*dt;
    		a.set(0,0);
    		speed.set(0,0);
    		if(isCollLine){
    			gameCanvas.isOver=true;
    		}
    	}
    	if(isCollLine){
    		sgPos.mX+=gameCanvas.tSpeed.mX*dt;
    		sgPos.mY+=gameCanvas.tSpeed.mY*dt;
    	}
    }
	
	AngleVector saveSpeed;
	int power;
	boolean isCollLine;
	//击中敌人可能
	float ct[];
}
