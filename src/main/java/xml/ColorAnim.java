/*
 * Color animation that moves red, green and blue from start to end values as the inherited timing
 * advances progress. The XML constructor reads the six channel attributes and defaults each absent
 * one to 1. Copy makes a fresh instance from a template. getColor turns the current progress into
 * three channel values written into an array the caller supplies.
 */
package xml;

import com.prilaro.qiu_en2.Tools;

import org.xml.sax.Attributes;

public class ColorAnim extends Animation {
	/**
	 * Copies the timing state and all six channels. A ranged duration or start offset is drawn
	 * again with Tools.GetRandom, and a new duration gets its T from genT, so copies of one
	 * template can differ in length.
	 */
	public Animation Copy() {
		ColorAnim tempA = new ColorAnim();
		tempA.sRed = sRed;
		tempA.eRed = eRed;
		tempA.sBlue = sBlue;
		tempA.eBlue = eBlue;
		tempA.sGreen = sGreen;
		tempA.eGreen = eGreen;
		tempA.way = way;
		tempA.repeatCount = repeatCount;
		tempA.startTime = startTime;
		tempA.goneTime = goneTime;
		tempA.progress = progress;
		tempA.type = type;

		tempA.accType = accType;
		tempA.moveType = moveType;
		tempA.triggerID=triggerID;

		if (this.duration_ != null) {
			tempA.duration = Tools.GetRandom(this.duration_[0],
					this.duration_[1]);
			tempA.genT();
		} else {
			tempA.duration = this.duration;
			tempA.T = this.T;
		}
		if (this.startOffset_ != null) {
			tempA.StartOffset = Tools.GetRandom(this.startOffset_[0],
					this.startOffset_[1]);
		} else {
			tempA.StartOffset = this.StartOffset;
		}
		return tempA;
	}

	private static final String SRED = "sRed";
	private static final String ERED = "eRed";
	private static final String SGREEN = "sGreen";
	private static final String EGREEN = "eGreen";
	private static final String SBLUE = "sBlue";
	private static final String EBLUE = "eBlue";
	
	float sRed;
	float eRed;
	float sBlue;
	float eBlue;
	float sGreen;
	float eGreen;

	public ColorAnim() {
		super();
		type = Animation.TYPE_COLOR;
	}

	public ColorAnim(Attributes attributes) {
		super(attributes);
		type = Animation.TYPE_COLOR;
		String tempS = attributes.getValue(SRED);
		if (tempS != null) {
			sRed = Float.parseFloat(tempS);
		} else {
			// An absent channel attribute defaults to 1, so an effect that names no colors keeps
			// every channel at 1 throughout.
			sRed = 1;
		}
		tempS = attributes.getValue(ERED);
		if (tempS != null) {
			eRed = Float.parseFloat(tempS);
		} else {
			eRed = 1;
		}
		tempS = attributes.getValue(SBLUE);
		if (tempS != null) {
			sBlue = Float.parseFloat(tempS);
		} else {
			sBlue = 1;
		}
		tempS = attributes.getValue(EBLUE);
		if (tempS != null) {
			eBlue = Float.parseFloat(tempS);
		} else {
			eBlue = 1;
		}
		tempS = attributes.getValue(SGREEN);
		if (tempS != null) {
			sGreen = Float.parseFloat(tempS);
		} else {
			sGreen = 1;
		}
		tempS = attributes.getValue(EGREEN);
		if (tempS != null) {
			eGreen = Float.parseFloat(tempS);
		} else {
			eGreen = 1;
		}
	}

