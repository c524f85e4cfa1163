/*
 * Builds a group of animated children from XML attributes and drives them as one timed unit with
 * their own shared start, duration and repeat count. The constructor turns recognised attributes
 * into initial values, and children are added later through addMatter. genT derives the group's
 * duration from those children, so the children must be in place before it runs. Each tick, run
 * sets the lifeState, moves the group through the parent class, then runs every child; draw draws
 * only running children. copySelf makes a fresh instance with newly drawn random values, and each
 * copied child points back to the copy.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;
import com.prilaro.qiu_en2.gameCanvas;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.xml.sax.Attributes;

/**精灵组
 */
public class SpriteGroup extends SomeWithAnimation {
	private static final String ISLOOP = "isLoop";
	/** 是否循环**/
	boolean isLoop;
	@Override
	void getTrigerALs() {
		super.getTrigerALs();
		for (int i = matterL.size() - 1; i >= 0; i--) {
			matterL.get(i).getTrigerALs();
		}
	}

	public SpriteGroup() {}
	/**
	 * Each recognised attribute name sets one field and unknown names are ignored; a malformed
	 * number makes parseInt or parseFloat throw NumberFormatException.
	 */
	public SpriteGroup(Attributes attributes){
		matterL = new ArrayList<SomeWithAnimation>();

		for (int i = 0; i < attributes.getLength(); i++) {
			String tempStr = attributes.getLocalName(i);
			if (tempStr.equals("repeat")) {
				repeatCount = Integer.parseInt(attributes.getValue(i));
			} else if (tempStr.equals("offsetX")) {
				// A comma list such as "10,30" gives initPosRangeX {10, 30}, and a single value
				// gives a one-element array.
				String[] tempSs = attributes.getValue(i).split(",");
				initPosRangeX = new int[tempSs.length];
				for (int k = 0; k < initPosRangeX.length; k++)
					initPosRangeX[k] = Integer.parseInt(tempSs[k]);
			} else if (tempStr.equals("offsetY")) {
				String[] tempSs = attributes.getValue(i).split(",");
				initPosRangeY = new int[tempSs.length];
				for (int k = 0; k < initPosRangeY.length; k++)
					initPosRangeY[k] = Integer.parseInt(tempSs[k]);
			} else if (tempStr.equals("scaleX")) {
				// scaleX and scaleY share one vector that starts at 1,1, so giving only one of
				// them leaves the other at 1.
				if(mInitScale == null)mInitScale=new AngleVector(1, 1);
				mInitScale.mX = Float.parseFloat(attributes.getValue(i));
			} else if (tempStr.equals("scaleY")) {
				if(mInitScale == null)mInitScale=new AngleVector(1, 1);
				mInitScale.mY = Float.parseFloat(attributes.getValue(i));
			} else if (tempStr.equals("scale")) {
				String[] tempSs = attributes.getValue(i).split(",");
				mInitScale_ = new float[tempSs.length];
				for (int k = 0; k < mInitScale_.length; k++)
					mInitScale_[k] = Float.parseFloat(tempSs[k]);
			} else if (tempStr.equals("alpha")) {
				mInitAlpha = Float.parseFloat(attributes.getValue(i));
			} else if (tempStr.equals("red")) {
				// Colour channels that are not given stay at 1.
				if (mInitColor == null)
					mInitColor = new float[] { 1, 1, 1 };
				mInitColor[0] = Float.parseFloat(attributes.getValue(i));
			} else if (tempStr.equals("green")) {
				if (mInitColor == null)
					mInitColor = new float[] { 1, 1, 1 };
				mInitColor[1] = Float.parseFloat(attributes.getValue(i));
			} else if (tempStr.equals("blue")) {
				if (mInitColor == null)
					mInitColor = new float[] { 1, 1, 1 };
				mInitColor[2] = Float.parseFloat(attributes.getValue(i));
			} else if (tempStr.equals("rotation")) {
				String[] tempSs = attributes.getValue(i).split(",");
				initRotationRange = new int[tempSs.length];
				for (int k = 0; k < initRotationRange.length; k++)
					initRotationRange[k] = Integer.parseInt(tempSs[k]);
			} else if (tempStr.equals("frame")) {
				// Integer.decode also accepts hex forms such as "0x10" or "#10", as well as
				// decimal.
				mInitFrame = Integer.decode(attributes.getValue(i));
			} else if (tempStr.equals("startOffset")) {
				// "a" sets a fixed offset; "a,b" keeps the range in StartOffset_ and draws one
				// value now, and each copy draws again; only the first two values are read.
				String[] tempSs = attributes.getValue(i).split(",");
				if (tempSs.length == 1)
					StartOffset = Integer.parseInt(tempSs[0]);
				else {
					StartOffset_ = new int[2];
					StartOffset_[0] = Integer.parseInt(tempSs[0]);
					StartOffset_[1] = Integer.parseInt(tempSs[1]);

					StartOffset = Tools.GetRandom(StartOffset_[0],
							StartOffset_[1]);
				}
			} else if (tempStr.equals("duration")) {
				// Marks the duration as given, so copySelf copies it instead of calling genT.
				isDingDuration = true;
				duration = Integer.parseInt(attributes.getValue(i));
			}else if(tempStr.equals(ISLOOP)){
				/**是否循环**/
				isLoop = Boolean.parseBoolean(attributes.getValue(i));
			}

		}
	}

