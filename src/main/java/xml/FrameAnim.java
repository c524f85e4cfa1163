/*
 * Reads a frame animation from XML attributes or from `set`, and picks the current frame from the
 * elapsed `progress`. The normal form stores rows of (time, frame) and walks them in order.
 * Subtype 3 stores a frame count and an interval, and computes a frame index, optionally going
 * forward and then back.
 */
package xml;

import com.prilaro.qiu_en2.Tools;

import org.xml.sax.Attributes;

/**
 * 
 * 帧动画类
 */
public class FrameAnim extends Animation {
	// XML属性
	private static final String DATA = "data";
	private static final String SUBT = "subT";
	/**
	 * 子类型，3代表以部件切换的方式
	 */
	byte subType;
	/**
	 * 存放数据，每行格式为time,frame，其中frame的数据格式由部件自行定义；subT=3的情况下data[0][0]代表帧数，data[0][1]代表间隔
	 */
	private int[][] data;

	/**
	 * 动画拷贝
	 */
	@Override
	public Animation Copy() {
		FrameAnim tempA = new FrameAnim();
		// The row array is shared by reference with the copy. `duration` and `T` are copied
		// unchanged, while `StartOffset` is drawn again from `startOffset_` when that range
		// exists.
		tempA.data = data;
		tempA.subType = subType;
		tempA.way = way;
		tempA.repeatCount = repeatCount;
		tempA.startTime = startTime;
		tempA.goneTime = goneTime;
		tempA.progress = progress;
		tempA.type = type;
		tempA.accType = accType;
		tempA.moveType = moveType;
		tempA.triggerID = triggerID;
		tempA.duration = duration;
		tempA.T = T;
		if (startOffset_ != null) {
			tempA.StartOffset = Tools.GetRandom(startOffset_[0], startOffset_[1]);
		} else {
			tempA.StartOffset = StartOffset;
		}
		return tempA;
	}

	public FrameAnim() {
		type = Animation.TYPE_FRAME;
	}

	public void set(int[][] pdata) {
		data = pdata;
		for (int i = 0; i < data.length; i++) {
			// Adds each row's time onto the existing `duration` without resetting it.
			duration += data[i][0];
		}
	}

	public FrameAnim(Attributes attributes) {
		super(attributes);
		type = Animation.TYPE_FRAME;
		String tempS = attributes.getValue(SUBT);
		if (tempS != null) {
			// Must be parsed before `data`, because `subType` decides how the data string is laid
			// out.
			subType = Byte.parseByte(tempS);
		}
		tempS = attributes.getValue(DATA);
		if (tempS != null) {
			String[] tempStr = tempS.split(",");
			if (subType == 3) {
				data = new int[1][2];
				int[] tempData = data[0];
				// The first two values are frame count and interval. For 5 frames at 100, one pass
				// (`DANCHENG`) lasts 500, and there-and-back (`WANGFAN`) lasts (5-1)*2*100 = 800.
				tempData[0] = Integer.parseInt(tempStr[0]);
				tempData[1] = Integer.parseInt(tempStr[1]);
				if (moveType == MOVETYPE_DANCHENG) {
					duration = tempData[0] * tempData[1];
				} else if (moveType == MOVETYPE_WANGFAN) {
					duration = (tempData[0] - 1) * 2 * tempData[1];
				}
			} else {
				// The first two values give rows and columns, and the rest fill rows in order from
				// index 2. For example, "2,2,100,0x10,200,0x11" gives {100,16},{200,17} with
				// duration 300, since column 1 goes through `Integer.decode` and accepts prefixed
				// forms.
				data = new int[Integer.parseInt(tempStr[0])][Integer.parseInt(tempStr[1])];
				for (int i = 0; i < data.length; i++) {
					for (int k = 0; k < data[i].length; k++) {
						if (k == 1) {
							data[i][k] = Integer.decode(tempStr[i * data[i].length + 2 + k]);
						} else {
							data[i][k] = Integer.parseInt(tempStr[i * data[i].length + 2 + k]);
						}
					}
					duration += data[i][0];
				}
			}
		}
	}

	/**
	 * 获得当前帧
	 * 
	 * @return
	 */
	public int getCurFrame() {
		if (subType != 3) {
			for (int i = 0; i < data.length; i++) {
				// Subtracts each row's time from the field `progress` itself until it reaches zero
				// or below. With times 100 and 200 and progress 150, the second row's frame is
				// returned.
				progress -= data[i][0];
				if (progress <= 0) {
					return data[i][1];
				}
			}
		}
		// 直接按部件切换播放的情况
		else {
			int i;
			if (moveType == MOVETYPE_DANCHENG) {
				int[] tempData = data[0];
				// The index is clamped to the last frame. Progress 450 at interval 100 with 5
				// frames gives 4, and progress 700 gives 4.
				i = progress / tempData[1];
				if (i >= tempData[0]) {
					i = tempData[0] - 1;
				}
				return i;
			} else if (moveType == MOVETYPE_WANGFAN) {
				int[] tempData = data[0];
				// Counts forward for the first half plus one interval, then back down. With 5
				// frames, interval 100 and duration 800, progress 350 gives 3, 500 gives
				// (800-500+100)/100 = 4, and 700 gives 2.
				if (progress < (duration / 2) + tempData[1]) {
					i = progress / tempData[1];
				} else {
					i = (duration - progress + tempData[1]) / tempData[1];
				}
				if (i >= tempData[0]) {
					i = tempData[0] - 1;
				}
				return i;
			}
		}
		// Also reached when the rows run out before `progress` drops to zero, or when subtype 3
		// has another move type.
		return 0;
	}
}
