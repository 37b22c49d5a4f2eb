/*
 * Converts failures into RoiException objects that carry a string error key and an integer error
 * code, drawn from a catalogue of paired constants declared here. Every key is the shared prefix
 * plus a name, and the codes are grouped into numeric ranges by area. The Throwable overloads of
 * handleException all funnel into the four-argument version. That version stops the JVM on
 * OutOfMemoryError, rethrows an existing RoiException untouched, rebuilds a RoiException from a
 * "key|message" text that contains the prefix, and otherwise wraps the throwable. The String
 * overloads build and throw a RoiException directly, so each path ends in a throw or a halt
 * instead of a normal return.
 */
package valdator.roi.ejb.common;

import valdator.roi.exception.RoiException;

import java.rmi.RemoteException;
import java.util.StringTokenizer;

/**
 * Holds only static members, so callers use it without creating an instance. Each *_CODE int sits
 * next to the key String it goes with, but nothing in the class links a key to its code; callers
 * must pass both themselves.
 */
public class ExceptionUtils {

	/**
	 * Every key below starts with this prefix; for example, NOACCESS is
	 * "valdator.roi.remote.exception.NoAccess". handleException looks for the prefix in a
	 * throwable's message to tell a remote RoiException apart from any other error, so new keys
	 * should keep it.
	 */
	public static final String REMOTEEXCEPTIONOFFSET = "valdator.roi.remote.exception.";

	/**
	 * The default code the overloads fill in whenever the caller gives none, even when a specific
	 * key is supplied.
	 */
	public static final int UNKNOWN_CODE = 1;
	/**
	 * The key the one-argument overload uses, so a bare handleException(e) ends up as key UNKNOWN
	 * with code 1 unless e already carries its own key.
	 */
	public static final String UNKNOWN = REMOTEEXCEPTIONOFFSET + "UnKnown";
	public static final int NOROIEXCEPTION_CODE = 2;
	public static final String NOROIEXCEPTION = REMOTEEXCEPTIONOFFSET + "NoRoiException";
	public static final int NOTIMPLEMENTED_CODE = 3;
	public static final String NOTIMPLEMENTED = REMOTEEXCEPTIONOFFSET + "NotImplemented";

	/**
	 * the range from 20 to 29 are the security Exceptions
	 */
	public static final int NOTALLOWED_CODE = 20;
	public static final String NOTALLOWED = REMOTEEXCEPTIONOFFSET + "NotAllowed";
	public static final int NOACCESS_CODE = 21;
	public static final String NOACCESS = REMOTEEXCEPTIONOFFSET + "NoAccess";
	public static final int NOADMINACCESS_CODE = 22;
	public static final String NOADMINACCESS = REMOTEEXCEPTIONOFFSET + "NoAdminAccess";
	public static final int ADMINACCESSNEEDED_CODE = 23;
	public static final String ADMINACCESSNEEDED = REMOTEEXCEPTIONOFFSET + "AdminAccessNeeded";
	public static final int ROLENOTALLOWED_CODE = 24;
	public static final String ROLENOTALLOWED = REMOTEEXCEPTIONOFFSET + "RoleNotAllowed";

	/**
	 * the range from 30 to 39 are the connection Exceptions
	 */
	public static final int INVALIDCREDENTIAL_CODE = 30;
	public static final String INVALIDCREDENTIAL = REMOTEEXCEPTIONOFFSET + "InvalidCredential";
	public static final int INVALIDPASSWORD_CODE = 31;
	public static final String INVALIDPASSWORD = REMOTEEXCEPTIONOFFSET + "InvalidPassword";
	public static final int NOTCONNECTED_CODE = 32;
	public static final String NOTCONNECTED = REMOTEEXCEPTIONOFFSET + "NotConnected";
	public static final int USERNOTCONNECTED_CODE = 33;
	public static final String USERNOTCONNECTED = REMOTEEXCEPTIONOFFSET + "UserNotConnected";
	public static final int CREDENTIALNOTFOUND_CODE = 34;
	public static final String CREDENTIALNOTFOUND = REMOTEEXCEPTIONOFFSET + "CredentialNotFound";

