package valdator.roiprotocols.smb.service.roi;

import valdator.roiprotocols.smb.service.ShareInfo;

/**
 * <p>Extension of {@link ShareInfo} with a start path</p>
 */
public class FileShareInfo extends ShareInfo {

    /**
     * Root directory that FileSmbTree resolves client paths against on init; paths leaving it are
     * rejected.
     */
    private String startPath = null;

    /**
     * returns the start path
     *
     * @return String
     */
    public String getStartPath() {
        return this.startPath;
    }

    /**
     * Stores the start path
     *
     * @param startPath the file system path the share starts at
     */
    public void setStartPath(String startPath) {
        this.startPath = startPath;
    }

}
