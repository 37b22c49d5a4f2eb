/*
 * Answer to a lock request, carrying only the inherited response status.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class ResponseLockFileTransferBean extends BaseResponseFileTransferBean
  implements Serializable
{
}
