package valdator.roiprotocols.smb.service;

/**
 * Share access modes class.
 *
 */
public class SharingMode {

  /**
   * The following defines the sharing modes
   */
  public static final int NO_SHARING = 0x0000;
  /**
   * These are bit values: READ_WRITE is READ | WRITE, and NO_SHARING sets no bits.
   */
  public static final int READ       = 0x0001;
  public static final int WRITE      = 0x0002;
  public static final int READ_WRITE = 0x0003;
  public static final int DELETE     = 0x0004;

}
