/*
 * Hosts the GL surface, sizes the virtual viewport and switches between the menu and game UIs. mHD
 * drives the UI life cycle: message 1 creates the game once and loads sounds for the chosen mode,
 * 3 shows the game, 2 returns to the menu and discards the game, 10 releases everything, and 20
 * shows or requests an interstitial ad. net_handler shows a server notice (message 11) only while
 * no game exists. Volume keys, back and onPause each pause a running game first.
 */
package com.prilaro.qiu_en2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import client.MyMessage;

import com.angle.AngleActivity;
import com.angle.AngleUI;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.menu.MenuUI;

import org.json.JSONException;
import org.json.JSONObject;

import xml.Sprite;

public class CYActivity extends AngleActivity {
	AlertDialog exitDlg;
    public int versionCode;
    public AudioManager mAudioManager;
    public final String assetsMusicPath="music";
    public gameUI game;
    private InterstitialAd interstitialAd;
    /**
     * Static; cleared by the exit dialog and onDestroy, and checked by net_handler, onPause and
     * the back key.
     */
    public static boolean isActive;
    /**
     * Set from the server reply and cleared by either notice button.
     */
    String updateUrl;
    /**
     * Screen height in pixels from onCreate; Black scales its overlay by it.
     */
    public static int SH;
    public int ID=-1;
    ViewGroup main;
    public static MySound mSound;
    public MenuUI menu;
    public Handler mHD=new Handler(){
	@Override
	public void handleMessage(Message msg) { 
	    if(msg.what==1){
	    		if(game==null){
	    			game=new gameUI(CYActivity.this);
	    		}
	    		// Each entry into a game builds a new sound pool for MenuUI.modeID; message 2
	    		// releases it.
	    		mSound.Load(CYActivity.this,MenuUI.modeID);
	    		menu.stopLoading(0, 4);
	    }else if(msg.what==2){
	    			// The menu is reloaded and shown before the sound pool and game are released;
	    			// this branch expects game to be non-null.
	    			if(menu!=null){
	    				menu.Load(1);
	    				setUI(menu);
	    			}
	    			mSound.release();
	    			game.UIclear();
	    			game=null;
	    	 }else if(msg.what==3){
	    		 setUI(game);
	    	 }else if(msg.what==10){
	    	       release();
	         }else if(msg.what==20){
	        		// An ad not yet loaded is requested instead; onAdLoaded shows it later if the
	        		// game is still over.
	        		if (interstitialAd.isLoaded()) { 
	        			interstitialAd.show();
		    	      } else { 
		    	    	  AdRequest adRequest = new AdRequest.Builder().build();
		    	    	  interstitialAd.loadAd(adRequest);
		    	       } 
	         }
		};
	};
    public Handler net_handler=new Handler(){
	@Override
	public void handleMessage(Message msg) { 
	    	if(isActive){		
	        if(msg.what==11){
	        	// Notices are ignored once a game exists, so they appear only from the menu.
	        	if(game==null){
		        	String[] tempStrs;
		        	JSONObject tempjs=(JSONObject)msg.obj;
		        	tempStrs=new String[]{"Notice","Url"};
		        	String mess=null;
		        	try {
				    	    		// A missing or null key leaves mess null or updateUrl at its
				    	    		// previous value.
				    	    		if(!tempjs.isNull(tempStrs[0]))
				    	    			mess=tempjs.getString(tempStrs[0]);
				    	    		if(!tempjs.isNull(tempStrs[1]))
				    	    			updateUrl=tempjs.getString(tempStrs[1]);
		        		} catch (JSONException e) {
						e.printStackTrace();
					}
		        	// No Notice means no dialog; with a Url the startText buttons open or dismiss
		        	// it, otherwise an OK dialog shows the notice as its title.
		        	if(mess!=null){
		        		if(updateUrl!=null){
	        				tempStrs=getResources().getStringArray(R.array.startText);
	        				AlertDialog messDlg=new AlertDialog.Builder(CYActivity.this)   
		     	    	       .setTitle(getText(R.string.prompt))   
		     	    	       .setMessage(mess)              
		     	    	       .setPositiveButton(tempStrs[0], new DialogInterface.OnClickListener() {   
		     		    	    @Override
		     		    	    public void onClick(DialogInterface dialog, int which) {   
		     		    	    	startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(updateUrl)));
		     		    	    	updateUrl=null;
		     		    	    }   
		     	    	       })   
		     	    	       .setNegativeButton(tempStrs[1], new DialogInterface.OnClickListener() {   
		     		    	    	@Override
		     		    	    	public void onClick(DialogInterface arg0, int arg1) {
		     		    	    		updateUrl=null; 
		     		    	    	}   
		     	    	       })
		     	    	       .create();  
		     	    	messDlg.show();
		        		}else{
		        			tempStrs=new String[]{"OK"};
		        			AlertDialog messDlg=new AlertDialog.Builder(CYActivity.this)
		      		    	       .setTitle(mess)              
		      		    	       .setPositiveButton(tempStrs[0], new DialogInterface.OnClickListener() {   
		      			    	    @Override
		      			    	    public void onClick(DialogInterface dialog, int which) {      
		      			    	    }   
		      		    	       })
		      		    	       .create();  
		      			messDlg.show();
		        		}
		        	}
	        	}
	        }
        }
        };
    };
    
    /**
     * False when there is no connectivity service or no active network.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            if (netWorkInfo != null){
            	return netWorkInfo.isAvailable();
            }
        }
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
	isActive=true;
	requestWindowFeature(Window.FEATURE_NO_TITLE);  
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	 		WindowManager.LayoutParams.FLAG_FULLSCREEN);      
	 //获取宽高  
	DisplayMetrics dm = new DisplayMetrics();  
	getWindowManager().getDefaultDisplay().getMetrics(dm);  
	// Virtual width is the screen width and virtual height keeps the VPW:VPH ratio; OY splits the
	// leftover height evenly, e.g. a 480x800 screen with a 2:3 ratio gives VH 720 and OY 40, and
	// SCREENBI is the scale against a 480-wide layout.
	SH=dm.heightPixels;Tools.VW=dm.widthPixels;
	Tools.VH=Tools.VW*Tools.VPH/Tools.VPW;
	AngleUI.OX=Tools.VW/2;AngleUI.OY=(SH-Tools.VH)/2;
	Tools.SCREENBI=Tools.VW/480.f;
	mSound=new MySound();
	setContentView(R.layout.main);
	main=(ViewGroup)findViewById(R.id.main);
	// Index 0 places the GL surface beneath any other children of main.
	main.addView(mGLSurfaceView,0);
	menu=new MenuUI(this);
	setUI(menu);
	PackageManager pm = getPackageManager(); 
	PackageInfo pinfo;
	try {
	    	pinfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS); 
	    	// versionCode stays 0 if the package lookup fails.
	    	versionCode =pinfo.versionCode;
	} catch (PackageManager.NameNotFoundException e1) {
		e1.printStackTrace();
	}
	// The startup request with CMD 1, language and version code is sent only when a network is
	// available.
	if(isNetworkAvailable()){
	    	JSONObject JsonStart=new JSONObject();
	    	try {
				JsonStart.put("CMD", 1);
	    		JsonStart.put("Language",Tools.LANGUAGEID);
	    		JsonStart.put("VERSIONCODE", versionCode);
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
	    	(new MyMessage(this,JsonStart)).start(); 
	}
	//关于退出得对话框
	String tempS[]=getResources().getStringArray(R.array.exitText);
	 // Built once and reused by the back key; the positive button clears isActive before finish,
	 // so onPause then skips the pause.
	 exitDlg=new AlertDialog.Builder(CYActivity.this)    
 	       .setTitle(getText(R.string.prompt))              
 	       .setPositiveButton(tempS[0], new DialogInterface.OnClickListener() {   
	    	    @Override
	    	    public void onClick(DialogInterface dialog, int which) {   
	    	    	isActive=false;
	    	    	finish();
	    	    }   
 	       })   
 	       .setNegativeButton(tempS[1], new DialogInterface.OnClickListener() {   
	    	    	@Override
	    	    	public void onClick(DialogInterface arg0, int arg1) {   
	    	    	}   
 	       })
 	       .create();
	 //关于interstitialAd
	 interstitialAd = new InterstitialAd(this);
	 interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	 interstitialAd.setAdListener(new AdListener() {     
	      @Override
	      public void onAdLoaded() {       
	        // 广告加载成功后调用      
	    	  if(game!=null&&gameCanvas.isOver){
	    		  interstitialAd.show();
	    	  }
	      }                
	    });
    }
    @Override
    public void onPause(){
    	// The game is flagged as having lost the screen before pausing; skipped once the player
    	// has chosen to exit.
    	if(isActive&&game!=null){
    		game.isLostScreen=true;
    		game.Pause(); 
    	}
    	super.onPause();   
    }
    @Override
    public void onResume(){
    	super.onResume();
    }
    @Override
    public void onDestroy() {  
    	 isActive=false;
    	 super.onDestroy();
         // Ending the process discards static state such as SH, mSound and isActive before any new
         // launch.
         System.exit(0);
    } 
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent msg) {  
    	switch(keyCode){
    	// Volume keys pause a running game, then step the music stream and show the volume panel;
    	// returning true keeps the system from handling them too.
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		if(game!=null){
	      	 	game.isLostScreen=true;
	   		 	game.Pause();
	    	}
	       	mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,AudioManager.FLAG_SHOW_UI); 
	       	break;
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    	if(game!=null){
		      	game.isLostScreen=true;
		   		game.Pause();
		    }
	    	mAudioManager.adjustStreamVolume(
	    	AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,  
	    	    AudioManager.FLAG_SHOW_UI); 
	    	break;
	    // Menu is consumed with no action.
	    case KeyEvent.KEYCODE_MENU:
	    	break;
		case KeyEvent.KEYCODE_BACK:  
			// While active, back pauses the game and shows the exit dialog instead of leaving.
			if(isActive){
				if(game!=null){
			      	 	game.isLostScreen=true;
			   		 	game.Pause();
			   }
				exitDlg.setMessage(getText(R.string.exit_1));
				exitDlg.show(); 
				return true;
			}
		// Once the exit button is pressed, BACK falls through to the default handling.
		default:
		    return super.onKeyDown(keyCode, msg); 
    	}
    	return true;
	} 
	/**
	 * Frees menu, game, sounds, the static sprite array and gameCanvas.TAG; each is null-checked,
	 * so a second call does nothing.
	 */
	public void release(){
		if(menu!=null){
			menu.release();
			menu=null;
		}
		if(game!=null){
			game.UIclear();
			game=null;
		}
		if(mSound!=null){
			mSound.release();
			mSound=null;
		}
		if(Sprite.mSpriteSynArray!=null){
			Sprite.mSpriteSynArray=null;
		}
		if(gameCanvas.TAG!=null){
			gameCanvas.TAG=null;
		}
	}
}