	/**
	 * Writes red, green, blue into color[0..2] in that order, so the caller's array needs at least
	 * 3 slots. The same math runs per channel: linear, speeding-up, or slowing-down curves, each
	 * ending at the e value. For round trips, progress folds at the true midpoint, duration/2f.
	 * duration 0 divides by zero.
	 */
	public void getColor(float[] color) {
		if (moveType==MOVETYPE_DANCHENG) {
			if (accType==ACCTYPE_YUNSU) {
				color[0] = progress * (eRed - sRed) / duration + sRed;
				color[1] = progress * (eGreen - sGreen) / duration + sGreen;
				color[2] = progress * (eBlue - sBlue) / duration + sBlue;
			} else if (accType==ACCTYPE_JIASU) {
				// The accelerating curve starts at zero speed. With sRed 0.2, eRed 1 and duration
				// 200, a = 0.00004. At progress 100 this yields 0.2 + 100*0.00004*100/2 = 0.4,
				// only a quarter of the way at half time.
				float a = 2 * (eRed - sRed) / ((float) duration * duration);
				color[0] = sRed + progress * a * progress / 2;
				a = 2 * (eGreen - sGreen) / ((float) duration * duration);
				color[1] = sGreen + progress * a * progress / 2;
				a = 2 * (eBlue - sBlue) / ((float) duration * duration);
				color[2] = sBlue + progress * a * progress / 2;
			} else {
				// The decelerating curve starts at v0 = 2*(e-s)/d with a = -v0/d. At progress d
				// the value is s + 2(e-s) - (e-s), which is e, and speed there is zero.
				float a = -2 * (eRed - sRed) / ((float) duration * duration);
				float v0 = 2 * (eRed - sRed) / (duration);
				color[0] = sRed + progress * v0 + progress * a * progress / 2;
				a = -2 * (eGreen - sGreen) / ((float) duration * duration);
				v0 = 2 * (eGreen - sGreen) / (duration);
				color[1] = sGreen + progress * v0 + progress * a * progress / 2;
				a = -2 * (eBlue - sBlue) / ((float) duration * duration);
				v0 = 2 * (eBlue - sBlue) / (duration);
				color[2] = sBlue + progress * v0 + progress * a * progress / 2;
			}
		} else {
			int tempProgress;
			// Folds progress so the curve climbs to the e values at mid-duration and then returns.
			// With duration 100 and progress 70, 140 is not below 100, so tempProgress = 30.
			if (progress * 2 < duration) {
				tempProgress = progress;
			} else {
				tempProgress = duration - progress;
			}
			if (accType==ACCTYPE_YUNSU) {
				// The doubled slope reaches e at half duration. With sRed 0, eRed 1, tempProgress
				// 30 and duration 100, red is 0.6.
				color[0] = tempProgress * (eRed - sRed) * 2 / duration + sRed;
				color[1] = tempProgress * (eGreen - sGreen) * 2 / duration
						+ sGreen;
				color[2] = tempProgress * (eBlue - sBlue) * 2 / duration + sBlue;
			} else if (accType==ACCTYPE_JIASU) {
				// Each half of the round trip lasts duration/2f, so the accelerating curve reaches
				// the e values at the fold point.
				float a = 2 * (eRed - sRed) / ((duration / 2f) * (duration / 2f));
				color[0] = sRed + tempProgress * a * tempProgress / 2;
				a = 2 * (eGreen - sGreen) / ((duration / 2f) * (duration / 2f));
				color[1] = sGreen + tempProgress * a * tempProgress / 2;
				a = 2 * (eBlue - sBlue) / ((duration / 2f) * (duration / 2f));
				color[2] = sBlue + tempProgress * a * tempProgress / 2;
			} else {
				float a = -2 * (eRed - sRed) / ((duration / 2f) * (duration / 2f));
				float v0 = 2 * (eRed - sRed) / (duration / 2f);
				color[0] = sRed + tempProgress * v0 + tempProgress * a
						* tempProgress / 2;
				a = -2 * (eGreen - sGreen) / ((duration / 2f) * (duration / 2f));
				v0 = 2 * (eGreen - sGreen) / (duration / 2f);
				color[1] = sGreen + tempProgress * v0 + tempProgress * a
						* tempProgress / 2;
				a = -2 * (eBlue - sBlue) / ((duration / 2f) * (duration / 2f));
				v0 = 2 * (eBlue - sBlue) / (duration / 2f);
				color[2] = sBlue + tempProgress * v0 + tempProgress * a
						* tempProgress / 2;
			}
		}

	}
}
