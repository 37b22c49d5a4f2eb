/*
 * Empty request: when sent, it carries only the inherited upload id field.
 */
package valdator.roiwebui.filetransfer.protocol.beans;

import java.io.Serializable;

public class RequestCheckSessionFileTransferBean extends BaseRequestFileTransferBean
   implements Serializable
{
}
