/*
 * Turns SAX events into effect trees, passing every event to Sax_Array first. Effect, Enemy and
 * Bullet elements open an EffectXml at the bottom of mStack, while SG, Sprite and Anim elements
 * push onto it. Each end event pops the top object and attaches it to the one beneath. A finished
 * effect goes into the buffers of an open e-array, where item and item1 ends fold it into two- and
 * three-level arrays. Otherwise it goes into eHM under noname, which getEffect reads after
 * parsing.
 */
package xml;

import com.angle.AngleAbstractSprite;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Sax_Effect extends Sax_Array {
	final String KEY_EA="e-array", EFFECT="Effect", ENEMY="Enemy", BULLET="Bullet",
			SPRITEGROUP="SG", SPRITE="Sprite", ANIM="Anim";
	final static String NONAME="noname";
	private final static String STYLED="styleD";
	boolean isEArray = false;
	ArrayList<Object> mStack = new ArrayList<Object>();
	AngleAbstractSprite[] sArray;
	HashMap<String,Object> eHM;
	/**
	 * Buffers of the open e-array: oneEL holds the current item's effects, twoEL the finished
	 * items, and threeEL the finished item1 groups.
	 */
	private ArrayList<EffectXml> oneEL;
	private ArrayList<EffectXml[]> twoEL;
	private ArrayList<EffectXml[][]> threeEL;
	private String eName;
	private int eDimen;
	int hd_count;
	int hdID;
	
	public Sax_Effect(AngleAbstractSprite[] sArray) {
		super();
		this.sArray = sArray;
		eHM = new HashMap<String,Object>();
		oneEL = new ArrayList<EffectXml>();
		twoEL = new ArrayList<EffectXml[]>();
		threeEL = new ArrayList<EffectXml[][]>();
	}
	
	/**
	 * The stored value is an EffectXml for a lone effect, or an EffectXml[], [][] or [][][] for an
	 * e-array; a null name reads noname.
	 */
	public Object getEffect(String name){
		if (name==null)
		{return eHM.get(NONAME);}
		return eHM.get(name);
	}
	final String HDID="hdID";
	final String HDCOUNT="hdCount";
	public int getHDID(){
		return hdID;
	}
	
	public int getHDCount(){
		return hd_count;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String tempS;
		
		// eDimen starts at 1; the first item raises it to 2 and any item1 raises it to 3, and an
		// item never lowers a 3.
		if (qName.equals(KEY_EA)){
			isEArray=true;
			eDimen = 1;
			eName = attributes.getValue("name");
		}
		else if(qName.equals("item1"))
		{
			if(isEArray)
			eDimen = 3;
		}
		else if(qName.equals("item"))
		{
			if(isEArray&&eDimen!=3)
			eDimen = 2;
		}
		else if(qName.equals(EFFECT)||qName.equals(ENEMY)
				||qName.equals(BULLET)){
			tempS = attributes.getValue(HDID);
			if(tempS!=null)hdID = Integer.parseInt(tempS);
			// Only the first effect element sets hd_count, to 1 if it has no hdCount, while hdID
			// follows the last element carrying it.
			if(hd_count==0)
			{
			tempS = attributes.getValue(HDCOUNT);
			if(tempS!=null)hd_count = Integer.parseInt(tempS);
			else hd_count = 1;
			}
			EffectXml tempE;
			tempE = new EffectXml(attributes);
			if(qName.equals(EFFECT))tempE.Tag = EffectXml.T_NORMAL;
			else if(qName.equals(ENEMY))tempE.Tag = EffectXml.T_ENEMY;
			else if(qName.equals(BULLET))tempE.Tag = EffectXml.T_BULLET;
			mStack.add(tempE);
		}
		else if(qName.equals(SPRITEGROUP))
		{
			SpriteGroup tempSG = new SpriteGroup(attributes);
			mStack.add(tempSG);
		}
		else if (qName.equals(SPRITE))
		{
			Sprite tempS_c = new Sprite(attributes,sArray);
			mStack.add(tempS_c);
		}
		else if (qName.equals(ANIM))
		{
			Animation tempA = null;
			tempS = attributes.getValue("type");
			// An unknown type leaves tempA null, which endElement then drops; a missing type
			// attribute throws here.
			if(tempS.equals(Animation.TYPE_ALPHA))tempA = new AlphaAnim(attributes);
			else if (tempS.equals(Animation.TYPE_COLOR))tempA = new ColorAnim(attributes);
			else if (tempS.equals(Animation.TYPE_FRAME))tempA = new FrameAnim(attributes);
			else if (tempS.equals(Animation.TYPE_MOVE))tempA = new TransAnim(attributes);
			else if (tempS.equals(Animation.TYPE_ROTATE))tempA = new RotateAnim(attributes);
			else if (tempS.equals(Animation.TYPE_SCALE))tempA = new ScaleAnim(attributes);
			mStack.add(tempA);			
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Example: an e-array named a holding one item with two effects and then an empty item
		// leaves twoEL as {E[2], null}, so eHM gets an EffectXml[2][] under a.
		if (qName.equals(KEY_EA)){
			isEArray=false;
			if (eDimen==1){
				EffectXml[] tempEs = new EffectXml[oneEL.size()];
				for(int i=0;i<tempEs.length;i++)
					tempEs[i] = oneEL.get(i);
			if (eName==null)eName=NONAME;
				eHM.put(eName, tempEs);
				oneEL.clear();
			}
			else if(eDimen==2)
			{
				EffectXml[][] tempEs = new EffectXml[twoEL.size()][];
				for(int i=0;i<tempEs.length;i++)
					tempEs[i] = twoEL.get(i);
			if (eName==null)eName=NONAME;
				eHM.put(eName, tempEs);
				twoEL.clear();
			}
			else if(eDimen==3)
			{
				EffectXml[][][] tempEs = new EffectXml[threeEL.size()][][];
				for(int i=0;i<tempEs.length;i++)
					tempEs[i] = threeEL.get(i);
			if (eName==null)eName=NONAME;
				eHM.put(eName, tempEs);
				threeEL.clear();
			}
				
		}
		else if(qName.equals("item1"))
		{
			if(isEArray)
			{
				if(twoEL.size()!=0)
				{
					EffectXml[][] tempEs = new EffectXml[twoEL.size()][];
					for(int i=0;i<tempEs.length;i++)
						tempEs[i] = twoEL.get(i);
					threeEL.add(tempEs);
					twoEL.clear();
				}
				else threeEL.add(null);
			}
		}
		else if(qName.equals("item"))
		{
			if(isEArray)
			{
			if(oneEL.size()!=0)
			{
				EffectXml[] tempEs = new EffectXml[oneEL.size()];
				for(int i=0;i<tempEs.length;i++)
					tempEs[i] = oneEL.get(i);
				twoEL.add(tempEs);
				oneEL.clear();
			}
			else twoEL.add(null);
			}
		}
		else if(qName.equals(EFFECT)||qName.equals(ENEMY)||qName.equals(BULLET))
		{
			// An effect that never got a sprite group becomes null but still takes a slot in
			// oneEL.
			EffectXml tempE = (EffectXml)mStack.remove(0);
			if (tempE.mSG==null)tempE = null;
			// styleD is removed even for a dropped effect, so the next effect cannot pick it up.
			int[][] styleData = (int[][])arrayHM.remove(STYLED);
			if (tempE!=null)tempE.styleData = styleData;
			if(isEArray)oneEL.add(tempE);
			else eHM.put(NONAME, tempE);
		}
		else if(qName.equals(SPRITEGROUP))
		{
			// With more than two entries, this group nests in the group below it. With exactly
			// two, it is the effect's top group and becomes its mSG.
			if (mStack.size()>2){
				SpriteGroup oneSpriteGroup = (SpriteGroup)mStack.remove(mStack.size()-1);
				SpriteGroup anoSpriteGroup = (SpriteGroup)mStack.get(mStack.size()-1);
				oneSpriteGroup.mContainer = anoSpriteGroup;
				anoSpriteGroup.addMatter(oneSpriteGroup);
				oneSpriteGroup.genT();
			}
			else if (mStack.size()==2){
				SpriteGroup oneSG = (SpriteGroup)mStack.remove(1);
				EffectXml tempE = (EffectXml)mStack.get(0);
				tempE.mSG = oneSG;
				oneSG.genT();
			}			
		}
		else if (qName.equals(SPRITE))
		{
				Sprite oneSprite = (Sprite)mStack.remove(mStack.size()-1);
				SpriteGroup whichSG = (SpriteGroup)mStack.get(mStack.size()-1);
				oneSprite.mContainer = whichSG;
				whichSG.addMatter(oneSprite);
				oneSprite.genT();			
		}	
		else if (qName.equals(ANIM))
		{	
				// A null animation from an unknown type is popped and dropped; the entry below
				// must be a SomeWithAnimation.
				Animation oneAnim = (Animation)mStack.remove(mStack.size()-1);
				SomeWithAnimation someWithAnim = (SomeWithAnimation)mStack.get(mStack.size()-1);
				if (oneAnim != null) {
					someWithAnim.addAnim(oneAnim);
					oneAnim.genT();
				}
		}	
	}
	
}