	/**
	 * the range from 40 to 49 are the DateExceptions
	 */
	public static final int TIMEOFFSETUNITNOTSUPPORTED_CODE = 40;
	public static final String TIMEOFFSETUNITNOTSUPPORTED = REMOTEEXCEPTIONOFFSET + "TimeOffsetUnitNotSupported";
	public static final int NOACCESSTOSETTHISTIMEPHASEDACTION_CODE = 41;
	public static final String NOACCESSTOSETTHISTIMEPHASEDACTION = REMOTEEXCEPTIONOFFSET
			+ "NoAccessToSetThisTimePhasedAction";

	/**
	 * the range from 50 to 59 are the TextIndex and mis Exceptions
	 */
	public static final int TEXTINDEXNOTINITBEFOREDELETE_CODE = 50;
	public static final String TEXTINDEXNOTINITBEFOREDELETE = REMOTEEXCEPTIONOFFSET
			+ "TextindexNotInitBeforeDelete";
	public static final int SUBSESSIONIDISNULL_CODE = 51;
	public static final String SUBSESSIONIDISNULL = REMOTEEXCEPTIONOFFSET + "SubSessionIdIsNull";
	public static final int CLIENTBEANNOTINIT_CODE = 52;
	public static final String CLIENTBEANNOTINIT = REMOTEEXCEPTIONOFFSET + "ClientBeanNotInit";
	public static final int WENEEDADEFINITION_CODE = 53;
	public static final String WENEEDADEFINITION = REMOTEEXCEPTIONOFFSET + "WeNeedADefinition";
	public static final int USEOPENSEARCH_CODE = 54;
	public static final String USEOPENSEARCH = REMOTEEXCEPTIONOFFSET + "UseOpenSearch";
	public static final int FORMATOBJECTHASREFERENCE_CODE = 55;
	public static final String FORMATOBJECTHASREFERENCE = REMOTEEXCEPTIONOFFSET + "FormatObjectHasReference";
	public static final int ARRAYNOTALLOWED_CODE = 56;
	public static final String ARRAYNOTALLOWED = REMOTEEXCEPTIONOFFSET + "ArrayNotAllowed";
	public static final int ARRAYOUTOFBOUND_CODE = 57;
	public static final String ARRAYOUTOFBOUND = REMOTEEXCEPTIONOFFSET + "ArrayOutOfBound";

	/**
	 * the range from 60 to 69 are the folderExceptions
	 *
	 */
	public static final int USEPARENTFOLDEROFDELETEOBJECT_CODE = 60;
	public static final String USEPARENTFOLDEROFDELETEOBJECT = REMOTEEXCEPTIONOFFSET
			+ "UseParentFolderOfDeleteObject";
	public static final int NOTDELETETHEROOTFOLDER_CODE = 61;
	public static final String NOTDELETETHEROOTFOLDER = REMOTEEXCEPTIONOFFSET + "NotDeleteTheRootFolder";
	public static final int USEDELETEFOLDERSRECURSIVE_CODE = 62;
	public static final String USEDELETEFOLDERSRECURSIVE = REMOTEEXCEPTIONOFFSET
			+ "UseDeleteFoldersRecursive";
	public static final int FOLDERHASNOCONTACTTOROOTFOLDER_CODE = 63;
	public static final String FOLDERHASNOCONTACTTOROOTFOLDER = REMOTEEXCEPTIONOFFSET
			+ "FolderHasNoContactToRootFolder";

	public static final int FOLDERNOTFOUND_CODE = 64;
	public static final String FOLDERNOTFOUND = REMOTEEXCEPTIONOFFSET + "FolderNotFound";

	public static final int WRONGFOLDERFOROBJECT_CODE = 65;
	public static final String WRONGFOLDERFOROBJECT = REMOTEEXCEPTIONOFFSET + "WrongFolderForObject";

