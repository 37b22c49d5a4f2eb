package valdator.desk4web.address.common;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressFolderClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListRelationClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.AddressMailingListHelperInterface;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 
 * Helper-class to handle client-side mailing-lists.
 * 
 *
 */

public class AddressMailingListHelper implements AddressMailingListHelperInterface {
	private SessionController sessionController = null;

	public AddressMailingListHelper(SessionController sessionController){
		this.sessionController = sessionController;
	}

	/**
	 * 
	 * Read all objects from the AddresMailingList with
	 * Id given as parameter and write them into
	 * a <code>ArrayList</code>. Association with useChilds
	 * will be resolved.
	 * @param mailingListId
	 * @return ArrayList with all recipients
	 * @throws Exception
	 */
	public ArrayList getAllObjectsFromMailingList(Long mailingListId) throws Exception {
		GlobalObjectClientBean mailingList = sessionController.getGlobalObjectById(mailingListId);
		return getAllObjectsFromMailingList((D4wAddressMailingListClientBean)mailingList);
	}
	
	/**
	 * Expands a mailing list into its address objects in list order. Each object is added at most
	 * once. allObjectsHash records the ids already added, including those found while expanding
	 * folders.
	 */
	public ArrayList getAllObjectsFromMailingList(D4wAddressMailingListClientBean mailingList) throws Exception
	{
		ArrayList allObjects = new ArrayList();
		Hashtable allObjectsHash = new Hashtable();
		
		int mlId = mailingList.getId().intValue();
		GlobalObjectClientBean[] listItems = mailingList.getListItems();
		if(listItems!=null)
		{	
			int listLen = listItems.length;
			for(int i=0;i<listLen;i++)
			{	
				// Containers are added directly and folders are always expanded. Any other item is
				// expanded only if a relation from this list to it has useChilds set.
				if(listItems[i] instanceof D4wAddressContainerClientBean)
				{
					if(!allObjectsHash.containsKey(listItems[i].getId()))
					{
						allObjects.add(listItems[i]);
						allObjectsHash.put(listItems[i].getId(), "");
					}
				}
				else if(listItems[i] instanceof D4wAddressFolderClientBean)
				{
					// alle Adressen aus der Gruppe in die Liste übernehmen
					getAllAddressesFromD4wAddress(allObjects, allObjectsHash, (D4wAddressClientBean)listItems[i]);
				}
				else
				{
					boolean useChilds = false;
					RelationObjectClientBean[] mailingLists = listItems[i].getLeftwardRelations(D4wAddressMailingListRelationClientBean.CLASS_NAME);
					int len = mailingLists.length;
					for(int j=0;j<len;j++)
					{
						// Only relations whose left object is this mailing list count. The same
						// item may also be linked from other lists with different settings.
						if(mailingLists[j].getLeftObject().getId().intValue()==mlId)
						{
							D4wAddressMailingListRelationClientBean mrelation = (D4wAddressMailingListRelationClientBean)mailingLists[j];
							if(mrelation.getUseChilds())
							{
								useChilds = true;
								break;
							}
						}
					}
						
					// An expanded item must be a D4wAddressClientBean. Without useChilds, the item
					// itself is added once.
					if(useChilds)
					{
						// die Eintragungen der Gruppe (D4wAddress) in das Mailing übernehmen
						getAllAddressesFromD4wAddress(allObjects, allObjectsHash, (D4wAddressClientBean)listItems[i]);
					}
					else
					{
						if(!allObjectsHash.containsKey(listItems[i].getId()))
						{
							allObjects.add(listItems[i]);
							allObjectsHash.put(listItems[i].getId(), "");
						}
					}
				}
			}
		}
		return allObjects;
	}
	
	/**
	 * 
	 * Read all mailaddresses from the AddresMailingList
	 * with ID given as parameter and write them into
	 * a <code>ArrayList</code>. Association with useChilds
	 * will be resolved.<br>
	 * The default-mailaddress of each 
	 * addressobject will be used.
	 * 
	 * The mailaddresses will be added once only
	 * @param mailingListId
	 * @return Arraylist with all mailaddresses
	 * @throws Exception
	 */
	public ArrayList getAllMailAddressesFromMailingList(Long mailingListId) throws Exception
	{
		// Only the first "mail" entry of each object is used, and objects without one contribute
		// nothing. Duplicates are removed by exact string comparison, keeping the position of the
		// first occurrence.
		ArrayList itemsList = getAllObjectsFromMailingList(mailingListId);
		ArrayList eMailAddressList = new ArrayList();
		Hashtable eMailAddressHash = new Hashtable();
		int len = itemsList.size();
		for(int i=0;i<len;i++)
		{
			GlobalObjectClientBean go = (GlobalObjectClientBean)itemsList.get(i);
			D4wAddressEmailClientBean[] emailArr = null;
			if(go instanceof D4wAddressClientBean)
			{
				D4wAddressClientBean acb = (D4wAddressClientBean)go;
				emailArr = acb.getAllD4wAddressEmail("mail", true);
			}
			else
			{
				D4wAddressContainerClientBean accb = (D4wAddressContainerClientBean)go;
				emailArr = accb.getAllD4wAddressEmail("mail", true);
			}
			if(emailArr!=null&&emailArr.length>0)
			{
				if(!eMailAddressHash.containsKey(emailArr[0].getMailAddress()))
				{
					eMailAddressList.add(emailArr[0].getMailAddress());
					eMailAddressHash.put(emailArr[0].getMailAddress(),"");
				}
			}
		}
		return eMailAddressList;
	}

