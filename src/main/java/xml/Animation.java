/*
 * Base timing model for XML-defined animations. The constructor reads the shared attributes, and
 * genT turns duration and repeat into a total length T. For each frame, one of the two isAlive
 * checks sets progress. It works either from an absolute startTime or from goneTime, which step()
 * advances after start() resets it. Subclasses add Copy and the value curves that read progress,
 * duration, accType and moveType.
 */
package xml;

import com.angle.AngleUI;
import com.prilaro.qiu_en2.Tools;

import org.xml.sax.Attributes;

public class Animation {
	/**
	 * The base returns null. AlphaAnim and ColorAnim return a copy that draws any ranged duration
	 * or start offset again.
	 */
	public Animation Copy(){
		return null;		
	}
	
	/**
	 * Checks time against an absolute start. The animation is alive from startTime until
	 * startTime+T, and progress cycles within duration. With startTime 1000, T 1500, duration 500
	 * and Time 1700, progress is 200. When way is 0, a tick less than AngleUI.step past the end
	 * still reports alive with progress = duration, so the final value is shown.
	 */
	public boolean isAlive(int Time){
		if(startTime<=Time){
			if((Time-startTime)<T){
				if(duration==0){
					this.progress=0;
				}else{
					this.progress=(Time-startTime)%duration;
				}
				return true;
			}else if((way==0)&&((Time-startTime-T)<AngleUI.step)){
				this.progress=duration;
				return true;
			}
		}
		return false;
	}	
	

	
	public static final String TYPE_ALPHA = "alpha";
	public static final String TYPE_SCALE = "scale";
	public static final String TYPE_MOVE = "move";
	public static final String TYPE_ROTATE = "rotate";
	public static final String TYPE_FRAME = "frame";
	public static final String TYPE_COLOR = "color";
	public static final byte ACCTYPE_YUNSU = 0;
	public static final byte ACCTYPE_JIASU = 1;
	public static final byte ACCTYPE_JIANSU = 2;
	public static final byte MOVETYPE_DANCHENG = 0;
	public static final byte MOVETYPE_WANGFAN = 1;
	static final String STARTOFFSET = "startOffset";
	static final String DOT = ",";
	static final String WAY = "way";
	static final String DURATION = "duration";
	static final String FRAME = "frame";
	static final String MOVETYPE = "moveType";
	static final String ALPHA = "alpha";
	static final String SCALE = "scale";
	static final String SCALEX = "scaleX";
	static final String SCALEY = "scaleY";
	static final String ROTATION = "rotation";
	static final String OFFSETX = "offsetX";
	static final String OFFSETY = "offsetY";
	static final String RED = "red";
	static final String GREEN = "green";
	static final String BLUE = "blue";
	static final String ACCTYPE = "accType";
	static final String REPEAT = "repeat";
	static final String TID = "tID";
	/**
	 * Stays -1 when no tID attribute is given.
	 */
	byte triggerID=-1;
	byte way;
	public int duration;
	public int repeatCount;
	public int StartOffset;
	public String type;
	public int T;
	public byte accType;
	public byte moveType;
	public int goneTime;
	public int progress;
	int startTime;
	int[] duration_;
	int[] startOffset_;
	byte triggerType;

	public Animation() {
	}

	/**
	 * Unknown attribute names are skipped. duration and startOffset take either one value or a
	 * "min,max" pair. A pair is kept in duration_ or startOffset_ so copies can draw again, while
	 * three or more values leave the field unchanged. T is not computed here, and malformed
	 * numbers throw NumberFormatException.
	 */
	public Animation(Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			String tempStr = attributes.getLocalName(i);
			if(tempStr.equals(WAY)){
				way = Byte.parseByte(attributes.getValue(i));
			}else if(tempStr.equals(TID)){
				triggerID = Byte.parseByte(attributes.getValue(i));
			}else if(tempStr.equals(DURATION)){
				String[] tempSs = attributes.getValue(i).split(DOT);
				if (tempSs.length == 1) {
					duration = Integer.parseInt(tempSs[0]);
				} else if (tempSs.length == 2) {
					duration_ = new int[2];
					duration_[0] = Integer.parseInt(tempSs[0]);
					duration_[1] = Integer.parseInt(tempSs[1]);
					duration=Tools.GetRandom(
							duration_[0], duration_[1]);
				}
			}else if(tempStr.equals(REPEAT)){
				repeatCount = Integer.parseInt(attributes.getValue(i));
			}else if(tempStr.equals(STARTOFFSET)){
				String[] tempSs = attributes.getValue(i).split(DOT);
				if (tempSs.length == 1) {
					StartOffset = Integer.parseInt(tempSs[0]);
				} else if (tempSs.length == 2) {
					startOffset_ = new int[2];
					startOffset_[0] = Integer.parseInt(tempSs[0]);
					startOffset_[1] = Integer.parseInt(tempSs[1]);
					StartOffset=Tools.GetRandom(
							startOffset_[0], startOffset_[1]);
				}
			}else if(tempStr.equals(ACCTYPE)){
				accType = Byte.parseByte(attributes.getValue(i));
			}else if(tempStr.equals(MOVETYPE)){
				moveType = Byte.parseByte(attributes.getValue(i));
			}
		}
	}
	
	/**
	 * repeat -1 means endless and uses Tools.MAXTIME. Otherwise duration 500 with repeat 2 gives T
	 * = 1500, which is three plays.
	 */
	public void genT(){
		if(this.repeatCount==-1){
			// endless repeat
			this.T=Tools.MAXTIME;
		}else{
			this.T=duration*(repeatCount+1);
		}
	}
	
	public void step(){
		goneTime+=AngleUI.step;
	}
	
	/**
	 * Relative-time check driven by step(). T of 0 means never alive. Before StartOffset it holds
	 * progress 0. A duration of 0 holds progress 0, as in isAlive(int).
	 */
	public boolean isAlive(){
		boolean isRun=false;
		if(T!=0){
			if (goneTime<StartOffset+T) {
				if (goneTime<StartOffset) {
					progress=0;
					isRun=true;
				}else{
					progress=duration==0?0:(goneTime-StartOffset)%duration;
					isRun=true;
				}
			}else{
				if((way==0)&&((goneTime-(StartOffset+T))<AngleUI.step)){
					this.progress=duration;
					isRun=true;
				}
			}
		}
		
		return isRun;
	}
	
	public void start(){
		goneTime=0;
	}
}
