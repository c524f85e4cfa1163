/*
 * Runs the base effect; when run returns false, time[0] is set to Tools.MAXTIME.
 */
package com.prilaro.qiu_en2;

import xml.Effect;
import xml.EffectXml;

public class Help extends Effect{
	public Help(EffectXml eAttrXml) {
		super(eAttrXml);
	}
	@Override
	public boolean run(int dt){
		boolean result=super.run(dt);
    	if(!result){//结束singleeffect
    		time[0]=Tools.MAXTIME;
    	}
		return result;
	}
}
