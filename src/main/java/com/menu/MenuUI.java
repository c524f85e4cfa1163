/*
 * Runs the main menu screen. It parses the menu sprites and effects from asset XML, lays out the
 * menu elements, and advances and draws them each frame through step and draw. Touch events record
 * which element was pressed and released, and step acts on that click on the next frame. Step also
 * drains the shared ElementOfUI.messageV queue, one message per frame, which moves the menu into
 * game loading and game start. Draw first does a one-time pass that uploads textures and starts
 * the clock, so Load must have filled mSpriteArray before the first draw.
 */
package com.menu;

import android.view.MotionEvent;

import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;
import com.angle.AngleUI;
import com.prilaro.qiu_en2.CYActivity;
import com.prilaro.qiu_en2.DrawNode;
import com.prilaro.qiu_en2.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.Effect;
import xml.EffectXml;
import xml.FileNode;
import xml.PS;
import xml.Sax_Effect;
import xml.Sax_Info;
import xml.Sax_Lz;
import xml.Sax_SpriteList;
import xml.Sprite;

public class MenuUI extends AngleUI
{
	private static final int PAGE_ABOUT = 4;
	public static final int PAGE_MAIN = 1;
	public static final int PAGE_LOGO = 9;
	
	
	boolean menuIsOver;
	
	public SAXParser sax_parser;
	
	Vector<DrawNode> mDrawElementV = new Vector<DrawNode>();
	
	/**
	 * Indexed by the HD id from the effect parser; parseXML puts one Effect into the dead list for
	 * each HD effect, and step moves effects whose run returns false from the alive list to the
	 * dead list.
	 */
	ArrayList<Effect>[] aliveHD;
	ArrayList<Effect>[] deadHD;
	
	//UI
	public int Page;
	
	public ArrayList<ElementOfUI> elementV = new ArrayList<ElementOfUI>();
	
	/**
	 * clickedElement is set by onTouchEvent on ACTION_UP and consumed by step; curElement is the
	 * element held between a down and an up or a move-out.
	 */
	ElementOfUI clickedElement,curElement;
	
	Dialog Dlg_about;
	public UILoading loading;
	
	ElementOfUI[] mainMenuUI;
	ElementOfUI[] scoreUI;
	ElementOfUI logo;
	
	/**
	 * Field initializers run after super(a) returns. This sprite is the dimmed backdrop shared by
	 * the about dialog and the loading overlay.
	 */
	AngleSprite black = new AngleSprite(
			new AngleSpriteLayout(mActivity.mGLSurfaceView,
					BitmapLoad.createFromAssets("black.png"), 16,16));
	
	public static final String PATH_SEPARATOR = "/";
	private long startTime;
	private int saveMediaTime;
	public boolean isLoading;
	/**
	 * Static; startGame stores the ID of the clicked mode button here.
	 */
	public static byte modeID;
	
	public int Score;
	public int maxCombo;
	public float Accuracy;
	boolean isOneAllDraw;
	
	public MenuUI(CYActivity a)
	{
		super(a);
		
		try 
		{
			// Failures are only printed, and sax_parser then stays null.
			sax_parser = SAXParserFactory.newInstance().newSAXParser();
		} 
		catch (ParserConfigurationException e1) 
		{
			e1.printStackTrace();
		} 
		catch (SAXException e1) 
		{
			e1.printStackTrace();
		}
		
		// Shared queue: UILoading.animOver appends to it and step removes from it.
		ElementOfUI.messageV = new ArrayList<ElementOfUI>();
		
		Dlg_about = new Dialog(this);
		Dlg_about.Init(0, 400);
		Dlg_about.setBack(black);
		ElementOfUI temp = new UIButton();
		temp.setID(ElementOfUI.ID_BACK);
		Dlg_about.addChild(temp, 133, -79);
		
		loading = new UILoading();
		loading.Init(0, 400);
		loading.setBack(black);
		loading.setAction(ElementOfUI.ACT_WAIT, 0);
		
		// Four entries: background, title and the two mode buttons with IDs ID_CLASSICAL and
		// ID_CUTE.
		mainMenuUI = new ElementOfUI[4];
		mainMenuUI[0] = new ElementOfUI();//背景
		mainMenuUI[1] = new ElementOfUI();//标题
		
		for(int i=2;i<mainMenuUI.length;i++)
		{
			mainMenuUI[i] = new UIButton();//按钮
		}
		mainMenuUI[2].setID(ElementOfUI.ID_CLASSICAL);
		mainMenuUI[3].setID(ElementOfUI.ID_CUTE);
		
		scoreUI = new ElementOfUI[7];
		
		// 1 is PAGE_MAIN.
		Load(1);
	}
	
