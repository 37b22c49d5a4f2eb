package valdator.roiwebui.filetransfer.protocol.common;

/**
 * Ankuendigungen von Upload- oder Download-Aktivitaeten an andere Teile
 * der Anwendung werden ueber diesen Callback angekuendigt.
 */
public class FileTransferCallback
{
  BaseFileTransferThread transferThread = null;

  public FileTransferCallback(BaseFileTransferThread transferThread)
  {
    this.transferThread = transferThread;
  }

  /** Leitet die Anzahl uebertragener Bytes an den Thread weiter */
  public void call(long count)
  {
    // transferThread must not be null. callBack runs on the thread doing the transfer, not inside
    // the thread's run method.
    transferThread.callBack(count);
  }
}
