package xml;

import com.prilaro.qiu_en2.Tools;

import org.xml.sax.Attributes;

/**
 * Alpha tween from sAlpha to eAlpha over duration, shaped by accType and moveType inherited from
 * Animation.
 */
public class AlphaAnim extends Animation{

	/**
	 * A random duration or start offset range is re-rolled here, so each copy can differ from its
	 * source; T is rebuilt only in that case.
	 */
	public Animation Copy(){
		AlphaAnim tempA=new AlphaAnim();
		tempA.sAlpha=sAlpha;
		tempA.eAlpha=eAlpha;
		tempA.way=way;
		tempA.repeatCount=repeatCount;
		tempA.startTime=startTime;
		tempA.goneTime=goneTime;
		tempA.progress=progress;
		tempA.type=type;
		tempA.accType=accType;
		tempA.moveType=moveType;
		tempA.triggerID=triggerID;
		
		if(this.duration_!=null){
			 tempA.duration=Tools.GetRandom(this.duration_[0], this.duration_[1]);
			 tempA.genT();
		}else{
			 tempA.duration=this.duration;
			 tempA.T=this.T;
		}
		if(this.startOffset_!=null){
			 tempA.StartOffset=Tools.GetRandom(this.startOffset_[0], this.startOffset_[1]);
		}else{
			 tempA.StartOffset=this.StartOffset;
		}
		return tempA;		
	}	
	private static final String SALPHA="sAlpha";
	private static final String EALPHA="eAlpha";
	
	float sAlpha;
	float eAlpha;

	public AlphaAnim(){
		super();
		type=Animation.TYPE_ALPHA;
	}
	
	/**
	 * Sets only the endpoints and duration; T is not recomputed, so genT must be called before
	 * isAlive can report this as running.
	 */
	public void set(float s,float e,int d){
		sAlpha=s;
		eAlpha=e;
		duration=d;
	}

	public AlphaAnim(Attributes attributes) {
		super(attributes);
		type=Animation.TYPE_ALPHA;
		String tempS=attributes.getValue(SALPHA);		
		if(tempS!=null){
			sAlpha = Float.parseFloat(tempS);
		}
		tempS=attributes.getValue(EALPHA);
		if(tempS!=null){
			eAlpha = Float.parseFloat(tempS);
		}	
	}
	
	/**
	 * With acceleration, a = 2*(e-s)/d^2 reaches e exactly at progress d: s=0, e=1, d=100 gives
	 * 0.0002*100*100/2 = 1. The third branch starts at speed 2*(e-s)/d and slows to zero. In the
	 * round-trip mode each half uses d/2, taken as a float, and progress folds back after the true
	 * midpoint, so an odd duration peaks at e. Duration 0 divides by zero.
	 */
	public float getCurAlpha(){
		float alpha;
		if(moveType==MOVETYPE_DANCHENG){
			if(accType==ACCTYPE_YUNSU){
				alpha=progress*(eAlpha-sAlpha)/duration+sAlpha;
			}else if(accType==ACCTYPE_JIASU){
				float a=2*(eAlpha-sAlpha)/((float)duration*duration);
				alpha=sAlpha+progress*a*progress/2;
			}else{
				float a=-2*(eAlpha-sAlpha)/((float)duration*duration);
				float v0=2*(eAlpha-sAlpha)/(duration);
				alpha=sAlpha+progress*v0+progress*a*progress/2;
			}
		}else{
			int tempProgress;
			if(progress*2<duration){
				tempProgress=progress;
			}else{
				tempProgress=duration-progress;
			}
			if(accType==ACCTYPE_YUNSU){
				alpha=tempProgress*(eAlpha-sAlpha)*2/duration+sAlpha;
			}else if(accType==ACCTYPE_JIASU){
				float a=2*(eAlpha-sAlpha)/((duration/2f)*(duration/2f));
				alpha=sAlpha+tempProgress*a*tempProgress/2;
			}else{
				float a=-2*(eAlpha-sAlpha)/((duration/2f)*(duration/2f));
				float v0=2*(eAlpha-sAlpha)/(duration/2f);
				alpha=sAlpha+tempProgress*v0+tempProgress*a*tempProgress/2;
			}
		}
		
		return alpha;
	}
}