	/**
	 * from 70 to 99 are the exceptions of the jdbc layer
	 */
	public static final int DUPLICATENTRY_CODE = 70;
	/**
	 * This key is also matched as plain text on the receiving side, so its spelling must stay as
	 * it is for callers that compare against it.
	 */
	public static final String DUPLICATENTRY = REMOTEEXCEPTIONOFFSET + "DuplicteEntry";
	public static final int SQLEXCEPTION_CODE = 71;
	public static final String SQLEXCEPTION = REMOTEEXCEPTIONOFFSET + "SQLException";

	public static final int NOATTRIBUTEVALUE_CODE = 72;
	public static final String NOATTRIBUTEVALUE = REMOTEEXCEPTIONOFFSET + "NoAttributeValue";
	public static final int ATTRIBUTEUPDATENOTALLOWED_CODE = 73;
	public static final String ATTRIBUTEUPDATENOTALLOWED = REMOTEEXCEPTIONOFFSET
			+ "AttributeUpdateNotAllowed";
	public static final int ATTRIBUTENOTDEFINED_CODE = 74;
	public static final String ATTRIBUTENOTDEFINED = REMOTEEXCEPTIONOFFSET + "AttributeNotDefined";
	public static final int ATTRIBUTEISNOTANARRAY_CODE = 75;
	public static final String ATTRIBUTEISNOTANARRAY = REMOTEEXCEPTIONOFFSET + "AttributeIsNotAnArray";

	public static final int VALUEISNULL_CODE = 76;
	public static final String VALUEISNULL = REMOTEEXCEPTIONOFFSET + "ValueIsNull";
	public static final int NODATATYPE_CODE = 77;
	public static final String NODATATYPE = REMOTEEXCEPTIONOFFSET + "NoDataType";
	public static final int COUNTANDUNIONNOTALLOWED_CODE = 78;
	public static final String COUNTANDUNIONNOTALLOWED = REMOTEEXCEPTIONOFFSET + "CountAndUnionNotAllowed";
	
	
	/**
	 * definition the exception number between 100 and 1999
	 */
	public static final int OBJECTNOTFOUND_CODE = 100;
	/**
	 * Codes in this block start at 100. This is the first range that runs past the single-decade
	 * groups above.
	 */
	public static final String OBJECTNOTFOUND = REMOTEEXCEPTIONOFFSET + "ObjectNotFound";
	public static final int NOENTRYFOUND_CODE = 101;
	public static final String NOENTRYFOUND = REMOTEEXCEPTIONOFFSET + "NoEntryFound";
	public static final int SOURCEFOLDERNOTFOUND_CODE = 102;
	public static final String SOURCEFOLDERNOTFOUND = REMOTEEXCEPTIONOFFSET + "SourceFolderNotFound";
	public static final int DESTINATIONFOLDERNOTFOUND_CODE = 103;
	public static final String DESTINATIONFOLDERNOTFOUND = REMOTEEXCEPTIONOFFSET + "DestinationFolderNotFound";
	public static final int OBJECTCOULDNOTMOVED_CODE = 104;
	public static final String OBJECTCOULDNOTMOVED = REMOTEEXCEPTIONOFFSET + "ObjectCouldNotMoved";
	public static final int WEHASACYCLE_CODE = 105;
	public static final String WEHASACYCLE = REMOTEEXCEPTIONOFFSET + "WeHasACycle";
	public static final int LOCKEXCEPTION_CODE = 106;
	public static final String LOCKEXCEPTION = REMOTEEXCEPTIONOFFSET + "LockException";
	public static final int FOUNDMORETHENONEOBJECT_CODE = 107;
	public static final String FOUNDMORETHENONEOBJECT = REMOTEEXCEPTIONOFFSET + "FoundMoreThenOneObject";
	public static final int NAMEHASNOTALLOWEDCHARS_CODE = 108;
	public static final String NAMEHASNOTALLOWEDCHARS = REMOTEEXCEPTIONOFFSET + "NameHasNotAllowedChars";
	public static final int NAMEENDWITHNOTALLOWEDCHARS_CODE = 109;
	public static final String NAMEENDWITHNOTALLOWEDCHARS = REMOTEEXCEPTIONOFFSET
			+ "NameEndWithNotAllowedChars";
	public static final int UNDELETEHASNORECYCLINGOBJECT_CODE = 110;
	public static final String UNDELETEHASNORECYCLINGOBJECT = REMOTEEXCEPTIONOFFSET
			+ "UndeleteHasNoRecyclingObject";
	public static final int OBJECTNOTINFOLDER_CODE = 111;
	public static final String OBJECTNOTINFOLDER = REMOTEEXCEPTIONOFFSET + "ObjectNotInFolder";
	public static final int FILENOTFOUND_CODE = 112;
	public static final String FILENOTFOUND = REMOTEEXCEPTIONOFFSET + "FileNotFound";
		
	

