/*
 * Dispatches parsed SMB requests for one user connection to per-command handlers and builds the
 * matching reply messages. The static handleSmbMessage sends a few transaction-family command
 * codes to ComTransactionProtocol and every other code to a new SmbProtocol, whose processProtocol
 * switches on the command code again. Handlers read word values and the data buffer of the
 * request, resolve the tree by tree id and files by handle or encoded path through SmbTree, act on
 * the file, and write reply fields at fixed byte offsets. AndX handlers pass the request's linked
 * message back into handleSmbMessage and append that reply, so a chain is answered within one
 * call. State kept across requests (dialect, challenge, user name, trees, session) lives on
 * UserConnection, and session setup reads the dialect and challenge that negotiate leaves there.
 */
package valdator.roiprotocols.smb.service;

import valdator.commons.string.StringUtils;
import valdator.commons.utils.ChallengeGenerator;
import valdator.roi.common.utils.FileCodingUtils;
import valdator.roi.exception.RoiException;
import valdator.roiprotocols.smb.service.roi.RoiSmbFile;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;

public class SmbProtocol {
	/**
	 * Connection whose state the handlers read and change; it outlives this object and is shared
	 * by every request of the same client.
	 */
	protected UserConnection userConnection = null;

	/**
	 * Request being handled; its data buffer is read sequentially, so each handler must read
	 * fields in the order they appear on the wire.
	 */
	protected SmbMessage smbMessage = null;

	/**
	 * Only handed on to chained handlers and to the authenticator; nothing in this class writes to
	 * it directly.
	 */
	protected OutputStream outputStream = null;

	public SmbProtocol(UserConnection userConnection, SmbMessage smbMessage,
			OutputStream outputStream) {
		this.outputStream = outputStream;
		this.userConnection = userConnection;
		this.smbMessage = smbMessage;
	}

	/**
	 * Static entry point for one request; returns null for a null message, otherwise the reply
	 * (which may itself be null for an unknown command) and reports to stderr any request that
	 * took over one second.
	 */
	public static SmbMessage handleSmbMessage(UserConnection userConnection,
			SmbMessage smbMessage, OutputStream outputStream) throws Exception {
		long time = System.currentTimeMillis();
		if (smbMessage == null) {
			return null;
		}
		SmbMessage replyMessage = null;
		SmbLog.log(3, "----------------- Command: "
				+ smbMessage.getMessageCommand(), userConnection);
		// A fresh handler object is built for each message, including linked AndX messages, so the
		// instance fields always describe the message being processed.
		switch (smbMessage.getMessageCommand()) {
		case 37:
		case 50:
		case 52:
		case 160:
		case 164:
			replyMessage = new ComTransactionProtocol(userConnection,
					smbMessage, outputStream).processProtocol();
			break;
		default:
			replyMessage = new SmbProtocol(userConnection, smbMessage,
					outputStream).processProtocol();
			break;
		}
		long endTime = System.currentTimeMillis();
		// For example a request that starts at 1000 ms and ends at 2500 ms gives 1500 ms, which
		// exceeds the 1000 ms limit and is printed with the user name when a connection exists.
		if (endTime - time > 1000L) {
			System.err.println("SMB: long request: Command: "
					+ smbMessage.getMessageCommand() + ", Time: "
					+ (endTime - time) + " ms. ");
			if (userConnection != null) {
				System.err.println("  user: " + userConnection.getUserName());
			}
		}
		return replyMessage;
	}

	/**
	 * Second-level dispatch by command code; an unknown code is only logged at level 1 and null is
	 * returned, so the caller gets no reply for it.
	 */
	public SmbMessage processProtocol() throws Exception {
		if (smbMessage == null) {
			return null;
		}
		SmbLog.log(4, "ProcessId: " + smbMessage.getMessageProcessId(),
				userConnection);
		SmbLog.log(4, "TreeId: " + smbMessage.getMessageTreeId(), userConnection);
		SmbLog.log(4, "UserId: " + smbMessage.getMessageUserId(), userConnection);

		SmbMessage replyMessage = null;
		switch (smbMessage.getMessageCommand()) {
		// These five codes share handleSimpleFileProtocol, which switches on the command code once
		// more to pick create, delete, directory check, rename or second delete variant.
		case 0:
		case 1:
		case 6:
		case 7:
		case 16:
			replyMessage = handleSimpleFileProtocol();
			break;
		case 4:
			replyMessage = handleCloseCommand();
			break;
		case 3:
			replyMessage = handleCreateCommand();
			break;
		case 2:
			replyMessage = handleOpenCommand();
			break;
		case 45:
			replyMessage = handleOpenAndXCommand();
			break;
		case 11:
			replyMessage = handleWriteCommand();
			break;
		case 47:
			replyMessage = handleWriteAndXCommand();
			break;
		case 10:
			replyMessage = handleReadCommand();
			break;
		case 36:
			replyMessage = handleLockingAndXCommand();
			break;
		case 46:
			replyMessage = handleReadAndXCommand();
			break;
		case 162:
			replyMessage = handleNtCreateAndXCommand();
			break;
		case 113:
			replyMessage = handleTreeDisconnectCommand();
			break;
		case 115:
			replyMessage = handleSessionSetupAndXCommand();
			break;
		case 117:
			replyMessage = handleTreeConnectAndXCommand();
			break;
		case 128:
			replyMessage = handleQueryInformationDiskCommand();
			break;
		case 8:
			// Query file
			replyMessage = handleQueryInformation();
			break;
		case 116:
			replyMessage = handleLogoffAndX();
			break;
		case 114:
			replyMessage = handleNegotiateCommand();
			break;
		case 5:
			// Flush file
			replyMessage = handleFlushCommand();
			break;
		case 34:
			// update modified and create date
			replyMessage = handleSetInformation2();
			break;
		case 9:
			// update last mod date and attributes
			replyMessage = handleSetInformationCommand();
			break;

		case 43:
			replyMessage = handleComEchoCommand();
			break;
		default:
			SmbLog.log(1, "Unhandled Smb-Protocol: "
					+ smbMessage.getMessageCommand(), userConnection);
			break;
		}
		return replyMessage;

	}

