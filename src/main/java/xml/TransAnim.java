/*
 * Turns a start and end offset pair for X and Y into a translation at the animation's current
 * progress. Each of sX, eX, sY and eY is either one number or a "min,max" range. A range is kept
 * in data, so every Copy draws a new value, while fixed values are copied as they are. getTrans
 * picks a one-way or ping-pong path through moveType and a uniform, accelerating or decelerating
 * curve through accType. It then writes the result into the one vector dis, which is reused on
 * every call.
 */
package xml;

import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;

import org.xml.sax.Attributes;

/**移动效果
 */
public class TransAnim extends Animation {
	private static final String SX = "sX";
	private static final String SY = "sY";
	private static final String EX = "eX";
	private static final String EY = "eY";
	/**
	 * Slots hold the ranges in order 0 sX, 1 eX, 2 sY, 3 eY; a null slot means that value is
	 * fixed, and a null array means none is a range.
	 */
	float[][] data;

	@Override
	public Animation Copy() {
		TransAnim tempA = new TransAnim();
		if (data == null) {
			tempA.sIncrementX = sIncrementX;
			tempA.sIncrementY = sIncrementY;
			tempA.eIncrementX = eIncrementX;
			tempA.eIncrementY = eIncrementY;
		} else {
			if (data[0] != null)
				tempA.sIncrementX = Tools.GetRandom(data[0][0], data[0][1]);
			else
				tempA.sIncrementX = sIncrementX;
			if (data[1] != null)
				tempA.eIncrementX = Tools.GetRandom(data[1][0], data[1][1]);
			else
				tempA.eIncrementX = eIncrementX;
			if (data[2] != null)
				tempA.sIncrementY = Tools.GetRandom(data[2][0], data[2][1]);
			else
				tempA.sIncrementY = sIncrementY;
			if (data[3] != null)
				tempA.eIncrementY = Tools.GetRandom(data[3][0], data[3][1]);
			else
				tempA.eIncrementY = eIncrementY;
		}
		tempA.way = way;
		tempA.repeatCount = repeatCount;
		tempA.startTime = startTime;
		tempA.goneTime = goneTime;
		tempA.progress = progress;
		tempA.type = type;

		tempA.accType = accType;
		tempA.moveType = moveType;

		tempA.triggerID = triggerID;
		// A duration range draws a new duration and genT recomputes T from it; otherwise both are
		// copied.
		if (duration_ != null) {
			tempA.duration = Tools.GetRandom(duration_[0], duration_[1]);
			tempA.genT();
		} else {
			tempA.duration = duration;
			tempA.T = T;
		}

		if (startOffset_ != null) {
			tempA.StartOffset = Tools.GetRandom(startOffset_[0],
					startOffset_[1]);
		} else {
			tempA.StartOffset = StartOffset;
		}
		return tempA;
	}

	public TransAnim() {
		type = Animation.TYPE_MOVE;
		dis = new AngleVector();
	}

	/**
	 * Parameters come in the order sx, ex, sy, ey; only duration is set, and T is not recomputed
	 * here.
	 */
	public void set(int sx, int ex, int sy, int ey, int d) {
		sIncrementX = sx;
		eIncrementX = ex;
		sIncrementY = sy;
		eIncrementY = ey;
		duration = d;
	}

	public TransAnim(Attributes attributes) {
		super(attributes);
		dis = new AngleVector();
		type = Animation.TYPE_MOVE;
		String tempS = null;
		String[] tempSs = null;
		// E.g. sX "-20,20" stores data[0] = {-20, 20} and sets sIncrementX to a random value
		// between them; only the first two entries are used.
		tempS = attributes.getValue(SX);
		if (tempS != null) {
			tempSs = tempS.split(",");
			if (tempSs.length != 1) {
				if (data == null)
					data = new float[4][];
				data[0] = new float[tempSs.length];
				float[] tempData = data[0];
				for (int i = 0; i < tempData.length; i++)
					tempData[i] = Float.parseFloat(tempSs[i]);
				sIncrementX = Tools.GetRandom(tempData[0], tempData[1]);
			} else {
				sIncrementX = Float.parseFloat(tempS);
			}
		}
		tempS = attributes.getValue(EX);
		if (tempS != null) {
			tempSs = tempS.split(",");
			if (tempSs.length != 1) {
				if (data == null)
					data = new float[4][];
				data[1] = new float[tempSs.length];
				float[] tempData = data[1];
				for (int i = 0; i < tempData.length; i++)
					tempData[i] = Float.parseFloat(tempSs[i]);
				eIncrementX = Tools.GetRandom(tempData[0], tempData[1]);
			} else {
				eIncrementX = Float.parseFloat(tempS);
			}
		}
		tempS = attributes.getValue(SY);
		if (tempS != null) {
			tempSs = tempS.split(",");
			if (tempSs.length != 1) {
				if (data == null)
					data = new float[4][];
				data[2] = new float[tempSs.length];
				float[] tempData = data[2];
				for (int i = 0; i < tempData.length; i++)
					tempData[i] = Float.parseFloat(tempSs[i]);
				sIncrementY = Tools.GetRandom(tempData[0], tempData[1]);
			} else {
				sIncrementY = Float.parseFloat(tempS);
			}
		}
		tempS = attributes.getValue(EY);
		if (tempS != null) {
			tempSs = tempS.split(",");
			if (tempSs.length != 1) {
				if (data == null)
					data = new float[4][];
				data[3] = new float[tempSs.length];
				float[] tempData = data[3];
				for (int i = 0; i < tempData.length; i++)
					tempData[i] = Float.parseFloat(tempSs[i]);
				eIncrementY = Tools.GetRandom(tempData[0], tempData[1]);
			} else {
				eIncrementY = Float.parseFloat(tempS);
			}
		}
	}

