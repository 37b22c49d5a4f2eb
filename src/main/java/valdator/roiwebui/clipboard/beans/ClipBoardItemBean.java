/*
 * Holds one clipboard entry: an action code, the object concerned and its folder, kept
 * Serializable.
 */
package valdator.roiwebui.clipboard.beans;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;

import java.io.Serializable;

/**
 * <b>ClipBoardItemBean</b><br>
 * Die ClipBoardItemBean enthaelt alle notwendigen Informationen
 * in der Zwischenablage
 */
public class ClipBoardItemBean implements Serializable{
	
	/**
	 * -1 until setAction is called; the other two fields stay null until set.
	 */
	private int action=-1;
	private GlobalObjectClientBean globalObject=null;
	private GlobalObjectClientBean folderObject=null;
	
	public ClipBoardItemBean(){
		
	}	

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;		
	}

	public GlobalObjectClientBean getGlobalObject() {
		return globalObject;
	}

	public void setGlobalObject(GlobalObjectClientBean globalObject) {
		this.globalObject = globalObject;
	}

	public GlobalObjectClientBean getFolderObject() {
		return folderObject;
	}

	public void setFolderObject(GlobalObjectClientBean folderObject) {
		this.folderObject = folderObject;
	}
}
