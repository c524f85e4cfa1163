package xml;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Files named integer arrays in arrayHM. An i-array with item children becomes int[][], one row
 * of comma-separated numbers per item; numbers straight inside it become int[].
 */
public class Sax_Array extends DefaultHandler {
	final static String KEY_IA = "i-array", ITEM = "item";
	public HashMap<String, Object> arrayHM = new HashMap<String, Object>();
	// the name of the open i-array, null outside one
	private String aName;
	/**
	 * Holds the rows of the open i-array and is cleared when each i-array starts.
	 */
	private ArrayList<int[]> rows = new ArrayList<int[]>();
	private StringBuilder text = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals(KEY_IA)) {
			aName = attributes.getValue("name");
			rows.clear();
			text.setLength(0);
		} else if (qName.equals(ITEM) && aName != null) {
			// Each item starts fresh text, so whitespace between items never reaches a row.
			text.setLength(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (aName != null) {
			// One text node may arrive in several calls, so the text is appended rather than
			// replaced.
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (aName == null) {
			return;
		}
		if (qName.equals(ITEM)) {
			rows.add(toInts(text.toString()));
			text.setLength(0);
		} else if (qName.equals(KEY_IA)) {
			// With no item children the array's own text is used, so "-20,820,-260,260" gives an
			// int[] of four.
			if (rows.isEmpty()) {
				arrayHM.put(aName, toInts(text.toString()));
			} else {
				arrayHM.put(aName, rows.toArray(new int[rows.size()][]));
			}
			// Clearing the name closes the array, so later text outside any i-array is ignored.
			aName = null;
		}
	}

	/**
	 * " 1, 3 " gives {1, 3}, and blank text gives an empty array. A part that is empty or not a
	 * number throws NumberFormatException.
	 */
	static int[] toInts(String s) {
		s = s.trim();
		if (s.length() == 0) {
			return new int[0];
		}
		String[] tempSs = s.split(",");
		int[] result = new int[tempSs.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt(tempSs[i].trim());
		}
		return result;
	}
}
