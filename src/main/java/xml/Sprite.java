/*
 * Sprite builds its starting state from SAX attributes and sets its timing in genT, or copySelf
 * clones it from a template. Init() resets it and makes the random choices. Each run(Time) places
 * the sprite on its container's current cycle through mContainer.ast, so mContainer must be set
 * first. run then sets lifeState and applies the animations. A sync sprite (isSyn) pushes its
 * results into the shared mSpriteSynArray entry of the same spriteID and draws nothing itself.
 * Other sprites draw mSpriteArray[spriteID], combined with that sync entry when the static array
 * exists.
 */
package xml;

import com.angle.AngleAbstractSprite;
import com.angle.AngleRotatingSprite;
import com.angle.AngleUI;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.xml.sax.Attributes;

public class Sprite extends SomeWithAnimation
{
	static final String ID = "id";
	private static final String ISSYN = "isSyn";
	/**
	 * Shared render sprites, indexed by spriteID.
	 */
	public AngleAbstractSprite[] mSpriteArray;
	public int spriteID;
	/**
	 * Static and shared by all Sprites, indexed by spriteID. When it is non-null, draw combines
	 * every sprite with its entry.
	 */
	public static Sprite[] mSpriteSynArray;//用于做同步的动画容器，避免了在单一图片上同时显示多个动画而无法实现的局面。
	boolean isSyn;
	boolean[] isInitAtt;//初始化时设置过的属性，依次为alpha，rotation，frame
	public Sprite()
	{
		
	}
	/**
	 * Comma-separated attributes give either one fixed value or a two-value range. Unknown
	 * attribute names are ignored. Number format errors from parseInt and parseFloat are not
	 * caught.
	 */
	public Sprite(Attributes att,AngleAbstractSprite[] array)
	{
		mSpriteArray = array;
		boolean[] isInitAtt_ = new boolean[3];
		for(int i=0;i<att.getLength();i++)
		{
			String temp = att.getLocalName(i);
			if(temp.equals(ID))
			{
				spriteID = Integer.parseInt(att.getValue(i));
			}
			else if(temp.equals("offsetX"))
			{
				String[] ss = att.getValue(i).split(",");
				initPosRangeX = new int[ss.length];
				for(int k=0;k<initPosRangeX.length;k++)
				{
					initPosRangeX[k] = Integer.parseInt(ss[k]);
				}
			}
			else if(temp.equals("offsetY"))
			{
				String[] ss = att.getValue(i).split(",");
				initPosRangeY = new int[ss.length];
				for(int k=0;k<initPosRangeY.length;k++)
				{
					initPosRangeY[k] = Integer.parseInt(ss[k]);
				}
			}
			else if(temp.equals("scaleX"))
			{
				if(mInitScale==null)mInitScale = new AngleVector(1, 1);
				mInitScale.mX = Float.parseFloat(att.getValue(i));
			}
			else if(temp.equals("scaleY"))
			{
				if(mInitScale==null)mInitScale = new AngleVector(1, 1);
				mInitScale.mY = Float.parseFloat(att.getValue(i));
			}
			else if(temp.equals("scale"))
			{
				String[] ss = att.getValue(i).split(",");
				mInitScale_ = new float[ss.length];
				for(int k=0;k<mInitScale_.length;k++)
				{
					mInitScale_[k] = Float.parseFloat(ss[k]);
				}
			}
			else if(temp.equals("red"))
			{
				if(mInitColor==null)mInitColor = new float[]{1,1,1};
				mInitColor[0] = Float.parseFloat(att.getValue(i));
			}
			else if(temp.equals("green"))
			{
				if(mInitColor==null)mInitColor = new float[]{1,1,1};
				mInitColor[1] = Float.parseFloat(att.getValue(i));
			}
			else if(temp.equals("blue"))
			{
				if(mInitColor==null)mInitColor = new float[]{1,1,1};
				mInitColor[2] = Float.parseFloat(att.getValue(i));
			}
			else if(temp.equals("alpha"))
			{
				mInitAlpha = Float.parseFloat(att.getValue(i));
				isInitAtt_[0]=true;
			}
			else if(temp.equals("rotation"))
			{
				String[] ss = att.getValue(i).split(",");
				initRotationRange = new int[ss.length];
				for(int k=0;k<initRotationRange.length;k++)
				{
					initRotationRange[k] = Integer.parseInt(ss[k]);
				}
				isInitAtt_[1]=true;
			}
			else if(temp.equals("frame"))
			{
				// Integer.decode also accepts a 0x prefix, so the packed frame word can be written
				// in hex.
				mInitFrame = Integer.decode(att.getValue(i));
				isInitAtt_[2]=true;
			}
			else if(temp.equals("startOffset"))
			{
				String[] ss = att.getValue(i).split(",");
				if(ss.length==1)StartOffset = Integer.parseInt(ss[0]);
				else
				{
					StartOffset_ = new int[2];
					StartOffset_[0]= Integer.parseInt(ss[0]);
					StartOffset_[1]= Integer.parseInt(ss[1]);
					// A startOffset range is drawn once here; copies draw again in copySelf.
					StartOffset = Tools.GetRandom(StartOffset_[0], StartOffset_[1]);
				}
			}
			else if(temp.equals("duration"))
			{
				isDingDuration = true;
				duration = Integer.parseInt(att.getValue(i));
			}
			else if(temp.equals("repeat"))repeatCount = Integer.parseInt(att.getValue(i));
			else if(temp.equals(ISSYN))isSyn = Boolean.parseBoolean(att.getValue(i));
		}
		// Init reads isInitAtt only for sync sprites, so other sprites leave it null.
		if(isSyn)
		{
			isInitAtt = new boolean[isInitAtt_.length];
			for(int i=0;i<isInitAtt.length;i++)
			{
				isInitAtt[i] = isInitAtt_[i];
			}
		}
	}
	/**
	 * Example: duration 500 with repeat 2 gives T = 1500; repeat -1 gives endless.
	 */
	@Override
	public void genT()//没有duration的sprite，duration和T取最大值；否则按重复次数计算T
	{
		super.genT();
		if(duration==0)
		{
			T = Tools.MAXTIME;
			duration = Tools.MAXTIME;
		}
		else
		{
			if(repeatCount==-1)
			{
				this.T = Tools.MAXTIME;
			}
			else
			{
				this.T = duration*(repeatCount+1);//这里不能用duration，要考虑重复动画
			}
		}
	}
	@Override
	public void run(int Time)
	{
		// Needs mContainer set and already run this tick, so its ast is current.
		startTime = mContainer.ast+StartOffset;
		int tempTime = Time-startTime;//加step是为了保证可以播放到最后一帧，因为时间插值，最后一帧很可能跨过T
		// Example: T 1000 and start 0. Time 1000 is still running if step is positive, and the
		// sprite is over only from 1000+step.
		if(tempTime>=T+AngleUI.step)
		{
			this.lifeState = LS_OVER;
		}
		else if(tempTime<0)this.lifeState = LS_NOSTART;
		else 
		{
			this.lifeState = LS_RUNNING;
			super.run(Time);
			// Pushes only the properties this sprite animates, using world values. For incremental
			// moves and rotations it adds the world value to the sync sprite, then zeroes its own
			// value so the next tick adds only new change.
			if(!isSyn)return;
			Sprite SynSprite = mSpriteSynArray[spriteID];
			for(int i=animL.size()-1;i>=0;i--)
			{
				Animation temp = animL.get(i);
				if(temp.type==Animation.TYPE_ALPHA)
				{
					SynSprite.mAlpha = getAlpha();
				}
				else if(temp.type==Animation.TYPE_COLOR)
				{
					float[] tempColor = getColor();
					SynSprite.mColor[0] = tempColor[0];
					SynSprite.mColor[1] = tempColor[1];
					SynSprite.mColor[2] = tempColor[2];
				}
				else if(temp.type==Animation.TYPE_FRAME)
				{
					SynSprite.curFrame = this.curFrame;
				}
				else if(temp.type==Animation.TYPE_MOVE)
				{
					if(temp.way==1)
					{
						AngleVector tempPos = getPos();
						SynSprite.mPosition.mX+=tempPos.mX;
						SynSprite.mPosition.mY+=tempPos.mY;
						mPosition.mX=0;
						mPosition.mY=0;
					}
					else SynSprite.mPosition.set(getPos());
				}
				else if(temp.type==Animation.TYPE_ROTATE)
				{
					if(temp.way==1)
					{
						SynSprite.mRotation+=getRotation();
						mRotation = 0;
					}
					else SynSprite.mRotation = getRotation();
				}
				else if(temp.type==Animation.TYPE_SCALE)
				{
					// set copies the values out of the shared returnVector.
					SynSprite.mScale.set(getScale());
				}
			}
		}
	}
	@Override
	public void draw(GL10 gl)
	{
		// Sync sprites never draw; their effect shows through the sprites that read
		// mSpriteSynArray.
		if(isSyn)return;
		AngleAbstractSprite sprite = mSpriteArray[spriteID];
		if(mSpriteSynArray==null)
		{
			sprite.mAlpha = getAlpha();
			if(sprite.mAlpha<=0)return;
			float[] tempColor = getColor();
			sprite.mRed = tempColor[0];
			sprite.mGreen = tempColor[1];
			sprite.mBlue = tempColor[2];
			AngleVector tempAV = getPos();
			sprite.mPosition.mX = tempAV.mX;
			sprite.mPosition.mY = tempAV.mY;				
			sprite.mScale.set(getScale());
			int tempFrame = getFrame();
			// Unpacks curFrame: the low byte is the image frame, bits 16 and up are the blend
			// mode, and the second byte is the flip. Frame and flip are reset only when they
			// change. Blend 5 forces alpha to 1.
			int temp = tempFrame&0xff;
			if(temp!=sprite.roFrame)sprite.setFrame(temp); 
			temp = tempFrame>>16;
			sprite.blend = temp;
			if(temp==5)sprite.mAlpha=1;
			temp = (tempFrame&0xff00)>>8;
			if(temp!=sprite.flipWay)sprite.setFlip(temp);
			if(sprite.isRotate)
			{
				float angle = getRotation();
				((AngleRotatingSprite)sprite).mRotation = angle;
			}
		}
		else
		{
			// Combines with the sync sprite: alpha, colour and scale multiply, while position,
			// rotation, frame index and blend add.
			Sprite synSprite = mSpriteSynArray[spriteID];//从属于synSprite一个容器下的动画，这里是获取从属帧
			sprite.mAlpha = getAlpha()*synSprite.mAlpha;
			if(sprite.mAlpha<=0)return;
			float[] tempColor = getColor();
			sprite.mRed = tempColor[0]*synSprite.mColor[0];
			sprite.mGreen = tempColor[1]*synSprite.mColor[1];
			sprite.mBlue = tempColor[2]*synSprite.mColor[2];
			AngleVector tempAV = getPos();
			sprite.mPosition.mX = tempAV.mX+synSprite.mPosition.mX;
			sprite.mPosition.mY = tempAV.mY+synSprite.mPosition.mY;	
			tempAV = getScale();
			sprite.mScale.mX = tempAV.mX*synSprite.mScale.mX;
			sprite.mScale.mY = tempAV.mY*synSprite.mScale.mY;
			int selfFrame = getFrame();
			int synFrame = synSprite.curFrame;
			// Example: own image byte 2 plus sync byte 3 draws frame 5.
			int temp = (selfFrame&0xff)+(synFrame&0xff);//动画容器和图片（同步）容器的ui的帧相加
			if(temp!=sprite.roFrame)sprite.setFrame(temp);
			temp = (selfFrame>>16)+(synFrame>>16);
			sprite.blend = temp;
			if(temp==5)sprite.mAlpha=1;
			int temp_ = (selfFrame&0xff00)>>8;
			temp = ((synFrame&0xff00)>>8);
			// Equal flips cancel to 0. Otherwise the sum is folded back past 17: flips 16 and 17
			// sum to 33, which becomes 1, while 1 plus 16 stays 17.
			if(temp_==temp)temp = 0;
			else 
			{
				temp+=temp_;//flip翻转时要考虑是否叠加时位置移动回原点
				if(temp>17)temp = 34-temp;
			}
			if(temp!=sprite.flipWay)sprite.setFlip(temp);
			if(sprite.isRotate)
			{
				float angle = getRotation()+synSprite.mRotation;
				((AngleRotatingSprite)sprite).mRotation = angle;
			}
		}
		sprite.draw(gl);
	}
    /**
     * The copy shares the configuration arrays by reference but gets its own Animation copies.
     * mContainer is not copied and must be set before run.
     */
    @Override
    public SomeWithAnimation copySelf()
    {
		Sprite mS = new Sprite();
		mS.mSpriteArray = mSpriteArray;
		mS.mInitScale = mInitScale;
		mS.mInitScale_ = mInitScale_;
		mS.mInitColor = mInitColor;
		mS.mInitAlpha = mInitAlpha;
		mS.mInitFrame = mInitFrame;
		if(this.animL!=null)
		{
			mS.animL = new ArrayList<Animation>(animL.size());
			for(int i=0;i<animL.size();i++)
			{
				mS.animL.add(this.animL.get(i).Copy());
			}
		}
		// Each copy draws its own random start offset when a range was given.
		if(StartOffset_!=null)mS.StartOffset = Tools.GetRandom(StartOffset_[0], StartOffset_[1]);
		else mS.StartOffset = StartOffset;
		mS.StartOffset_ = StartOffset_;
		mS.repeatCount = repeatCount;
		mS.spriteID = spriteID;
		mS.isSyn=isSyn;
		mS.isInitAtt = isInitAtt;
		mS.initRotationRange = initRotationRange;
		mS.initPosRangeX = initPosRangeX;
		mS.initPosRangeY = initPosRangeY;
		mS.isDingDuration = isDingDuration;
		if(isDingDuration)
		{
			mS.duration = duration;
			mS.T = T;
		}
		else mS.genT();
		return mS;
	}
	/**
	 * Same reset as the base class, plus random frame and flip choices and pushing the starting
	 * values to the sync sprite.
	 */
	@Override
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
		int temp;
		// An image byte of 255 means a random frame in the layout's frame range.
		if((mInitFrame&0xff)==255)
		{
			temp = Tools.GetRandom(0, mSpriteArray[spriteID].roLayout.roFrameCount-1);
			curFrame = (curFrame&0xffff00)|temp;
		}
		// Flip byte 255 picks among 0, 1, 16 and 17 (draws 2 and 3 map to 16 and 17). Byte 15
		// picks 0 or 1, and byte 240 picks 0 or 16.
		temp = (mInitFrame>>8)&0xff;//flip
		if(temp==255)
		{
			temp = Tools.GetRandom(0, 3);
			if(temp==2)temp=16;//随机翻转
			else if(temp==3)temp=17;
			curFrame = (curFrame&0xFF00FF)|(temp<<8);
		}
		else if(temp==15)
		{
			temp = Tools.GetRandom(0, 1);
			curFrame = (curFrame&0xFF00FF)|(temp<<8);
		}
		else if(temp==240)
		{
			temp = Tools.GetRandom(0, 1);
			if(temp==1)temp=16;
			curFrame = (curFrame&0xFF00FF)|(temp<<8);
		}
		// Pushes only the attributes that were configured, so sync values set elsewhere are left
		// alone.
		if(isSyn)
		{
			Sprite synSprite = mSpriteSynArray[spriteID];
			if(initPosRangeX!=null||initPosRangeY!=null)synSprite.mPosition.set(getPos());
			if(mInitScale!=null||mInitScale_!=null)synSprite.mScale.set(getScale());
			if(mInitColor!=null)
			{
				float[] tempColor = getColor();
				synSprite.mColor[0] = tempColor[0];
				synSprite.mColor[1] = tempColor[1];
				synSprite.mColor[2] = tempColor[2];
			}
			if(isInitAtt[0])synSprite.mAlpha = getAlpha();
			if(isInitAtt[1])synSprite.mRotation = getRotation();
			if(isInitAtt[2])synSprite.curFrame = curFrame;
		}
	}
}
