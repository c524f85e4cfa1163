/*
 * Extends the effect parser to read an LZ element into a PSXml. The LZ start sets hdID and
 * hd_count and creates mPS. Effect elements outside an e-array, which the base class leaves under
 * noname, are collected as ports, and an unnamed one-level e-array becomes LzStyle. The LZ end
 * attaches the sTime and tPorts arrays and the port list.
 */
package xml;

import com.angle.AngleAbstractSprite;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Sax_Lz extends Sax_Effect{

	PSXml mPS;
	final String LZ="LZ";
	final private static String STIME = "sTime";
	final private static String TPORTS = "tPorts";
	ArrayList<EffectXml> portL;
	
	public Sax_Lz(AngleAbstractSprite[] sArray) {
		super(sArray);
		portL = new ArrayList<EffectXml>();
	}
	
	public PSXml getPS(){return mPS;}

	@Override
	public int getHDID(){
		return hdID;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, 
            Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);
        
		// Unlike Effect elements, LZ always overwrites hd_count, falling back to 1.
		if (qName.equals(LZ)){
			String tempStr;
			tempStr = attributes.getValue(HDID);
			if(tempStr!=null)hdID = Integer.parseInt(tempStr);
			tempStr = attributes.getValue(HDCOUNT);
			if(tempStr!=null)hd_count = Integer.parseInt(tempStr);
			else hd_count = 1;
			mPS=new PSXml(attributes);
			
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals(LZ)){
			mPS.time = (int[][])arrayHM.remove(STIME);
			mPS.setTPorts((int[][])arrayHM.remove(TPORTS));
			mPS.setPorts(portL);
			portL.clear();
		}else if (qName.equals(EFFECT)){
			EffectXml port = (EffectXml)eHM.remove(NONAME);
			if(port!=null)portL.add(port);
		}else if (qName.equals(KEY_EA)){
			mPS.LzStyle=(EffectXml[])eHM.remove(NONAME);
		}
	}
}
