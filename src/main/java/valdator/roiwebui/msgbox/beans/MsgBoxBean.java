/*
 * Holds the texts, image type, buttons and optional ask checkbox state for a message box. Until
 * set, imageType is "1", askChecked is the string "false" and every other field is null. The two
 * lists are raw ArrayLists, so their element types are not checked.
 */
package valdator.roiwebui.msgbox.beans;

import java.util.ArrayList;

public class MsgBoxBean {

  private String msgKey1 = null;
  private String msgKey2 = null;
  private ArrayList list = null;
  private String imageType = "1"; 
  private ArrayList buttons = null;
  private String askKey = null;
  private String askChecked = "false";  
    
  public String getMsgKey1() {
    return msgKey1;
  }
  public void setMsgKey1(String msgKey1) {
    this.msgKey1 = msgKey1;
  }
  public String getMsgKey2() {
    return msgKey2;
  }
  public void setMsgKey2(String msgKey2) {
    this.msgKey2 = msgKey2;
  }
  public ArrayList getList() {
    return list;
  }
  public void setList(ArrayList list) {
    this.list = list;
  }
  public String getImageType() {
    return imageType;
  }
  public void setImageType(String imageType) {
    this.imageType = imageType;
  }
	public ArrayList getButtons() {
		return buttons;
	}
	public void setButtons(ArrayList buttons) {
		this.buttons = buttons;
	}
	public String getAskKey() {
		return askKey;
	}
	public void setAskKey(String askKey) {
		this.askKey = askKey;
	}
	public String getAskChecked() {
		return askChecked;
	}
	public void setAskChecked(String askChecked) {
		this.askChecked = askChecked;
	}
}
