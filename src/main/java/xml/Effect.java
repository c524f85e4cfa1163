/*
 * Live instance of an effect built from an EffectXml. It owns a copied SpriteGroup and starts it
 * through Trigger at listed or given times. run advances it, and draw renders it, optionally
 * turned to face its movement or offset from a host. Trigger animations are grouped by id: group 0
 * plays on stop() and shortens the group's life, while other groups start through triggerAnim.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.Bullet;
import com.prilaro.qiu_en2.CYActivity;
import com.prilaro.qiu_en2.Enemy;
import com.prilaro.qiu_en2.gameCanvas;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Effect extends EP {
	public int[] time;
	int triggerTime;
	public SpriteGroup mSG;
	public boolean isAutoRotate;
	public AngleVector savePos;
	private int T_back;
	public byte Tag;
	public Effect hostE;

	public float speed0;
	public int m;
	public int r;
	public AngleVector a;
	public AngleVector speed;

	private ArrayList<Animation>[] trigerAnimLs;
	private int stopT;
	static ArrayList<Animation>[] tempALs=new ArrayList[10];
	/**
	 * Clears the shared static scratch array and lets mSG.getTrigerALs() fill it. It then sizes
	 * trigerAnimLs to the highest filled slot plus one. For group 0, T_back saves mSG.T, and stopT
	 * takes the largest T + StartOffset in that group.
	 */
	public void genTrigerALs(){
		for(int i=tempALs.length-1;i>=0;i--){
			tempALs[i]=null;
		}
		mSG.getTrigerALs();
		for(int i=tempALs.length-1;i>=0;i--){
			if(tempALs[i]!=null){
				trigerAnimLs=new ArrayList[i+1];
				break;
			}
		}
		if(trigerAnimLs!=null){
			for(int i=0;i<trigerAnimLs.length;i++){
				trigerAnimLs[i]=tempALs[i];
			}
			if(trigerAnimLs[0]!=null){
				T_back=mSG.T;
				for(int i=trigerAnimLs[0].size()-1;i>=0;i--){
					Animation tempA=trigerAnimLs[0].get(i);
					int tempT=tempA.T+tempA.StartOffset;
					if(stopT<tempT){
						stopT=tempT;
					}
				}
			}
		}
	}

	@Override
	public void stop() {
		isStop = true;
		if (trigerAnimLs != null
				&& trigerAnimLs[0] != null && mSG.lifeState != SomeWithAnimation.LS_OVER) {
			int newTime = AngleUI.curMediaTime;
			for (int i = trigerAnimLs[0].size() - 1; i >= 0; i--) {
				Animation tempA = trigerAnimLs[0].get(i);
				tempA.triggerType = 1;
				tempA.startTime = tempA.StartOffset + newTime;
			}

			// Cuts the group's life so it ends when the slowest stop animation ends, and never
			// lengthens it. With startTime 1000, now 3000 and stopT 400, the limit is 2400, which
			// replaces a T of 5000.
			newTime=newTime-mSG.startTime+stopT;
			if(mSG.T>newTime){
				mSG.T=newTime;
			}
		}
		
	}
	
	/**
	 * id must be below trigerAnimLs.length. That group restarts at the current media time plus
	 * each StartOffset.
	 */
	public void triggerAnim(int id){
		if (trigerAnimLs != null
				&& trigerAnimLs[id] != null && mSG.lifeState != SomeWithAnimation.LS_OVER) {
			int newTime = AngleUI.curMediaTime;
			for (int i = trigerAnimLs[id].size() - 1; i >= 0; i--) {
				Animation tempA = trigerAnimLs[id].get(i);
				tempA.triggerType = 1;
				tempA.startTime = tempA.StartOffset + newTime;
			}

		}
	}

	public Effect(EffectXml att) {
		mSG = att.mSG.copySelf();
		savePos = new AngleVector();
		this.isAutoRotate = att.isAutoRotate;

		this.time = att.time;
		genTrigerALs();
		Tag=att.Tag;
	}

	public void init() {
	}

	public void Trigger(int tTime, AngleVector pos) {
		hostE = null;
		if(Tag==EffectXml.T_BULLET){
			gameCanvas.bulletL.add((Bullet)this);
			CYActivity.mSound.PlaySound(1);
			gameCanvas.mPaoTai[0].triggerAnim(1);
		}else if(Tag==EffectXml.T_ENEMY){
			gameCanvas.enemyL.add((Enemy)this);
		}
		this.triggerTime = tTime;
		this.mSG.startTime = this.mSG.StartOffset + tTime;
		this.mSG.Init();
		if (pos != null) {
			this.mSG.mPosition.set(pos);
		}
		// A previously stopped effect gets its saved T back, and every trigger animation is set to
		// triggerType 2.
		if (trigerAnimLs != null) {
			if (isStop && trigerAnimLs[0] != null) {
				mSG.T = T_back;
			}
			for (int i = 0; i < trigerAnimLs.length; i++) {
				ArrayList<Animation> tempL = trigerAnimLs[i];
				if (tempL != null) {
					for (int k = tempL.size() - 1; k >= 0; k--) {
						tempL.get(k).triggerType = 2;
					}
				}
			}
		}
		isStop = false;
		this.mSG.run(this.triggerTime);
		savePos.set(this.mSG.mPosition);
		this.init();
	}

	public boolean run(int Time) {
		boolean isRun = false;
		if (time != null) {
			int saveIndex = timeIndex;
			// Moves timeIndex to the last start time not after Time, in either direction. For time
			// {0, 2000} with timeIndex 0 and Time 2500, it steps to 1 and triggers at 2000. Before
			// time[0], run returns false.
			while (timeIndex + 1 < time.length
					&& Time >= time[timeIndex + 1]) {
				timeIndex++;
			}
			while (timeIndex >= 0 && Time < time[timeIndex]) {
				timeIndex--;
			}
			if (timeIndex < 0) {
				return isRun;
			}
			if (timeIndex != saveIndex) {
				Trigger(time[timeIndex], null);
			}
		}
		// At the trigger instant, mSG runs at Time + 1, because Trigger already ran it at that
		// time.
		int i = Time == triggerTime ? Time + 1 : Time;
		mSG.run(i);
		if (mSG.lifeState != SomeWithAnimation.LS_OVER) {
			isRun = true;
		}
		return isRun;
	}

	public void draw(GL10 gl) {
		if(mSG.lifeState == SomeWithAnimation.LS_RUNNING){
			if(hostE==null){
				if (isAutoRotate) {
					AngleVector sgPos = mSG.mPosition;
					// The angle is atan2 of the negated x move over the y move since the last
					// draw. Moving up the y axis gives 0 degrees, and moving along +x gives -90.
					// With no movement, the previous angle is kept.
					float atanP1 = sgPos.mY - savePos.mY;
					float atanP2 = savePos.mX - sgPos.mX;
					if (atanP1 != 0 || atanP2 != 0) {
						mSG.mRotation = (float) Math.toDegrees(Math.atan2(atanP2,atanP1));
					}
				}
				savePos.set(mSG.mPosition);
				mSG.draw(gl);
			}else{
				// A hosted position is stored as an offset. The host position is added for drawing
				// and removed again afterward.
				mSG.mPosition.add(hostE.mSG.mPosition);
				mSG.draw(gl);
				mSG.mPosition.sub(hostE.mSG.mPosition);
			}
		}
	}

	public void step(float t) {
	}
	
	public void setHost(Effect host){
		hostE=host;
		mSG.mPosition.sub(host.mSG.mPosition);
	}
}
