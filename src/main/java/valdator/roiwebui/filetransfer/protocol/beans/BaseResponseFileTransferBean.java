package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

/**
 * Base of every servlet answer. responseStatus starts at 0, which is neither STATUS_OK nor
 * STATUS_ERROR, until the servlet sets it.
 */
public class BaseResponseFileTransferBean implements Serializable
{
  /** Status Id fuer eine erfolgreiche Antwort */
  public static int STATUS_OK = 1;

  /** Status Id fuer eine fehlerhafte Antwort */
  public static int STATUS_ERROR = 2;

  /** Hier wird der Status zurueckgemeldet: STATUS_OK oder STATUS_ERROR
   */
  private int responseStatus = 0;

  public int getResponseStatus()
  {
    return responseStatus;
  }

  public void setResponseStatus(int newResponseStatus)
  {
    responseStatus = newResponseStatus;
  }
}
