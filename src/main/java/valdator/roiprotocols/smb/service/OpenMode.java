package valdator.roiprotocols.smb.service;

/**
 * Share access modes class.
 *
 */
public class OpenMode {

  /**
   * The following defines the open modes.
   */
  public static final int READ_ONLY  = 0x0000;
  /**
   * READ_ONLY is 0, so it cannot be tested as a bit; compare the whole value.
   */
  public static final int WRITE_ONLY = 0x0001;
  public static final int READ_WRITE = 0x0002;
  public static final int NONE       = 0x0004;

}
