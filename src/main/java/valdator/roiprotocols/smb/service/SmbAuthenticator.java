package valdator.roiprotocols.smb.service;

import java.io.OutputStream;

/**
 * Expects a TCP Connection to already be established, then handles authentication.
 * Can handle a reconnect within the current session; a reconnect as a different user is refused.
 */
public class SmbAuthenticator {

  /**
   * Errors are set on the returned reply rather than thrown; only exceptions other than SmbError
   * propagate.
   */
  public SmbMessage handleConnection(UserConnection userConnection, SmbCredential credential, SmbMessage smbMessage, OutputStream outputStream) throws Exception {
    //  Expected to build the reply SMB so we do not have to set the header
    SmbMessage replyMessage = new SmbMessage( smbMessage, true, 3);

    try{
    	// An existing session plus a non-empty user name is a reconnect. A different user name,
    	// compared ignoring case, is refused and the existing session stays in place.
    	if(userConnection.getSession() != null && credential.getUserName() != null && credential.getUserName().length() > 0){
	    	if(userConnection.getUserName() != null && userConnection.getUserName().equalsIgnoreCase(credential.getUserName())==false){
	    		SmbLog.log(0, "Fatal, session takeover try: "+credential.getUserName()+" tries to get "+userConnection.getUserName(), userConnection);
	    	    replyMessage.setMessageErrorClass(2);
	    	    replyMessage.setMessageErrorCode(1);
	    	    return replyMessage;
	    	}
    		SmbLog.log(3, "Reconnect: "+userConnection.getUserName(), userConnection);
    		// For the same user the old session is closed and cleared, so a fresh one is made
    		// below.
    		userConnection.getSession().disconnect();
    		userConnection.setSession(null);
    	}
    	if(userConnection.getSession() == null){
	  	   	userConnection.setSession(SmbConstants.getNewSession());
	   	   	// A failed connect clears the session, so the check below answers with an error.
	   	   	if(userConnection.getSession().connect(userConnection, credential)==false){
	   	   		userConnection.setSession(null);
	   	   	}
	   	}
    }
    catch(SmbError e){
    	userConnection.setSession(null);
    	replyMessage.setMessageErrorClass(2);
	    replyMessage.setMessageErrorCode(1);
	    return replyMessage;
    }
   	if (userConnection.getSession() == null) {
		// Which error is sent depends on whether the connection already has a user name.
		if (userConnection.getUserName() == null || userConnection.getUserName().length() == 0) {
			replyMessage.setMessageErrorClass(1);
			replyMessage.setMessageErrorCode(5);
			return replyMessage;
		}
		else {
			replyMessage.setMessageErrorClass(2);
			replyMessage.setMessageErrorCode(2);
			return replyMessage;
    	}
    }
    //  Derive the user id for this session from the user name

	//  Pack the fixed length parameters for the response
    replyMessage.setMessageUserId(userConnection.getUserName() == null ? 0 : userConnection.getUserName().hashCode() & 0x0000FFFF);
    // The user id set above is the low 16 bits of the name's hashCode, so different names can
    // share one. Word 2 is 1 for a guest.
    replyMessage.setMessageWordVal(2, userConnection.getIsGuest() ? 1 : 0);

    //  Build the variable part of the response packet
    String nativeOS        = "Windows 5.1";
    String nativeLanMan    = "Windows 2000 LAN Manager";
    String primDomain      = "";

    //  Add the strings to the reply bytes
    replyMessage.getMessageDataBuf().addString( nativeOS);
    replyMessage.getMessageDataBuf().addString( nativeLanMan);

    //  Add the primary workgroup name
    replyMessage.getMessageDataBuf().addString( SmbConstants.getPrimaryDomain());
    // The strings follow in order: native OS, LAN manager, then the primary domain.
    return replyMessage;
  }
}
