/*
 * Answer to a session check. checkSession returns sessionIsAlive, which is false unless the
 * servlet set it.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class ResponseCheckSessionFileTransferBean extends BaseResponseFileTransferBean
   implements Serializable
{
	private boolean sessionIsAlive = false;

	public boolean getSessionIsAlive() {
		return sessionIsAlive;
	}

	public void setSessionIsAlive(boolean sessionIsAlive) {
		this.sessionIsAlive = sessionIsAlive;
	}	
  
}