	/**
	 * 
	 * Read all mailaddresses from the AddresMailingList
	 * with ID given as parameter and write them into
	 * a <code>ArrayList</code>. Association with useChilds
	 * will be resolved.<br>
	 * The default-mailaddress of each 
	 * addressobject will be used. Last- and given-name
	 * will be added.
	 * 
	 * The mailaddresses will be added once only
	 * @param mailingListId
	 * @return Arraylist with all mailaddresses
	 * @throws Exception
	 */
	public ArrayList getAllMailAddressesWithNameFromMailingList(Long mailingListId) throws Exception
	{
		ArrayList itemsList = getAllObjectsFromMailingList(mailingListId);
		ArrayList eMailAddressList = new ArrayList();
		Hashtable eMailAddressHash = new Hashtable();
		int len = itemsList.size();
		for(int i=0;i<len;i++)
		{
			GlobalObjectClientBean go = (GlobalObjectClientBean)itemsList.get(i);
			String mailAddress = null;
			String name = null;
			String givenName = null;
			if(go instanceof D4wAddressClientBean)
			{
				D4wAddressClientBean acb = (D4wAddressClientBean)go;
				D4wAddressEmailClientBean[] emailArr = acb.getAllD4wAddressEmail("mail", true);
				if(emailArr!=null&&emailArr.length>0)
				{
					mailAddress = emailArr[0].getMailAddress();
					// A D4wAddressClientBean uses its object name and never a given name.
					name = acb.getName();
				}
			}
			else
			{
				D4wAddressContainerClientBean accb = (D4wAddressContainerClientBean)go;
				D4wAddressEmailClientBean[] emailArr = accb.getAllD4wAddressEmail("mail", true);
				if(emailArr!=null&&emailArr.length>0)
				{
					mailAddress = emailArr[0].getMailAddress();
					name = accb.getD4wAddressPerson().getFamilyName();
					givenName = accb.getD4wAddressPerson().getGivenName();
				}
			}
			// Objects with a null or empty mail address are skipped.
			if(mailAddress!=null&&!mailAddress.equals(""))
			{
				if(!eMailAddressHash.containsKey(mailAddress))
				{
					// The result is "Given Family <mail>", or "Family <mail>" when the given name
					// is empty, or " <mail>" with a leading space when the family name is empty.
					// The given name is only used together with a family name.
					String emailAddressStr = "";
					if(name!=null&&!name.equals(""))
					{
						if(givenName!=null&&!givenName.equals(""))emailAddressStr = new StringBuffer().append(givenName).append(" ").toString();
						emailAddressStr = new StringBuffer().append(emailAddressStr).append(name).toString();
					}
					emailAddressStr = new StringBuffer().append(emailAddressStr).append(" <").append(mailAddress).append(">").toString();
					eMailAddressList.add(emailAddressStr);
					eMailAddressHash.put(mailAddress,"");
				}
			}
		}
		return eMailAddressList;
	}
	
	
	/**
	 * 
	 * find recursive objects in folder and 
	 * write the container-objects (=persons)
	 * into arraylist.
	 * 
	 * @param allObjects
	 * @param allObjectsHash
	 * @param addressObject
	 * @throws Exception
	 */
	private void getAllAddressesFromD4wAddress(ArrayList allObjects, Hashtable allObjectsHash, D4wAddressClientBean addressObject) throws Exception
	{
		// Recurses through nested folders. Every item that is not a container is treated as a
		// D4wAddressClientBean and descended into. Containers already in allObjectsHash are
		// skipped.
		GlobalObjectClientBean[] go = addressObject.getItems();
		if(go!=null)
		{	
			int len = go.length;
			for(int i=0;i<len;i++)
			{
				if(go[i] instanceof D4wAddressContainerClientBean)
				{
					if(!allObjectsHash.containsKey(go[i].getId()))
					{
						allObjects.add(go[i]);
						allObjectsHash.put(go[i].getId(), "");
					}
				}
				else
				{	
					// auch andere Folder untersuchen...
					getAllAddressesFromD4wAddress(allObjects, allObjectsHash, (D4wAddressClientBean)go[i]);
				}
			}
		}
	}
}
