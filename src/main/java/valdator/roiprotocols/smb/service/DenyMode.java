package valdator.roiprotocols.smb.service;

/**
 * Deny mode constants class.
 */
public class DenyMode {
    /**
     * No sharing, DENY ALL.
     */
    public static final int DENY_ALL   = 1;
    /**
     * Share read only, deny write access.
     */
    public static final int DENY_WRITE = 2;
    /**
     * Share write only, deny read access.
     */
    public static final int DENY_READ  = 3;
    /**
     * Permit read and write access.
     */
    public static final int DENY_NONE  = 4;
    /**
     * Unix, pass onto FCB.
     */
    public static final int DENY_FCB   = 7;
    /**
     * DOS compatibility mode.
     */
    public static final int DENY_DOS   = 0;
}