	/**
	 * A request whose word count is not 2 is refused with a command error before any state
	 * changes; otherwise the connection is flagged for disconnection and an empty two-word reply
	 * is built.
	 */
	public SmbMessage handleLogoffAndX() throws IOException {
		if (smbMessage.getMessageWordCount() != 2) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}
		// Any exception from setting the flag is swallowed so the logoff reply is still returned.
		try {
			userConnection.setDisconnectNow(true);
		} catch (Exception e) {
		}
		return new SmbMessage(smbMessage, true, 2);
	}

	/**
	 * Looks up a file by path in the request's tree and answers with a 10-word reply: attributes
	 * at byte 0, write time converted by toTime64 at byte 2 and file size at byte 6; an unknown
	 * path yields a bad-file error.
	 */
	private SmbMessage handleQueryInformation() throws Exception {
		String pathName = smbMessage.getMessageDataBuf().readString();
		FileCodingUtils fcu = new FileCodingUtils();
		pathName = fcu.encodeName(pathName);
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbFile smbFile = smbTree.getItemByPath(userConnection, pathName);
		if (smbFile != null) {
			SmbMessage reply = new SmbMessage(smbMessage, true, 10);
			SmbUtils.shortToByte(reply.getMessageWordVals(), 0, smbFile
					.getAttributes(userConnection));
			SmbDate smbDate = userConnection.getSmbDate();
			SmbUtils.shortToByte(reply.getMessageWordVals(), 2, (int) smbDate
					.toTime64(smbFile.getWriteTime()));
			SmbUtils.longToByte(reply.getMessageWordVals(), 6, smbFile
					.getFileSize());
			return reply;
		} else {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRbadfile);
		}
	}

	/**
	 * Chooses the dialect index from the client's offered list, records the dialect level and
	 * builds either the extended 17-word reply (level 3 and above) or the older 13-word reply.
	 */
	private SmbMessage handleNegotiateCommand() throws Exception {
		SmbLog.log(3, "Protocoll: handleNegotiate...", userConnection);
		String chosenDialect = "";
		int chosen = -1;
		SmbDate sd = userConnection.getSmbDate();
		int maxBufSize = SmbConstants.getMaxBufferSize();
		int maxBufSizeRaw = SmbConstants.getMaxBufferSizeRaw();
		String supportDialect = SmbConstants.getSupportedDialect();
		int i = 0;
		// Each list entry starts with a format byte; only entries whose byte is 2 have a string
		// read, and i counts every entry, so chosen is the client's own list position. For an
		// offer of three dialects where the third matches, chosen is 2. No match leaves chosen at
		// -1, and a repeated match keeps the last position.
		while (smbMessage.getMessageDataBuf().available() > 0) {
			if (smbMessage.getMessageDataBuf().readByte() == 2) {
				String dialect = smbMessage.getMessageDataBuf().readAscii();
				if (dialect.equals(supportDialect)) {
					chosen = i;
					chosenDialect = dialect;
				}
			}
			i++;
		}
		// When the supported dialect is the NT LM string the connection keeps whatever dialect
		// level it already holds; otherwise the level becomes 1, 2 or 0 from the string compared.
		if (!supportDialect.equals("NT LM 0.12")) {
			if (supportDialect.equals("LANMAN1.0")) {
				userConnection.setDialect(1);
			} else if (supportDialect.equals("LANMAN2.1")) {
				userConnection.setDialect(2);
			} else {
				userConnection.setDialect(0);
			}
		}

		Date sysdate = new Date();

		SmbMessage replyMessage = null;
		SmbLog.log(4, "Dialect: " + userConnection.getDialect(), userConnection);
		// Level 3 and above selects the extended layout; lower levels fall through to the shorter
		// legacy layout in the else branch.
		if (userConnection.getDialect() >= 3) {
			replyMessage = new SmbMessage(this.smbMessage, true, 17);
			long utcTime = sd.toTime64(sysdate);
			SmbLog.log(4, "dialect: " + chosen, userConnection);
			// Word 0 carries the chosen index, or -1 when nothing matched.
			replyMessage.setWordVal(0, chosen);
			// Security mode occupies a single byte at offset 2, so it is assigned directly rather
			// than through a short or int helper.
			replyMessage.getMessageWordVals()[2] = SmbConstants
					.getSecurityMode();
			SmbLog.log(4, "Security Mode: " + SmbConstants.getSecurityMode(),
					userConnection);
			// Byte offsets within the word area are fixed by the reply layout: max multiplex count
			// at 3, virtual circuits at 5, buffer sizes at 7 and 11, session key at 15,
			// capabilities at 19, time at 23 and 27, time zone at 31 and challenge length at 33.
			SmbUtils.shortToByte(replyMessage.getMessageWordVals(), 3, 50);
			SmbLog.log(4, "MaxMpxCount: 50", userConnection);
			SmbUtils.shortToByte(replyMessage.getMessageWordVals(), 5, 1);
			SmbLog.log(4, "MaxNumberVcs: 1", userConnection);
			SmbUtils.intToByte(replyMessage.getMessageWordVals(), 7, maxBufSize);
			SmbUtils.intToByte(replyMessage.getMessageWordVals(), 11,
					maxBufSizeRaw);
			SmbLog.log(4, "maxBufSize: " + maxBufSize, userConnection);
			SmbLog.log(4, "maxBufSizeRaw: " + maxBufSizeRaw, userConnection);
			SmbUtils.intToByte(replyMessage.getMessageWordVals(), 15,
					userConnection.getSessionKey());
			SmbLog.log(0, "sessionKey (negotiate 1): "
					+ userConnection.getSessionKey(), userConnection);
			SmbUtils.intToByte(replyMessage.getMessageWordVals(), 19,
					SmbConstants.getServerCaps());
			SmbLog.log(4, "serverCaps: " + SmbConstants.getServerCaps(),
					userConnection);
			// The 64-bit time is written as two 32-bit halves; the int cast keeps the low 32 bits
			// here, and the shift by 32 in the next call supplies the high half.
			SmbUtils.intToByte(replyMessage.getMessageWordVals(), 23,
					(int) (utcTime & 0xFFFFFFFF));
			SmbUtils.intToByte(replyMessage.getMessageWordVals(), 27,
					(int) (utcTime >> 32 & 0xFFFFFFFF));
			SmbLog.log(4, "utcTime: " + utcTime, userConnection);
			// Dividing by -60000 turns the offset into minutes and flips its sign; an offset of
			// 3600000 gives -60.
			SmbUtils.shortToByte(replyMessage.getMessageWordVals(), 31, sd
					.getTzOffset()
					/ (-60000));
			SmbLog.log(4, "tzOffset: " + (sd.getTzOffset() / (-60000)),
					userConnection);
			// encrypted passwords: send a challenge
			if ((SmbConstants.getSecurityMode() & 2) != 0) {
				// An 8-byte challenge is stored on the connection so the following session setup
				// can place it in the credential; its length goes into byte 33 and its bytes lead
				// the data area.
				userConnection.setChallenge(ChallengeGenerator
						.getRealChallenge(8));
				replyMessage.getMessageWordVals()[33] = (byte) userConnection
						.getChallenge().length;
				SmbLog.log(4, "challenge len: "
						+ userConnection.getChallenge().length, userConnection);
				replyMessage.getMessageDataBuf().addBytes(
						userConnection.getChallenge());
			} else {
				// Clearing the challenge sends a later session setup down the plain password
				// branch.
				userConnection.setChallenge(null);
				replyMessage.getMessageWordVals()[33] = 0;
			}
			// The primary domain string follows the challenge bytes in the data area, so the
			// challenge must be added first.
			replyMessage.getMessageDataBuf().addString(
					SmbConstants.getPrimaryDomain());
			SmbLog.log(4, "primary-domain: "
					+ SmbConstants.getPrimaryDomain(), userConnection);
		} else {
			// Legacy layout uses 16-bit words; the buffer size is fixed at 32767 here, and the
			// session key is written as an int at byte 10, spanning words 5 and 6, before time,
			// date and time zone fill words 8 to 10.
			int smbT = sd.toSmbTime(sysdate);
			int smbD = sd.toSmbDate(sysdate);
			replyMessage = new SmbMessage(this.smbMessage, true, 13);
			maxBufSize = 32767;
			replyMessage.setWordVal(0, chosen);
			replyMessage.setWordVal(1, SmbConstants.getSecurityMode());
			replyMessage.setWordVal(2, maxBufSize);
			replyMessage.setWordVal(3, 50);
			replyMessage.setWordVal(4, 1);
			replyMessage.setWordVal(5, 0);
			SmbUtils.intToByte(replyMessage.getMessageWordVals(), 10,
					userConnection.getSessionKey());
			SmbLog.log(2, "SessionKey (negotiate): "
					+ userConnection.getSessionKey(), userConnection);
			replyMessage.setWordVal(8, smbT);
			replyMessage.setWordVal(9, smbD);
			replyMessage.setWordVal(10, sd.getTzOffset() / (-60000));
			replyMessage.setWordVal(11, 0);
			replyMessage.setWordVal(12, 0);
			replyMessage.getMessageDataBuf().addString(
					SmbConstants.getPrimaryDomain());
		}

		// The finished reply is printed for both layouts before it is returned.
		replyMessage.printMessage(userConnection);
		return replyMessage;

	}

	/**
	 * Reads the client's limits, passwords, user, domain and client strings, builds a credential,
	 * hands it to SmbAuthenticator for the actual reply and then processes any linked command.
	 */
	public SmbMessage handleSessionSetupAndXCommand() throws Exception {
		smbMessage.printMessage(userConnection);
		// Unicode string handling is switched on only when flags2 equals exactly 7 and the message
		// is marked unicode, so later readString calls decode accordingly.
		if (smbMessage.getMessageFlags2() == 7 && smbMessage.getMessageIsUnicode()) {
			smbMessage.setupUnicode();
		}
		// Expected word count depends on the negotiated dialect: 10 below level 3 and 13 from
		// level 3 upward; anything else is a command error.
		if (smbMessage
				.getMessageWordCount() != (userConnection.getDialect() < 3 ? 10
				: 13)) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}
		// These client limits are stored before the password checks, so they are kept even if
		// authentication later fails.
		userConnection.setClientMaxBufferSize(smbMessage.getWordVal(2));
		userConnection.setClientMaxMpxCount(smbMessage.getWordVal(3));

		int vcNumber = smbMessage.getWordVal(4);
		int sessionKeyLow = smbMessage.getWordVal(5);
		int sessionKeyHigh = smbMessage.getWordVal(6);
		SmbLog.log(2, "vcNumber: " + vcNumber + ", sessionKey: "
				+ sessionKeyLow + ", " + sessionKeyHigh, userConnection);
		// The second password length and client capabilities exist only in the longer level-3
		// layout, so older dialects leave password2Length at 0.
		int password1Length = smbMessage.getWordVal(7);
		int password2Length = 0;
		if (userConnection.getDialect() >= 3) {
			password2Length = smbMessage.getWordVal(8);
			userConnection.setClientCapablities(SmbUtils.byteToInt(smbMessage
					.getMessageWordVals(), 22));
		}
		// The first password is read before the second because the data area holds them back to
		// back.
		byte[] passWord1 = smbMessage.getMessageDataBuf().readBytes(password1Length);
		byte[] passWord2 = null;
		// If the first slot is empty and the second holds 1 to 199 bytes, those bytes become
		// passWord1; lengths 0 and 24 give a 24-byte passWord1. A second length of 200 or more
		// reads nothing and leaves passWord2 null, so the user name is read from where that field
		// begins.
		if (password2Length < 200 && password2Length > 0 && password1Length == 0) {
			password1Length = password2Length;
			passWord1 = smbMessage.getMessageDataBuf().readBytes(password1Length);
		} else if (password2Length < 200) {
			passWord2 = smbMessage.getMessageDataBuf().readBytes(password2Length);
		}

		String hexPW2 = null;
		if (passWord2 != null) {
			hexPW2 = new StringUtils().toHexString(passWord2);
		}

		String hexPW1 = new StringUtils().toHexString(passWord1);

		// An empty or absent user name leaves the connection's stored user untouched.
		String userName = smbMessage.getMessageDataBuf().readString();
		if (userName == null || userName.length() == 0) {
		}else{
			// A connection already bound to a different user name, compared without case, is
			// refused with error class 4 code 85 and logged; the same name in another case is
			// accepted and replaces the stored one.
			if( userConnection != null && 
				userConnection.getUserName() != null && 
				!userConnection.getUserName().equalsIgnoreCase( userName ) ){
				SmbLog.log(0,"SESSIONTAKEOVER: this session is already connected by another user: old user: "+userConnection.getUserName()+", new user: "+userName+", userId: "+smbMessage.getMessageUserId(),userConnection);
				return new SmbMessage(smbMessage, 4, 85);
			}
			userConnection.setUserName(userName);
		}

		// Domain, one skipped string and the native LAN manager string are read in wire order;
		// connect date and process id are recorded between them.
		String userDomain = smbMessage.getMessageDataBuf().readString();
		userConnection.setConnectDate(new Date());
		userConnection.setMessageProcessId(smbMessage.getMessageProcessId());
		smbMessage.getMessageDataBuf().readString(); // skipped field
		String nativeLanMan = smbMessage.getMessageDataBuf().readString();
		// Client type comes from the native LAN manager prefix: the first prefix maps to its own
		// type, any other string at level 3 and above that lacks the second prefix maps to the new
		// type, and the rest map to the old type.
		if (nativeLanMan.startsWith("Samba")) {
			userConnection.setClientType(SmbConstants.CLIENT_TYPE_SAMBA);
		} else if ((userConnection.getDialect() >= 3) && 
				!nativeLanMan.startsWith("Windows 4")) {
			userConnection.setClientType(SmbConstants.CLIENT_TYPE_NEW_WIN);
		} else {
			userConnection.setClientType(SmbConstants.CLIENT_TYPE_OLD_WIN);
		}

		// The credential always carries the domain; with a zero password length nothing else is
		// set and it goes to the authenticator as is.
		SmbCredential credential = new SmbCredential();
		credential.setDomain(userDomain);
		try {
			if (password1Length > 0) {
				// Challenge mode needs both security-mode bit 2 and a challenge from negotiate;
				// the password bytes are then passed unchanged as the response, and only when a
				// user name was sent.
				if ((SmbConstants.getSecurityMode() & 2) != 0 && 
					userConnection.getChallenge() != null) {
					try {
						credential.setIsChallenge(true);
						credential.setChallenge(userConnection.getChallenge());
						credential.setType(2);
						if (userName != null && userName.length() > 0) {
							credential.setPassWord(passWord1);
						}
						credential.setUserName(userName);
					} catch (Exception e) {
						return new SmbMessage(this.smbMessage,
								SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_BAD_PASSWORD);
					}
				} else {
					// Plain password path: one trailing NUL is dropped, and for old-type clients
					// the length is further cut at the first NUL. For bytes a,b,c,NUL,NUL the
					// length goes from 5 to 4, then to 3 for an old client, so "abc" is copied.
					if (passWord1[password1Length - 1] == '\000') {
						password1Length--;
					}
					if (userConnection.getClientType() == SmbConstants.CLIENT_TYPE_OLD_WIN) {
						for (int i = 0; i < password1Length; i++) {
							if (passWord1[i] == '\000') {
								password1Length = i;
								break;
							}
						}
					}

					credential.setIsChallenge(false);
					credential.setPassWord(Arrays.copyOf(passWord1, password1Length));
					// Client types below the new type have the stored user name lowercased before
					// it is copied into the credential.
					if ((userConnection.getClientType() < SmbConstants.CLIENT_TYPE_NEW_WIN)
							&& (userConnection.getUserName() != null)) {
						userConnection.setUserName( userConnection.getUserName().toLowerCase());
					}
					if (credential != null) {
						// The credential takes the connection's user name, which is the earlier
						// stored name when this request carried none.
						credential.setUserName( userConnection.getUserName());
					}
				}
			}
		} catch (Exception e) {
			// Any exception while building the credential becomes a bad-password reply without
			// calling the authenticator.
			return new SmbMessage(this.smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_BAD_PASSWORD);
		}
		SmbAuthenticator auth = new SmbAuthenticator();
		SmbMessage replyMessage = auth.handleConnection(userConnection,
				credential, smbMessage, outputStream);
		// The linked command runs only after authentication so it sees the updated connection; its
		// reply is appended to the session reply.
		SmbMessage nextMsg = smbMessage.getLink();
		if (nextMsg != null) {
			SmbMessage reply2 = handleSmbMessage(userConnection, nextMsg,
					outputStream);
			replyMessage.appendReply(reply2);
			// For a linked command 117, which processProtocol routes to the tree-connect handler,
			// its error class and code are copied into the session setup header so a failed
			// connect is visible there.
			if (nextMsg.getMessageCommand() == 117) {
				replyMessage.setMessageErrorCode(reply2.getMessageErrorCode());
				replyMessage.setMessageErrorClass(reply2
						.getMessageErrorClass());
			}
		}
		return replyMessage;
	}

	/**
	 * Connects a tree by path and service, refusing requests without a session unless the path is
	 * an allowed IPC share, and sets the new tree id on the reply header.
	 */
	public SmbMessage handleTreeConnectAndXCommand() throws Exception {

		if (smbMessage.getMessageFlags2() == 7 && smbMessage.getMessageIsUnicode()) {
			smbMessage.setupUnicode();
		}
		// Exactly 4 words are accepted; flags are read only to advance past them.
		if (smbMessage.getMessageWordCount() != 4) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}

		smbMessage.getWordVal(2); // flags
		int passWordLen = smbMessage.getWordVal(3);

		// The password bytes are read and discarded so that the buffer points at the path string
		// that follows.
		smbMessage.getMessageDataBuf().readBytes(passWordLen); // password
		String path = smbMessage.getMessageDataBuf().readString();
		String service = smbMessage.getMessageDataBuf().readAscii();

		boolean isIPC = false;
		if (path != null) {
			// IPC treatment requires both the path substring and the ALLOW_IPC switch; a null path
			// is never IPC.
			isIPC = (path.indexOf("IPC$") != -1) && SmbConstants.ALLOW_IPC;
		}

		SmbLog.log(0, "userId: " + smbMessage.getMessageUserId(), userConnection);
		// only an open session (or IPC) may connect a tree
		if ( userConnection.getSession() == null && !isIPC ) {
			return new SmbMessage(smbMessage, new SmbError(SmbError.ERRDOS, SmbError.ERRnoaccess));
		}

		SmbTree smbTree = null;

		try {
			// A null tree gives error 2/3 and any exception gives error 2/6, both before a reply
			// is built.
			smbTree = SmbTree.makeNewTree(userConnection, path, isIPC);

			if (smbTree == null) {
				return new SmbMessage(smbMessage, new SmbError(2, 3));
			}
		} catch (Exception e) {
			return new SmbMessage(smbMessage, new SmbError(2, 6));
		}

		// Reply size is 2 words below dialect level 2 and 3 words otherwise; word 2 is zeroed only
		// in the longer form.
		SmbMessage replyMessage = new SmbMessage(smbMessage, true,
				userConnection.getDialect() < 2 ? 2
						: 3);
		replyMessage.setMessageTreeId(smbTree.getTreeId());

		if (userConnection.getDialect() >= 2) {
			replyMessage.setWordVal(2, 0);
		}
		// A wildcard service is resolved from the path: a path ending in the IPC share name
		// becomes IPC, anything else becomes the disk service A:.
		if (service.equals("?????")) {
			if (path.endsWith("\\IPC$")) {
				service = "IPC";
			} else {
				service = "A:";
			}
		}

		// IPC answers with its service and an empty file-system name, A: with "NTFS"; any other
		// service string returns error 2/6.
		if (service.equals("IPC")) {
			replyMessage.getMessageDataBuf().addAscii(service);
			replyMessage.getMessageDataBuf().addString("");
		} else if (service.equals("A:")) {
			replyMessage.getMessageDataBuf().addAscii(service);
			replyMessage.getMessageDataBuf().addString("NTFS");
		} else {
			return new SmbMessage(smbMessage, 2, 6);
		}
		// A linked command is processed after the tree id is known, and its reply is appended.
		if (smbMessage.getLink() != null) {
			replyMessage.appendReply(handleSmbMessage(userConnection,
					smbMessage.getLink(), outputStream));
		}
		return replyMessage;
	}

	/**
	 * Opens or creates a file from the full set of create fields, computes the open flags,
	 * requests an oplock and returns a 34-word reply, optionally followed by a chained read.
	 */
	public SmbMessage handleNtCreateAndXCommand() throws Exception {
		if (smbMessage.getMessageWordCount() != 24) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}

		// Fields are read by byte offset within the word area: name length at 5, flags at 7, root
		// handle at 11, access at 15, extended attributes at 27, share access at 31, disposition
		// at 35, options at 39 and security byte at 47.
		int nameLen = SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 5);
		int flags = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 7);
		int rootFid = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 11);
		int accessLow = SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 15);
		SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 17); // access high
		SmbUtils.byteToLong(smbMessage.getMessageWordVals(), 19); // allocation size
		int extFileAttr = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 27);
		SmbLog.log(3, "Create something with extended Attributes: " + extFileAttr, userConnection);
		int shareAccess = SmbUtils.byteToInt(smbMessage.getMessageWordVals(),31);
		int createDisposition = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 35);
		int createOptions = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 39);
		SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 43); // impersonation level
		int securityLevel = smbMessage.getMessageWordVals()[47];

		// The name is read with the declared length and then encoded; the raw name is kept only
		// for logging.
		String pathName = smbMessage.getMessageDataBuf().readString(nameLen);
		String pathNoEncoding = pathName;
		FileCodingUtils fcu = new FileCodingUtils();
		pathName = fcu.encodeName(pathName);

		SmbLog.log(3, "PathName: " + pathName, userConnection);

		SmbLog.log(3, " creadDisp: " + createDisposition, userConnection);
		SmbLog.log(3, " createOpt: " + createOptions, userConnection);
		boolean batchOpLock = false;
		// Flag bit 0x4 asks for a batch oplock and bit 0x2 for an exclusive one; both may be set.
		if ((flags & 0x4) != 0) {
			batchOpLock = true;
		}
		boolean exclusiveOpLock = false;
		if ((flags & 0x2) != 0) {
			exclusiveOpLock = true;
		}

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		// Creates on a tree named IPC$ are refused with no-access.
		if (smbTree != null && smbTree.getTreeName() != null
				&& smbTree.getTreeName().equals("IPC$")) {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
		}

		// A nonzero root handle makes the name relative to that directory: a folder path "dir" and
		// name "a.txt" become "dir\a.txt"; a missing or non-directory root gives a bad-path error.
		if (rootFid != 0) {
			SmbFile smbFile = smbTree.getItemById(userConnection, rootFid);
			if (smbFile != null && smbFile.isDirectory()) {
				pathName = smbFile.getAnyFolderPath() + "\\" + pathName;
			} else {
				return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
			}
		}

		SmbFile smbFile = null;
		boolean deleteFileOnClose = (createOptions & FileOptions.CREATE_OPTIONS_FILE_DELETE_ON_CLOSE) != 0;

		boolean fileShouldBeDirectory = (createOptions & FileOptions.CREATE_OPTIONS_FILE_DIRECTORY_FILE) != 0;
		boolean nameIsEightDotThree = (createOptions & FileOptions.CREATE_OPTIONS_FILE_EIGHT_DOT_THREE_ONLY) != 0;
		// Append-only is assumed only when the low access word equals exactly 4.
		boolean appendOnly = accessLow == 4;

		FileAccessBean desiredAccess = new FileAccessBean();
		desiredAccess.setSharedAccess(shareAccess);
		desiredAccess.setDesiredAccess(accessLow);

		boolean createIfNotExistant = false;
		// Taking the constants as distinct values, this evaluates to true for every disposition
		// except OPEN and OVERWRITE, so CREATE, SUPERSEDE and OVERWRITE_IF may all create a
		// missing file.
		createIfNotExistant = ((createDisposition != FileOptions.CREATE_DISPOSITION_FILE_CREATE)
				&& (createDisposition != FileOptions.CREATE_DISPOSITION_FILE_OPEN) && (createDisposition != FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE))
				|| (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_CREATE);
		boolean overwrite = (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE)
				|| (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE_IF);
		boolean supersede = (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_SUPERSEDE);
		boolean failIfExists = (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_CREATE);

		// The level check avoids building the log strings when level 4 is off.
		if (SmbLog.isLog(4, userConnection)) {
			SmbLog.log(4, "Open/Create File: " + pathName, userConnection);
			SmbLog.log(4, "  not encoded name: " + pathNoEncoding, userConnection);
			if (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_CREATE) {
				SmbLog.log(4, "  create the file", userConnection);
			}
			if (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OPEN) {
				SmbLog.log(4, "  open the file", userConnection);
			}
			if (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_OVERWRITE) {
				SmbLog.log(4, "  overwrite the file if exists", userConnection);
			}
			if (createDisposition == FileOptions.CREATE_DISPOSITION_FILE_SUPERSEDE) {
				SmbLog.log(4, "  supersede the file", userConnection);
			}
			if (deleteFileOnClose) {
				SmbLog.log(4, "  delete the file on close", userConnection);
			}
			if (fileShouldBeDirectory) {
				SmbLog.log(4, "  should be a directory", userConnection);
			}
			if (nameIsEightDotThree) {
				SmbLog.log(4, "  name is 8.3", userConnection);
			}
			if (appendOnly) {
				SmbLog.log(4, "  append only", userConnection);
			}
		}

		// Batch is checked last, so a request with both flags asks for level 2.
		int desiredOplockLevel = 0;
		if (exclusiveOpLock) {
			desiredOplockLevel = 1;
		}
		if (batchOpLock) {
			desiredOplockLevel = 2;
		}

		// An SmbError from the lookup is rethrown to the caller; any other exception becomes a
		// bad-path reply.
		try {
			smbFile = smbTree.getItemByPathIntern(userConnection, smbTree,
					pathName, fileShouldBeDirectory, createIfNotExistant,
					overwrite, supersede, failIfExists, appendOnly,
					deleteFileOnClose, extFileAttr, desiredAccess,
					desiredOplockLevel);
		} catch (Exception e) {
			if (e instanceof SmbError) {
				SmbLog.log(4, "Error getting object: " + e.getMessage(),
						userConnection);
				throw e;
			} else {
				return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
			}
		}

		int openAction = 0;
		if (smbFile != null) {
			// The file is opened with its own handle, then oplocks are requested in the same order
			// as above, so the batch result wins when both flags are set.
			smbFile.openFile(smbFile.getMyHandle());
			int oplockGranted = 0;
			if (exclusiveOpLock) {
				oplockGranted = smbFile.accuireOpLock(
						1, smbMessage
								.getMessageTreeId(), smbFile.getMyHandle());
			}
			if (batchOpLock) {
				oplockGranted = smbFile.accuireOpLock(
						2, smbMessage.getMessageTreeId(),
						smbFile.getMyHandle());
			}

			SmbFile smbFileLock = null;
			SmbLog.log(3, "fileOpen with handle: " + smbFile.getMyHandle(),
					userConnection);
			// 34-word reply: granted oplock at byte 4, handle at 5, file action at 7, four times
			// converted by to1601Time at 11, 19, 27 and 35, attributes at 43, allocation and file
			// size at 47 and 55, zeros at 63 and 65, directory flag at 67.
			SmbMessage reply = new SmbMessage(smbMessage, true, 34);
			userConnection.getSmbDate();
			reply.getMessageWordVals()[4] = (byte) oplockGranted;
			SmbUtils
					.shortToByte(reply.getMessageWordVals(), 5, smbFile.getHandle());
			SmbUtils.shortToByte(reply.getMessageWordVals(), 7, smbFile
					.getFileAction());
			SmbUtils
					.longToByte(reply.getMessageWordVals(), 11, SmbDate
							.to1601Time(smbFile.getCreateTime()));
			SmbUtils
					.longToByte(reply.getMessageWordVals(), 19, SmbDate
							.to1601Time(smbFile.getAccessTime()));
			SmbUtils
					.longToByte(reply.getMessageWordVals(), 27, SmbDate
							.to1601Time(smbFile.getWriteTime()));
			SmbUtils
					.longToByte(reply.getMessageWordVals(), 35, SmbDate
							.to1601Time(smbFile.getChangeTime()));
			SmbUtils
					.shortToByte(reply.getMessageWordVals(), 43, smbFile
							.getAttributes(userConnection)); // Extended
																// file
																// attributes
			SmbUtils
					.longToByte(reply.getMessageWordVals(), 47, smbFile
							.getAllocSize());
			SmbUtils.longToByte(reply.getMessageWordVals(), 55, smbFile
					.getFileSize());
			SmbUtils.shortToByte(reply.getMessageWordVals(), 63,
					0x00);
			SmbUtils.shortToByte(reply.getMessageWordVals(), 65,
					0x00);

			reply.getMessageWordVals()[67] = (byte) (smbFile.isDirectory() ? 1
					: 0);
			// A linked read receives this open's handle, since the client could not know it when
			// building the chain.
			handleChainedRead(reply, smbFile.getHandle());
			if (SmbLog.isLog(4, userConnection)) {
				SmbLog.log(4, "Opened/Created the file: " + smbFile.getHandle(),
						userConnection);
				SmbLog.log(4, "  getFileAction: "
						+ smbFile.getFileAction(), userConnection);
				SmbLog.log(4, "  attributes: "
						+ smbFile.getAttributes(userConnection), userConnection);
				SmbLog.log(4, "  allocsize: " + smbFile.getAllocSize(),
						userConnection);
				SmbLog.log(4, "  filesize: " + smbFile.getFileSize(),
						userConnection);
				SmbLog.log(4, "  isDir: " + smbFile.isDirectory(),
						userConnection);
			}
			return reply;
		} else {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRbadfile);
		}

	}

	/**
	 * Follows an open with a linked read, patching in the new handle; any other linked command
	 * adds nothing to the reply.
	 */
	private void handleChainedRead(SmbMessage reply, int fileHandle) throws Exception {
		SmbMessage nextMsg = smbMessage.getLink();
		SmbMessage chainMsg;
		if (nextMsg != null) {
			switch (nextMsg.getMessageCommand()) {
			case 46:
				// The handle word sits at word 2 in the AndX read and at word 0 in the plain read
				// below.
				nextMsg.setWordVal(2, fileHandle);
				chainMsg = handleSmbMessage(userConnection, nextMsg, outputStream);
				// reply buffer pointer fixup
				int dataOffset = chainMsg.getWordVal(6);
				dataOffset += 1 + reply.getMessageWordCount() * 2 + 2 + reply.getDataLength();
				chainMsg.setWordVal(6, dataOffset);
				reply.appendReply(chainMsg);
				break;
			case 10:
				nextMsg.setWordVal(0, fileHandle);
				reply.appendReply(handleSmbMessage(userConnection, nextMsg, outputStream));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns 5 words of disk geometry for the request's tree: total units, blocks per unit, block
	 * size, free units and a zero; missing disk info gives error 2/5.
	 */
	public SmbMessage handleQueryInformationDiskCommand()
			throws Exception {
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbInfo smbInfo = smbTree.getSmbInfo(userConnection);
		if (smbInfo == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}

		SmbMessage reply = new SmbMessage(smbMessage, true, 5);
		reply.setWordVal(0, smbInfo.getTotalUnits());
		reply.setWordVal(1, smbInfo.getBlocksPerUnit());
		reply.setWordVal(2, smbInfo.getBlockSize());
		reply.setWordVal(3, smbInfo.getFreeUnits());
		reply.setWordVal(4, 0);
		return reply;

	}

	/**
	 * Disconnects the tree and removes it from the connection's map, keyed by the tree id as a
	 * string, so id 7 is removed under "7"; once no trees remain, the connection is flagged to
	 * disconnect.
	 */
	public SmbMessage handleTreeDisconnectCommand() throws Exception {
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		if (smbTree == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}
		smbTree.disconnect();
		userConnection.getTrees().remove("" + smbTree.getTreeId());
		if (userConnection.getTrees().size() == 0) {
			userConnection.setDisconnectNow(true);
		}
		return new SmbMessage(smbMessage, true, 0);
	}

	/**
	 * Answers with an empty zero-word reply; no request data is echoed back.
	 */
	public SmbMessage handleComEchoCommand() throws Exception {
		System.err.println("SMB_COM_ECHO...");
		return new SmbMessage(smbMessage, true, 0);
	}

	/**
	 * Closes a handle, first applying the client's modification time from byte 2 when it is
	 * neither 0 nor -1 and the access mode is 1.
	 */
	public SmbMessage handleCloseCommand() throws Exception {
		int handle = smbMessage.getWordVal(0);
		SmbLog.log(3, "handle: " + handle, userConnection);
		int mtime = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 2);
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}
		try {
			// The loop ends with break, so it runs at most once and acts as a guarded if.
			while (mtime != 0
					&& mtime != -1
					&& smbFile.getAccessMode() == 1) {
				smbFile.setModDate(userConnection, userConnection
						.getSmbDate().toDate(mtime));
				break;
			}
			// An SmbError from setting the date or closing becomes the reply error; an unknown
			// handle gives error 1/6 before anything is touched.
			smbFile.close(userConnection, smbTree, handle);
		} catch (SmbError se) {
			return new SmbMessage(smbMessage, se);
		}
		return new SmbMessage(smbMessage, true);
	}

	/**
	 * Applies lock and unlock ranges to one handle and, when bit 2 of the lock type is set,
	 * releases the oplock.
	 */
	public SmbMessage handleLockingAndXCommand() throws Exception {
		boolean noAnswer = false;
		SmbLog.log(4, "handleLockingAndXCommand: ", userConnection);
		int handle = smbMessage.getWordVal(2);
		int lockType = SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 6);
		SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 7); // timeout in
																	// millisecs
		SmbUtils.byteToUInt(smbMessage.getMessageWordVals(), 8);
		int numberOfUnLocks = SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 12);
		int numberOfLocks = SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 14);
		SmbUtils.byteToShort(smbMessage.getMessageWordVals(), 16);
		boolean releaseOpLock = false;
		if ((lockType & 2) != 0) {
			releaseOpLock = true;
			// A release with no ranges is an oplock acknowledgement: the file is flushed and no
			// answer is sent.
			if (numberOfLocks == 0 && numberOfUnLocks == 0) {
				noAnswer = true;
			}
		}
		// each lock range entry occupies 20 bytes in the data block
		if (numberOfUnLocks < 0 || numberOfLocks < 0
				|| ((long) numberOfUnLocks + numberOfLocks) * 20L > smbMessage
						.getMessageDataBuf().available()) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}
		// Unlock entries come first in the data area, so they must be read before the lock
		// entries.
		LockInfoBean[] unlockInfoBeans = buildLockInfoBean(numberOfUnLocks,
				true);

		LockInfoBean[] lockInfoBeans = buildLockInfoBean(numberOfLocks, false);

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}
		smbFile.lockAnUnLock(lockInfoBeans, unlockInfoBeans, releaseOpLock);
		if (noAnswer) {
			smbFile.flushForOplock();
		}

		SmbMessage reply = new SmbMessage(smbMessage, true, 2);
		if (smbMessage.getLink() != null) {
			reply.appendReply(handleSmbMessage(userConnection, smbMessage.getLink(), outputStream));
		}
		// The flag also covers any appended chained reply, since it is set on the outer reply.
		reply.setSendAnswer(!noAnswer);
		return reply;
	}

	/**
	 * Reads count entries of 20 bytes each from the request data: process id, pad, then high and
	 * low words of offset and length.
	 */
	private LockInfoBean[] buildLockInfoBean(int count, boolean isUnlock) {
		SmbLog.log(4, "handleLockingAndXCommand.buildLockInfoBean(" + count
				+ "," + isUnlock + "): ", userConnection);
		DataBuffer dataBuf = smbMessage.getMessageDataBuf();
		LockInfoBean[] lockInfoBeans = new LockInfoBean[count];

		for (int i = 0; i < count; i++) {
			lockInfoBeans[i] = new LockInfoBean();
			lockInfoBeans[i].setIsUnlock(isUnlock);
			lockInfoBeans[i].setUserConnection(userConnection);
			lockInfoBeans[i].setPid(dataBuf.readShort());
			lockInfoBeans[i].setPad(dataBuf.readShort());
			long offsetHigh = dataBuf.readInt();
			// Low halves are masked to unsigned and high halves shifted by 32; high 1 and low 16
			// give 4294967312. High halves are not masked, so a negative high value yields a
			// negative offset or length.
			long offsetLow = dataBuf.readInt() & 0xFFFFFFFFL;
			long fileOffset = offsetLow + (offsetHigh << 32L);
			long lengthHigh = dataBuf.readInt();
			long lengthLow = dataBuf.readInt() & 0xFFFFFFFFL;
			long fileLength = lengthLow + (lengthHigh << 32L);
			lockInfoBeans[i].setFileOffset(fileOffset);
			lockInfoBeans[i].setFileLength(fileLength);
			SmbLog.log(4, "handleLockingAndXCommand.buildLockInfoBean lockInfoBeans["
					+ i
					+ "]: FileOffset="
					+ lockInfoBeans[i].getFileOffset()
					+ ", FileLength="
					+ lockInfoBeans[i].getFileLength()
					+ ", Pid="
					+ lockInfoBeans[i].getPid()
					+ ", Pad="
					+ lockInfoBeans[i].getPad()
					+ ", IsUnlock=" + lockInfoBeans[i].getIsUnlock(), userConnection);
		}

		return lockInfoBeans;
	}

	/**
	 * Reads from a handle at a 32-bit offset, or a 64-bit one when the word count is 12, directly
	 * into the reply buffer and returns a 12-word reply.
	 */
	public SmbMessage handleReadAndXCommand() throws Exception {
		long timeAll = System.currentTimeMillis();
		int handle = smbMessage.getWordVal(2);
		SmbLog.log(3, "handle: " + handle, userConnection);
		long offsetLow = SmbUtils.byteToUInt(smbMessage.getMessageWordVals(), 6);
		int maxCountLow = smbMessage.getWordVal(5);
		SmbUtils.byteToUInt(smbMessage.getMessageWordVals(), 14);
		long offsetHigh = 0;
		if (smbMessage.getMessageWordCount() == 12) {
			offsetHigh = SmbUtils.byteToUInt(smbMessage.getMessageWordVals(),
					20);
		}
		// offsetLow is already unsigned; offsetHigh is added above bit 32, so high 1 and low 0
		// give 4294967296.
		long offset = offsetLow + (offsetHigh << 32);

		int len = maxCountLow;
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		long time = System.currentTimeMillis();
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		SmbLog.log(4, "Time getting File: "
				+ (System.currentTimeMillis() - time), userConnection);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}
		SmbMessage reply = new SmbMessage(smbMessage, true, 12);
		int read = 0;
		DataBuffer dataBuffer = reply.getMessageDataBuf();
		// The reply data buffer is grown by the requested count first, so the read can fill its
		// backing array in place at the current data pointer.
		dataBuffer.extend(len);
		int ptr = dataBuffer.getDataPointer();
		byte[] ba = dataBuffer.getMessageDataBuffer();
		time = System.currentTimeMillis();
		try {
			// read straight into the reply buffer
			read = smbFile.read(userConnection, offset, ba, ptr, len);
		} catch (Exception e) {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);

		}

		SmbLog.log(4, "Time read: " + (System.currentTimeMillis() - time), userConnection);
		// End of file (-1) is reported as zero bytes; the data count is raised only when bytes
		// were read.
		if (read == -1) {
			read = 0;
		}
		if (read > 0) {
			dataBuffer.setMessageDataCount(ptr + read);
		}

		if (read != len) {
			SmbLog.log(2, "replyRead: short read " + read + ", " + len, userConnection);
		}
		// Word 2 is set to -1, word 5 holds the byte count and word 6 the reply's data offset, so
		// the client can find the data.
		reply.setWordVal(2, -1);
		reply.setWordVal(3, 0);
		reply.setWordVal(4, 0);
		reply.setWordVal(5, read);
		reply.setWordVal(6, reply.getDataOffset());
		reply.setWordVal(7, 0);
		SmbMessage nextMsg = smbMessage.getLink();
		if (nextMsg != null) {
			// A linked close gets the read's handle in word 0; other linked commands are passed on
			// unchanged.
			switch (nextMsg.getMessageCommand()) {
			case 4:
				nextMsg.setWordVal(0, handle);
				break;
			default:
				break;
			}
			reply.appendReply(handleSmbMessage(userConnection, nextMsg, outputStream));
		}

		SmbLog.log(4, "Time whole read: " + (System.currentTimeMillis() - timeAll), userConnection);
		return reply;

	}

	/**
	 * Shared handler for simple path commands: the optional search attribute comes from word 0 and
	 * the path from a zero-terminated string, then the command code picks the action.
	 */
	public SmbMessage handleSimpleFileProtocol() throws Exception {
		int sattr = 0;
		if (smbMessage.getMessageWordCount() > 0) {
			sattr = smbMessage.getWordVal(0);
		}
		String pathName = smbMessage.getMessageDataBuf().readStringZ();
		FileCodingUtils fcu = new FileCodingUtils();
		pathName = fcu.encodeName(pathName);

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		if (smbTree == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}
		SmbFile smbFile = null;
		try {
			switch (smbMessage.getMessageCommand()) {
			case 0:
				try {
					// An SmbError from creation is rethrown to the outer catch, which returns its
					// code; any other exception returns bad-path at once.
					smbTree.createItemIntern(userConnection, smbTree,
							pathName, true, 0);
				} catch (Exception e) {
					if (!(e instanceof SmbError)) {
						return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
					}
					throw e;
				}
				break;
			case 1:
				SmbLog.log(3, "Deleting: " + pathName, userConnection);
				// If the path is not found, the call on smbFile throws and the outer catch returns
				// bad-path.
				smbFile = smbTree.getItemByPathIntern(
						userConnection, pathName);
				SmbLog.log(3, "Calling delete on: "
						+ smbFile.getAnyFolderPath(), userConnection);
				smbFile.delete(userConnection, true);
				break;
			case 16:
				smbFile = smbTree.getItemByPathIntern(
						userConnection, pathName);
				// This command only confirms a directory exists; a missing item or plain file
				// gives bad-path.
				if (smbFile != null && smbFile.isDirectory()) {
					SmbLog.log(3, "isDirectory", userConnection);
					break;
				} else {
					return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
				}
			case 7:
				// The target name is the second zero-terminated string, read after the source, and
				// is encoded the same way.
				String pathName2 = smbMessage.getMessageDataBuf()
						.readStringZ();
				pathName2 = fcu.encodeName(pathName2);
				smbTree.moveItemIntern(userConnection, sattr, pathName, pathName2);
				break;
			case 6:
				smbFile = smbTree.getItemByPathIntern(
						userConnection, pathName);
				// In this variant a missing item is ignored and still answered with success.
				if (smbFile != null) {
					smbFile.delete(userConnection, false);
				}

				break;
			default:
			}// switch
			return new SmbMessage(smbMessage, true);
		} catch (Exception e) {
			// SmbError keeps its own code; a RoiException with the could-not-move key maps to
			// no-access, every other failure to bad-path.
			if (e instanceof SmbError) {
				return new SmbMessage(smbMessage, (SmbError) e);
			} else if (e instanceof RoiException) {
				if (((RoiException) e).getErrorKey().equals(
						"valdator.roi.remote.exception.ObjectCouldNotMoved")) {
					return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
				} else {
					return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
				}
			} else {
				return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
			}

		}

	}

	/**
	 * Core read: handle in word 0, count in word 1 and a 32-bit offset from words 2 and 3; a
	 * negative count is rejected.
	 */
	public SmbMessage handleReadCommand() throws Exception {
		int handle = smbMessage.getWordVal(0);
		SmbLog.log(3, "handle: " + handle, userConnection);
		int len = smbMessage.getWordVal(1);
		if (len < 0) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}
		// Word 3 is the high half: words 0x0010 and 0x0002 give offset 0x20010, that is 131088.
		int offset = smbMessage.getWordVal(2) + (smbMessage.getWordVal(3) << 16);
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}
		SmbMessage reply = new SmbMessage(smbMessage, true, 5);
		// The data pointer skips 3 bytes for the format byte and 16-bit count, the data is
		// appended, then the pointer returns to 0 to fill format byte 1 and the count.
		reply.getMessageDataBuf().setDataPointer(3);
		int read = 0;

		byte[] ba = new byte[len];
		try {
			read = smbFile.read(userConnection, (long) offset, ba, 0, len);
		} catch (Exception e) {
			// A failed read returns error class 3 code 28 instead of partial data.
			return new SmbMessage(smbMessage, 3, 28);

		}
		if (read == -1) {
			read = 0;
		}

		reply.getMessageDataBuf().addBytes(ba, 0, read);
		reply.setWordVal(0, read);
		reply.getMessageDataBuf().setDataPointer(0);
		reply.getMessageDataBuf().addByte(1);
		reply.getMessageDataBuf().addShort(read);
		return reply;

	}

	/**
	 * Core write: handle in word 0, count in word 1 and a 32-bit offset from words 2 and 3, with
	 * data taken straight from the request buffer.
	 */
	public SmbMessage handleWriteCommand() throws Exception {
		int written = 0;
		int handle = smbMessage.getWordVal(0);
		SmbLog.log(3, "handle: " + handle, userConnection);
		int len = smbMessage.getWordVal(1); // short
		int offset = smbMessage.getWordVal(2) + (smbMessage.getWordVal(3) << 16); // long

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}

		DataBuffer db = smbMessage.getMessageDataBuf();
		// The data area starts with one format byte and a 16-bit length; a mismatch with the word
		// count is only logged and the word count is used for the copy.
		db.readByte(); // buffer format

		int datalen = db.readShort();
		if (len != datalen) {
			SmbLog.log(1, "replyWrite: length mismatch " + len + "," + datalen, userConnection);
		}
		try {
			// write straight from the request buffer
			RoiSmbFile rSmbFile = (RoiSmbFile) smbFile;
			// A zero-length write also sets the file length to the offset, so the file ends
			// exactly there; the reply count stays 0.
			if (datalen == 0) {
				smbFile.write(userConnection, offset, new byte[0], 0, 0);
				smbFile.setLength(userConnection, offset);
			} else {
				int ptr = db.getDataPointer();
				byte[] ba = db.getMessageDataBuffer();
				// Guards against a count that runs past the request buffer before any bytes are
				// written.
				if (ptr + len > ba.length) {
					SmbLog.log(1, "replyWrite: length error " + ptr + "," + len, userConnection);
					return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
				}
				written = smbFile.write(userConnection, offset, ba, ptr, len);
				db.skip(len);
			}
		} catch (SmbError se) {
			// Only SmbError is turned into no-access here; other exceptions reach the caller.
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
		}

		SmbMessage reply = new SmbMessage(smbMessage, true, 1);
		reply.setWordVal(0, written);
		return reply;
	}

	/**
	 * Flushes the file behind a handle and returns an empty reply; an unknown handle gives error
	 * 1/6.
	 */
	public SmbMessage handleFlushCommand() throws Exception {
		int written = 0;
		int handle = smbMessage.getWordVal(0);
		SmbLog.log(3, "handle: " + handle, userConnection);
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}
		smbFile.flush(userConnection);

		return new SmbMessage(smbMessage, true, 0);
	}

	/**
	 * AndX write: handle in word 2, low offset at byte 6, length in word 10 and data offset in
	 * word 11, with a high offset at byte 24 when there are 14 words.
	 */
	public SmbMessage handleWriteAndXCommand() throws Exception {
		int handle = smbMessage.getWordVal(2);
		SmbLog.log(3, "handle: " + handle, userConnection);
		long offsetLow = SmbUtils.byteToUInt(smbMessage.getMessageWordVals(), 6);
		smbMessage.getWordVal(7); // write mode
		smbMessage.getWordVal(8); // remaining
		smbMessage.getWordVal(9); // data length high
		int dataLengthLow = smbMessage.getWordVal(10);
		int dataOffset = smbMessage.getWordVal(11);

		long offsetHigh = 0;
		if (smbMessage.getMessageWordCount() == 14) {
			offsetHigh = SmbUtils.byteToUInt(smbMessage.getMessageWordVals(),
					24);
		}
		long offset = offsetLow + (offsetHigh << 32);
		int length = dataLengthLow;

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		// Directories cannot be written and get the same error as an unknown handle.
		if (smbFile == null || smbFile.isDirectory()) {
			return new SmbMessage(smbMessage, 1, 6);
		}

		// The client's data offset may leave padding after the parsed data start; an offset of 64
		// against a start of 63 skips 1 byte.
		if (dataOffset > smbMessage.getDataOffset()) {
			smbMessage.getMessageDataBuf().skip(dataOffset - smbMessage.getDataOffset());
		}
		// Data is copied into a separate array here, unlike the core write, which writes from the
		// request buffer.
		byte[] buffer = smbMessage.getMessageDataBuf().readBytes(length);
		int written;
		RoiSmbFile rSmbFile = (RoiSmbFile) smbFile;

		try {
			written = smbFile.write(userConnection, offset, buffer, 0, length);
		} catch (Exception e) {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
		}

		// 6-word reply with the written count in word 2 and -1 in word 3, followed by any linked
		// reply.
		SmbMessage reply = new SmbMessage(smbMessage, true, 6);
		reply.setWordVal(2, written);
		reply.setWordVal(3, -1);
		if (smbMessage.getLink() != null) {
			reply.appendReply(handleSmbMessage(userConnection, smbMessage.getLink(), outputStream));
		}
		return reply;

	}

	/**
	 * Core open of an existing file: no create, no overwrite, no access bean and oplock level 0;
	 * the word count must be 2.
	 */
	public SmbMessage handleOpenCommand() throws Exception {

		int accessGranted = 0;
		if (smbMessage.getMessageWordCount() != 2) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}

		int mode = smbMessage.getWordVal(0);
		int ofun = 1;

		int access = mode & 7;
		int share = (mode >> 4) & 7;

		String pathName = smbMessage.getMessageDataBuf().readStringZ();
		FileCodingUtils fcu = new FileCodingUtils();
		// encode path
		pathName = fcu.encodeName(pathName);

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		if (smbTree == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}

		boolean deleteFileOnClose = false;
		boolean fileShouldBeDirectory = false;
		boolean nameIsEightDotThree = false;
		boolean createIfNotExistant = false;
		boolean overwrite = false;
		boolean supersede = false;

		SmbFile smbFile = null;

		try {
			// Any exception from the lookup, including an SmbError, is reported as no-access.
			smbFile = smbTree.getItemByPathIntern(userConnection, smbTree,
					pathName, fileShouldBeDirectory, createIfNotExistant,
					overwrite, supersede, false, false, deleteFileOnClose, -1,
					null, 0);
		} catch (Exception e) {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
		}

		if (smbFile != null) {
			// 7-word reply: handle in word 0, attributes in word 1, change time as an int at byte
			// 4, file size cast to int at byte 8 and access mode in word 6.
			SmbMessage reply = new SmbMessage(smbMessage, true, 7);
			reply.setWordVal(0, smbFile.getMyHandle());
			reply.setWordVal(1, smbFile.getAttributes(userConnection));
			SmbUtils.intToByte(reply.getMessageWordVals(), 4,
					userConnection.getSmbDate().toMilliSecs(
							smbFile.getChangeTime()));
			SmbUtils.intToByte(reply.getMessageWordVals(), 8,
					(int) (smbFile.getFileSize()));
			reply.setWordVal(6, smbFile.getAccessMode());
			return reply;
		} else {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRbadfile);
		}

	}

	/**
	 * AndX open: requires 15 words, takes the open function from word 8, requests a level 1 oplock
	 * and may follow with a chained read.
	 */
	public SmbMessage handleOpenAndXCommand() throws Exception {
		int accessGranted = 0;
		if (smbMessage.getMessageWordCount() != 15) {
			return new SmbMessage(smbMessage, SmbError.ERROR_CLASS_SERVER, SmbError.ERROR_CODE_COMMAND);
		}

		smbMessage.getWordVal(2); // flags
		int mode = smbMessage.getWordVal(3);
		smbMessage.getWordVal(4); // search attributes
		smbMessage.getWordVal(5); // file attributes
		SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 12); // create time
		int ofun = smbMessage.getWordVal(8);
		SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 18); // allocation size
		SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 22); // timeout

		int access = mode & 7;
		int share = (mode >> 4) & 7;

		// Bit 0x10 of the open function allows creation; the low two bits equal to 2 mean
		// overwrite. 0x12 gives both, 0x11 gives create only.
		boolean create = ((ofun & 0x10) != 0);

		String pathName = smbMessage.getMessageDataBuf().readStringZ();
		FileCodingUtils fcu = new FileCodingUtils();
		// encode path
		pathName = fcu.encodeName(pathName);

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		if (smbTree == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}

		boolean deleteFileOnClose = false;
		boolean fileShouldBeDirectory = false;
		boolean nameIsEightDotThree = false;
		boolean createIfNotExistant = create;
		boolean overwrite = (ofun & 3) == 2;
		boolean supersede = false;
		SmbFile smbFile = null;

		try {
			smbFile = smbTree.getItemByPathIntern(userConnection, smbTree,
					pathName, fileShouldBeDirectory, createIfNotExistant,
					overwrite, supersede, false, false, deleteFileOnClose, -1,
					null, 0);
		} catch (Exception e) {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRnoaccess);
		}

		if (smbFile != null) {
			SmbMessage reply = new SmbMessage(smbMessage, true, 15);
			// A level 1 oplock is always asked for here, whatever the request flags say.
			int oplockGranted = smbFile.accuireOpLock(
					1, smbMessage.getMessageTreeId(),
					smbFile.getMyHandle());
			int openAction = 0;
			// flag the granted oplock in the open action
			if (oplockGranted != 0) {
				openAction |= 0x8000;
			}

			// Handle in word 2, attributes in word 3, change time at byte 8, size at byte 12,
			// access mode in word 8, file type and device state zeroed, allocation at byte 24
			// zeroed.
			reply.setWordVal(2, smbFile.getMyHandle());
			reply.setWordVal(3, smbFile.getAttributes(userConnection));
			SmbUtils.intToByte(reply.getMessageWordVals(), 8,
					userConnection.getSmbDate().toMilliSecs(
							smbFile.getChangeTime()));
			SmbUtils.intToByte(reply.getMessageWordVals(), 12,
					(int) (smbFile.getFileSize()));
			reply.setWordVal(8, smbFile.getAccessMode());
			reply.setWordVal(9, 0); // file type
			reply.setWordVal(10, 0); // device state
			reply.setWordVal(11, openAction);
			SmbUtils.intToByte(reply.getMessageWordVals(), 24, 0L);
			handleChainedRead(reply, smbFile.getMyHandle());
			return reply;
		} else {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRbadfile);
		}

	}

	/**
	 * Sets create and modification dates on a handle from three word pairs: words 1 and 2 for
	 * creation, 3 and 4 for access, 5 and 6 for modification.
	 */
	public SmbMessage handleSetInformation2() throws Exception {
		SmbDate smbDate = userConnection.getSmbDate();

		int handle = smbMessage.getWordVal(0);
		Date modifiedDate = null;
		Date accessDate = null;
		Date createDate = null;
		SmbLog.log(3, "handle: " + handle, userConnection);
		// A pair is used only when its first word is nonzero; otherwise that date stays null and
		// is not applied.
		if (smbMessage.getWordVal(1) != 0) {
			createDate = smbDate.toDate(smbMessage.getWordVal(1), smbMessage
					.getWordVal(2));
		}
		if (smbMessage.getWordVal(3) != 0) {
			accessDate = smbDate.toDate(smbMessage.getWordVal(3), smbMessage
					.getWordVal(4));
		}
		if (smbMessage.getWordVal(5) != 0) {
			modifiedDate = smbDate.toDate(smbMessage.getWordVal(5), smbMessage
					.getWordVal(6));
		}

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		if (smbTree == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}
		SmbFile smbFile = smbTree.getItemById(userConnection, handle);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}
		if (smbFile == null) {
			return new SmbMessage(smbMessage, 1, 6);
		}
		try {
			// The modification date is applied before the creation date; the access date is only
			// logged, and an SmbError becomes the reply error.
			if (modifiedDate != null) {
				smbFile.setModDate(userConnection, modifiedDate);
			}
			if (createDate != null) {
				smbFile.setCreateDate(userConnection, createDate);
			}
			if (accessDate != null) {
				SmbLog.log(2, "SetInformation2: access date unhandled",
						userConnection);
			}
		} catch (SmbError se) {
			return new SmbMessage(smbMessage, se);
		}
		return new SmbMessage(smbMessage, true);
	}

	/**
	 * Core create: passes createIfNotExistant and the fail-if-exists argument as true, and returns
	 * the new handle in a one-word reply.
	 */
	public SmbMessage handleCreateCommand() throws Exception {

		int accessGranted = 0;
		String pathName = smbMessage.getMessageDataBuf().readStringZ();
		FileCodingUtils fcu = new FileCodingUtils();
		// encode path
		pathName = fcu.encodeName(pathName);

		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		if (smbTree == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}

		boolean deleteFileOnClose = false;
		boolean fileShouldBeDirectory = false;
		boolean nameIsEightDotThree = false;
		boolean createIfNotExistant = true;
		boolean overwrite = false;
		boolean supersede = false;
		SmbFile smbFile = null;
		try {
			smbFile = smbTree.getItemByPathIntern(userConnection, smbTree,
					pathName, fileShouldBeDirectory, createIfNotExistant,
					overwrite, supersede, true, false, deleteFileOnClose, -1,
					null, 0);
		} catch (SmbError se) {
			// Only SmbError is mapped to a reply; other exceptions reach the caller, and a null
			// result gives bad-path.
			return new SmbMessage(smbMessage, se);
		}
		if (smbFile != null) {
			SmbMessage reply = new SmbMessage(smbMessage, true, 1);
			reply.setWordVal(0, smbFile.getMyHandle());
			return reply;
		} else {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERROR_BAD_PATH);
		}

	}

	/**
	 * Sets attributes from word 0 and, when the time at byte 2 is nonzero, the modification date
	 * first, on the item at the given path.
	 */
	public SmbMessage handleSetInformationCommand() throws Exception {
		String pathName = smbMessage.getMessageDataBuf().readStringZ();
		FileCodingUtils fcu = new FileCodingUtils();
		// encode path
		pathName = fcu.encodeName(pathName);

		// The path comes from the data area and these values from the word area, so reading them
		// after the path does not shift either field.
		int attr = smbMessage.getWordVal(0);
		int modifiedTime = SmbUtils.byteToInt(smbMessage.getMessageWordVals(), 2);
		SmbTree smbTree = SmbTree.lookupTree(userConnection, smbMessage
				.getMessageTreeId());
		if (smbTree == null) {
			return new SmbMessage(smbMessage, 2, 5);
		}
		SmbFile smbFile = smbTree
				.getItemByPathIntern(userConnection, pathName);
		if (smbFile == null) {
			return new SmbMessage(smbMessage, SmbError.ERRDOS, SmbError.ERRbadfile);
		}

		try {
			if (modifiedTime != 0) {
				smbFile.setModDate(userConnection, userConnection
						.getSmbDate().toDate(modifiedTime));
				// Attributes are set in both branches; only the date depends on the time value.
				smbFile.setFileAttributes(userConnection, attr);
			} else {
				smbFile.setFileAttributes(userConnection, attr);
			}
		} catch (SmbError se) {
		}
		return new SmbMessage(smbMessage, true);
	}

}
