/*
 * Shared constants for the web service client: a date pattern, lock state codes, sort order and
 * list direction values, and error code strings.
 */
package valdator.roi.interfaces.webservices.client.utils.common;

public class WsConstants
{
	
	/**
	 * Fourteen digits with no separators: four for the year, then two each for month, day, hour,
	 * minute and second.
	 */
	public static final String DATE_FORMAT = "yyyyMMddHHmmss";
	
	public final static int LOCKSTATE_NOLOCK = 0;
	public final static int LOCKSTATE_HARDLOCK = 1;
	public final static int LOCKSTATE_LOCKEDFORSESSION = 4;
	
	public final static String SORTORDER_UPPER_AESCENDING = "ascending_ignorecase";
	public final static String SORTORDER_ASCENDING = "ascending";
	public final static String SORTORDER_UPPER_DESCENDING = "descending_ignorecase";
	public final static String SORTORDER_DESCENDING = "descending";
	
	public final static String LISTDIRECTION_LEFTWARD = "leftWard";
	public final static String LISTDIRECTION_RIGHTWARD = "rightWard";
	
	public final static String ERROR_OBJECT_NOT_FOUND = "OBJECT_NOT_FOUND";

	public final static String ERROR_ADMINISTRATION_USER_NOT_FOUND = "ADMINISTRATION_USER_NOT_FOUND";

}
