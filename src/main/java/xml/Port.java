/*
 * Emitter effect that owns a pool of particles. `createLz` fills `deadL`. Each `step` runs the
 * emitter's own animation, checks bounds, and at each `exitSpacing` moves a random batch from
 * `deadL` to `aliveL`. `lzStep` moves finished particles back to `deadL`, and `draw` orders the
 * emitter and its particles by `drawOrder`. `PS` calls `step`, then `lzStep`, then `draw`.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.Bullet;
import com.prilaro.qiu_en2.Enemy;
import com.prilaro.qiu_en2.Tools;
import com.prilaro.qiu_en2.gameUI;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Port extends Effect {
	PS mPS;
	public ArrayList<LZ> aliveL;
	ArrayList<LZ> deadL;
	// 发射间隔
	private int exitSpacing;
	// 不为空时，每次发射后用该范围内的随机数更新exitSpacing
	private int[] exitSpacingRange;
	// 每次一次发射多少个数，索引0代表最小，索引1代表最大数
	private int[] exitCount;
	// 要发射的粒子的数据，存放格式为：样式索引，数量，样式索引,数量,...
	int[][] styleData;
	/**
	 * Each entry draws one layer: 0 is the emitter itself, 1 is the particles in list order, and 2
	 * is the particles in reverse.
	 */
	private byte[] drawOrder;
	private boolean isLzAR;
	private float lzARotation;
	float initRotation;
	/**
	 * Reset to -10000 by `init`, so the first shot is due as soon as the clock reaches
	 * `exitSpacing` minus 10000.
	 */
	private int lastShootTime;
	// 粒子类型，0代表普通粒子，1代表怪物粒子，2代表子弹粒子
	byte Tag;

	public Port(EffectXml att, PS ps) {
		super(att);
		mPS = ps;
		exitSpacing = att.exitSpacing;
		exitSpacingRange = att.ES_;
		exitCount = att.exitCount;
		styleData = att.styleData;
		drawOrder = att.drawOrder;
		isLzAR = att.isLzAR;
	}

	void createLz(EffectXml[] s) {
		if (styleData == null || s == null) {
			return;
		}
		int styleIndex;
		int count = 0;
		int typeCount = styleData.length;
		for (int i = 0; i < typeCount; i++) {
			count += styleData[i][1];
		}
		// The pool's capacity is the sum of the counts; styles with other tags add no particles.
		// For example, {{0,3},{2,5}} makes 3 particles of style 0 and 5 of style 2.
		deadL = new ArrayList<LZ>(count);
		aliveL = new ArrayList<LZ>(count);
		for (int i = 0; i < typeCount; i++) {
			styleIndex = styleData[i][0];
			for (int c = 0; c < styleData[i][1]; c++) {
				if (s[styleIndex].Tag == EffectXml.T_NORMAL) {
					deadL.add(new LZ(s[styleIndex], this));
				} else if (s[styleIndex].Tag == EffectXml.T_BULLET) {
					deadL.add(new Bullet(s[styleIndex], this));
				} else if (s[styleIndex].Tag == EffectXml.T_ENEMY) {
					deadL.add(new Enemy(s[styleIndex], this));
				}
			}
		}
	}

	@Override
	public void init() {
		lastShootTime = -10000;
	}

	void setShootAngle(int a) {
		mSG.mRotation = a;
	}

	void shoot() {
		LZ tempLz;
		// The count is random in [min, max]. Particles are taken at random positions in the pool,
		// and shooting stops early if the pool runs dry.
		int shootCount = Tools.GetRandom(exitCount[0], exitCount[1]);
		float portAngle = mSG.mRotation;
		for (int i = 0; i < shootCount; i++) {
			int deadSize = deadL.size();
			if (deadSize > 0) {
				tempLz = deadL.remove(Tools.GetRandom(0, deadSize - 1));
				SpriteGroup tempLzSG = tempLz.mSG;
				if (isLzAR) {
					int[] range = tempLzSG.initRotationRange;
					range[0] = (int) lzARotation;
				}
				// Applied after the `isLzAR` value, so a nonzero port angle, or any bullet, takes
				// precedence.
				if (portAngle != 0 || tempLz.Tag == EffectXml.T_BULLET) {
					int[] range = tempLzSG.initRotationRange;
					range[0] = (int)portAngle;
				}
				// Each particle starts at the emitter's current position.
				tempLz.Trigger(AngleUI.curMediaTime, mSG.mPosition);
				aliveL.add(tempLz);
			} else {
				break;
			}
		}
	}

	boolean step() {
		if (run(AngleUI.curMediaTime)) {
			int[] edge = mPS.liveRange;
			if (edge != null) {
				AngleVector tempAV = mSG.mPosition;
				// Leaving the bounds returns false, like an ended run, and `PS` then drops the
				// port once it has no live particles.
				if (tempAV.mX < edge[0] || tempAV.mX > edge[1] || tempAV.mY < edge[2] || tempAV.mY > edge[3]) {
					return false;
				}
			}
			// A stopped port keeps running and keeps its particles, but shoots no more.
			if (isStop) {
				return true;
			}
			if (deadL == null) {
				return true;
			}
			if ((gameUI.curMediaTime - lastShootTime) >= exitSpacing) {
				shoot();
				lastShootTime = gameUI.curMediaTime;
				if (exitSpacingRange != null) {
					// After each shot the next interval is drawn from the range, if one is given.
					exitSpacing = Tools.GetRandom(exitSpacingRange[0], exitSpacingRange[1]);
				}
			}
			return true;
		}
		return false;
	}

	void lzStep() {
		LZ tempLz;
		// Iterates backward so that removing finished particles does not skip any; they return to
		// the pool for reuse.
		for (int k = aliveL.size() - 1; k >= 0; k--) {
			tempLz = aliveL.get(k);
			if (!tempLz.run(AngleUI.curMediaTime)) {
				deadL.add(aliveL.remove(k));
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		int tempSize;
		for (int i = 0; i < drawOrder.length; i++) {
			int order = drawOrder[i];
			if (order == 0) {
				super.draw(gl);
			} else if (order == 1) {
				tempSize = aliveL.size();
				for (int k = 0; k < tempSize; k++) {
					aliveL.get(k).draw(gl);
				}
			} else if (order == 2) {
				for (int k = aliveL.size() - 1; k >= 0; k--) {
					aliveL.get(k).draw(gl);
				}
			}
		}
	}
}
