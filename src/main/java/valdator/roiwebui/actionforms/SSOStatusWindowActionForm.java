package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/** 
 * SSOStatusWindowActionForm
 */
public class SSOStatusWindowActionForm extends ActionForm {
	
	/**
	 * All four values stay null until they are set. The status page must therefore handle missing
	 * values.
	 */
	private String message = null;
	/**
	 * Holds a command passed on to the client as text. Nothing here checks its content.
	 */
	private String clientExecuteCommand = null;
	private String additionalParams = null;
	private String wsSessionId = null;

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * @param message The message to set.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * @return Returns the clientExecuteCommand.
	 */
	public String getClientExecuteCommand() {
		return clientExecuteCommand;
	}
	
	/**
	 * @param clientExecuteCommand The clientExecuteCommand to set.
	 */
	public void setClientExecuteCommand(String clientExecuteCommand) {
		this.clientExecuteCommand = clientExecuteCommand;
	}
	
	/**
	 * @return Returns the additionalParams.
	 */
	public String getAdditionalParams() {
		return additionalParams;
	}
	
	/**
	 * @param additionalParams The additionalParams to set.
	 */
	public void setAdditionalParams(String additionalParams) {
		this.additionalParams = additionalParams;
	}
	/**
	 * @return Returns the wsSessionId.
	 */
	public String getWsSessionId() {
		return wsSessionId;
	}
	/**
	 * @param wsSessionId The wsSessionId to set.
	 */
	public void setWsSessionId(String wsSessionId) {
		this.wsSessionId = wsSessionId;
	}	
}
