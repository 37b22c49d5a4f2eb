/*
 * Adds each byte count passed to call into a running total and prints that total in kilobytes to
 * standard error on the first call and every hundredth call after it.
 */
package valdator.roiwebui.filetransfer.protocol.common;

public class UploadManagerFileTransferCallback extends FileTransferCallback
{
    private long totalCount = 0;
    private int callCount = 0;

    public UploadManagerFileTransferCallback(BaseFileTransferThread fileTransferThread)
    {
        super(fileTransferThread);
    }

    public void call(long countRead)
    {
        totalCount = totalCount + countRead;
        if ((callCount % 100) == 0)
        {
            System.err.println("gelesen: " + (totalCount / 1024) + " kb");
        }
        callCount++;
    }
}