	public void Load(int page)
	{
		menuIsOver = false;
		
		parseXML();
		
		mainMenuUI[0].setSprite(mSpriteArray[0],0);
		// Background and title share the vertical offset -OY/SCREENBI.
		float tempOY = OY/Tools.SCREENBI;
		mainMenuUI[0].Init(-105, -tempOY);
		
		mainMenuUI[1].setSprite(mSpriteArray[1],0);
		mainMenuUI[1].Init(105, -tempOY);
		
		mainMenuUI[2].setSprite(mSpriteArray[2],0);
		mainMenuUI[2].Init(105, 238);
		
		// The second mode button uses sprite 5 and starts at frame 10; the other elements start at
		// frame 0.
		mainMenuUI[3].setSprite(mSpriteArray[5],10);
		mainMenuUI[3].Init(-105, 513);
		
		// On the logo page, Page and isOneAllDraw are left alone, so the logo fade in step can
		// finish and switch to the main page itself.
		if(Page!=PAGE_LOGO)
		{
			isOneAllDraw = true;
			Page = page;
		}
		
		// Keeps step out of its main branch until draw's one-time pass sets isPlay back to true.
		isPlay = false;
	}

	@Override
	public void step() throws InterruptedException 
	{
		if(isPlay)
		{
			saveMediaTime = curMediaTime;
			curMediaTime = (int) (System.currentTimeMillis()-startTime);
			
			step = curMediaTime - saveMediaTime;
			// Frame pacing: if less than 17 ms has passed, it sleeps for the rest and advances the
			// clock as if exactly 17 ms had passed. Example: 5 ms elapsed, so it sleeps 12, adds
			// 12 to curMediaTime, and step becomes 17.
			if(step<17)
			{
				Thread.sleep(17-step);
				curMediaTime += 17-step;
				step = 17;
			}
			
			//FX
			int i;
			for(i=mDrawElementV.size()-1;i>=0;i--)
			{
				DrawNode tempDN = mDrawElementV.elementAt(i);
				if(tempDN.type==DrawNode.T_EFFECT)
				{
					((Effect)tempDN.obj).run(curMediaTime);
				}
				else if(tempDN.type==DrawNode.T_LZ)
				{
					((PS)tempDN.obj).run(curMediaTime);
				}
				else if(tempDN.type==DrawNode.T_HD)
				{
					int hdID = tempDN.ID;
					// Backwards, so remove(k) does not skip the next effect.
					for(int k=aliveHD[hdID].size()-1;k>=0;k--)
					{
						Effect tempE = aliveHD[hdID].get(k);
						if(!tempE.run(curMediaTime))
						{
							deadHD[hdID].add(aliveHD[hdID].remove(k));
						}
					}//for
				}//else
			}//for
			
			//Click
			if(clickedElement!=null)
			{
				// The about page reacts only to the back button, and the main page only to the two
				// mode buttons. The click is cleared whether or not it matched.
				if(Page==PAGE_ABOUT)
				{
					if(clickedElement.ID==ElementOfUI.ID_BACK)
					{
						setPage(PAGE_MAIN);
					}
				}
				else if(Page==PAGE_MAIN)
				{
					if(clickedElement.ID==ElementOfUI.ID_CLASSICAL)//RythmGame
					{
						startGame(ElementOfUI.ID_CLASSICAL);
					}
					else if(clickedElement.ID==ElementOfUI.ID_CUTE)//GoldGame
					{
						startGame(ElementOfUI.ID_CUTE);
					}
				}
				clickedElement = null;
			}
			
			//UIElement
			for(i=elementV.size()-1;i>=0;i--)
			{
				ElementOfUI tempE = elementV.get(i);
				tempE.step();
				if(tempE.action==ElementOfUI.ACT_WAIT)
					elementV.remove(i);
			}
			
			//Message
			if(ElementOfUI.messageV.size()>0)
			{
				// Only the oldest message is handled each frame.
				ElementOfUI tempE = ElementOfUI.messageV.get(0);
				
				if(tempE==loading)
				{
					int tempMID = loading.messageID;
					
					// Game load strips the menu down to the loading overlay, clears resource
					// textures and sends message 1 to the activity handler. Game start empties the
					// element list and sets menuIsOver so draw hands off.
					if(tempMID==UILoading.MID_GAMELOAD)
					{
						UIOver();
						mActivity.mGLSurfaceView.mTextureEngine.clearResourceTextures();
						mActivity.mHD.sendEmptyMessage(1);
					}
					else if(tempMID==UILoading.MID_GAMESTART)
					{
						elementV.clear();
						menuIsOver = true;
					}
					else if(tempMID==UILoading.MID_LOCALLIST)
					{
						mActivity.mHD.sendEmptyMessage(11);
					}
				}
				
				ElementOfUI.messageV.remove(0);
			}
			
		}
		else if(Page==PAGE_LOGO)
		{
			// Here step works as a state value: 0 becomes 10 after one frame. At 10 it loads the
			// main page and starts a 600 ms alpha fade on the logo from 1 to 0. At 18 it steps the
			// logo until its animation list is empty, then removes it and destroys its layout.
			if(step==0)
			{
				step = 10;
			}
			else if(step==10)
			{
				step = 18;
				Load(PAGE_MAIN);
				logo.anim_alpha.set(1.0f,0.0f, 600);
				logo.anim_alpha.genT();
				logo.anim_alpha.start();
				logo.animL.add(logo.anim_alpha);
			}
			else if(step==18)
			{
				logo.step();
				if(logo.animL.size()==0)
				{
					elementV.remove(logo);
					logo.mainSprite.roLayout.onDestroy();
					logo = null;
					
					isOneAllDraw = true;
					Page = PAGE_MAIN;
				}
			}
		}
	}

