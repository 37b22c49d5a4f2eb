package valdator.desk4web.address.list.actionforms;

import valdator.roiwebui.list.actionforms.BaseListActionForm;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 
 * <p>Titel: D4wAddressExportResultListActionForm</p>
 */
public class D4wAddressExportResultListActionForm extends BaseListActionForm
{
    /**
     * Comma-separated ids collected from every search added to this export list; stays null until
     * the first add.
     */
    private String addressIds = null;
    private Hashtable addressIdHash = new Hashtable();
    private long resultCount = 0;
    /**
     * Liefert die übergebenen Ids (kommasepariert)
     * @return addressIds
     */
    public String getAddressIds()
    {
        return addressIds;
    }
    /**
     * Setzt die übergebenen Ids (Kommasepariert)
     * @param addressIds
     */
    public void setAddressIds(String addressIds)
    {
        this.addressIds = addressIds;
    }
    
    /**
     * Fügt die neuen Suchergebnswerte hinzu (Komma-separiert)
     * @param addressIds
     */
    public void addAddressIds(String addressIds)
    {
        // On the first call there is no leading comma; later calls insert exactly one separator
        // unless the text already ends in a comma. Example: "1,2" plus "3" gives "1,2,3".
        if(this.addressIds==null)
        {
            this.addressIds="";
        }else
        {
            if(!this.addressIds.endsWith(","))
                this.addressIds=this.addressIds+",";
        }
        this.addressIds=this.addressIds+addressIds;
    }
    /**
     * @return the addressIdHash
     */
    public Hashtable getAddressIdHash()
    {
        return addressIdHash;
    }
    /**
     * @param addressIdHash the addressIdHash to set
     */
    public void setAddressIdHash(Hashtable addressIdHash)
    {
        this.addressIdHash = addressIdHash;
    }
    /**
     * @return the resultCount
     */
    public long getResultCount()
    {
        return resultCount;
    }
    /**
     * @param resultCount the resultCount to set
     */
    public void setResultCount(long resultCount)
    {
        this.resultCount = resultCount;
    }
    /**
     * Add a new Searchlist to allready existing itemlist
     * @param itemList
     */
    public void addItemList(ArrayList itemList)
    {    
        // With no list yet, the passed list itself becomes the item list, so later adds grow that
        // same instance.
        if(this.getItemList()==null)
        {
            this.setItemList(itemList);
        }
        else{         
            // Entries are appended in order without checking for duplicates; the caller filters
            // ids before building the list.
            int len = itemList.size();
            for(int i=0;i<len;i++){
                this.getItemList().add(itemList.get(i));
            }    
        }        
    }
}
