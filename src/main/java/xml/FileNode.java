/*
 * Names a file path and the way it is to be parsed.
 */
package xml;

public class FileNode {
	public static final byte PW_EFFECT=1;
	public static final byte PW_LZ=2;
	public String path;
	public byte parseWay;
}
