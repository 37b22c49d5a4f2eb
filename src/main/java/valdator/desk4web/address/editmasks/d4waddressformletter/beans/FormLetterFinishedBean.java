/*
 * Carries the outcome of a finished form-letter run: an error flag, which is false until set, and
 * the id of its log file, which is null until set.
 */
package valdator.desk4web.address.editmasks.d4waddressformletter.beans;

public class FormLetterFinishedBean {

    private boolean hasErrorOccurred      = false;
    private Long logFileId                = null;


    public boolean isHasErrorOccurred() {
        return hasErrorOccurred;
    }

    public void setHasErrorOccurred(boolean hasErrorOccurred) {
        this.hasErrorOccurred = hasErrorOccurred;
    }


    public Long getLogFileId() {
        return logFileId;
    }

    public void setLogFileId(Long logFileId) {
        this.logFileId = logFileId;
    }

}
