/*
 * Common base for effects that run each frame, draw, and can be stopped.
 */
package xml;

import javax.microedition.khronos.opengles.GL10;

public abstract class EP {
	static final String STARTTIME="startTime";
	public boolean isStop;
	public byte timeIndex=-1;
	public abstract boolean run(int time);//返回false 销毁
	public abstract void draw(GL10 gl);
	public abstract void stop();
}
