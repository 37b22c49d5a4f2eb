package valdator.roiwebui.viewmasks.mailobject.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean backing the mail view mask. All string fields start as null, not empty, so a
 * page reading them before they are set sees null.
 */
public class MailObjectViewMaskActionForm extends ActionForm
{
    /**
     * Primitive long, so an unset id reads as 0, never null.
     */
    private long objectId;
    private String subject = null;
    private String fromAddress = null;
    private String toAddress = null;
    private String ccAddress = null;
    private String text = null;
    /**
     * Raw list; this class does not fix the element type.
     */
    private ArrayList itemList = null;
    /**
     * Tab numbers are kept as strings and are not checked to be numeric here.
     */
    private String tabNumber = null;
    private String portalTabNumber = null;
    

    public long getObjectId()
    {
        return objectId;
    }
    public void setObjectId(long newObjectId)
    {
        objectId = newObjectId;
    }
    public String getSubject()
    {
        return subject;
    }
    public void setSubject(String newSubject)
    {
        subject = newSubject;
    }
    /**
     * @return Returns the fromAddress.
     */
    public String getFromAddress()
    {
        return fromAddress;
    }
    /**
     * @param newFromAddress The fromAddress to set.
     */
    public void setFromAddress(String newFromAddress)
    {
        fromAddress = newFromAddress;
    }
    /**
     * @return Returns the toAddress.
     */
    public String getToAddress()
    {
        return toAddress;
    }
    /**
     * @param newToAddress The toAddress to set.
     */
    public void setToAddress(String newToAddress)
    {
        toAddress = newToAddress;
    }
    /**
     * @return Returns the ccAddress.
     */
    public String getCcAddress()
    {
        return ccAddress;
    }
    /**
     * @param newCcAddress The ccAddress to set.
     */
    public void setCcAddress(String newCcAddress)
    {
        ccAddress = newCcAddress;
    }
    /**
     * @return Returns the text.
     */
    public String getText()
    {
        return text;
    }
    /**
     * @param newText The text to set.
     */
    public void setText(String newText)
    {
        text = newText;
    }
    /**
     * @return Returns the itemList.
     */
    public ArrayList getItemList()
    {
        return itemList;
    }
    /**
     * @param itemList The itemList to set.
     */
    public void setItemList(ArrayList itemList)
    {
        this.itemList = itemList;
    }
    public String getTabNumber()
    {
        return tabNumber;
    }
    public void setTabNumber(String tabNumber)
    {
        this.tabNumber = tabNumber;
    }
    public String getPortalTabNumber()
    {
        return portalTabNumber;
    }
    public void setPortalTabNumber(String portalTabNumber)
    {
        this.portalTabNumber = portalTabNumber;
    }
}
