/*
 * Holds parsed particle-system settings that a `PS` is built from. The constructor reads only
 * `lzDeadData` into `liveRange`; the styles, time table and port lists are filled in later through
 * the setters and fields.
 */
package xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class PSXml {
	private static final String LZDEADDATA = "lzDeadData";
	EffectXml[] LzStyle;
	public EffectXml[] PortStyle;
	int[][] tPorts;
	public int[][] time;
	int[] liveRange;
	public PSXml() {
	}
	public PSXml(Attributes att) {
		String[] tempSs;
		for (int i = 0; i < att.getLength(); i++) {
			if (att.getLocalName(i).equals(LZDEADDATA)) {
				// The values are comma-separated integers, which the bound checks read as minX,
				// maxX, minY, maxY.
				tempSs = att.getValue(i).split(",");
				liveRange = new int[tempSs.length];
				for (int k = 0; k < liveRange.length; k++) {
					liveRange[k] = Integer.parseInt(tempSs[k]);
				}
			}
		}
	}

	void setTPorts(int[][] p) {
		// With no port lists, one null entry is made per time row, so `PS.run` can index it and
		// each row fires only the first port.
		if (p == null && time != null) {
			tPorts = new int[time.length][];
		} else {
			tPorts = p;
		}
	}

	void setPorts(ArrayList<EffectXml> portL) {
		PortStyle = new EffectXml[portL.size()];
		for (int i = 0; i < PortStyle.length; i++) {
			PortStyle[i] = portL.get(i);
		}
	}
}