	/**
	 * definition the exception number between 200 and 299
	 */
	public static final int USERALREADYEXISTS_CODE = 200;
	public static final String USERALREADYEXISTS = REMOTEEXCEPTIONOFFSET + "UserAlreadyExists";
	public static final int USERNOTFOUND_CODE = 201;
	public static final String USERNOTFOUND = REMOTEEXCEPTIONOFFSET + "UserNotFound";
	public static final int MAILADDRESSALREADYEXISTS_CODE = 202;
	public static final String MAILADDRESSALREADYEXISTS = REMOTEEXCEPTIONOFFSET + "MailAddressAlreadyExists";
	public static final int ALIASNAMEALREADYEXISTS_CODE = 203;
	public static final String ALIASNAMEALREADYEXISTS = REMOTEEXCEPTIONOFFSET + "AliasNameAlreadyExists";
	public static final int USERISLOCKED_CODE = 204;
	public static final String USERISLOCKED = REMOTEEXCEPTIONOFFSET + "UserIsLocked";
	public static final int USERISINITIALIZED_CODE = 205;
	public static final String USERISINITIALIZED = REMOTEEXCEPTIONOFFSET + "UserIsInitialized";
	public static final int ROLEISINITIALIZED_CODE = 206;
	public static final String ROLEISINITIALIZED = REMOTEEXCEPTIONOFFSET + "RoleIsInitialized";
	
	

	/**
	 * definition the exception number between 300 and 399
	 */
	public static final int GROUPALREADYEXISTS_CODE = 300;
	public static final String GROUPALREADYEXISTS = REMOTEEXCEPTIONOFFSET + "GroupAlreadyExists";
	public static final int GROUPNOTFOUND_CODE = 301;
	public static final String GROUPNOTFOUND = REMOTEEXCEPTIONOFFSET + "GroupNotFound";
	public static final int GROUPCYCLE_CODE = 302;
	public static final String GROUPCYCLE = REMOTEEXCEPTIONOFFSET + "GroupCycle";
	public static final int NOACCESSTOALLGROUPS_CODE = 303;
	public static final String NOACCESSTOALLGROUPS = REMOTEEXCEPTIONOFFSET + "NoAccessToAllGroups";
	public static final int GROUPMEMBERNOTFOUND_CODE = 304;
	public static final String GROUPMEMBERNOTFOUND = REMOTEEXCEPTIONOFFSET + "GroupMemberNotFound";
	

	/**
	 * definition the exception number between 400 and 499
	 */
	public static final int ACLALREADYEXISTS_CODE = 400;
	public static final String ACLALREADYEXISTS = REMOTEEXCEPTIONOFFSET + "AclAlreadyExists";
	public static final int ACLNOTFOUND_CODE = 401;
	public static final String ACLNOTFOUND = REMOTEEXCEPTIONOFFSET + "AclNotFound";
	public static final int ACLHASREFERENCE_CODE = 402;
	public static final String ACLHASREFERENCE = REMOTEEXCEPTIONOFFSET + "AclHasReference";
	public static final int NOACCESSTOALLACL_CODE = 403;
	public static final String NOACCESSTOALLACL = REMOTEEXCEPTIONOFFSET + "NoAccessToAllAcl";
	public static final int ACLMEMBERNOTFOUND_CODE = 404;
	public static final String ACLMEMBERNOTFOUND = REMOTEEXCEPTIONOFFSET + "AclMemberNotFound";

