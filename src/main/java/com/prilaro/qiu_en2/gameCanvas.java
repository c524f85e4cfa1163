/*
 * Runs one game screen on top of AngleUI. The constructor builds the score board, the pause
 * button, one dialog panel shared by pause and game-over, and a pool of floating score texts;
 * parseXML then loads the game sprites, the layout info and each listed effect or particle file
 * into an ordered draw list. Draw nodes are single effects, single particle systems, or pools
 * addressed by ID whose instances move between the static dead and alive lists. step advances a
 * scaled clock, updates every node, then moves bullets in sub-steps, each ending at the earliest
 * bullet–enemy or bullet–edge contact, and scores hits. The first draw after construction or
 * restart loads textures, resets the clocks, triggers pool 0 and starts play; restart and UIclear
 * reset the shared static state between rounds.
 */
package com.prilaro.qiu_en2;

import com.angle.AngleAbstractSprite;
import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;
import com.angle.AngleUI;
import com.angle.AngleVector;
import com.menu.BitmapLoad;
import com.menu.ElementOfUI;
import com.menu.MenuUI;
import com.menu.UIButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import xml.EP;
import xml.Effect;
import xml.EffectXml;
import xml.FileNode;
import xml.PS;
import xml.PSXml;
import xml.Sax_Effect;
import xml.Sax_Info;
import xml.Sax_Lz;
import xml.Sax_SpriteList;
import xml.SomeWithAnimation;
import xml.Sprite;

public class gameCanvas extends AngleUI {
	// 资源文件名及数据标签
	static String[] TAG;
	// 场景边缘
	final static AngleVector[] edgeSP = { new AngleVector(-240.0f,
			204.0f) }, edgeEP = { new AngleVector(240.0f,
			204.0f) };
	// 炮台数组

	public static Effect mPaoTai[] = new Effect[1];
	// 敌人数组
	public static ArrayList<Enemy> enemyL = new ArrayList<Enemy>(24);
	// 子弹数组
	public static ArrayList<Bullet> bulletL = new ArrayList<Bullet>(24);
	public static AngleVector tSpeed = new AngleVector();

	/**
	 * Once true while playing, the next step stops play and opens the game-over panel; UIclear
	 * sets it back to false.
	 */
	static boolean isOver;
	int ScreenEdge[];
	/**
	 * One particle-pool ID per track endpoint, each set to 11 in parseXML; step only reads
	 * PSID[0].
	 */
	byte PSID[];
	/**
	 * Indexed by pool ID, 40 slots: dead holds idle instances and alive holds running ones, and
	 * the trigger methods and step move instances between the two lists. They are static so the
	 * static TriggerHD_ek can reach them.
	 */
	private static ArrayList<EP> aliveHD[], deadHD[];
	/**
	 * HD_type is 1 for an effect pool and 2 for a particle pool; restart relies on 2 to call
	 * clearLz before recycling. Only PortID[0] is passed on.
	 */
	int HD_type[], PortID[][];
	// 轨迹端点
	AngleVector curTEPoint[];
	/**
	 * realMediaTime is wall-clock ms since startTime and saveMediaTime holds the previous frame's
	 * value, so their difference is the frame length.
	 */
	int realMediaTime, saveMediaTime;
	/**
	 * Accumulates scaled time as a float so fractions survive: with a 17 ms frame and T = 0.5 each
	 * frame adds 8.5, which int arithmetic would cut to 8.
	 */
	float f_curMediaTime;
	private long startTime;
	// 是否失去屏幕
	boolean isLostScreen;
	// 触摸点
	TP[] touchP;
	// 轨迹状态
	TrackState[] trackS;
	// 子弹击中
	public static Bullet E1;
	// 时间缩放
	static ArrayList<float[]> CT = new ArrayList<float[]>();
	// 当前时间偏移比例
	public static float T = 1;
	// 碰撞点
	private AngleVector result = new AngleVector();

	// 绘制元素列表
	ArrayList<DrawNode> mDrawElementL;

