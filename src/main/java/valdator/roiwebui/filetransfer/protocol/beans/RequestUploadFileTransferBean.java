/*
 * Request type with no fields; uploadFile passes its parameters in the URL query instead.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class RequestUploadFileTransferBean extends BaseRequestFileTransferBean
  implements Serializable
{
}
