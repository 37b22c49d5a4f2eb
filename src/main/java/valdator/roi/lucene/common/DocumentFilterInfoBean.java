package valdator.roi.lucene.common;

import java.io.Serializable;

/**
 * Request and answer exchanged with the document converter: the command, the files and the filter
 * to use, and the error code and message of the answer.
 */
public class DocumentFilterInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int CONVERT_CMD = 1;
	public static final int STOP_CMD = 2;

	private int command = CONVERT_CMD;
	private String hidden = null;
	private String sourceFile = null;
	private String destinationFile = null;
	private String filterName = null;
	private int errorCode = 0;
	private String errorMessage = null;

	public DocumentFilterInfoBean() {
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getDestinationFile() {
		return destinationFile;
	}

	public void setDestinationFile(String destinationFile) {
		this.destinationFile = destinationFile;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
