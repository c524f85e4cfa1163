/*
 * Static helpers over the DATA_PREF shared preferences, each committing synchronously. Booleans
 * default to true when absent. Scores are stored as strings passed through MyMessage.getJAM and
 * read back through getJEM before parsing, with -1 for a missing key. clear wipes whichever
 * preference file name it is given.
 */
package com.prilaro.qiu_en2;

import android.content.Context;
import android.content.SharedPreferences;

import client.MyMessage;

public final class Pref {
	public final static String PREFNAME="DATA_PREF";
	public final static String BEST="best";//得分
	public final static String FIRST="first";//第一次进入游戏
	public final static void saveBoolean(Context con,String key,boolean isZD){
		SharedPreferences pre=con.getSharedPreferences(PREFNAME,0);
		SharedPreferences.Editor ed=pre.edit();
		ed.putBoolean(key,isZD);	
		ed.commit();
	}
	public final static boolean loadBoolean(Context con,String key){
		boolean result;
		SharedPreferences pre=con.getSharedPreferences(PREFNAME,0);
		result=pre.getBoolean(key,true);
		return result;
	}
	public final static void saveScore(Context con,String key,int k){
		SharedPreferences pre=con.getSharedPreferences(PREFNAME,0);
		SharedPreferences.Editor ed=pre.edit();
		ed.putString(key,MyMessage.getJAM(""+k));
		ed.commit();
	}
	public final static int loadScore(Context con,String key){
		int result=-1;
		SharedPreferences pre=con.getSharedPreferences(PREFNAME,0);
		String tempS=pre.getString(key,null);
		if(tempS==null){
			return -1;
		}else{
			// A stored string that getJEM does not turn into a decimal number makes parseInt throw
			// NumberFormatException.
			result=Integer.parseInt(MyMessage.getJEM(tempS));
		}	
		return result;
	}
	public final static void clear(Context con,String fileAddress){
		SharedPreferences.Editor ed=con.getSharedPreferences(fileAddress,0).edit();
		ed.clear();
		ed.commit();
	}
}
