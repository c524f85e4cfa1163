/*
 * Runs a particle system made of emitter `Port`s, each with its own particle pool. `run` follows
 * the `time` table and, when the active row changes, sets that row's stop time and triggers the
 * row's ports from `tPorts`. It then steps each live port and its particles. `alivePorts` is
 * shared by `run`, `draw`, `stop` and `setPortAngle`, so only triggered ports are updated or
 * drawn. `liveRange` is read by ports and particles as their bounds.
 */
package xml;

import com.angle.AngleUI;
import com.angle.AngleVector;
import com.prilaro.qiu_en2.Tools;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PS extends EP {
	/**
	 * Time of the last trigger; `run` measures elapsed time from it.
	 */
	int startTime;
	/**
	 * Stays at `Tools.MAXTIME` unless a time row sets a nonzero stop.
	 */
	private int stopTime = Tools.MAXTIME;
	int[] liveRange;
	private int[][] tPorts;
	public int[][] time;

	public Port[] mPorts;
	private int curPortIndex;
	private ArrayList<Port> alivePorts;

	/**
	 * Replaces the emitter array and starts a fresh, empty live list.
	 */
	void setPorts(ArrayList<Port> portL) {
		mPorts = new Port[portL.size()];
		for (int i = 0; i < mPorts.length; i++) {
			mPorts[i] = portL.get(i);
		}
		alivePorts = new ArrayList<Port>(mPorts.length);
	}

	public PS(PSXml att) {
		liveRange = att.liveRange;
		tPorts = att.tPorts;
		time = att.time;
		mPorts = new Port[att.PortStyle.length];
		for (int i = 0; i < mPorts.length; i++) {
			mPorts[i] = new Port(att.PortStyle[i], this);
			// Each port is given the same particle styles; its `styleData` picks which ones it
			// pools.
			mPorts[i].createLz(att.LzStyle);
		}
		alivePorts = new ArrayList<Port>(mPorts.length);
	}

	/**
	 * 触发
	 * 
	 * @param time 时间
	 * @param ports 发射器
	 */
	public void Trigger(int time, int[] ports, AngleVector pos) {
		isStop = false;
		startTime = time;
		if (ports == null) {
			// Without a port list only the first emitter fires, so `mPorts` must not be empty.
			curPortIndex = 0;
			Port tempP = mPorts[curPortIndex];
			tempP.Trigger(time, pos);
			// The `contains` check keeps a port that is retriggered from being listed, stepped and
			// drawn twice.
			if (!alivePorts.contains(tempP)) {
				alivePorts.add(tempP);
			}
		} else {
			for (int i = 0; i < ports.length; i++) {
				Port tempP = mPorts[ports[i]];
				tempP.Trigger(time, pos);
				if (!alivePorts.contains(tempP)) {
					alivePorts.add(tempP);
				}
			}
		}
	}

	@Override
	public boolean run(int Time) {
		if (time != null) {
			// Ports are triggered only when the row index changes, not on every call at the same
			// row. With rows starting at 0 and 1000, Time 1500 lands on row 1 and triggers it
			// once, at 1000.
			int saveIndex = timeIndex;
			int[] tempPortIDs;
			// The index moves forward to the last entry whose start is not after Time, then back if
			// Time is earlier, so seeking either way works.
			while (timeIndex + 1 < time.length) {
				if (Time >= time[timeIndex + 1][0]) {
					timeIndex++;
					continue;
				}
				break;
			}
			while (timeIndex >= 0) {
				if (Time < time[timeIndex][0]) {
					timeIndex--;
					continue;
				}
				break;
			}
			// Before the first row starts nothing runs.
			if (timeIndex < 0) {
				return false;
			} else if (timeIndex != saveIndex) {
				stopTime = time[timeIndex][1];
				if (stopTime == 0) {
					stopTime = Tools.MAXTIME;
				}
				tempPortIDs = tPorts[timeIndex];
				Trigger(time[timeIndex][0], tempPortIDs, null);
			}
		}
		int tempTime = Time - startTime;
		if (tempTime >= 0) {
			int i;
			// 处理发射器
			for (int ai = alivePorts.size() - 1; ai >= 0; ai--) {
				Port tempPort = alivePorts.get(ai);
				if (!tempPort.step()) {
					ArrayList<LZ> tempL = tempPort.aliveL;
					if (tempL == null || tempL.size() == 0) {
						alivePorts.remove(ai);
					}
				}
			}
			if (alivePorts.size() == 0) {
				return false;
			}
			// 处理停止
			if (!isStop && tempTime >= stopTime + AngleUI.step) {
				stop();
			}
			// Particles are stepped after their ports, so particles shot in this call are stepped
			// in the same call.
			for (i = alivePorts.size() - 1; i >= 0; i--) {
				Port tempPort = alivePorts.get(i);
				if (tempPort.aliveL != null) {
					tempPort.lzStep();
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void draw(GL10 gl) {
		int tempSize = alivePorts.size();
		for (int i = 0; i < tempSize; i++) {
			alivePorts.get(i).draw(gl);
		}
	}

	public void clearLz() {
		// Returns every live particle to its port's dead pool and empties the live list, so
		// nothing is drawn until the next trigger.
		alivePorts.clear();
		Port tempPort;
		LZ tempLz;
		for (int i = 0; i < mPorts.length; i++) {
			tempPort = mPorts[i];
			if (tempPort.aliveL != null) {
				for (int k = tempPort.aliveL.size() - 1; k >= 0; k--) {
					tempLz = tempPort.aliveL.remove(k);
					tempPort.deadL.add(tempLz);
				}
			}
		}
	}

	@Override
	public void stop() {
		isStop = true;
		for (int i = alivePorts.size() - 1; i >= 0; i--) {
			alivePorts.get(i).stop();
		}
	}

	public void setPortAngle(int angle) {
		for (int i = alivePorts.size() - 1; i >= 0; i--) {
			alivePorts.get(i).setShootAngle(angle);
		}
	}
}
