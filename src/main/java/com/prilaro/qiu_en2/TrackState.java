/*
 * Holds one track's touch flags, angle and its particle system.
 */
package com.prilaro.qiu_en2;

import xml.PS;

// 轨迹线呈现状态
public final class TrackState {
	boolean isClicked;// 是否按下
	boolean isUp;
	int angle;
	boolean isAlive;
	//在线上的粒子效果
	PS ps_Power;
}
