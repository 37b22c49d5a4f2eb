/*
 * Answer to a text lookup. getText(String) reads text, and getText(ArrayList) reads textHash. Each
 * stays null unless the servlet filled it.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;
import java.util.Hashtable;

public class ResponseGetTextFileTransferBean extends BaseResponseFileTransferBean
  implements Serializable
{
  /** Der Text */
  private String text = null;
  /**
   * Raw table of results for a list lookup. The helper hands it to the caller as is.
   */
  private Hashtable textHash = null;

  public String getText()
  {
    return text;
  }

  public void setText(String text)
  {
    this.text = text;
  }
  
  public Hashtable getTextHash()
  {
    return textHash;
  }

  public void setTextHash(Hashtable textHash)
  {
	this.textHash = textHash;
  }

}
