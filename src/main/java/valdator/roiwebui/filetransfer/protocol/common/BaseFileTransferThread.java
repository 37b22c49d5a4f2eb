package valdator.roiwebui.filetransfer.protocol.common;

/**
 * Ankuendigungen von Upload- oder Download-Aktivitaeten an andere Teile
 * der Anwendung werden ueber diesen Thread angekuendigt.
 */
public class BaseFileTransferThread extends Thread
{
  public BaseFileTransferThread()
  {
    super();
  }

  /** Callback Methode, wird mit der Anzahl uebertragener Bytes aufgerufen */
  public void callBack(long count)
  {
  }

  /**
   * Does nothing here. Subclasses override run and callBack to report progress.
   */
  public void run()
  {
  }
}