	/**
	 * definition the exception number between 500 and 599
	 */
	public static final int SEARCHMAXWAITTIMEEXPIRED_CODE = 500;
	public static final String SEARCHMAXWAITTIMEEXPIRED = REMOTEEXCEPTIONOFFSET
			+ "SearchMaxWaitTimeExpired";
	
	
	/**
	 * exception Flags 
	 */
	public static final int SYSTEMFLAGS_NOTDELETE_CODE = 2000;
	/**
	 * The system-flag codes start at 2000, above the 100 to 1999 band declared earlier, so they
	 * cannot collide with it.
	 */
	public static final String SYSTEMFLAGS_NOTDELETE = REMOTEEXCEPTIONOFFSET
			+ "SystemFlagsNotDelete";
	public static final int SYSTEMFLAGS_NOTCHANGE_CODE = 2001;
	public static final String SYSTEMFLAGS_NOTCHANGE = REMOTEEXCEPTIONOFFSET
			+ "SystemFlagsNotChange";
	public static final int SYSTEMFLAGS_ADMINDELETEONLY_CODE = 2002;
	public static final String SYSTEMFLAGS_ADMINDELETEONLY = REMOTEEXCEPTIONOFFSET
			+ "SystemFlagsAdminDeleteOnly";
	public static final int SYSTEMFLAGS_ADMINCHANGEONLY_CODE = 2003;
	public static final String SYSTEMFLAGS_ADMINCHANGEONLY = REMOTEEXCEPTIONOFFSET
			+ "SystemFlagsAdminChangeOnly";
	
	public static final int SYSTEMFLAGS_ADMINREMOVEITEMONLY_CODE = 2004;
	public static final String SYSTEMFLAGS_ADMINREMOVEITEMONLY = REMOTEEXCEPTIONOFFSET
			+ "SystemFlagsAdminRemoveItemOnly";
	public static final int SYSTEMFLAGS_NOTCHANGENAME_CODE = 2005;
	public static final String SYSTEMFLAGS_NOTCHANGENAME = REMOTEEXCEPTIONOFFSET
			+ "SystemFlagsNotChangeName";
	public static final int SYSTEMFLAGS_NOTREMOVEITEM_CODE = 2006;
	public static final String SYSTEMFLAGS_NOTREMOVEITEM = REMOTEEXCEPTIONOFFSET
			+ "SystemFlagsNotRemoveItem";
	
	/**
	 * Continues the 2000 series directly after 2006. A new code added here should take the next
	 * free number.
	 */
	public static final int BLOCKSIZENOTALLOWED_CODE = 2007;
	public static final String BLOCKSIZENOTALLOWED = REMOTEEXCEPTIONOFFSET
			+ "BlockSizeNotAllowed";
	
	

	/**
	 * Passes a null message, the UNKNOWN key and UNKNOWN_CODE. For a wrapped throwable whose
	 * message is "boom", the joined message becomes "null|boom", because Java string concatenation
	 * turns the null into the text "null".
	 */
	public static void handleException(Throwable e) throws java.rmi.RemoteException, RoiException {
		handleException(e, null, UNKNOWN, UNKNOWN_CODE);
	}

	public static void handleException(Throwable e, String errorKey) throws java.rmi.RemoteException,
			RoiException {
		// Uses the caller's key but keeps code 1, so for example passing NOACCESS yields key
		// NOACCESS with code 1, not 21.
		handleException(e, null, errorKey, UNKNOWN_CODE);
	}

	public static void handleException(Throwable e, String errorKey, int errorCode)
			throws java.rmi.RemoteException, RoiException {
		// Like the two-argument form but with an explicit code. The message part stays null.
		handleException(e, null, errorKey, errorCode);
	}

