/*
 * Builds a sprite table from SAX events: each Sprite element's attributes yield an
 * AngleSpriteLayout and then an AngleSprite or AngleRotatingSprite, stored in a SparseArray by id.
 * For asset sources the constructor lists the files under path, which startElement checks against.
 * After parsing, getSprites turns the sparse table into a plain array indexed by id.
 */
package xml;

import android.util.Log;
import android.util.SparseArray;

import com.angle.AngleAbstractSprite;
import com.angle.AngleRotatingSprite;
import com.angle.AngleSprite;
import com.angle.AngleSpriteLayout;
import com.prilaro.qiu_en2.CYActivity;
import com.prilaro.qiu_en2.Tools;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Sax_SpriteList extends DefaultHandler{
	public static final String EXTRA = "_";
	public static final String SUFFIX = "png";
	SparseArray<AngleAbstractSprite> list;
	CYActivity context;
	byte sourceType;
	String path;
	String [] assetsFiles;
	final String SPRITE = "Sprite";
	private static final String BNAME = "bitmapname";
	private static final String BDATA = "bitmapdata";
	private static final String STYPE = "spriteType";
	
	public Sax_SpriteList(CYActivity context, String path , byte sourceType){
		list = new SparseArray<AngleAbstractSprite>();
		this.context = context;
		this.sourceType = sourceType;
		this.path=path;
		// FROM_ASSETS: bitmaps are read from the assets folder
		if (this.sourceType==Tools.FROM_ASSETS){
			// On IOException assetsFiles stays null and the error is only printed.
			try {
				assetsFiles = this.context.getAssets().list(this.path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Array length is the largest id plus one, with null at unused ids: ids 0 and 3 give [s0,
	 * null, null, s3], and an empty table gives one null slot.
	 */
	public AngleAbstractSprite[] getSprites(){
		AngleAbstractSprite[] sArray;
		int max = 0,i;
		for(i=list.size() - 1;i>=0;i--){
			if(max<list.keyAt(i))max=list.keyAt(i);
		}
		sArray = new AngleAbstractSprite[max+1];
		int index;
		for(i=list.size() - 1;i>=0;i--){
			index=list.keyAt(i);
			sArray[index] = list.valueAt(i);
		}
		return sArray;
	}
	
	@Override
    public void startElement(String uri, String localName, String qName, 
            Attributes attributes) throws SAXException {
		
		if (qName.equals(SPRITE))
		{
			int id=0,spriteType=0;
			String bitmapname=null;
			int[] bitmapdata=null;
			for (int i=0;i<attributes.getLength();i++){
				if(attributes.getLocalName(i).equals("id")){
					id=Integer.parseInt(attributes.getValue(i));
				}
				else if(attributes.getLocalName(i).equals(STYPE)){
					spriteType=Integer.parseInt(attributes.getValue(i));
				}
				else if(attributes.getLocalName(i).equals(BNAME)){
					bitmapname=attributes.getValue(i);
				}
				else if(attributes.getLocalName(i).equals(BDATA)){
					// bitmapdata is a comma-separated integer list; entries 8 and 9 become the
					// pivot, so it needs at least ten values.
					String[] tempS = attributes.getValue(i).split(",");
					bitmapdata = new int[tempS.length];
					for (int k=0;k<tempS.length;k++){
						bitmapdata[k]=Integer.valueOf(tempS[k]);
					}
				}
			}
			AngleSpriteLayout asl=null;
			if (sourceType==Tools.FROM_ASSETS){
				if (Tools.isContain(assetsFiles, bitmapname)){
					asl = new AngleSpriteLayout(context.mGLSurfaceView, bitmapdata,
						path+"/"+bitmapname,
						 sourceType);
				}
			}
			else{
				// Non-asset sources append the underscore, so bitmapname ship loads path/ship_.
				bitmapname+=Sax_SpriteList.EXTRA;
				asl = new AngleSpriteLayout(context.mGLSurfaceView, bitmapdata,
						path+"/"+bitmapname,
						 sourceType);
			}
			asl.setPivot(bitmapdata[8], bitmapdata[9]);
			AngleAbstractSprite tempSprite = null;
            if (spriteType==0){
                tempSprite = new AngleSprite(asl);
            }
            else if (spriteType==1)
            {
                tempSprite = new AngleRotatingSprite(asl);
                Log.v("M","Warning!!!  AngleRotatingSprite " + id + " with multi-frame");
            }
            // A spriteType other than 0 or 1 stores null, and a repeated id replaces the earlier
            // sprite.
            list.put(id, tempSprite);
		}
	}
	
}
