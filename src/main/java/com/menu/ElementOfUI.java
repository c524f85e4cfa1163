/*
 * Base for menu widgets that hold a main sprite, optional child elements and text sprites, and
 * animate position, alpha, scale, rotation and frame. Each tick, step advances the animations,
 * copies their values into the cur fields and then steps the children. Draw then pushes those
 * fields into the sprites. setAction swaps the action and drops queued animations, subclasses
 * refill animL, and animOver fires once animL empties. checkClick walks the tree to find the
 * element that was hit.
 */
package com.menu;

import com.angle.AngleAbstractSprite;
import com.angle.AngleActivity;
import com.angle.AngleSprite;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import xml.AlphaAnim;
import xml.Animation;
import xml.FrameAnim;
import xml.RotateAnim;
import xml.ScaleAnim;
import xml.TransAnim;

public class ElementOfUI {
	final static int ACT_BACK=6;
	final static int ACT_APPEAR=8;
	final static int ACT_DISAPPEAR=10;
	public final static int ACT_OUT_RELEASE=11;
	final static int ACT_OUTBAO=9;
	final static int ACT_GO=7;
	final static int ACT_HIDE=4;
	public final static int ACT_IN=1;
	public final static int ACT_OUT=2;
	public final static int ACT_STAY=3;
	public final static int ACT_WAIT=5;
	
	final static int ID_HOME=7;
	final static int ID_HELP=3;
	final static int ID_BACK=10;
	final static int ID_PLAYAGAIN=20,ID_HELP_NEXT=17,ID_HELP_FORE=18;
	final static int ID_BACKBOARD=0;
	final static int ID_STORE_TOOLBAR=-20;
	final static int ID_NAME=-21;
	public final static byte ID_CLASSICAL=-1,ID_CUTE=-2;
	final static int TP_TOOLBAR=1;
	final static int TP_FLOAT=2;
	final static int TP_CHILD=3;
	final static int TP_DIALOG=4;
	final static int TP_BUTTON=5;
	public AngleAbstractSprite mainSprite;
	int ID;
	int checkExtra;
	int w,h;
	
	public int action;
	
	public float curAlpha=1;
	public float curRotation=0;
	public float red=1,green=1,blue=1;
	public int curFrame;
	/**
	 * Text sprites and their offsets from curPos are parallel lists: setText appends to both, so
	 * index i of one matches index i of the other.
	 */
	ArrayList<AngleSprite> text;
	ArrayList<AngleVector> textPos;
	
	boolean isVisable=true;
	/**
	 * Offset of this element from its parent's curPos, set by addChild and used by draw to place
	 * the element.
	 */
	public AngleVector center=new AngleVector();
	public AngleVector curPos=new AngleVector();
	public AngleVector curScale=new AngleVector(1,1);
	public TransAnim anim_move=new TransAnim();
	public AlphaAnim anim_alpha=new AlphaAnim();
	public ScaleAnim anim_scale=new ScaleAnim();
	RotateAnim anim_rotate=new RotateAnim();
	public FrameAnim anim_frame=new FrameAnim();
	
	/**
	 * animL holds the animations of the current action and is cleared by setAction. otherAnimL
	 * holds rotation and frame animations that outlast action changes until ACT_WAIT clears them.
	 */
	public ArrayList<Animation> animL=new ArrayList<Animation>();
	public ArrayList<Animation> otherAnimL=new ArrayList<Animation>();
	
	public ArrayList<ElementOfUI> children;
	public static ArrayList<ElementOfUI> messageV;
	int type;
	public ElementOfUI() {
	}
	/**
	 * The hit box reaches extra beyond the sprite on the left, right and top and twice extra
	 * below. This is because checkIn starts the box extra before the pivot on each axis, while the
	 * width adds 2*extra and the height adds 3*extra.
	 */
	public void setSprite(AngleAbstractSprite sprite,int extra){
		mainSprite=sprite;
		checkExtra=extra;
		w=mainSprite.roLayout.roWidth+checkExtra*2;
		h=mainSprite.roLayout.roHeight+checkExtra*3;
	}
	public void setID(int id){ID=id;}
	
	public void setText(AngleActivity activity,String str,int px,int py,MyFont font){
		if(text==null) text=new ArrayList<AngleSprite>();
		text.add(Tools.createText(activity.mGLSurfaceView, str, font,0));
		if(textPos==null) textPos=new ArrayList<AngleVector>();
		textPos.add(new AngleVector(px,py));
	}
	
	public void Init(float px,float py){
		curPos.set(px, py);	
	}
	public void addChild(ElementOfUI c,int px,int py){
		if(children==null) children=new ArrayList<ElementOfUI>();
		children.add(c);
		c.center.set(px, py);
	}
	public void addChild(int index,ElementOfUI c,int px,int py){
		if(children==null) children=new ArrayList<ElementOfUI>();
		children.add(index,c);
		c.center.set(px, py);
	}
	public void clearChild(){
		if(children!=null) children.clear();
	}
	/**
	 * Subclasses call this first and then queue their own animations in animL.
	 */
	public void setAction(int act,int duration){
		action=act;
		animL.clear();
		if(action==ACT_WAIT) otherAnimL.clear();
	}
	
