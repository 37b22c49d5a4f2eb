/*
 * String keys under which errors are filed in the logError table of a response. Each constant's
 * value is the same as its own name, so a key read from a reply can be compared directly with
 * these fields.
 */
package valdator.roi.interfaces.webservices.client.common;

/**
 * The keys for the logError hashtables that will be filled in {@link BaseResponseBean}
 * <p> 
 */
public class WebServiceErrorKeys 
{
	public static String NOT_CONNECTED = "NOT_CONNECTED";
	
	public static String UNKNOWN_ERROR = "UNKNOWN_ERROR";
	
	public static String NGFS_ERROR = "NGFS_ERROR";
	
	// if we work with transactions 
	public static String TRANSACTION_INVALID = "TRANSACTION_INVALID";

	public static String ADMINISTRATION_GROUP_NOT_FOUND = "ADMINISTRATION_GROUP_NOT_FOUND";
	
	public static String ADMINISTRATION_USER_NOT_FOUND = "ADMINISTRATION_USER_NOT_FOUND";
	
	public static String ADMINISTRATION_MEMBER_NOT_FOUND = "ADMINISTRATION_MEMBER_NOT_FOUND";
	
	public static String ADMINISTRATION_ACL_NOT_FOUND = "ADMINISTRATION_ACL_NOT_FOUND";
	
	/**
	 * These keys report lookup failures: the source or target folder of a move or copy, a single
	 * object, or a folder.
	 */
	public static String FROM_FOLDER_NOT_FOUND = "FROM_FOLDER_NOT_FOUND";
	public static String TO_FOLDER_NOT_FOUND = "TO_FOLDER_NOT_FOUND";
	public static String OBJECT_NOT_FOUND = "OBJECT_NOT_FOUND";
	public static String FOLDER_NOT_FOUND = "FOLDER_NOT_FOUND";
	
	/**
	 * These two keys report an attribute value or data type that is missing, and a data type that
	 * the server does not handle.
	 */
	public static String VALUE_OR_DATATYPE_NOT_FOUND = "VALUE_OR_DATATYPE_NOT_FOUND";
	public static String DATATYPE_NOT_SUPPORTED = "DATATYPE_NOT_SUPPORTED";

}
