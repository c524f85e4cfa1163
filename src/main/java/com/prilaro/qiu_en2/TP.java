/*
 * Per-pointer touch record; clear resets the tracking fields but keeps ox.
 */
package com.prilaro.qiu_en2;

public final class TP {
	void clear(){trackID=-1;isUp=false;}
	float ox;//对于xy的某一个方向的记录
	byte trackID=-1;//-1表示未跟踪
	boolean isUp;
}