	/**
	 * The order of the checks matters. OutOfMemoryError is handled first so it is never wrapped.
	 * An existing RoiException comes next so it keeps its own key and code. Prefix parsing comes
	 * before generic wrapping so that a remote error's key beats the caller's key.
	 */
	public static void handleException(Throwable e, String errorMessage, String errorKey, int errorCode)
			throws java.rmi.RemoteException, RoiException {

		// Prints the stack trace and a banner to standard error and then ends the JVM with status
		// -2. The return that follows only completes the control flow, because System.exit does
		// not return normally.
		if (e instanceof OutOfMemoryError) {
			e.printStackTrace(System.err);
			System.err.println("##################################################");
			System.err.println("# FATAL!! Halting the System through OutOfMemory #");
			System.err.println("##################################################");
			System.exit(-2);
			return;
		}

		// Rethrows the same object. The caller's errorMessage, errorKey and errorCode are all
		// ignored, so nested handlers that pass the exception along never wrap it twice or replace
		// its key.
		if (e instanceof RoiException) {
			throw (RoiException) e;
		}

		// a message of the form "<errorKey>|<message>" came from a remote RoiException
		if (e.getMessage() != null && e.getMessage().indexOf(REMOTEEXCEPTIONOFFSET) >= 0) {
			// The message is split on "|". The first token becomes the error key, the second the
			// message, and any further tokens are dropped. For example,
			// "valdator.roi.remote.exception.NoAccess|denied" gives the key NOACCESS and the message
			// "denied". StringTokenizer skips empty tokens, so "<key>||denied" gives the same
			// result. The prefix may sit anywhere in the message, so any text before the first "|"
			// ends up in the key.
			StringTokenizer st = new StringTokenizer(e.getMessage(), "|");
			// Both start empty. The message contains the prefix, which has no "|" in it, so a
			// first token always exists and errorK is never empty. mes stays "" when the text has
			// no second token, for example "valdator.roi.remote.exception.NotConnected" on its
			// own.
			String mes = "";
			String errorK = "";
			if (st.hasMoreElements()) {
				errorK = st.nextToken();
			}
			if (st.hasMoreElements()) {
				mes = st.nextToken();
			}
			// The code comes from the caller, not from the message, so handleException(e) on
			// "…NoAccess|denied" gives key NOACCESS, message "denied" and code 1. The original
			// throwable is not attached here, which leaves the key and the text as the only things
			// carried over.
			RoiException roiException = new RoiException(mes, null);
			roiException.setErrorCode(errorCode);
			roiException.setErrorKey(errorK);
			throw roiException;
		}

		// The fallback for any throwable that is neither a RoiException nor prefixed. It keeps e
		// as the nested exception and takes the key and the code from the caller.
		RoiException roiException = new RoiException();
		if (e.getMessage() != null) {
			// Joins the caller's message and the cause's message with "|". For example, "load
			// failed" and "timeout" give "load failed|timeout". The result has no prefix, so
			// passing this exception back in would hit the RoiException branch above rather than
			// the parsing branch.
			roiException.setErrorMessage(errorMessage + "|" + e.getMessage());
		} else {
			// The cause has no message, so the caller's errorMessage is stored alone, and it may
			// itself be null.
			roiException.setErrorMessage(errorMessage);
		}
		// Keeping the original throwable lets whoever catches the exception still reach the real
		// cause and its stack trace.
		roiException.setNestedException(e);
		roiException.setErrorCode(errorCode);
		roiException.setErrorKey(errorKey);
		throw roiException;
	}

	/**
	 * A String-based variant for failures that have no cause to wrap. It defaults the code to
	 * UNKNOWN_CODE, so it works like the Throwable form with a key but no code.
	 */
	public static void handleException(String message, String errorKey) throws RemoteException, RoiException {
		handleException(message, errorKey, UNKNOWN_CODE);
	}

	public static void handleException(String message, String errorKey, int errorCode)
			throws RemoteException, RoiException {
		// Builds the exception straight from the given message. There is no OutOfMemoryError
		// check, no prefix parsing and no nested exception, so the key and the code are exactly
		// what the caller passes.
		RoiException e = new RoiException(message);
		e.setErrorKey(errorKey);
		e.setErrorCode(errorCode);
		// Always throws. Callers that need the compiler to see the branch end may still have to
		// add their own throw or return after this call.
		throw e;
	}

}
