/*
 * Wraps a SoundPool of up to 10 streams on the music channel. Load builds a new pool and loads six
 * clips, with a different hit set for classical or cute mode and none for other modes. PlaySound
 * passes a SoundPool sound ID to play at full volume, priority 1, no loop and normal rate. Load
 * must come before PlaySound, and release frees and nulls the pool.
 */
package com.prilaro.qiu_en2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.menu.ElementOfUI;

public  class MySound {  
    private SoundPool soundPool;
    MySound(){}
    void Load(Context context,byte mode){  
    	soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    	if(mode==ElementOfUI.ID_CLASSICAL){
    		soundPool.load(context, R.raw.shoot,1);
     	    soundPool.load(context, R.raw.wood,1);
     	    soundPool.load(context, R.raw.hit8,1);
     	    soundPool.load(context, R.raw.hit5,1);
     	    soundPool.load(context, R.raw.hit3,1);     	  
     	    soundPool.load(context, R.raw.hit1,1);
    	}else if(mode==ElementOfUI.ID_CUTE){
    		soundPool.load(context, R.raw.shoot,1);
     	    soundPool.load(context, R.raw.wood,1);
     	    soundPool.load(context, R.raw.hit8_,1);
     	    soundPool.load(context, R.raw.hit5_,1);
     	    soundPool.load(context, R.raw.hit3_,1);     	  
     	    soundPool.load(context, R.raw.hit1_,1);
    	}
    }  
    public void PlaySound(int sound) {

   	soundPool.play(sound, 1, 1, 1, 0, 1);  
    }    
    public void release(){
    	if(soundPool!=null){
    		soundPool.release();
    		soundPool=null;
    	}
    } 
}
