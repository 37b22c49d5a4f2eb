package valdator.roiwebui.actionforms;

import org.apache.struts.action.ActionForm;

/**
 * Asks whether an object of the given class and name exists already; objectId names the object being renamed, if any.
 */
public class CheckObjectExistanceActionForm extends ActionForm {

	private String objectId = null;
	private String className = null;
	private String name = null;
	private boolean isExistant = false;

	/**
	 * @return Returns the objectId.
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId The objectId to set.
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className The className to set.
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the isExistant.
	 */
	public boolean getIsExistant() {
		return isExistant;
	}

	/**
	 * @param isExistant The isExistant to set.
	 */
	public void setIsExistant(boolean isExistant) {
		this.isExistant = isExistant;
	}
}
