package valdator.roiwebui.common;

import java.util.ArrayList;

/**
 * Contract for reading a mailing list by its id. The lists returned are raw ArrayLists, so callers
 * must cast each element to the type named on the method, either beans or address strings.
 */
public interface AddressMailingListHelperInterface {

	/***************************************************************************
	 * Method returns all objects of a mailinglist (SuperObjectClientBean[])
	 * 
	 * @param mailingListId
	 * @return
	 * @throws Exception
	 */
	public ArrayList getAllObjectsFromMailingList(Long mailingListId)
			throws Exception;

	/***************************************************************************
	 * Methode returns all email-addresses from a mailinglist as String
	 * 
	 * @param mailingListId
	 * @return
	 * @throws Exception
	 */
	public ArrayList getAllMailAddressesFromMailingList(Long mailingListId)
			throws Exception;

	/***************************************************************************
	 * Methode returns all email-addresses with the first- and lastname of persons 
	 * from a mailinglist as String
	 * 
	 * @param mailingListId
	 * @return
	 * @throws Exception
	 */
	public ArrayList getAllMailAddressesWithNameFromMailingList(Long mailingListId)
			throws Exception;

}
