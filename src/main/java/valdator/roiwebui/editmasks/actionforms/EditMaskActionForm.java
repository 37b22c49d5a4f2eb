package valdator.roiwebui.editmasks.actionforms;

import valdator.roiwebui.actionforms.BaseWindowActionForm;
import valdator.roiwebui.editmasks.beans.TabInfoBean;

import java.util.ArrayList;

/**
 * Form for an edit mask: holds the tab beans in the order added and a cursor for walking them one
 * by one.
 */
public class EditMaskActionForm extends BaseWindowActionForm {
    private ArrayList tabs = new ArrayList();

    /**
     * Starts at -1 so the first getNextTabBean call returns the tab at index 0.
     */
    private int tabPosition = -1;

    /**
     * Next number handed out by addTab; equals the count of tabs added through it.
     */
    private int tabNumber = 0;

    private String objectIds = null;

    private String myTabNumber = null;

    private String folderIds = null;

    private SessionContext sessionContext = null;

    /**
     * Returns the next TabInfoBean.
     */
    public TabInfoBean getNextTabBean() {
        // Advances the cursor before reading, so each call moves one tab on; calling past the last
        // tab makes the list access throw.
        this.tabPosition++;
        return (TabInfoBean) tabs.get(this.tabPosition);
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

    /**
     * @return Returns the tabPosition.
     */
    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * @param tabPosition
     *            The tabPosition to set.
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Adds a tab, numbering it and linking it to this form.
     * @param tabInfoBean
     */
    public void addTab(TabInfoBean tabInfoBean) {
        // Numbers follow insertion order: the first tab gets 0, the second 1, and so on.
        tabInfoBean.setTabNumber(tabNumber);
        tabInfoBean.setEditMaskActionForm(this);

        tabs.add(tabInfoBean);
        this.tabNumber++;
    }

    /**
     * Despite its name this stores into myTabNumber and leaves the counter alone; getTabNumber
     * still returns the count.
     */
    public void setTabNumber(String myTabNumber) {
        this.myTabNumber = myTabNumber;
    }

    /**
     * @return Returns the tabNumber.
     */
    public int getTabNumber() {
        return tabNumber;
    }

    /**
     * @return Returns the myTabNumber.
     */
    public String getMyTabNumber() {
        return myTabNumber;
    }

    /**
     * @param myTabNumber
     *            The myTabNumber to set.
     */
    public void setMyTabNumber(String myTabNumber) {
        this.myTabNumber = myTabNumber;
    }

    /**
     * @return Returns the objectIds.
     */
    public String getObjectIds() {
        return objectIds;
    }

    /**
     * @param objectIds
     *            The objectIds to set.
     */
    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }

    /**
     * @return Returns the folderIds.
     */
    public String getFolderIds() {
        return folderIds;
    }

    /**
     * @param folderIds
     *            The folderIds to set.
     */
    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    /**
     * @return Returns the sessionContext.
     */
    public SessionContext getSessionContext() {
        return sessionContext;
    }

    /**
     * @param sessionContext
     *            The sessionContext to set.
     */
    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }
}
