/*
 * Computes a rotation angle between `sDegreed` and `eDegreed` from `progress` and `duration`, at
 * uniform, accelerating or decelerating speed. A non-`DANCHENG` move type reaches the end angle at
 * half the duration and mirrors back. `Copy` can draw a fresh duration from `duration_` for each
 * copy.
 */
package xml;

import com.prilaro.qiu_en2.Tools;

import org.xml.sax.Attributes;

public class RotateAnim extends Animation {
	// XML属性
	private static final String START_DEGREED_ATTR = "sDegreed";
	private static final String END_DEGREED_ATTR = "eDegreed";
	// 起始角度
	float sDegreed;
	// 终止角度
	float eDegreed;
	boolean isDyn;

	/**
	 * 动画拷贝
	 */
	@Override
	public Animation Copy() {
		RotateAnim tempA = new RotateAnim();
		tempA.sDegreed = sDegreed;
		tempA.eDegreed = eDegreed;
		tempA.isDyn = isDyn;
		tempA.way = way;
		tempA.repeatCount = repeatCount;
		tempA.startTime = startTime;
		tempA.goneTime = goneTime;
		tempA.progress = progress;
		tempA.type = type;
		tempA.accType = accType;
		tempA.moveType = moveType;
		tempA.triggerID = triggerID;

		// A random duration requires `genT` so that `T` matches it; otherwise both values are
		// copied as they are.
		if (duration_ != null) {
			tempA.duration = Tools.GetRandom(duration_[0], duration_[1]);
			tempA.genT();
		} else {
			tempA.duration = duration;
			tempA.T = T;
		}
		if (startOffset_ != null) {
			tempA.StartOffset = Tools.GetRandom(startOffset_[0], startOffset_[1]);
		} else {
			tempA.StartOffset = StartOffset;
		}
		return tempA;
	}

	public RotateAnim() {
		type = Animation.TYPE_ROTATE;
	}

	public RotateAnim(Attributes attributes) {
		super(attributes);
		type = Animation.TYPE_ROTATE;
		String tempS = attributes.getValue(START_DEGREED_ATTR);
		if (tempS != null) {
			sDegreed = Float.parseFloat(tempS);
		}
		tempS = attributes.getValue(END_DEGREED_ATTR);
		if (tempS != null) {
			eDegreed = Float.parseFloat(tempS);
		}
	}

	/**
	 * 设置角度变化
	 * 
	 * @param s 起始角度
	 * @param e 结束角度
	 * @param d 角度变化的时间
	 */
	public void set(float s, float e, int d) {
		sDegreed = s;
		eDegreed = e;
		// Only the duration is set here; `T` is left unchanged.
		duration = d;
	}

	/**
	 * 返回当前角度
	 * 
	 * @return 当前角度
	 */
	public float getRotate() {
		float rotation;
		if (moveType == MOVETYPE_DANCHENG) {
			if (accType == ACCTYPE_YUNSU) {
				// Linear: with 0 to 90 over 1000, progress 500 gives 45.
				rotation = (eDegreed - sDegreed) * progress / duration + sDegreed;
			} else if (accType == ACCTYPE_JIASU) {
				float S = eDegreed - sDegreed;
				float T = duration;
				// `a = 2S/T²` makes `a·T²/2` equal S, so the end angle is hit exactly at
				// `duration`. At half time the angle covers a quarter of S: 0 to 90 over 1000
				// gives 22.5 at 500.
				float a = 2.0F * S / (T * T);
				rotation = sDegreed + progress * a * progress / 2.0F;
			} else {
				float S = eDegreed - sDegreed;
				float T = duration;
				float a = -2.0F * S / (T * T);
				// Starts at speed `2S/T` and slows to zero by T, since `2S - S = S`. For 0 to 90
				// over 1000, progress 500 gives 90 - 22.5 = 67.5.
				float v0 = 2.0F * S / T;
				rotation = sDegreed + progress * v0 + progress * a * progress / 2.0F;
			}
		} else {
			// Folds the second half back onto the first. With duration 1000, progress 700 acts as
			// 300, so uniform 0 to 90 gives 300*2*90/1000 = 54.
			int tempint = progress * 2 < duration ? progress : duration - progress;
			if (accType == ACCTYPE_YUNSU) {
				rotation = (eDegreed - sDegreed) * tempint * 2.0F / duration + sDegreed;
			} else if (accType == ACCTYPE_JIASU) {
				float S = eDegreed - sDegreed;
				// Half the duration as a float, so an odd duration still tops out at eDegreed.
				float T = duration / 2f;
				float a = 2.0F * S / (T * T);
				rotation = sDegreed + tempint * a * tempint / 2.0F;
			} else {
				// The decelerating rise mirrors on the way back, so the angle changes fastest near
				// the start angle at both ends.
				float S = eDegreed - sDegreed;
				float T = duration / 2f;
				float a = -2.0F * S / (T * T);
				float v0 = 2.0F * S / T;
				rotation = sDegreed + tempint * v0 + tempint * a * tempint / 2.0F;
			}
		}
		return rotation;
	}
}
