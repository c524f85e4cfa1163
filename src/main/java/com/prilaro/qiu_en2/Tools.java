/*
 * Static helpers for the game: bounded random numbers, string lookup, encoding the last part of a
 * URL path, drawing text into power-of-two bitmaps wrapped as sprites, and the collision math for
 * the mini-game. checkEx and checkWithLine estimate the time until contact and return 2 when no
 * contact is found. step_round and step_line then advance the bodies by a given time and set their
 * acceleration from the F or F_line scale divided by mass.
 */
package com.prilaro.qiu_en2;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;

import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;
import com.angle.AngleSurfaceView;
import com.angle.AngleVector;
import com.menu.MyFont;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import xml.Effect;
import xml.EffectXml;

public class Tools {
	public static final float PI = 3.1415925f;
	public static final int MAXTIME = 2146483647;
	// 分辨率
	public static final int VPW = 480;
	public static final int VPH = 800;
	public static int VW;
	public static int VH;//应该是800
	// 语种
	public static final String LANGUAGEID = "z1_en";
	// 与实际分辨率的比例
	public static float SCREENBI;
	//静电力标度
	private static final float F = 500;
	//岩浆弹力
	private static final float F_line = 1000;
	// 随机数
	public static Random ran1 = new Random();
	
	// 区域划分
	public static final byte FROM_ASSETS = 1;
	// 服务器URL
	public static final String dstName = "game-server.example";

	/**
	 * The private constructor keeps the class from being instantiated, so every member is used
	 * statically.
	 */
	private Tools() {

	}

	// 求某区间随机数
	public static final int GetRandom(int a, int b) {
		// nextInt() can be negative, so the remainder lies between -(b-a) and b-a; flipping the
		// sign of a negative remainder keeps the result in [a, b], e.g. a=3, b=5 and remainder -2
		// gives 5.
		int f = ran1.nextInt() % (b - a + 1);
		if (f >= 0)
			return f + a;
		else
			return -f + a;
	}
	public static final float GetRandom(float a, float b) {
		// Works in steps of 1/10000: for a=0.5, b=1.5 the modulus is 15000-5000+1=10001, so the
		// result ranges over 0.5..1.5 after the sign flip.
		int f = ran1.nextInt() % ((int)(b*10000) - (int)(a*10000) + 1);
		if (f >= 0)
			return f/10000f + a;
		else
			return -f/10000f + a;
	}
	// 判断字符串是否在另一个字符串里面
	public static boolean isContain(String[] scr, String d) {
		// A null array yields false, and an exact equals match on any element yields true.
		if (scr != null) {
			int i = 0;
			for (i = 0; i < scr.length; i++) {
				if (scr[i].equals(d)) {
					return true;
				}
			}
		}
		return false;
	}

