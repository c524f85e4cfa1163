/*
 * Animates a sprite's scale between start and end values on both axes. An instance is built either
 * from an Anim element's attributes, with every missing scale defaulting to 1, or through set.
 * Copy clones one for reuse, and getScale turns the current progress into an X and Y scale written
 * into a caller's AngleVector.
 */
package xml;

import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;

import org.xml.sax.Attributes;

public class ScaleAnim extends Animation {
	public float sScaleX;//startScale
	public float eScaleX;//endScale
	public float sScaleY;//startScale
	public float eScaleY;//endScale

	private static final String SX = "sScaleX";
	private static final String EX = "eScaleX";
	private static final String SY = "sScaleY";
	private static final String EY = "eScaleY";
	@Override
	public Animation Copy(){
		ScaleAnim tempA = new ScaleAnim();

		tempA.sScaleX=this.sScaleX;
		tempA.eScaleX=this.eScaleX;
		tempA.sScaleY=this.sScaleY;
		tempA.eScaleY=this.eScaleY;
		
		tempA.way=this.way;
		tempA.repeatCount=this.repeatCount;
		tempA.startTime=this.startTime;
		tempA.goneTime=this.goneTime;
		tempA.progress=this.progress;
		tempA.type=this.type;
		tempA.accType=this.accType;
		tempA.moveType=this.moveType;
		tempA.triggerID=this.triggerID;
		
		// With a duration range the copy draws its own random duration and recomputes T through
		// genT; otherwise it takes the fixed duration and T. Progress is copied, so the clone
		// continues from the same point.
		if(this.duration_!=null)
		{tempA.duration = Tools.GetRandom(this.duration_[0], this.duration_[1]);
		tempA.genT();}
		else {
			tempA.duration = this.duration;
			tempA.T = this.T;
		}
		if(this.startOffset_!=null)
			tempA.StartOffset=Tools.GetRandom(this.startOffset_[0], this.startOffset_[1]);
		else tempA.StartOffset=this.StartOffset;
		
		
		return tempA;
	}
	
	public ScaleAnim(){
		super();
		type = Animation.TYPE_SCALE;
	}
	
	public void set(float sScaleX,float eScaleX,float sScaleY,float eScaleY ,int duration){
		this.sScaleX = sScaleX;
		this.eScaleX = eScaleX;
		this.sScaleY = sScaleY;
		this.eScaleY = eScaleY;
		this.duration = duration;
	}
	
	public ScaleAnim(Attributes attributes){
		super(attributes);
		type = Animation.TYPE_SCALE;
		
		String tempS;
		tempS = attributes.getValue(SX);
		if(tempS!=null)this.sScaleX = Float.parseFloat(tempS);
		else this.sScaleX = 1;
		tempS = attributes.getValue(EX);
		if(tempS!=null)this.eScaleX = Float.parseFloat(tempS);
		else this.eScaleX = 1;
		tempS = attributes.getValue(SY);
		if(tempS!=null)this.sScaleY = Float.parseFloat(tempS);
		else this.sScaleY = 1;
		tempS = attributes.getValue(EY);
		if(tempS!=null)this.eScaleY = Float.parseFloat(tempS);
		else this.eScaleY = 1;
	}
	
	
	/**
	 * For a move from 1 to 2 over duration 100 at progress 50, ACCTYPE_YUNSU gives 1.5.
	 * ACCTYPE_JIASU starts from rest with acceleration 2·1/100² = 0.0002 and gives 1.25. Any other
	 * accType starts at rate 0.02, slows to rest and gives 1.75. All three reach the end value
	 * exactly when progress equals duration.
	 */
	public void getScale(AngleVector scale){
		// Under MOVETYPE_DANCHENG progress maps once from start to end; any other moveType uses
		// the mirrored path below.
		if (moveType==MOVETYPE_DANCHENG){
			if (accType==ACCTYPE_YUNSU)
			{
			// Float arithmetic means a zero duration gives infinite or NaN scales rather than an
			// exception.
			scale.mX = sScaleX + (eScaleX - sScaleX) * progress / duration;
			scale.mY = sScaleY + (eScaleY - sScaleY) * progress / duration;
			}
			else if (accType==ACCTYPE_JIASU)
			{
				float totalTime = duration;
				float distance = eScaleX - sScaleX;
				float accel = 2 * distance / (totalTime * totalTime);
				scale.mX = sScaleX + (accel * progress * progress / 2);
				distance = eScaleY - sScaleY;
				accel = 2 * distance / (totalTime * totalTime);
				scale.mY = sScaleY + (accel * progress * progress / 2);
			}
			else
			{
				float totalTime = duration;
				float distance = eScaleX - sScaleX;
				float accel = -2 * distance / (totalTime * totalTime);
				float v0 = 2 * distance / totalTime;
				scale.mX = sScaleX + v0 * progress + accel * progress * progress / 2;
				distance = eScaleY - sScaleY;
				accel = -2 * distance / (totalTime * totalTime);
				v0 = 2 * distance / totalTime;
				scale.mY = sScaleY + v0 * progress + accel * progress * progress / 2;
			}
		}
		else
		{
			// scale out and back: mirror the progress around the half duration
			int tempProgress;
			// With an odd duration such as 101 the turn is at 50.5, so the peak stays at the end value.
			if (progress*2<duration)tempProgress=progress;
			else tempProgress = duration - progress;
			// These are the same three curves as above, squeezed into half the duration: with
			// duration 100, progress 75 mirrors to 25, and the linear case gives s + (e - s)·0.5.
			if (accType==ACCTYPE_YUNSU)
			{
			scale.mX = sScaleX + (eScaleX - sScaleX) * tempProgress * 2/ duration;
			scale.mY = sScaleY + (eScaleY - sScaleY) * tempProgress * 2/ duration;
			}
			else if (accType==ACCTYPE_JIASU)
			{
				// 2f keeps the half exact for an odd duration, so 101 gives 50.5.
				float totalTime = duration/2f;
				float distance = eScaleX - sScaleX;
				float accel = 2 * distance / (totalTime * totalTime);
				scale.mX = sScaleX + (accel * tempProgress * tempProgress / 2);
				distance = eScaleY - sScaleY;
				accel = 2 * distance / (totalTime * totalTime);
				scale.mY = sScaleY + (accel * tempProgress * tempProgress / 2);
			}
			else
			{
				float totalTime = duration/2f;
				float distance = eScaleX - sScaleX;
				float accel = -2 * distance / (totalTime * totalTime);
				float v0 = 2 * distance / totalTime;
				scale.mX = sScaleX + v0 * tempProgress + accel * tempProgress * tempProgress / 2;
				distance = eScaleY - sScaleY;
				accel = -2 * distance / (totalTime * totalTime);
				v0 = 2 * distance / totalTime;
				scale.mY = sScaleY + v0 * tempProgress + accel * tempProgress * tempProgress / 2;
			}
		}
	}
	
	
}
