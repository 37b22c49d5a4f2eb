package valdator.roiprotocols.smb.service;

/**
 * Allow mode constants class.
 */
public class AllowMode {
    /**
     * Readers and/or writers are permitted to a file,
     * existing readers and/or writers allowed.
     */
    public static final int ALLOW_ALL   = 1;
    /**
     * Only writers are permitted access to a file.
     */
    public static final int ALLOW_WRITE = 2;
    /**
     * Only readers are permitted access to a file.
     */
    public static final int ALLOW_READ  = 3;
    /**
     * New file access is not permitted.
     */
    public static final int ALLOW_FAIL  = 4;
}