	/** 起始X增量、最终X增量（Y同理） **/
	public float sIncrementX, eIncrementX, sIncrementY, eIncrementY;
	/**
	 * getTrans returns this same object every time, so a caller must read it before the next call
	 * overwrites it.
	 */
	AngleVector dis;

	public AngleVector getTrans() {
		int tempProgress;
		if (moveType == MOVETYPE_DANCHENG) {
			if (accType == ACCTYPE_YUNSU) {// 匀速
				// Linear; e.g. s 0, e 100, duration 50, progress 25 gives 50.
				dis.mX = (eIncrementX - sIncrementX) * progress / duration
						+ sIncrementX;
				dis.mY = (eIncrementY - sIncrementY) * progress / duration
						+ sIncrementY;
			} else if (accType == ACCTYPE_JIASU) {// 加速
				/** 总匀加速 **/
				// S=V0t+0.5at^2
				// a=2S/t^2
				float T = duration;
				float S = (eIncrementX - sIncrementX);
				float a = (2 * S / (T * T));
				// Starts at rest with a = 2S/T², so progress T reaches S; e.g. S 100, T 10 gives a
				// 2, and progress 5 gives 25.
				dis.mX = sIncrementX + progress * a * progress / 2;

				S = (eIncrementY - sIncrementY);
				a = (2 * S / (T * T));
				dis.mY = sIncrementY + progress * a * progress / 2;
			} else {// 减速
				/** 总匀减速 **/
				// S=V0t+0.5at^2
				// a=-2S/t^2
				// v0=2S/t
				float T = duration;
				float S = (eIncrementX - sIncrementX);
				float a = (-2 * S / (T * T));
				float v0 = 2 * S / T;
				// Starts at v0 = 2S/T and slows to zero at T, where 2S − S = S; e.g. S 100, T 10,
				// progress 5 gives 100 − 25 = 75.
				dis.mX = sIncrementX + progress * v0 + progress * a * progress
						/ 2;

				S = (eIncrementY - sIncrementY);
				a = (-2 * S / (T * T));
				v0 = 2 * S / T;
				dis.mY = sIncrementY + progress * v0 + progress * a * progress
						/ 2;
			}
		} else {// 往返
			// The ping-pong mode mirrors progress around the midpoint, so the object reaches the
			// end value at half the duration and comes back; an odd duration turns at its true middle.
			if (progress * 2 < duration)
				tempProgress = progress;
			else
				tempProgress = duration - progress;

			if (accType == ACCTYPE_YUNSU) {// 匀速
				// Progress is doubled so the end value is reached at the midpoint; e.g. duration
				// 100 and tempProgress 50 give the full span.
				dis.mX = (eIncrementX - sIncrementX) * tempProgress * 2 / duration
						+ sIncrementX;
				dis.mY = (eIncrementY - sIncrementY) * tempProgress * 2 / duration
						+ sIncrementY;
			} else if (accType == ACCTYPE_JIASU) {// 加速
				/** 往返匀加速 **/
				// S=V0t+0.5at^2
				// a=2S/t^2
				float T = duration / 2f;
				float S = (eIncrementX - sIncrementX);
				float a = (2 * S / (T * T));
				dis.mX = sIncrementX + tempProgress * a * tempProgress / 2;

				S = (eIncrementY - sIncrementY);
				a = (2 * S / (T * T));
				dis.mY = sIncrementY + tempProgress * a * tempProgress / 2;
			} else {// 往返匀减速
				/** 往返匀减速 **/
				// S=V0t+0.5at^2
				// a=-2S/t^2
				// v0=2S/t
				float T = duration / 2f;
				float S = (eIncrementX - sIncrementX);
				float a = (-2 * S / (T * T));
				float v0 = 2 * S / T;
				dis.mX = sIncrementX + tempProgress * v0 + tempProgress * a
						* tempProgress / 2;

				S = (eIncrementY - sIncrementY);
				a = (-2 * S / (T * T));
				v0 = 2 * S / T;
				dis.mY = sIncrementY + tempProgress * v0 + tempProgress * a
						* tempProgress / 2;
			}
		}
		return dis;
	}
}