	@Override
	public SpriteGroup copySelf() {
		// Scale, colour and range arrays are shared with the copy by reference, while animations
		// and children are copied one by one.
		SpriteGroup copy = new SpriteGroup();
		copy.mInitScale = mInitScale;
		copy.mInitScale_ = mInitScale_;
		copy.mInitColor = mInitColor;
		copy.mInitAlpha = mInitAlpha;
		copy.mInitFrame = mInitFrame;
		if (animL != null) {
			copy.animL = new ArrayList<Animation>(animL.size());

			for (int i = 0; i < animL.size(); i++) {
				copy.animL.add(animL.get(i).Copy());
			}
		}
		if (StartOffset_ != null) {
			copy.StartOffset = Tools.GetRandom(StartOffset_[0],
					StartOffset_[1]);
		} else {
			copy.StartOffset = StartOffset;
		}
		copy.StartOffset_ = StartOffset_;
		copy.repeatCount = repeatCount;

		if (matterL != null) {
			copy.matterL = new ArrayList<SomeWithAnimation>();
			for (int i = 0; i < matterL.size(); i++) {
				SomeWithAnimation tempSA = matterL.get(i).copySelf();
				copy.matterL.add(tempSA);
				// Relinking to the copy makes each copied child take its start time from the copy,
				// not the source.
				tempSA.mContainer = copy;
			}
		}

		copy.initRotationRange = initRotationRange;
		copy.initPosRangeX = initPosRangeX;
		copy.initPosRangeY = initPosRangeY;
		copy.isDingDuration = isDingDuration;
		/** 是否循环**/
		copy.isLoop = isLoop;
		// In the else branch duration is not copied, so genT works it out again from the copy's
		// children.
		if (isDingDuration) {
			copy.duration = duration;
			copy.T = T;

		} else
			copy.genT();
		return copy;
	}

	@Override
	void Init() {
		super.Init();
		for (int i = matterL.size() - 1; i >= 0; i--) {
			matterL.get(i).Init();
		}

	}

	@Override
	public void genT() {
		super.genT();
		// Tools.MAXTIME marks an endless duration
		if (duration == 0) {
			for (int i = matterL.size() - 1; i >= 0; i--) {
				SomeWithAnimation tempSA = matterL.get(i);
				if (tempSA.T == Tools.MAXTIME) {
					duration = Tools.MAXTIME;
					T = Tools.MAXTIME;
					return;
				}
				if ((tempSA.T + tempSA.StartOffset) > duration) {
					duration = tempSA.T + tempSA.StartOffset;
				}
			}
		}
		// Still zero means there are no children or all have zero length, and that is treated as
		// endless.
		if (duration == 0) {
			duration = Tools.MAXTIME;
			T = Tools.MAXTIME;
		} else if (repeatCount == -1)
			T = Tools.MAXTIME;
		else
			T = duration * (repeatCount + 1);
	}

	@Override
	public void run(int Time) {
		// When nested, the start time is worked out again on every tick from the container's ast
		// plus this group's own offset.
		if (mContainer != null)
			startTime = mContainer.ast + StartOffset;
		int tempTime = Time - startTime;
		// The group stays alive one extra AngleUI.step past T, so the last frame is still run
		// before lifeState becomes LS_OVER.
		if (tempTime >= T + AngleUI.step) {
			lifeState = LS_OVER;
		} else if (tempTime < 0) {
			lifeState = LS_NOSTART;
		} else {
			lifeState = LS_RUNNING;

			// 执行动画
			if(!isLoop){
				super.run(Time);
			}else{
				// In loop mode the position is saved before the parent's run moves it, so the step
				// can be measured.
				final float lastX = mPosition.mX;
				final float lastY = mPosition.mY;
				/**父类的运动**/
				super.run(Time);
				final AngleVector tSpeed=gameCanvas.tSpeed;
				final float tt=gameCanvas.T;
				// Writes this tick's velocity into the shared static gameCanvas.tSpeed; e.g. a
				// 6-unit move with gameCanvas.T 2 gives 3. Past x 480 the position shifts back by
				// 480, so 490 becomes 10, once per tick and only on the right side.
				tSpeed.mX=(mPosition.mX-lastX)/tt;
				tSpeed.mY=(mPosition.mY-lastY)/tt;
				if(mPosition.mX>480f){
					mPosition.mX= mPosition.mX-480f;
				}
			}
			int tempSize = matterL.size();
			// Children receive the same absolute Time and each finds its own start through its
			// container link.
			for (int i = 0; i < tempSize; i++) {
				matterL.get(i).run(Time);
			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		// Children are drawn in list order, and only while both the group and that child are
		// running.
		if (lifeState == LS_RUNNING) {
			int tempSize = matterL.size();
			for (int i = 0; i < tempSize; i++) {
				SomeWithAnimation tempSWA = matterL.get(i);
				if (tempSWA.lifeState == LS_RUNNING) {
					tempSWA.draw(gl);
				}
			}
		}
	}

	/**
	 * Stays null when the no-arg constructor is used, until copySelf assigns a list.
	 */
	public ArrayList<SomeWithAnimation> matterL;

	public void addMatter(SomeWithAnimation matter) {
		matterL.add(matter);
	}
}