	public void step(){
		int i;
		if(isVisable){
			if(otherAnimL.size()!=0)
				for(i=otherAnimL.size()-1;i>=0;i--){
					Animation tempA=otherAnimL.get(i);
					tempA.step();
					if(tempA.isAlive()){
						// Types are compared by reference, so this matches only when type holds
						// the same string instance as the constant.
						if(tempA.type==Animation.TYPE_ROTATE){
							curRotation=((RotateAnim)tempA).getRotate();
						}
						else if(tempA.type==Animation.TYPE_FRAME){
							curFrame=((FrameAnim)tempA).getCurFrame();
						}
					}
					else otherAnimL.remove(i);
				}
			if(animL.size()!=0){
				for(i=animL.size()-1;i>=0;i--){
					Animation tempA=animL.get(i);
					tempA.step();
					if(tempA.isAlive()){
						if(tempA.type==Animation.TYPE_ALPHA){
							curAlpha=((AlphaAnim)tempA).getCurAlpha();
						}
						else if(tempA.type==Animation.TYPE_MOVE){
							curPos.set(((TransAnim)tempA).getTrans());
						}
						else if(tempA.type==Animation.TYPE_SCALE){
							((ScaleAnim)tempA).getScale(curScale);
						}
						else if(tempA.type==Animation.TYPE_ROTATE){
							curRotation=((RotateAnim)tempA).getRotate();
						}
					}
					else animL.remove(i);
				}
				// Runs only on the step where the action's last animation finishes; a list that is
				// empty from the start never triggers it.
				if(animL.size()==0) animOver();
			}
			if(children!=null)
				for(i=0;i<children.size();i++) children.get(i).step();
		}
	}
	public void animOver(){
	}
	public void draw(GL10 gl){
		// Elements in ACT_WAIT are not drawn, though step still advances them.
		if(isVisable&&action!=ACT_WAIT){
			if(mainSprite!=null){
				if(curFrame!=mainSprite.roFrame) mainSprite.setFrame(curFrame);
				mainSprite.mAlpha=curAlpha;
				mainSprite.mRed=red;
				mainSprite.mGreen=green;
				mainSprite.mBlue=blue;
				mainSprite.mScale.set(curScale);
				mainSprite.mPosition.set(curPos);
				mainSprite.draw(gl);
			}
			int i;
			if(children!=null)
				for(i=0;i<children.size();i++){
					ElementOfUI tempE=children.get(i);
					// The parent's alpha and scale replace the child's own values just before it
					// draws, so children fade and scale with their parent.
					tempE.curAlpha=curAlpha;
					tempE.curScale.set(curScale);
					tempE.curPos.set(tempE.center.mX+curPos.mX, tempE.center.mY+curPos.mY);
					tempE.draw(gl);
				}
			if(text!=null){
				int tempSize=text.size();
				for(i=0;i<tempSize;i++){
					AngleSprite tempS=text.get(i);
					if(tempS!=null){
						AngleVector tempAV=textPos.get(i);
						tempS.mAlpha=curAlpha;
						tempS.mPosition.mX=curPos.mX+tempAV.mX;
						tempS.mPosition.mY=curPos.mY+tempAV.mY;
						tempS.mScale.set(curScale);
						tempS.draw(gl);
					}
				}
			}
		}
	}
	
	/**
	 * ID zero or below marks a container. If it has no running animation, it returns its first hit
	 * among the children that are not animating. It returns itself only when its ID is 0 and it is
	 * hit. A positive ID is a button, which is returned and pressed through down when hit. Hidden
	 * elements return null.
	 */
	public ElementOfUI checkClick(float px,float py){
		ElementOfUI ui=null;
		if(!isVisable);
		else if(ID<=0){
				if(animL.size()==0&&children!=null)
					for(int i=0;i<children.size();i++){
						if(children.get(i).animL.size()>0) continue;
						ElementOfUI tempE=children.get(i).checkClick(px, py);
						if(tempE!=null) return tempE;
					}
				if(ID==ID_BACKBOARD)
				if(checkIn(px,py)) ui=this;
			}
			else{
				if(checkIn(px,py)){
					ui=this;
					down();
				}
			}
		return ui;
		
	}
	public boolean checkIn(float px,float py){
		boolean flag=false;
		float tx,ty;
		if(mainSprite!=null){
			// Example: curPos (100,200), pivot (20,10), extra 5 and a 40-wide layout give tx 75
			// and ty 185, so x must lie strictly between 75 and 125.
			tx=curPos.mX-mainSprite.roLayout.mPivot[0].mX-checkExtra;
			ty=curPos.mY-mainSprite.roLayout.mPivot[0].mY-checkExtra;
			if(px>tx&&px<(w+tx)&&py>ty&&py<(h+ty)) flag=true; 
		}
		return flag;
	}
	public void down(){}
	public void up(){}
	public void moveOut(){}
	/**
	 * Frees each text sprite's layout, empties both parallel lists, then does the same for every
	 * child.
	 */
	public void releaseText(){
		if(text!=null){
			for(int i=text.size()-1;i>=0;i--){
				AngleSprite tempS=text.get(i);
				if(tempS!=null) tempS.roLayout.onDestroy();
			}
			text.clear();
			textPos.clear();
		}
		if(children!=null)
			for(int i=0;i<children.size();i++)	children.get(i).releaseText();
	}
}