	@Override
	public void draw(GL10 gl) 
	{
		// One-time pass: with a 0 by 0 scissor box, each sprite is drawn once with no visible
		// pixels after the textures load. Then the clock starts and setPage adds the page's
		// elements, so the first visible frame is the next call.
		if(isOneAllDraw)
		{
			mActivity.mGLSurfaceView.mTextureEngine.loadTextures(gl);
			gl.glEnable(GL10.GL_SCISSOR_TEST);
        	gl.glScissor(0, 0, 0, 0);int i;
            for(i = 0; i < mSpriteArray.length; i++) {
            	if(mSpriteArray[i] != null)
            		mSpriteArray[i].draw(gl);
            }
            gl.glDisable(GL10.GL_SCISSOR_TEST);
            isOneAllDraw = false;
            
            isPlay = true;
            curMediaTime = 0;
            startTime = System.currentTimeMillis();
            setPage(Page);
            return;
		}
		
		if(!menuIsOver)
		{
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			// Clips drawing to Tools.VW wide and CYActivity.SH high.
			gl.glScissor(0, 0, Tools.VW,  CYActivity.SH);
			
			int i;
			// Effects are drawn first and UI elements over them; T_HD nodes are skipped in this
			// loop.
			for(i=0;i<mDrawElementV.size();i++)
			{
				DrawNode tempDN = mDrawElementV.elementAt(i);
				if(tempDN.type==DrawNode.T_EFFECT)
				{
					Effect tempE = (Effect)tempDN.obj;
					tempE.draw(gl);
				}
				else if(tempDN.type==DrawNode.T_LZ)
				{
					PS tempP = (PS)tempDN.obj;
					tempP.draw(gl);
				}
			}
			
			for(i=0;i<elementV.size();i++)
			{
				ElementOfUI tempE = elementV.get(i);
				tempE.draw(gl);
			}
			
			gl.glDisable(GL10.GL_SCISSOR_TEST);
		}
		else
		{
			// Runs once: buffers are released, message 3 is sent, and messageID is reset so later
			// frames do nothing.
			if(loading.messageID==UILoading.MID_GAMESTART)
			{
				releaseHardwareBuffers(gl);
				mActivity.mHD.sendEmptyMessage(3);
				loading.messageID = UILoading.MID_NONE;
			}
		}
	}
	
