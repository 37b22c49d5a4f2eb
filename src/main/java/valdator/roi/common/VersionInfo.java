/*
 * Holds the core version string as a single public constant.
 */
package valdator.roi.common;

public class VersionInfo {
    public static final String VALDATOR_CORE_VERSION = "6.0.1"; 
}
