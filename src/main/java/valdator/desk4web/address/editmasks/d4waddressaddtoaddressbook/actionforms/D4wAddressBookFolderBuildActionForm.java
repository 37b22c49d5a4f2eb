/*
 * Struts form bean that carries the chosen address book id into D4wAddressBookFolderBuildAction
 * and carries the folder list that action builds back to the result view.
 */
package valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.actionforms;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/******************************************************************************/
/**
 * Das ActionForm fuer die Klasse 
 * {@link valdator.desk4web.address.editmasks.d4waddressaddtoaddressbook.actions.D4wAddressBookFolderBuildAction}<br>
 * 
 */
public class
D4wAddressBookFolderBuildActionForm extends ActionForm 
{
    
    /**
     * Filled from the request; the action looks up the address book by this id.
     */
    private Long addressBookId = null;
    /**
     * Filled by the action with AddressBookFolderBean entries: the book first, then its folders in
     * tree order. It is null until the action runs.
     */
    private ArrayList result = null;

    /*************************************************************************/
    public Long
    getAddressBookId() 
    {
        return addressBookId;
    }

    /*************************************************************************/
    public void 
    setAddressBookId(Long addressBookId) 
    {
        this.addressBookId = addressBookId;
    }

    /*************************************************************************/
    public ArrayList 
    getResult() 
    {
        return result;
    }

    /*************************************************************************/
    public void 
    setResult(ArrayList result) 
    {
        this.result = result;
    }
}
