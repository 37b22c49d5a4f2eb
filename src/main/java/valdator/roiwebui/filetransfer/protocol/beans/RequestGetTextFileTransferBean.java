/*
 * Asks for texts either by one key or by a list of keys. The helper fills only one of the two, and
 * the answer comes back in text or textHash.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestGetTextFileTransferBean extends BaseRequestFileTransferBean
  implements Serializable
{
  /** Der Key zum Nachschlagen des Textes */
  private String textKey = null;
  /**
   * Raw list of keys, sent by getText(ArrayList); it stays null for single-key lookups.
   */
  private ArrayList textList = null;

  public String getTextKey()
  {
    return textKey;
  }

  public void setTextKey(String textKey)
  {
    this.textKey = textKey;
  }
  
  public ArrayList getTextList()
  {
	return textList;
  }

  public void setTextList(ArrayList textList)
  {
	this.textList = textList;
  }
  
}
