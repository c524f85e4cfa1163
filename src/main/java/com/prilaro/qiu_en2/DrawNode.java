/*
 * Tags an entry with a type and either a payload object or an integer ID, depending on the
 * constructor used.
 */
package com.prilaro.qiu_en2;

public final class DrawNode {
    public byte type;
    public int ID;//如果是粒子的话存粒子召唤设定的ID
    public Object obj;
    public static final byte T_EFFECT=1;
    public static final byte T_LZ=2;
    public static final byte T_HD=5;
    public DrawNode(byte type,Object obj){
    	this.type=type;
    	this.obj=obj;
    }
    public DrawNode(byte type,int ID){
    	this.type=type;
    	this.ID=ID;
    }
}
