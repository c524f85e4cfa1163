/*
 * Parsed template for one effect, filled from XML attributes by matching each attribute's local
 * name, with unknown names ignored. Effect reads isAutoRotate, time, mSG and Tag from it. This
 * constructor sets neither mSG nor Tag.
 */
package xml;

import org.xml.sax.Attributes;

public class EffectXml {
	/**
	 * In Effect.Trigger, T_ENEMY and T_BULLET add the effect to the enemy or bullet list. Any
	 * other value adds it to neither.
	 */
	public static final byte T_NORMAL=0;
	public static final byte T_ENEMY=1;
	public static final byte T_BULLET=2;
	private static final String ECOUNT="ecount";
	private static final String DRAWORDER="drawOrder";
	private static final String ES="es";
	private static final String LIFE="life";
	private static final String R="r";
	private static final String SPEED="speed";
	private static final String M="m";
	private static final String ISAR="isAR";
	private static final String ISLZAR="isLzAR";
	private static final String LZDISWAY="lzDisWay";
	public boolean isAutoRotate;
	public int[] time;
	public SpriteGroup mSG;
	public int life;
	public int r;
	public float speed;
	public int m;
	public byte Tag;
	
	boolean isLzAR;
	float lzARotation;
	byte lzDisWay;	
	int exitSpacing;
	int[] ES_;
	int[] exitCount;
	byte[] drawOrder;
	int[][] styleData;
	public EffectXml(){}

    /**
     * Malformed numbers throw NumberFormatException. A boolean reads as true only when its text is
     * "true", ignoring case.
     */
    public EffectXml(Attributes attributes) {
       	for (int i = 0; i < attributes.getLength(); i++) {
       		String tempStr = attributes.getLocalName(i);
           	if(tempStr.equals(ISAR)){
           		isAutoRotate=Boolean.parseBoolean(attributes.getValue(i));
           	}else if(tempStr.equals(EP.STARTTIME)){
           		// startTime may list several comma-separated times. Each becomes a separate
           		// trigger point that Effect.run steps through in order.
           		String[] tempS = attributes.getValue(i).split(",");
        		time = new int[tempS.length];
        		for (int k = 0; k < tempS.length; k++) {
        			time[k] = Integer.parseInt(tempS[k]);
        		}
           	}else if(tempStr.equals(LIFE)){
           		life=Integer.parseInt(attributes.getValue(i));
           	}else if(tempStr.equals(R)){
           		r=Integer.parseInt(attributes.getValue(i));
           	}else if(tempStr.equals(SPEED)){
           		speed=Float.parseFloat(attributes.getValue(i));
           	}else if(tempStr.equals(M)){
           		m=Integer.parseInt(attributes.getValue(i));
           	}else if(tempStr.equals(ES)){
           		// A single es value goes to exitSpacing, and two or more values are stored in ES_
           		// in order.
           		String[] tempSs=attributes.getValue(i).split(",");
           		if(tempSs.length==1){
           			exitSpacing=Integer.parseInt(attributes.getValue(i));
           		}else{
           			ES_=new int[tempSs.length];
               		for(int k=0;k<ES_.length;k++){
               			ES_[k]=Integer.parseInt(tempSs[k]);
               		}           			
           		}
           	}else if(tempStr.equals(ECOUNT)){
           		// ecount and drawOrder are comma lists, parsed entry by entry into arrays of the
           		// same length.
           		String[] tempSs=attributes.getValue(i).split(",");
           		exitCount=new int[tempSs.length];
           		for(int k=0;k<exitCount.length;k++){
           			exitCount[k]=Integer.parseInt(tempSs[k]);
           		}
           	}else if(tempStr.equals(DRAWORDER)){
           		String[] tempSs=attributes.getValue(i).split(",");
           		drawOrder=new byte[tempSs.length];
           		for(int k=0;k<drawOrder.length;k++){
           			drawOrder[k]=Byte.parseByte(tempSs[k]);
           		}           		
           	}else if(tempStr.equals(LZDISWAY)){
           		lzDisWay=Byte.parseByte(attributes.getValue(i));
           	}else if(tempStr.equals(ISLZAR)){
           		isLzAR=Boolean.parseBoolean(attributes.getValue(i));
           	}
      }

    }

}