	/**
	 * Parses the UI sprite list first, since every UI element below takes its sprite by index from
	 * UISpriteArray.
	 */
	public gameCanvas(CYActivity activity) {
		super(activity);

		// 解析UI精灵表
		SAXParser xmlparse;
		Sax_SpriteList SaxSL_Handler = null;
		try {
			xmlparse = SAXParserFactory.newInstance().newSAXParser();
			SaxSL_Handler = new Sax_SpriteList(mActivity, "game", Tools.FROM_ASSETS);
			InputStream mInput = mActivity.getResources().getAssets()
					.open("game/UIspriteList.xml");
			xmlparse.parse(mInput, SaxSL_Handler);
			mInput.close();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 读取精灵备份
		UISpriteArray = SaxSL_Handler.getSprites();

		black = new Black(this, new AngleSprite(new AngleSpriteLayout(
				mActivity.mGLSurfaceView, BitmapLoad.createFromAssets("black.png"), 16, 16)));
		black.setAction(ElementOfUI.ACT_WAIT, 0);

		// 计分板
		UIBoard = (AngleSprite) UISpriteArray[0];
		// Board, score and pause button are all moved up by this same tempOY, so they keep their
		// relative positions.
		int tempOY = (int) (OY / Tools.SCREENBI);
		UIBoard.mPosition.set(0, 0 - tempOY);

		// 分数
		mScore = new Number(0, 27 - tempOY, UISpriteArray[5].roLayout);
		mScore.setNum(0);

		// 游戏结束得分
		ofOver_score = new Text(UISpriteArray[5]);
		// 游戏结束最高分
		ofOver_best = new Text(UISpriteArray[5]);
		// 暂停按钮
		Btn_Pause = new UIButton();
		Btn_Pause.setSprite(UISpriteArray[8], 20);
		Btn_Pause.setPos(240, 0 - tempOY);
		// 初始化面板
		Dlg_Pause = new PauseDialog(this);
		Dlg_Pause.setSprite(UISpriteArray[16], 1000);
		Dlg_Pause.setAction(ElementOfUI.ACT_WAIT, 0);
		Dlg_Pause.Init(0, 400);
		Dlg_Pause.setBack(black.mainSprite);
		// 对话按钮
		Btn_Dlg = new UIButton[5];
		int i = 0;
		// The loop creates indices 0 to 3; all share UI sprite 10, and the curFrame set below
		// picks which image each one shows.
		for (; i < Btn_Dlg.length - 1; i++) {
			Btn_Dlg[i] = new UIButton();
			Btn_Dlg[i].setSprite(UISpriteArray[10], 20);
		}

		Btn_Dlg[0].setID(ID_CONTINUE);
		Btn_Dlg[0].curFrame = 1;

		Btn_Dlg[1].setID(ID_RESTART);
		Btn_Dlg[1].curFrame = 3;

		Btn_Dlg[2].setID(ID_BACKMENU);
		Btn_Dlg[2].curFrame = 0;

		Btn_Dlg[3].setID(ID_PLAYAGAIN);
		Btn_Dlg[3].curFrame = 2;

		// 游戏结束面板元素
		ofOverDlg = new ElementOfUI[] { new ElementOfUI(),
				new ElementOfUI(), };

		// The two game-over labels use UI sprites 1 and 2; showDlg places the score texts beside
		// them.
		ofOverDlg[0].setSprite(UISpriteArray[1], 0);
		ofOverDlg[1].setSprite(UISpriteArray[2], 0);

		// 缓存数字
		textAliveL = new ArrayList<Text>(10);
		textDeadL = new ArrayList<Text>(10);

		// Ten reusable score texts start idle; showNum moves them to textAliveL and step moves
		// them back when their animation ends.
		for (i = 0; i < 10; i++) {
			textDeadL.add(new Text(UISpriteArray[4]));
		}

		// isOneAllDraw makes the first draw load textures and start play.
		parseXML();
		isOneAllDraw = true;
	}

	/**
	 * Builds everything the round needs from assets under the "game" folder: sprites, track
	 * endpoints, edge values, and the draw list made from the files named in the info XML. TAG is
	 * built once and keeps file names and data keys by index: 6 folder, 0 sprite list, 1 and 7
	 * info files, 2 endpoints, 3 edge, 4 file list, 5 turret file.
	 */
	public void parseXML() {
		// 解析精灵列表XML
		if (TAG == null) {
			TAG = new String[] { "/spriteList.xml", "/info.xml", "trackE",
					"edge", "files", "pt.xml", "game" ,"/info_.xml"};
		}

		SAXParser xmlparse = null;
		Sax_SpriteList SaxSL_Handler = null;
		InputStream mInput = null;
		try {
			xmlparse = SAXParserFactory.newInstance().newSAXParser();
			SaxSL_Handler = new Sax_SpriteList(mActivity, TAG[6], Tools.FROM_ASSETS);
			mInput = mActivity.getResources().getAssets()
					.open(TAG[6] + TAG[0]);
			xmlparse.parse(mInput, SaxSL_Handler);
			mInput.close();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// An IO failure returns before mSpriteArray is set; if it is then still null, the
			// first draw takes its failure branch.
			return;
		}
		// 读取精灵备份
		mSpriteArray = SaxSL_Handler.getSprites();

		// One empty Sprite slot per non-null sprite, nulls left null; restart rebuilds this array
		// the same way.
		Sprite.mSpriteSynArray = new Sprite[mSpriteArray.length];
		for (int i = 0; i < Sprite.mSpriteSynArray.length; i++) {
			if (mSpriteArray[i] != null) {
				Sprite.mSpriteSynArray[i] = new Sprite();
			}
		}

		// 解析info XML
		Sax_Info saxI_Handler = new Sax_Info();
		try {
			// Classic mode reads info.xml and the cute mode reads info_.xml.
			if(MenuUI.modeID == ElementOfUI.ID_CLASSICAL){
				mInput = mActivity.getResources().getAssets().open(TAG[6] + TAG[1]);
			}else if(MenuUI.modeID == ElementOfUI.ID_CUTE){
				mInput = mActivity.getResources().getAssets().open(TAG[6] + TAG[7]);
			}
			xmlparse.parse(mInput, saxI_Handler);
			mInput.close();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 读取信息
		int TEPoints[][] = (int[][]) saxI_Handler.getData(TAG[2]);
		curTEPoint = new AngleVector[TEPoints.length];
		for (int i = 0; i < curTEPoint.length; i++) {
			curTEPoint[i] = new AngleVector(TEPoints[i][0], TEPoints[i][1]);
		}
		PSID = new byte[curTEPoint.length];
		for (int i = 0; i < PSID.length; i++) {
			PSID[i] = 11;
		}
		PortID = new int[][] { new int[1], new int[1] };

		// 触摸点
		touchP = new TP[curTEPoint.length];
		for (int i = 0; i < touchP.length; i++) {
			touchP[i] = new TP();
		}

		// 轨迹状态
		trackS = new TrackState[curTEPoint.length];
		for (int i = 0; i < trackS.length; i++) {
			trackS[i] = new TrackState();
		}

		ScreenEdge = (int[]) saxI_Handler.getData(TAG[3]);
		if (ScreenEdge == null) {
			// Used when the info XML has no edge entry.
			ScreenEdge = new int[] { -20, 820, -260, 260 };
		}

		// 解析导入文件XML
		ArrayList<FileNode> fileV = (ArrayList<FileNode>) saxI_Handler.getData(TAG[4]);
		int k = 0;
		// Allocated only when deadHD is null, which is the case at first load and after UIclear;
		// pool IDs from the files must be 0 to 39.
		if (deadHD == null) {
			deadHD = new ArrayList[40];
			aliveHD = new ArrayList[40];
			HD_type = new int[40];
		}
		mDrawElementL = new ArrayList<DrawNode>();
		DefaultHandler dh = null;
		Effect tempE;
		for (int i = 0; i < fileV.size(); i++) {
			FileNode tempFN = fileV.get(i);

			if (tempFN.parseWay == FileNode.PW_EFFECT) {
				dh = new Sax_Effect(mSpriteArray);
			} else if (tempFN.parseWay == FileNode.PW_LZ) {
				dh = new Sax_Lz(mSpriteArray);
			}

			try {
				mInput = mActivity.getResources().getAssets()
						.open(TAG[6] + "/" + tempFN.path);
				xmlparse.parse(mInput, dh);
				mInput.close();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (tempFN.parseWay == FileNode.PW_EFFECT) {
				Sax_Effect tempSax = (Sax_Effect) dh;
				EffectXml tempX = (EffectXml) tempSax.getEffect(null);
				// A null time marks a pooled effect: hd_count copies go to the dead list and one
				// T_HD node refers to the pool by ID. Otherwise one instance is added and run
				// directly.
				if (tempX.time == null) {
					int hdID = tempSax.getHDID();
					HD_type[hdID] = 1;
					int hd_count = tempSax.getHDCount();

					deadHD[hdID] = new ArrayList<EP>(hd_count);
					aliveHD[hdID] = new ArrayList<EP>(hd_count);
					for (k = 0; k < hd_count; k++) {
						deadHD[hdID].add(new Effect(tempX));
					}
					mDrawElementL.add(new DrawNode(DrawNode.T_HD, hdID));
				} else {

					// 添加到列表中
					tempE = null;
					// The Tag chooses the class; a tag outside these three leaves tempE null in
					// the list.
					if (tempX.Tag == EffectXml.T_NORMAL) {
						tempE = new Effect(tempX);
					} else if (tempX.Tag == EffectXml.T_BULLET) {
						tempE = new Bullet(tempX, null);
					} else if (tempX.Tag == EffectXml.T_ENEMY) {
						tempE = new Enemy(tempX, null);
					}

					// 加入列表
					mDrawElementL.add(new DrawNode(DrawNode.T_EFFECT, tempE));

					// 把炮台放入开关数组
					if (tempFN.path.equals(TAG[5])) {
						// The file whose path equals "pt.xml" becomes the turret, reachable from
						// other classes through mPaoTai[0].
						mPaoTai[0] = tempE;
					}
				}

			} else if (tempFN.parseWay == FileNode.PW_LZ) {
				Sax_Lz tempSax = (Sax_Lz) dh;
				PSXml tempX = tempSax.getPS();
				// Same split as for effects, marked as type 2 so restart clears particles before
				// reuse.
				if (tempX.time == null) {
					int hdID = tempSax.getHDID();

					int hd_count = tempSax.getHDCount();
					HD_type[hdID] = 2;
					deadHD[hdID] = new ArrayList<EP>(hd_count);
					aliveHD[hdID] = new ArrayList<EP>(hd_count);
					for (k = 0; k < hd_count; k++) {
						deadHD[hdID].add(new PS(tempX));
					}
					mDrawElementL.add(new DrawNode(DrawNode.T_HD, hdID));
				} else
					mDrawElementL.add(new DrawNode(DrawNode.T_LZ, new PS(
							tempX)));
			}
		}

		// The help overlay is shown once. The FIRST flag is cleared right after it is added.
		if (Pref.loadBoolean(mActivity, Pref.FIRST)) {
			// 帮助提示
			dh = new Sax_Effect(mSpriteArray);
			try {
				mInput = mActivity.getResources().getAssets()
						.open(TAG[6] + "/" + "help.xml");
				xmlparse.parse(mInput, dh);
				mInput.close();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Sax_Effect tempSax = (Sax_Effect) dh;
			EffectXml tempX = (EffectXml) tempSax.getEffect(null);
			// Appended after every listed file, and draw walks the list in order, so the help
			// overlay is painted over them.
			tempE = new Help(tempX);

			// 加入列表
			mDrawElementL.add(new DrawNode(DrawNode.T_EFFECT, tempE));

			Pref.saveBoolean(mActivity, Pref.FIRST, false);
		}

	}

	/**
	 * ID_PLAYAGAIN and ID_BOARD share the value 5.
	 */
	final int ID_PAUSE = 1, ID_CONTINUE = 2, ID_BACKMENU = 3,
			ID_RESTART = 4, ID_PLAYAGAIN = 5, ID_BOARD = 5;
	final byte DLG_PAUSE = 10;
	final byte DLG_OVER = 11;
	// gameCanvas内部使用,绘制UI、计分
	AngleAbstractSprite[] UISpriteArray;
	// 遮黑
	Black black;
	// 计分板
	AngleSprite UIBoard;

	// 得分
	Number mScore;
	// 最终分数、最高分
	Text ofOver_score, ofOver_best;
	// 暂停按钮
	UIButton Btn_Pause;
	// 暂停面板
	PauseDialog Dlg_Pause;
	// 对话框按钮
	UIButton[] Btn_Dlg;
	ElementOfUI[] ofOverDlg;
	// 尝试容纳10个提示文字
	ArrayList<Text> textAliveL, textDeadL;

	/**
	 * t selects the button set: pause shows continue, restart and back-to-menu in a column;
	 * game-over shows back-to-menu, play-again, both labels and the two score texts.
	 */
	void showDlg(byte t, int duration) {
		// Does nothing while the dialog is already in ACT_IN. Buttons are rebuilt on each show,
		// because pause and game-over share one panel.
		if (Dlg_Pause.action != ElementOfUI.ACT_IN) {
			// 添加按钮
			Dlg_Pause.clearChild();
			if (t == DLG_PAUSE) {
				Dlg_Pause.addChild(Btn_Dlg[0], 0, -120);
				Dlg_Pause.addChild(Btn_Dlg[1], 0, 0);
				Dlg_Pause.addChild(Btn_Dlg[2], 0, 120);
			} else if (t == DLG_OVER) {
				Dlg_Pause.addChild(Btn_Dlg[2], 120, 200);
				Dlg_Pause.addChild(Btn_Dlg[3], -120, 200);
				Dlg_Pause.addChild(ofOverDlg[0], 27, -100);
				Dlg_Pause.addChild(ofOverDlg[1], 27, 0);

				Dlg_Pause.addChild(ofOver_score, 14, -100);
				Dlg_Pause.addChild(ofOver_best, 14, 0);

				int score = mScore.zhi;
				ofOver_score.show(score);

				// A new best is saved before it is shown: score 120 over a best of 100 saves and
				// shows 120.
				int best = Pref.loadScore(mActivity, Pref.BEST);
				if (score > best) {
					Pref.saveScore(mActivity, Pref.BEST, score);
					best = score;
				}
				ofOver_best.show(best);
			}
			// duration is passed on to the dialog's ACT_IN action; Pause passes 0 when the screen
			// is lost and 100 otherwise.
			Dlg_Pause.setAction(ElementOfUI.ACT_IN, duration);
		}
	}

	/**
	 * Shifting startTime back by realMediaTime resumes the clock where it stopped: paused at 5000
	 * ms, the next step measures about 5000 plus the new frame. Nothing happens while the screen
	 * is lost.
	 */
	@Override
	public void Play() {
		if (!isLostScreen) {
			startTime = System.currentTimeMillis() - realMediaTime;
			isPlay = true;
		}
	}

	/**
	 * When already stopped, the pause panel is shown with no transition.
	 */
	public void Pause() {
		if (isPlay) {
			isPlay = false;
			if (isLostScreen) {
				showDlg(DLG_PAUSE, 0);
			} else {
				showDlg(DLG_PAUSE, 100);
			}
		} else {
			showDlg(DLG_PAUSE, 0);
		}
	}

	/**
	 * Resets a round without reloading assets: single effects and particles return to not started,
	 * pooled instances return to their dead lists, score and texts reset, and the shared static
	 * lists, T and CT are cleared. isOneAllDraw makes the next draw zero the clocks, retrigger
	 * pool 0 and call Play.
	 */
	public void restart() {
		Sprite.mSpriteSynArray = new Sprite[mSpriteArray.length];
		for (int i = 0; i < Sprite.mSpriteSynArray.length; i++) {
			if (mSpriteArray[i] != null) {
				Sprite.mSpriteSynArray[i] = new Sprite();
			}
		}

		for (int i = 0; i < mDrawElementL.size(); i++) {
			DrawNode tempDN = mDrawElementL.get(i);
			if (tempDN.type == DrawNode.T_LZ) {
				PS tempP = (PS) tempDN.obj;
				tempP.timeIndex = -1;
				tempP.clearLz();
			} else if (tempDN.type == DrawNode.T_EFFECT) {
				Effect tempE = (Effect) tempDN.obj;
				tempE.timeIndex = -1;
				tempE.mSG.lifeState = SomeWithAnimation.LS_NOSTART;
			}
		}
		Dlg_Pause.setAction(ElementOfUI.ACT_OUT, 0);

		mScore.setNum(0);
		// Walking from the end lets remove(i) work without shifting elements not yet visited.
		for (int i = textAliveL.size() - 1; i >= 0; i--) {
			textDeadL.add(textAliveL.remove(i));
		}
		
		if (aliveHD != null) {
			for (int i = 0; i < aliveHD.length; i++) {
				if (aliveHD[i] != null) {
					if(HD_type[i] == 2){
						for (int j = aliveHD[i].size() -1; j >= 0; j--) {
							PS tempPS = (PS) aliveHD[i].remove(j);
							tempPS.clearLz();
							deadHD[i].add(tempPS);
						}
					}else{
						for (int j = aliveHD[i].size() -1; j >= 0; j--) {
							deadHD[i].add(aliveHD[i].remove(j));
						}
					}
				}
			}
		}
		for (int i = 0; i < touchP.length; i++) {
			touchP[i].clear();
		}
		for (int i = 0; i < trackS.length; i++) {
			trackS[i].angle = 0;
		}
		enemyL.clear();
		bulletL.clear();
		T = 1;
		E1 = null;
		CT.clear();
		isOneAllDraw = true;
	}

	@Override
	public void step() throws InterruptedException {

		// When stopped, only the dialog and fade animate (else branch at the end).
		if (isPlay) {
			if (isOver) {
				isPlay = false;
				showDlg(DLG_OVER, 300);
			} else {
				// 计算时间缩放
				int tempSize = CT.size();
				float minT = 1, restT;
				if (tempSize > 0) {
					for (int i = 0; i < tempSize; i++) {
						float[] tempCT = CT.get(i);
						tempCT[0] -= tempCT[1] * T;
						if (tempCT[0] < 0.05f) {
							tempCT[0] = 0.05f;
						}
						if (tempCT[0] < minT) {
							minT = tempCT[0];
						}
					}
					T = minT;
				}

				saveMediaTime = realMediaTime;
				realMediaTime = (int) (System.currentTimeMillis() - startTime);
				step = realMediaTime - saveMediaTime;

				// Frames shorter than 17 ms sleep out the rest, and realMediaTime absorbs the
				// sleep so the next delta does not count it twice: a 5 ms frame sleeps 12 and
				// counts as 17.
				if (step < 17) {
					Thread.sleep(17 - step);
					realMediaTime += 17 - step;
					step = 17;
				}

				f_curMediaTime += step * T;
				curMediaTime = (int) f_curMediaTime;

				// 处理炮台轨迹线
				TrackState tempTS;

				// Only the first track is handled: a click triggers particle pool PSID[0] at
				// endpoint 0, and the flag is cleared so one click fires once. The result is null
				// when that pool has no instance.
				tempTS = trackS[0];
				boolean isClicked = tempTS.isClicked;
				if (isClicked) {
					PS tempPS = TriggerHD_ps(PSID[0], PortID[0],
							curTEPoint[0]);
					tempTS.ps_Power = tempPS;
					tempTS.isClicked = false;
				}

				// 更新元素
				Effect tempE;
				PS tempPS;
				// A pooled instance whose run returns false goes back to its dead list, making it
				// available to the trigger methods again.
				for (int i = mDrawElementL.size() - 1; i >= 0; i--) {
					DrawNode tempDN = mDrawElementL.get(i);
					if (tempDN.type == DrawNode.T_EFFECT) {
						tempE = (Effect) tempDN.obj;
						tempE.run(curMediaTime);
					} else if (tempDN.type == DrawNode.T_LZ) {
						tempPS = (PS) tempDN.obj;
						tempPS.run(curMediaTime);
					} else if (tempDN.type == DrawNode.T_HD) {
						int hdID = tempDN.ID;
						ArrayList<EP> tempAliveHD = aliveHD[hdID], tempDeadHD = deadHD[hdID];
						EP tempSWA;
						int k = tempAliveHD.size() - 1;
						for (; k >= 0; k--) {
							tempSWA = tempAliveHD.get(k);
							if (!tempSWA.run(curMediaTime)) {
								tempDeadHD.add(tempAliveHD.remove(k));
							}
						}
					}
				}

				// 移除死亡子弹、士兵
				for (int i = bulletL.size() - 1; i >= 0; i--) {
					if (bulletL.get(i).mSG.lifeState == SomeWithAnimation.LS_OVER) {
						bulletL.remove(i);
					}
				}

				for (int i = enemyL.size() - 1; i >= 0; i--) {
					if (enemyL.get(i).mSG.lifeState == SomeWithAnimation.LS_OVER) {
						enemyL.remove(i);
					}
				}

				// 计算子弹
				minT = restT = T;
				byte edgeIndex = 0;
				do {
					E1 = null;
					Bullet tempBullet, tempBullet2;
					Enemy hitEnemy = null, tempEnemy;
					for (int i = bulletL.size() - 1; i >= 0; i--) {
						tempBullet = bulletL.get(i);
						if (!tempBullet.isCollLine) {
							for (int k = enemyL.size() - 1; k >= 0; k--) {
								tempEnemy = enemyL.get(k);
								// A bullet never tests the enemy stored as its hostE, and bullets
								// flagged isCollLine are skipped.
								if (tempEnemy != tempBullet.hostE) {
									float tempT = Tools.checkEx(tempBullet,
											tempEnemy, minT);
									if (tempT <= minT && tempT >= 0f) {
										minT = tempT;
										E1 = tempBullet;
										hitEnemy = tempEnemy;
									}
								}
							}
						}

					}

					// 计算子弹和边界
					for (int i = bulletL.size() - 1; i >= 0; i--) {
						tempBullet = bulletL.get(i);
						// Only bullets without a hostE can hit the edge, here the single segment
						// from (-240, 204) to (240, 204); a closer edge contact replaces an enemy
						// hit found earlier.
						if (!tempBullet.isCollLine && tempBullet.hostE == null) {
							for (byte k = 0; k < edgeSP.length; k++) {
								float tempT = Tools.checkWithLine(tempBullet,
										edgeSP[k], edgeEP[k], result);
								if (tempT <= minT && tempT >= 0f) {
									minT = tempT;
									edgeIndex = k;
									E1 = tempBullet;
									hitEnemy = null;
								}
							}
						}
					}

					if (E1 != null) {
						if (hitEnemy == null) {
							// 碰墙
							for (int i = bulletL.size() - 1; i >= 0; i--) {
								tempBullet2 = bulletL.get(i);
								if (tempBullet2 != E1) {
									bulletL.get(i).step(minT);
								}
							}

							for (int k = enemyL.size() - 1; k >= 0; k--) {
								enemyL.get(k).step(minT);
							}
							// The hitting bullet is moved by Tools.step_line with the edge it hit,
							// not by its own step.
							Tools.step_line(E1, edgeSP[edgeIndex],
									edgeEP[edgeIndex], minT);
							CYActivity.mSound.PlaySound(2);
						} else {
							// 命中士兵
							int r = hitEnemy.r;
							// 爆炸+音效
							if(r == 22){
								CYActivity.mSound.PlaySound(3);
							}else if(r == 32){
								CYActivity.mSound.PlaySound(4);
							}else if(r == 43){
								CYActivity.mSound.PlaySound(5);
							}else if(r == 54){
								CYActivity.mSound.PlaySound(6);
							}
							hitEnemy.triggerAnim(1);

							// 移动
							for (int i = bulletL.size() - 1; i >= 0; i--) {
								tempBullet2 = bulletL.get(i);
								if (tempBullet2 != E1) {
									tempBullet2.step(minT);
								}
							}

							for (int i = enemyL.size() - 1; i >= 0; i--) {
								tempEnemy = enemyL.get(i);
								if (tempEnemy != hitEnemy) {
									tempEnemy.step(minT);
								}
							}
							// result, as left by Tools.step_round, places the hit effect from pool
							// 1 and gives the horizontal offset used for the score.
							Tools.step_round(E1, hitEnemy, result, minT);
							
							// 计分
							tempE = TriggerHD_ek(1, result);
							tempE.setHost(hitEnemy);
							float dist = Math.abs(result.mX
									- hitEnemy.mSG.mPosition.mX);
							int score = 10;
							// While slowed, a hit scores 10 and removes the bullet's CT entry, T
							// returns to 1 once CT is empty, and clearing E1 ends the loop after
							// this pass. At full speed the score falls with offset: 2 gives 9, 28
							// gives 9 - 4 = 5, 54 gives 0.
							if (T != 1) {
								score = 10;
								CT.remove(E1.ct);
								if (CT.size() == 0) {
									T = 1;
								}
								E1 = null;
							} else {
								score = 9 - (int) (9 * (dist - 2) / 52);
							}
							mScore.setNum(mScore.zhi + score);
							showNum(score);
						}
					} else {
						// No contact left: everything moves by the remaining time and the loop
						// ends.
						for (int i = bulletL.size() - 1; i >= 0; i--) {
							bulletL.get(i).step(minT);
						}
						for (int i = enemyL.size() - 1; i >= 0; i--) {
							enemyL.get(i).step(minT);
						}
					}
					restT -= minT;
					minT = restT;
				} while (E1 != null);

				if (black.action != ElementOfUI.ACT_WAIT) {
					black.step();
				}

				// 飞动的文本
				Text tempText;
				// A text that has reached ACT_WAIT returns to the idle pool.
				for (int i = textAliveL.size() - 1; i >= 0; i--) {
					tempText = textAliveL.get(i);

					// 播放动画
					tempText.step();
					if (tempText.action == ElementOfUI.ACT_WAIT) {
						textDeadL.add(textAliveL.remove(i));
					}
				}
			}
		} else {
			if (Dlg_Pause.action != ElementOfUI.ACT_WAIT) {
				Dlg_Pause.step();
			}
			if (black.action != ElementOfUI.ACT_WAIT) {
				black.step();
			}
		}

	}

	boolean isOneAllDraw;

	@Override
	public void draw(GL10 gl) {
		// One-time pass. Drawing every sprite under a zero-sized scissor box runs each draw once
		// while nothing reaches the screen; then the clocks are zeroed, pool 0 is triggered and
		// play starts.
		if (isOneAllDraw) {
			// 加载所有纹理
			mActivity.mGLSurfaceView.mTextureEngine.loadTextures(gl);

			if (mSpriteArray != null) {
				// 遮照
				gl.glEnable(GL10.GL_SCISSOR_TEST);
				gl.glScissor(0, 0, 0, 0);
				for (int i = 0; i < mSpriteArray.length; i++) {
					if (mSpriteArray[i] != null) {
						mSpriteArray[i].draw(gl);
					}
				}
				gl.glDisable(GL10.GL_SCISSOR_TEST);

				realMediaTime = 0;
				curMediaTime = 0;
				f_curMediaTime = 0;
				TriggerHD_ek(0, null);
				Play();
				isOneAllDraw = false;
			} else {
				// Without sprites the round cannot run: textures and the fade layout are released
				// and message 22 is sent.
				isOneAllDraw = false;
				black.gameIsOver = true;
				black.messageID = 3;

				// 删除所有精灵纹理
				mActivity.mGLSurfaceView.mTextureEngine.clearResourceTextures();
				// 删除背景
				black.mainSprite.roLayout.onDestroy();
				mActivity.mHD.sendEmptyMessage(22);
			}
			return;
		}

		// Draw order sets layering: draw list in order, then board, floating texts, pause button,
		// score, dialog, and the fade on top, all clipped to Tools.VW by CYActivity.SH.
		if (!black.gameIsOver) {
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			gl.glScissor(0, 0, Tools.VW, CYActivity.SH);
			PS tempPS;
			Effect tempE;
			if (mDrawElementL != null) {
				for (int i = 0; i < mDrawElementL.size(); i++) {
					DrawNode tempDN = mDrawElementL.get(i);
					if (tempDN.type == DrawNode.T_EFFECT) {
						tempE = (Effect) tempDN.obj;
						tempE.draw(gl);
					} else if (tempDN.type == DrawNode.T_LZ) {
						tempPS = (PS) tempDN.obj;
						tempPS.draw(gl);
					} else if (tempDN.type == DrawNode.T_HD) {
						ArrayList<EP> tempAliveHD = aliveHD[tempDN.ID];
						for (int k = 0; k < tempAliveHD.size(); k++) {
							tempAliveHD.get(k).draw(gl);
						}
					}
				}
			}

			UIBoard.draw(gl);
			for (int i = textAliveL.size() - 1; i >= 0; i--) {
				textAliveL.get(i).draw(gl);
			}

			// 绘制暂停按钮
			Btn_Pause.draw(gl);
			// 显示成绩
			mScore.Draw(gl);
			// 绘制暂停面板
			if (Dlg_Pause.action != ElementOfUI.ACT_WAIT) {
				Dlg_Pause.draw(gl);
			}

			if (black.action != ElementOfUI.ACT_WAIT) {
				black.draw(gl);
			}
			gl.glDisable(GL10.GL_SCISSOR_TEST);
		} else {
			// messageID is set to -1 after sending so buffers are released and message 2 is sent
			// only once.
			if (black.messageID == 2) {
				releaseHardwareBuffers(gl);
				mActivity.mHD.sendEmptyMessage(2);
				black.messageID = -1;
			}
		}
	}

	/**
	 * New texts go to the front of textAliveL, so with no idle text the last one, the oldest, is
	 * reused. Each shows at x 0, 40 below the edge line (y 164); with both lists empty nothing is
	 * shown.
	 */
	public void showNum(int num) {
		int tempSize = textDeadL.size();
		if (tempSize > 0) {
			Text tempT = textDeadL.remove(0);
			tempT.show(0, (int) edgeSP[0].mY - 40, num);
			textAliveL.add(0, tempT);
		} else {
			tempSize = textAliveL.size();
			if (tempSize > 0) {
				Text tempT = textAliveL.remove(tempSize - 1);
				tempT.show(0, (int) edgeSP[0].mY - 40, num);
				textAliveL.add(0, tempT);
			}
		}
	}

	/**
	 * Empties and drops every pool; parseXML reallocates them because it checks deadHD for null.
	 * Also resets the shared statics, including isOver.
	 */
	@Override
	public void UIclear() {
		if (deadHD != null) {
			for (int i = 0; i < deadHD.length; i++) {
				if (deadHD[i] != null) {
					deadHD[i].clear();
				}
			}
			deadHD = null;
		}

		if (aliveHD != null) {
			for (int i = 0; i < aliveHD.length; i++) {
				if (aliveHD[i] != null) {
					aliveHD[i].clear();
				}
			}
			aliveHD = null;
		}
		enemyL.clear();
		bulletL.clear();
		T = 1;
		E1 = null;
		isOver = false;
		CT.clear();
	}

	/**
	 * Takes the last idle instance of pool id, or when none is idle restarts the oldest running
	 * one, alive index 0, and moves it to the end. Returns null if the pool was never built or has
	 * no instances.
	 */
	public static Effect TriggerHD_ek(int id, AngleVector pos) {
		Effect tempE = null;
		if (deadHD[id] != null) {
			int tempSize = deadHD[id].size();
			if (tempSize > 0) {
				tempE = (Effect) deadHD[id].remove(tempSize - 1);
				tempE.Trigger(curMediaTime, pos);
				aliveHD[id].add(tempE);
			} else {
				ArrayList<EP> tempAliveHD = aliveHD[id];
				tempSize = tempAliveHD.size();
				if (tempSize > 0) {
					tempE = (Effect) tempAliveHD.remove(0);
					tempE.Trigger(curMediaTime, pos);
					tempAliveHD.add(tempE);
				}
			}
		}
		return tempE;
	}

	/**
	 * Same recycling as TriggerHD_ek for particle pools, passing the ports on to Trigger.
	 */
	public PS TriggerHD_ps(byte id, int[] ports, AngleVector pos) {
		PS ps;
		int tempSize = deadHD[id].size();
		if (tempSize > 0) {
			ps = (PS) deadHD[id].remove(tempSize - 1);
			ps.Trigger(curMediaTime, ports, pos);
			aliveHD[id].add(ps);
		} else {
			ArrayList<EP> tempAliveHD = aliveHD[id];
			tempSize = tempAliveHD.size();
			if (tempSize > 0) {
				ps = (PS) tempAliveHD.remove(0);
				ps.Trigger(curMediaTime, ports, pos);
				tempAliveHD.add(ps);
			} else {
				ps = null;
			}
		}
		return ps;
	}

	/**
	 * Releases each loaded sprite's hardware buffers; draw calls it once the game is over.
	 */
	public void releaseHardwareBuffers(GL10 gl) {
		if (mSpriteArray != null) {

			for (int i = 0; i < mSpriteArray.length; i++) {
				if (mSpriteArray[i] != null) {
					mSpriteArray[i].releaseHardwareBuffers(gl);
				}
			}
		}

	}

}