	public void parseXML()
	{
		try 
		{
			// Three passes: menu/spriteList.xml fills mSpriteArray, menu/info.xml gives the file
			// list, and then each listed file is parsed with the handler its parseWay selects.
			Sax_SpriteList slHandler = new Sax_SpriteList(mActivity,"menu",Tools.FROM_ASSETS);
			InputStream stream = mActivity.getResources().getAssets().open("menu"+PATH_SEPARATOR+"spriteList"+".xml");  
			sax_parser.parse(stream, slHandler);
			stream.close();
			mSpriteArray = slHandler.getSprites();
			
            // Resized to match mSpriteArray, with an empty Sprite in every non-null slot.
            Sprite.mSpriteSynArray = new Sprite[mSpriteArray.length];
            for(int k = 0; k < Sprite.mSpriteSynArray.length; k++) {
            	if(mSpriteArray[k] != null) {
            		Sprite.mSpriteSynArray[k] = new Sprite();
            	}
            }
            
            Sax_Info infoHandler = new Sax_Info();
			stream = mActivity.getResources().getAssets().open("menu/info.xml");  
			sax_parser.parse(stream, infoHandler);//Info
			stream.close();

			ArrayList<FileNode> fileV = (ArrayList<FileNode>)infoHandler.getData("files");
			DefaultHandler dh = null;
			int i;
			for(i=0;i<fileV.size();i++)
			{
				FileNode tempFN = fileV.get(i);
				if(tempFN.parseWay==FileNode.PW_EFFECT)
				{
					dh = new Sax_Effect(mSpriteArray);
				}
				else if(tempFN.parseWay==FileNode.PW_LZ)
				{
					dh = new Sax_Lz(mSpriteArray);
				}
				
				stream = mActivity.getResources().getAssets().open("menu"+PATH_SEPARATOR+tempFN.path);
				sax_parser.parse(stream, dh);//到这里数据已经加载进Sax_Effect,Lz--handler里了。只要handle.get就可以拿数据了
				stream.close();
				
				// LZ files are parsed, but this loop adds nothing to mDrawElementV for them.
				if(tempFN.parseWay==FileNode.PW_EFFECT)
				{
					EffectXml tempE = (EffectXml) ((Sax_Effect) dh).getEffect(null);//需要加一些判断
					
					// An effect with no time data is treated as an HD effect: it is stored by the
					// id from the parser and drawn through a T_HD node.
					if(tempE.time!=null)
					{
						mDrawElementV.addElement(new DrawNode(DrawNode.T_EFFECT,new Effect(tempE)));
					}
					else
					{
						// Both arrays are created once with ten slots, so an HD id outside 0..9
						// throws ArrayIndexOutOfBoundsException.
						if(deadHD==null)//有HD的特效就创建,有几个HD你就要new几个，你不new就izuo了
						{
							deadHD = new ArrayList[10];
							aliveHD = new ArrayList[10];
						}
						int hdID = ((Sax_Effect) dh).getHDID();
						deadHD[hdID] = new ArrayList<Effect>(1);
						aliveHD[hdID] = new ArrayList<Effect>(1);
						deadHD[hdID].add(new Effect(tempE));
						mDrawElementV.addElement(new DrawNode(DrawNode.T_HD,hdID));
					}
				}
			}
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Touches are ignored while loading; the event is always reported as handled.
		if(!isLoading)
		{
			// Both axes use the same VPW/VW scale after the OX/OY offset is removed.
			float touchX = (event.getX()-OX)*Tools.VPW/Tools.VW;
			float touchY = (event.getY()-OY)*Tools.VPW/Tools.VW;

			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				int i;
				// The last element in the list is drawn on top, so it is checked first.
				for(i=elementV.size()-1;i>=0;i--)
				{
					curElement = elementV.get(i).checkClick(touchX, touchY);
					if(curElement!=null)
						break;
				}
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			case MotionEvent.ACTION_UP:
				if(curElement!=null)
				{
					curElement.up();
					clickedElement = curElement;
					curElement = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(curElement!=null)
				{
					// Dragging off an element cancels the press, so the later ACTION_UP makes no
					// click.
					if(!curElement.checkIn(touchX, touchY))
					{
						curElement.moveOut();
						curElement = null;
					}
				}
			}
		}
		
		return true;
	}

	public void UIOver()
	{
		// Page 0 tells setPage that there is no previous page.
		Page = 0;
		elementV.clear();
		elementV.add(loading);
		mDrawElementV.clear();
	}
	
	/**
	 * After this the lists are null, so step, draw and touch handling must not run again.
	 */
	public void release()
	{
		black = null;
		sax_parser = null;
		elementV.clear();
		elementV = null;
		mDrawElementV.clear();
		mDrawElementV = null;
		Dlg_about = null;
		mainMenuUI = null;
		loading = null;
		scoreUI = null;
		
		if(ElementOfUI.messageV!=null)
		{
			ElementOfUI.messageV.clear();
			ElementOfUI.messageV = null;
		}
	}
	
	public void setPage(int p)
	{
		if(p==PAGE_LOGO)
		{
			step = curMediaTime = 0;
		}
		else if(p==PAGE_ABOUT)
		{
			
		}
		else if(p==PAGE_MAIN)
		{
			// Coming back from the about page, only button 3 reappears and the dialog leaves over
			// 200 ms, with nothing re-added. Otherwise all four menu elements play ACT_IN and the
			// loading overlay fades out over 500 ms with no message.
			if(Page!=0)
			{
				if(Page==PAGE_ABOUT)
				{
					mainMenuUI[3].setAction(ElementOfUI.ACT_APPEAR, 0);
					Dlg_about.setAction(ElementOfUI.ACT_OUT,200);
					Page = p;
					return;
				}
			}
			
			for(int i=0;i<mainMenuUI.length;i++)
			{
				mainMenuUI[i].setAction(ElementOfUI.ACT_IN, 0);
				elementV.add(mainMenuUI[i]);
			}
			loading.setAction(ElementOfUI.ACT_OUT, 500, UILoading.MID_NONE);
			elementV.add(loading);
		}
		
		Page = p;
	}
	
	public void stopLoading(int fadeTime,int message)
	{
		// Only acts while the overlay is in its ACT_IN state.
		if(loading.action==ElementOfUI.ACT_IN)
		{
			loading.setAction(ElementOfUI.ACT_OUT, fadeTime,message);
			isLoading = false;
		}
	}
	
	private void startGame(byte id)
	{
		modeID = id;
		// When this 100 ms fade-in ends, UILoading queues itself and step handles MID_GAMELOAD.
		loading.setAction(ElementOfUI.ACT_IN, 100,UILoading.MID_GAMELOAD);
		isLoading = true;
		elementV.add(loading);
	}
	
	public void releaseHardwareBuffers(GL10 gl)
	{
		if(mSpriteArray == null) return;
		for(int i=0;i<mSpriteArray.length;i++)
		{
			if(mSpriteArray[i] == null) continue;
			mSpriteArray[i].releaseHardwareBuffers(gl);
		}
	}
}
