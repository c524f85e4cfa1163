/*
 * Base class for animated objects. Each object holds its own position, scale, RGB colour, alpha,
 * rotation in degrees, and a packed frame word, plus a list of Animation objects. Init() resets
 * these from their configured initial values and random ranges, genT() derives the cycle length,
 * and run(Time) applies every live animation to the fields. The get* methods combine the object's
 * own values with its mContainer chain: position and rotation are offset by the container, while
 * scale, colour and alpha are multiplied. getPos and getScale return the shared returnVector, so a
 * caller must copy one result before calling the other on the same object.
 */
package xml;

import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;
import com.prilaro.qiu_en2.gameCanvas;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public abstract class SomeWithAnimation
{
	/**
	 * Time origin that run measures against; Sprite sets it again each tick from its container.
	 */
	public int startTime;
	public int ast;//正式播放帧的时间，还没算循环的次数
	ArrayList<Animation> animL = new ArrayList<Animation>();
	public AngleVector mPosition = new AngleVector();
	public AngleVector mScale = new AngleVector(1, 1);
	public float[] mColor = {1,1,1};//R G B
	/**
	 * Total play time including repeats; Tools.MAXTIME means endless.
	 */
	public int T;
	public int duration;//最小的循环动画时间，可能因为repeat的存在，与T不一样
	public float mAlpha = 1;
	public int curFrame;//最低字节表示图像，第二字节表示翻转，最高字节为混合模式
	public final static byte LS_NOSTART 	= 1;//还没有开始播放
	public final static byte LS_RUNNING 	= 2;
	public final static byte LS_OVER 		= 3;//结束
	public byte lifeState 					= LS_NOSTART;
	public float[] mInitColor;
	public float mInitAlpha = 1;
	public SomeWithAnimation mContainer;
	public float mRotation;
	/**
	 * One element gives a fixed value, two give a random range (see Init); the same holds for
	 * initPosRangeY and initRotationRange.
	 */
	public int[] initPosRangeX;//x的变化范围
	public int[] initPosRangeY;
	AngleVector mInitScale;
	float[] mInitScale_;
	int[] initRotationRange;
	int repeatCount;
	public int mInitFrame;
	boolean isDingDuration;//用于指明duration是固定的，所以不用genT()
	/**
	 * Returns null here; Sprite overrides it to build a working copy.
	 */
	public SomeWithAnimation copySelf()
	{
		return null;
	}
	/**
	 * Groups the animations that have a triggerID (not -1) into Effect.tempALs at index triggerID,
	 * creating each list on first use. Because the loop runs backwards, each list ends up in
	 * reverse animL order. triggerID must be below the length of tempALs.
	 */
	void getTrigerALs()
	{
		ArrayList<Animation> al[] = Effect.tempALs;
		for(int i=animL.size()-1;i>=0;i--)
		{
			Animation temp = animL.get(i);
			int tID = temp.triggerID;
			if(tID!=-1)
			{
				if(al[tID]==null)al[tID] = new ArrayList<Animation>();
				al[tID].add(temp);
			}
		}
	}
	public void addAnim(Animation a)
	{
		animL.add(a);
	}
	/**
	 * Scratch result shared by getPos and getScale, so each call overwrites the other's result.
	 */
	AngleVector returnVector = new AngleVector();
	/**
	 * Rotates the own offset by the container's world rotation (degrees to radians), scales it by
	 * the container's world scale, then adds the container's world position. Example: container at
	 * (100,50) with no rotation and scale (2,1), own (10,5) gives (120,55).
	 */
	public AngleVector getPos()
	{
		if(mContainer==null)return mPosition;
		AngleVector tempAV = mContainer.getPos();
		float cX = tempAV.mX;
		float cY = tempAV.mY; 

		float tempAngle;
		if(mContainer.mRotation == 0)
		{
			returnVector.mX = mPosition.mX;
			returnVector.mY = mPosition.mY;
		}
		else
		{
			tempAngle = mContainer.mRotation*Tools.PI/180;
			returnVector.set(mPosition);
			returnVector.rotate(tempAngle);
		}
		AngleVector cScale = mContainer.getScale();
		float tempScale = cScale.mX;
		if(tempScale != 1)returnVector.mX*=tempScale;
		tempScale = cScale.mY;
		if(tempScale != 1)returnVector.mY*=tempScale;
		returnVector.mX+=cX;
		returnVector.mY+=cY;
		return returnVector;
	}
	AngleVector getScale()
	{
		if(mContainer==null)return mScale;
		AngleVector tempAV = mContainer.getScale();
		returnVector.mX = mScale.mX*tempAV.mX;
		returnVector.mY = mScale.mY*tempAV.mY;
		return returnVector;
	}
	/**
	 * Alpha multiplies down the chain: 0.5 under a container at 0.5 gives 0.25.
	 */
	public float getAlpha()
	{
		if(mContainer==null)return mAlpha;
		return mAlpha*mContainer.getAlpha();
	}
	float[] returnColor = {0,0,0};
	float[] getColor()
	{
		if(mContainer==null)return mColor;
		float[] tempFs = mContainer.getColor();
		returnColor[0] = mColor[0]*tempFs[0];
		returnColor[1] = mColor[1]*tempFs[1];
		returnColor[2] = mColor[2]*tempFs[2];
		return returnColor;
	}
	/**
	 * Rotations add up through the chain, in degrees.
	 */
	float getRotation()
	{
		if(mContainer==null)return mRotation;
		float rotat = mRotation;
		rotat+=mContainer.getRotation();
		return rotat;
	}
	int getFrame()
	{
		return curFrame;
	}
	public void stop()
	{
		
	}
	/**
	 * ast is the start of the current cycle. Example: startTime 100, duration 40, T 120. Time 190
	 * gives tempT 90, so ast = 80+100 = 180. Time 230 gives tempT 130, which is at least T, so ast
	 * = 120-40+100 = 180, and the last cycle stays the reference.
	 */
	public void run(int Time)
	{
		int tempT = Time-startTime;
		if(tempT<T)
		{
			ast = (tempT/duration)*duration+startTime;
		}
		else
		{
			ast = (tempT/duration)*duration-duration+startTime;
		}
		for(int i=animL.size()-1;i>=0;i--)//一定要从后往前字，确保执行正确的赋值优先级。比如一个有梯型加速度，缩放的动画应该在末尾从属于这个梯型动画
		{
			Animation temp = animL.get(i);
			int tempTT = temp.triggerType;
			// Type 0 animations restart every cycle at their offset from ast. Type 1 keeps its own
			// startTime.
			if(tempTT== 0)temp.startTime = temp.StartOffset+ast;
			else if(tempTT == 1)
			{
				
			}
			else if(tempTT == 2)continue;//要播放的动画，在effect里已经处理，容器不再控制其播放	
			if(temp.isAlive(Time))
			{
				if(temp.type==Animation.TYPE_ALPHA)
				{
					AlphaAnim tempAA = (AlphaAnim) temp;
					mAlpha = tempAA.getCurAlpha();
				}
				else if(temp.type==Animation.TYPE_COLOR)
				{
					ColorAnim tempCA = (ColorAnim) temp;
					tempCA.getColor(mColor);
				}
				else if(temp.type==Animation.TYPE_FRAME)
				{
					FrameAnim tempAA = (FrameAnim) temp;
					int subType = tempAA.subType;
					if(subType==0||subType==3)
					{
						// Each mask keeps the other bytes of curFrame and ORs in the animation's
						// value as returned. Subtypes 0 and 3 write the image byte, 1 writes the
						// flip byte and 2 writes the blend byte.
						curFrame = (curFrame&0xFFFF00)|tempAA.getCurFrame();
					}
					else if(subType==1)
					{
						curFrame = (curFrame&0xFF00FF)|tempAA.getCurFrame();
					}
					else if(subType==2)
					{
						curFrame = (curFrame&0x00FFFF)|tempAA.getCurFrame();
					}
				}
				else if(temp.type==Animation.TYPE_MOVE)
				{
					TransAnim tempAA = (TransAnim) temp;
					AngleVector tempV = tempAA.getTrans();
					if(tempAA.way==0)
					{
						this.mPosition.mX = tempV.mX;
						this.mPosition.mY = tempV.mY;
					}
					else if(tempAA.way==1)
					{
						// way 1 treats the vector as a rate and accumulates it scaled by
						// gameCanvas.T; way 0 sets the position outright.
						final float tt = gameCanvas.T;
						this.mPosition.mX+= tempV.mX*tt;
						this.mPosition.mY+= tempV.mY*tt;
					}
				}
				else if(temp.type==Animation.TYPE_ROTATE)
				{
					RotateAnim tempAA = (RotateAnim) temp;
					// way 0 sets an absolute angle; way 1 adds to the current one every tick.
					if(tempAA.way==0)
					{
						this.mRotation = tempAA.getRotate();
					}
					else if(tempAA.way==1)
					{
						this.mRotation+=tempAA.getRotate();
					}
				}
				else if(temp.type==Animation.TYPE_SCALE)
				{
					ScaleAnim tempAA = (ScaleAnim) temp;
					tempAA.getScale(mScale);
				}
				
			}
		}
	}
	public abstract void draw(GL10 gl);
	
	/**
	 * Only runs while duration is 0, so a fixed duration is never recomputed. It takes the largest
	 * T+StartOffset among untriggered animations. One endless animation makes both duration and T
	 * endless and stops the scan.
	 */
	public void genT()
	{
		if(duration==0)
		{
			for(int i=animL.size()-1;i>=0;i--)
			{
				Animation temp = animL.get(i);
				if(temp.triggerID!=-1)continue;//从属于其他动画的动画不需考虑
				if(temp.T==Tools.MAXTIME)
				{
					duration = Tools.MAXTIME;
					T = Tools.MAXTIME;
					return;
				}
				if(temp.T+temp.StartOffset>duration)
				{
					duration = temp.T+temp.StartOffset;
				}
			}
		}
	}

	int[] StartOffset_;//存放随机起始时间
	int StartOffset;//实际时间
	/**
	 * Puts the object back in its starting state, with fresh random picks wherever a range or list
	 * was configured.
	 */
	void Init()
	{
		if(initPosRangeX!=null)
		{
			if(initPosRangeX.length==1)mPosition.mX = initPosRangeX[0];
			else
			{
				mPosition.mX = Tools.GetRandom(initPosRangeX[0], initPosRangeX[1]);
			}
		}
		else 
		{
			mPosition.mX=0;
		}
		if(initPosRangeY!=null)
		{
			if(initPosRangeY.length==1)mPosition.mY = initPosRangeY[0];
			else
			{
				mPosition.mY = Tools.GetRandom(initPosRangeY[0], initPosRangeY[1]);
			}
		}
		else 
		{
			mPosition.mY =0;
		}
		if(mInitScale!=null)
		{
			mScale.set(mInitScale);
		}
		else if(mInitScale_!=null)
		{
			float tempScale = mInitScale_[Tools.GetRandom(0, mInitScale_.length-1)];
			mScale.mX = tempScale;
			mScale.mY = tempScale;
		}
		else
		{
			mScale.set(1, 1);
		}
		if(mInitColor==null)
		{
			mColor[0] = 1;
			mColor[1] = 1;
			mColor[2] = 1;
		}
		else
		{
			for(int i=0;i<mColor.length;i++)
			{
				mColor[i] = mInitColor[i];
			}
		}
		mAlpha = mInitAlpha;
		if(initRotationRange!=null)
		{
			if(initRotationRange.length==1)mRotation = initRotationRange[0];
			else mRotation = Tools.GetRandom(initRotationRange[0], initRotationRange[1]);
		}
		else mRotation = 0;
		curFrame = mInitFrame;
	}

}
