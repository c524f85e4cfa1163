package xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a screen's info file: integer arrays such as trackE and edge, and a files element whose
 * file children name the effect (parseWay 1) and particle-system (parseWay 2) files to load.
 */
public class Sax_Info extends Sax_Array {
	/**
	 * Stays null until a files element starts, and getData("files") returns null until then.
	 */
	private ArrayList<FileNode> files;

	/**
	 * "files" gives the ArrayList of FileNode, any other name its array; null when absent.
	 */
	public Object getData(String name) {
		if (name.equals("files")) {
			return files;
		}
		return arrayHM.get(name);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The call to super comes first so that i-array elements inside an info file are still
		// filed.
		super.startElement(uri, localName, qName, attributes);
		if (qName.equals("files")) {
			// A second files element replaces the list and drops the earlier entries.
			files = new ArrayList<FileNode>();
		} else if (qName.equals("file") && files != null) {
			FileNode tempFN = new FileNode();
			tempFN.path = attributes.getValue("path");
			// A parseWay that is absent or not a byte throws NumberFormatException.
			tempFN.parseWay = Byte.parseByte(attributes.getValue("parseWay"));
			files.add(tempFN);
		}
	}
}
