/*
 * Wraps one Vector of arbitrary objects, appended in order and read back by zero-based index;
 * getParserObject throws when the index is outside 0 to size()-1.
 */
package valdator.roi.parser.common;

import java.util.Vector;

public class ParserObject {
	private Vector parserObjects;
	
	public ParserObject() {
		this.parserObjects = new Vector();
	}

	public void setNewParserObject(Object fileObject) {
		parserObjects.addElement(fileObject);
	}

	public Object getParserObject(int i) {
		return parserObjects.elementAt(i);
	}

	public int size() {
		return parserObjects.size();
	}
}