	//修正URL地址
	public static String getURLEncoder(String url) {
		if (url != null) {
			// Only the text after the last '/' is encoded, so the host and slashes stay as
			// written; with no '/' the index is -1 and the whole string is encoded.
			int index = url.lastIndexOf("/");
			String encodeForm = url.substring(index + 1);
			String str = url.substring(0, index + 1);
			try {
				encodeForm = URLEncoder.encode(encodeForm, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = str.concat(encodeForm);
			// URLEncoder applies form encoding, which writes spaces as '+', and this turns them
			// into %20 as used in URL paths.
			url = url.replace("+", "%20");
		}
		return url;
	}

	/**
	 * 根据字符串和文字风格，生成文字图片，至少能够保证数字的正确显示 str:字符串
	 * P：文字风格 other：限定一行的宽度
	 **/
	public static AngleSprite createText(AngleSurfaceView gLView, String str, MyFont P, int other) {
		// A null or empty string becomes a placeholder, so there is always at least one line to
		// measure and draw.
		if (str == null || str.length() == 0)
			str = "???";
		Paint paint = new Paint();
		paint.setTextSize(P.size);
		paint.setAntiAlias(true);
		paint.setColor(P.color);
		// 获得必须的高度
		FontMetrics fontMetrics = paint.getFontMetrics();
		// Line height is bottom minus top of the font metrics, read before the typeface is chosen,
		// and every line is spaced by this amount.
		int initLen = (int) Math.ceil(fontMetrics.bottom
				- fontMetrics.top);
		if (P.isStrong) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
		} else {
			paint.setTypeface(Typeface.DEFAULT);
		}
		float len = 0;
		int width = 0;
		// A positive other fixes the width; with other == 0 the width grows to the widest measured
		// line.
		if (other > 0)
			width = other;
		String hang[] = str.split("\n");//分段
		int textLen = hang.length * initLen;//初始的高度
		for (int i = 0; i < hang.length; i++) {
			// 获得必须的宽度
			if (hang[i].length() != 0)
				len = paint.measureText(hang[i]);
			if (other == 0 && len > width)
				width = (int) Math.ceil(len);
		}
		// Both sides are rounded up to powers of two, e.g. 300 x 70 gives a 512 x 128 bitmap,
		// while the layout below is still given the measured 300 x 70.
		Bitmap bm = Bitmap.createBitmap((int) Math.pow(2,
				Math.ceil(Math.log(width) / Math.log(2))), (int) Math.pow(2,
				Math.ceil(Math.log(textLen) / Math.log(2))),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);// 新建一个画布
		for (int i = 0; i < hang.length; i++) {
			// The baseline of line i is -top + initLen * i, so the top of the first line's glyphs
			// sits at y 0.
			canvas.drawText(hang[i], 0, -fontMetrics.top + initLen * i, paint);
		}
		AngleSpriteLayout layout = new AngleSpriteLayout(gLView,bm,width,textLen);
		AngleSprite tmp = new AngleSprite(layout);
		// The low part of P.align picks the horizontal pivot (1 gives 0, 2 gives the full width,
		// otherwise the middle) and the multiple of 16 picks the vertical one (16 top, 32 bottom,
		// otherwise middle); e.g. align 33 gives pivot (0, height).
		int align = P.align % 16;
		int Align = 0;// 默认居中
		if (align == 1)
			Align = 0;
		else if(align == 2)
			Align = tmp.roLayout.roWidth;
		else
			Align = tmp.roLayout.roWidth/2;
		align = P.align/16*16;
		int Valign = 0;// 默认居中
		if (align == 16)
			Valign = 0;
		else if(align == 32)
			Valign = tmp.roLayout.roHeight;
		else
			Valign = tmp.roLayout.roHeight/2;
		tmp.roLayout.setPivot(Align, Valign);//更改图元中心点
		return tmp;
	}

	/**
	 * 根据字符串和文字风格，生成文字图片 str:字符串 P：文字风格
	 **/
	public static AngleSprite createTextEx(AngleSurfaceView gLView, String str,
			MyFont P, int other) {
		// Only empty text is replaced here; the rest mirrors createText apart from the line
		// separator and the two-pass drawing.
		if (str.length() == 0)
			str = "???";
		Paint paint = new Paint();
		paint.setTextSize(P.size);
		paint.setAntiAlias(true);
		paint.setColor(P.color);
		// 获得必须的高度
		FontMetrics fontMetrics = paint.getFontMetrics();
		int initLen = (int) Math.ceil(fontMetrics.bottom
				- fontMetrics.top);
		if (P.isStrong) {
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			paint.setTypeface(Typeface.DEFAULT);
		}
		float len = 0;
		int width = 0;
		if (other > 0)
			width = other;
		// Lines are split on commas instead of newlines.
		String hang[] = str.split(",");
		int textLen = hang.length * initLen;
		for (int i = 0; i < hang.length; i++) {
			// 获得必须的宽度
			if (hang[i].length() != 0)
				len = paint.measureText(hang[i]);
			if (other == 0 && len > width)
				width = (int) Math.ceil(len);
		}
		Bitmap bm = Bitmap.createBitmap((int) Math.pow(2,
				Math.ceil(Math.log(width) / Math.log(2))), (int) Math.pow(2,
				Math.ceil(Math.log(textLen) / Math.log(2))),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);// 新建一个画布
		for (int i = 0; i < hang.length; i++) {
			paint.setTextSize(P.size);
			// Each line is drawn in white first and then in P.color 2 pixels lower, so the white
			// copy shows as an edge above the colored text.
			paint.setColor(0xffffffff);
			canvas.drawText(hang[i], 0, -fontMetrics.top + initLen * i, paint);
			paint.setColor(P.color);
			canvas.drawText(hang[i], 0, -fontMetrics.top + 2 + initLen * i,
					paint);
		}
		AngleSpriteLayout layout = new AngleSpriteLayout(gLView,bm,width,textLen);
		AngleSprite tmp = new AngleSprite(layout);
		int align = P.align % 16;
		int Align = 0;// 默认居中
		if (align == 1)
			Align = 0;
		else if(align == 2)
			Align = tmp.roLayout.roWidth;
		else
			Align = tmp.roLayout.roWidth/2;
		align = P.align/16*16;
		int Valign = 0;// 默认居中
		if (align == 16)
			Valign = 0;
		else if(align == 32)
			Valign = tmp.roLayout.roHeight;
		else
			Valign = tmp.roLayout.roHeight/2;
		tmp.roLayout.setPivot(Align, Valign);
		return tmp;
	}
	//*******************************************************************
	//以下为小游戏函数
	
	// 点p到过p1与(x2,y2)两点的直线的距离
	public static float PointToSegDist(AngleVector p, AngleVector p1, float x2, float y2) {
		// Measures the distance to the whole line through p1 and (x2, y2) with no clamping to the
		// segment's ends: a vertical line uses the x difference, otherwise y = kx + b gives |kx -
		// y + b| / sqrt(k*k + 1).
		float x = p.mX, y = p.mY;
		float x1 = p1.mX, y1 = p1.mY;
		float res = 0;
		// 直线为垂直的情况
		if (x1 == x2) {
			res = Math.abs(x - x1);
		} else {
			float k = (y1 - y2) / (x1 - x2);
			float b = y1 - k * x1;
			// Math.sqrt()平方根
			res = Math.abs(k * x - y + b) / (float) Math.sqrt(k * k + 1);
		}
		return res;
	}
	// 多物体碰撞,假设没有在碰撞瞬间不会产生多余的碰撞
	// 假设球1与线接触同时也产生碰撞,则只考虑与线碰撞的效果
	// pNorm得到两圆心连线上的接触点
	public static void step_round(Bullet E1, Enemy E2, AngleVector pNorm, float t) {
		// E2 is marked dead before both bodies are advanced by t.
		E2.isDead = true;
		E1.step(t);
		E2.step(t);// 小心E2是删除物体
		float relativeX = E2.mSG.mPosition.mX - E1.mSG.mPosition.mX;
		float relativeY = E2.mSG.mPosition.mY - E1.mSG.mPosition.mY;
		int r1r2 = (E1.r + E2.r);
		// pNorm is placed on the line between the centers at the fraction E1.r / (E1.r + E2.r)
		// from E1, e.g. radii 10 and 30 put it a quarter of the way to E2.
		pNorm.mX = relativeX * E1.r / r1r2 + E1.mSG.mPosition.mX;
		pNorm.mY = relativeY * E1.r / r1r2 + E1.mSG.mPosition.mY;
		// 弹力与重力平衡
		E1.saveSpeed.set(E1.speed);
		E1.saveSpeed.setLength(1);
		E1.a.set(E1.saveSpeed);
		E1.a.mul(-F / E1.m);
		E1.setHost(E2);//开始追踪
	}
	// 返回碰撞前的时间,没有碰撞时返回2
	public static float checkEx(Effect E1, Effect E2, float restT) {
		float E1ox = E1.mSG.mPosition.mX;
		float E1oy = E1.mSG.mPosition.mY;
		float E2ox = E2.mSG.mPosition.mX;
		float E2oy = E2.mSG.mPosition.mY;
		float E1_v0x = E1.speed.mX;
		float E1_v0y = E1.speed.mY;
		float E1_ax = E1.a.mX;
		float E1_ay = E1.a.mY;
		float E2_v0x = E2.speed.mX;
		float E2_v0y = E2.speed.mY;
		int r1r2 = (E1.r + E2.r);
		r1r2*=r1r2;
		// Samples the remaining time in steps of a tenth of gameCanvas.T, with E1 moving under
		// constant acceleration and E2 at constant velocity, and compares the squared center
		// distance with the squared radius sum.
		float dT = gameCanvas.T/10.0f;
		//检查球的符合策略:当相交后,停止检查,已知的情况是假设相离后不会再相交,所以可以不用检查后面了
		float t = dT;
		while (t<=restT) {
			float E1PosX = E1_v0x * t + 0.5f * E1_ax * t * t + E1ox;
			float E1PosY = E1_v0y * t + 0.5f * E1_ay * t * t + E1oy;
			float E2PosX = E2_v0x * t + E2ox;
			float E2PosY = E2_v0y * t + E2oy;
			float tempX = E1PosX - E2PosX;
			float tempY = E1PosY - E2PosY;
			float dist = tempX*tempX+tempY*tempY;
			if(dist==r1r2)return t;//无限接近也可能碰撞，可以中止
			// On overlap the previous sample time is returned, the last one at which the bodies
			// were still apart; at the first step this is 0.
			if(dist<r1r2)return t-dT;//假设相离后不会再相交，时间已经找到了
			//t的变化是比较快的
			t+=dT;
		}
		// 2 means that no contact was found within restT.
		return 2f;
	}
	//需要从圆心计入，因为不一定只有E1在转圈，也有负重力的情况
	public static float checkWithLine(Effect E, AngleVector p1, AngleVector p2, AngleVector pNorm) {
		pNorm.set(p2.mX-p1.mX,p2.mY-p1.mY);
		// pNorm becomes the unit normal of p1→p2, rotated by -90 degrees.
		pNorm.rotate(-1.5707963f);//注意第一种情况pNorm方向垂直线段向左,第二种情况pNorm方向垂直线段向右
		pNorm.setLength(1);
		float pEp1X=E.mSG.mPosition.mX-p1.mX;
		float pEp1Y=E.mSG.mPosition.mY-p1.mY;
		float speed_X = E.speed.mX;
		float speed_Y = E.speed.mY;
		// t_total is the negated projection of E's center offset from p1 onto pNorm, so its
		// magnitude is the center's distance from the line and its sign tells the side.
		float t_total = -pNorm.dot(pEp1X, pEp1Y);
		float speed_fa = pNorm.dot(speed_X,speed_Y);
		// On the side pNorm points to, moving farther that way means no contact; otherwise
		// (t_total + r) / speed_fa is the time until the center is r from the line, e.g. distance
		// 50, r 10, speed_fa -20 gives 2.
		if(t_total < 0){//判断是内部
			if(speed_fa>0)return 2f;//线段内侧情况下的，远离单位法向量的速度是正的
			else return (t_total+E.r)/speed_fa;
		}
		// On the other side, contact needs motion along pNorm, and the same distance-minus-radius
		// rule applies.
		if(speed_fa<0)return 2f;
		return (t_total-E.r)/speed_fa;
	}
	static void step_line(Effect E, AngleVector p1, AngleVector p2, float t) {
		// Only bullets react: after stepping by t, the acceleration is set along the velocity with
		// length -F_line / m and the bullet is flagged isCollLine.
		if(E.Tag==EffectXml.T_BULLET)//弹力打斜面
		{
			E.step(t);
			E.a.set(E.speed);
			E.a.setLength(-F_line/E.m);
			((Bullet)E).isCollLine = true;
		}
	}
}
