package valdator.roiwebui.editmasks.actionforms;

import valdator.roiwebui.editmasks.beans.TabInfoBean;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.struts.upload.FormFile;

/**
 * Edit mask form that also holds the field values, wizard flags and an uploaded file.
 */
public class GenericEditMaskActionForm extends EditMaskActionForm {

    private Hashtable attributes = new Hashtable();

    private String[] attributeList = null;

    private String editMaskName = null;

    /**
     * Separate from the parent's list; getTabs and setTabs here shadow the parent's, so code
     * reading through this class sees only this list.
     */
    private ArrayList tabs = new ArrayList();

    private String mainTile = null;

    private String openTabNumber = null;

    private FormFile formFile = null;

    // returned objectId
    private String objectId = null;

    // identified if show next links in the wizard
    private String hasNext = "false";

    /**
     * Flags are kept as the strings "true" or "false", not booleans.
     */
    private String hasPrevious = "false";

    private String hasSave = "false";

    private Hashtable parameters = null;

    private String buttonTile = null;

    public void addTab(TabInfoBean tabBean) {
        // Adds to both lists so this class's getTabs and the parent's numbering and cursor stay in
        // step; the parent call also sets the tab's number.
        this.tabs.add(tabBean);
        super.addTab(tabBean);
    }

    /**
     * @param key
     * @return
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * @param key
     * @return
     */
    public Object getParameter(String key) {
        // Throws if setParameters was never called, because parameters starts as null.
        return parameters.get(key);
    }

    /**
     * Stores the value under the key; null values are ignored.
     */
    public void setAttribute(String key, Object value) {
        // Hashtable rejects null values, so a null value is skipped and any earlier value under
        // the key is kept.
        if (value != null) {
            if (attributes.containsKey(key))
                attributes.remove(key);
            attributes.put(key, value);

        }
    }

    public Hashtable getAttributes() {
        return this.attributes;
    }

    public void setEditMaskName(String editMaskName) {
        this.editMaskName = editMaskName;
    }

    /**
     * @return Returns the tabs.
     */
    public ArrayList getTabs() {
        return tabs;
    }

    /**
     * @param tabs
     *            The tabs to set.
     */

    public void setTabs(ArrayList tabs) {
        this.tabs = tabs;
    }

    public String getEditMaskName() {
        return this.editMaskName;
    }

    /**
     * @param attributes
     */
    public void setAttributes(Hashtable attributes) {
        this.attributes = attributes;
    }

    /**
     * @return Returns the mainTile.
     */
    public String getMainTile() {
        return mainTile;
    }

    /**
     * @param mainTile
     *            The mainTile to set.
     */
    public void setMainTile(String mainTile) {
        this.mainTile = mainTile;
    }

    /**
     * @return Returns the openTabNumber.
     */
    public String getOpenTabNumber() {
        return openTabNumber;
    }

    /**
     * @param openTabNumber
     *            The openTabNumber to set.
     */
    public void setOpenTabNumber(String openTabNumber) {
        this.openTabNumber = openTabNumber;
    }

    /**
     * @return Returns the formFile.
     */
    public FormFile getFormFile() {
        return formFile;
    }

    /**
     * @param formFile
     *            The formFile to set.
     */
    public void setFormFile(FormFile formFile) {
        this.formFile = formFile;
    }

    /**
     * @return Returns the objectId.
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * @param objectId
     *            The objectId to set.
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * @return Returns the attributeList.
     */
    public String[] getAttributeList() {
        return attributeList;
    }

    /**
     * @param attributeList
     *            The attributeList to set.
     */
    public void setAttributeList(String[] attributeList) {
        this.attributeList = attributeList;
    }

    /**
     * @return Returns the hasNext.
     */
    public String getHasNext() {
        return hasNext;
    }

    /**
     * @param hasNext
     *            The hasNext to set.
     */
    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * @return Returns the hasPrevious.
     */
    public String getHasPrevious() {
        return hasPrevious;
    }

    /**
     * @param hasPrevious
     *            The hasPrevious to set.
     */
    public void setHasPrevious(String hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    /**
     * @return Returns the hasSave.
     */
    public String getHasSave() {
        return hasSave;
    }

    /**
     * @param hasSave
     *            The hasSave to set.
     */
    public void setHasSave(String hasSave) {
        this.hasSave = hasSave;
    }

    /**
     * @return Returns the parameters.
     */
    public Hashtable getParameters() {
        return parameters;
    }

    /**
     * @param parameters
     *            The parameters to set.
     */
    public void setParameters(Hashtable parameters) {
        this.parameters = parameters;
    }

    /**
     * @return Returns the buttonTile.
     */
    public String getButtonTile() {
        return buttonTile;
    }

    /**
     * @param buttonTile
     *            The buttonTile to set.
     */
    public void setButtonTile(String buttonTile) {
        this.buttonTile = buttonTile;
    }
}
