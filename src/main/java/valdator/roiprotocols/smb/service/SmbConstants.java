/*
 * Holds the SMB server's fixed protocol values and its runtime settings as static fields, and
 * derives the negotiation bit fields from the boolean flags. loadSettings and parseSharePoints
 * each open their own SessionController with the system credentials, read entries below the SMB
 * control property path from MetaDb, and disconnect in a finally block. loadSettings overwrites
 * the mutable static fields in place, so it has to run before getNewSession,
 * getNewSharePointManager and getNewTree, which create instances of the configured class names by
 * reflection.
 */
package valdator.roiprotocols.smb.service;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roiprotocols.smb.service.roi.RoiShareInfo;

import java.util.Hashtable;

/**
 * diese Klasse stellt die Konstanten fuer den Smb Server bereit.
 * 
 */
public class SmbConstants {

	// Netbios BroadCast Adresse
	public final static String broadCast = "192.168.0.1";

	// Standard Netbios Port
	public final static int NETBIOS_PORT = 137;

	/**
	 * Mutable default; loadSettings replaces it with the BindAddress property when that property
	 * can be read.
	 */
	public static String BIND_TO = "192.168.0.1";

	/**
	 * Port fuer die nbt Kommunikation.
	 */
	public static int PORT1 = -1;

	/**
	 * Port fuer die Raw SMB Kommunikation.
	 */
	public static int PORT2 = -1;

	/**
	 * Bridge Port fuer NetBios.
	 */
	public static int NETBIOSBRIDGEPORT = 1139;

	// maximal verhandelte Buffersize bei SMB und nbt-Kommunikation
	public final static int CLIENT_MAX_BUFFER_SIZE = 16644;

	// maximal verhandelte Buffersize bei Raw Mode
	public final static int CLIENT_MAX_BUFFER_SIZE_RAW = 65536;

	// unterstuetztes Dialekt
	public final static String SUPPORTED_DIALECT = "NT LM 0.12";

	// Bits im Securitymode gesetzt (byte) siehe Antworten auf NegProtAndX
	// Requests
	public final static boolean USER_SECURITY = true;

	public final static boolean CHALLENGE_RESPONSE = true;

	public final static boolean CHALLENGE_ENABLED = true;

	// Bits in den Server Capabilities (int)
	public final static boolean SUPPORT_UNICODE = true;

	public final static boolean SUPPORT_NT_SMB = true;

	public final static boolean SUPPORT_RAW_MODE = false;

	/**
	 * Read from TransactionWaitTime by loadSettings and stored as given, without the unit
	 * conversion applied to connectionTimeOut.
	 */
	public static int TRANSACTION_WAIT_TIME = 60;

	public static int TRANSACTION_WAIT_TIME_NO_COMMITABLE_COMMAND = 0;

	// 0 -> Samba
	// 1 -> Windows95, Windows98
	// 2 -> Windows NT, Windows 2000, Windows XP, Windows XP embedded
	public final static int CLIENT_TYPE_SAMBA = 0;

	public final static int CLIENT_TYPE_OLD_WIN = 1;

	public final static int CLIENT_TYPE_NEW_WIN = 2;

	public static final boolean OPLOCKS_ENABLED = false;

	public static String configFile = null;

	public static String sessionClass = null;

	public static String sharePointManagerClass = null;

	public static String treeClass = null;

	public static int BLOCKSIZE = 4096;

	public static boolean PASSTHRUAUTH = true;

	public static String PASSTHRUSERVER = "10.0.0.102";

	public static int PASSTHRUPORT = 139;

	public static boolean ALLOW_IPC = true;

	/**
	 * 1000 * 60 * 60 * 24 / 2 = 43,200,000 ms, i.e. twelve hours, until loadSettings replaces it
	 * with the ConnectionTimeOut property converted from minutes.
	 */
	public static long connectionTimeOut = 1000 * 60 * 60 * 24 / 2;

	final static byte[] HEADER_TAG = { (byte) 0xFF, (byte) 0x53, (byte) 0x4D, (byte) 0x42 };

	public static long oplockAfterSendTimeOut = 0;

	// es folgen die Implementationen der Getter

	public static String getServerName() {
		return "ngfs";
	}

	public static String getServerComment() {
		return "SMB implementation for ngFS";
	}

	public static int getMaxBufferSize() {
		return CLIENT_MAX_BUFFER_SIZE;
	}

	public static int getMaxBufferSizeRaw() {
		return CLIENT_MAX_BUFFER_SIZE_RAW;
	}

	public static String getSupportedDialect() {
		return SUPPORTED_DIALECT;
	}

	/**
	 * Bit 0x01 follows USER_SECURITY and bit 0x02 follows CHALLENGE_RESPONSE; with both flags true
	 * the result is 0x03.
	 */
	public static byte getSecurityMode() {
		byte ret = 0;
		if (USER_SECURITY) {
			ret |= 0x01;
		}
		if (CHALLENGE_RESPONSE) {
			ret |= 0x02;
		}
		return ret;
	}

	/**
	 * Starts from the fixed bits 0x4200, adds 0x04 for Unicode and 0x10 for NT SMB, and always
	 * sets 0x08; with the current flags this gives 0x421C.
	 */
	public static int getServerCaps() {
		int ret = 0x4200;
		if (SUPPORT_UNICODE) {
			ret |= 0x04;
		}
		if (SUPPORT_NT_SMB) {
			ret |= 0x10;
		}
		ret |= 0x08;
		return ret;
	}

	public static String getPrimaryDomain() {
		return "AGORUMCOREDN";
	}

	/**
	 * Creates a fresh instance of the class named by sessionClass through its no-argument
	 * constructor; any failure, including a null name before loadSettings has run, an unknown
	 * class or a failed cast, prints the stack trace and yields null, so callers must check the
	 * result.
	 */
	public static SmbSession getNewSession() {
		try {
			return (SmbSession) Class.forName(sessionClass).newInstance();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Same pattern as getNewSession: a new instance per call, or null when sharePointManagerClass
	 * is unset or cannot be instantiated.
	 */
	public static SharePointManager getNewSharePointManager() {
		try {
			return (SharePointManager) Class.forName(sharePointManagerClass).newInstance();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Same pattern as getNewSession, driven by treeClass.
	 */
	public static SmbTree getNewTree() {
		try {

			return (SmbTree) Class.forName(treeClass).newInstance();
		} catch (Exception ex) {
			ex.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * @return ob Oplocks aktiviert sind
	 */

	public static boolean getOpLocksEnabled() {
		return OPLOCKS_ENABLED;
	}

	/**
	 * Connects as the configured system user, then reads each setting in its own try block, so a
	 * missing property, an empty value array or an unparsable number leaves only that field at its
	 * current value and the remaining settings are still read. Boolean settings come from new
	 * Boolean(String), which yields true only for the text true in any letter case. A failure
	 * while connecting or getting MetaDb skips every read and is printed to System.err.
	 */
	public static void loadSettings() {
		SessionController sessionController = null;
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("SmbServer");
			sessionController = SessionController.connect(credential);
			MetaDb mdb = sessionController.getMetaDbInstance();
			try {
				PORT1 = Integer.parseInt(mdb
						.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/Port1")[0]);
			} catch (Throwable t) {
			}
			try {
				PORT2 = Integer.parseInt(mdb
						.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/Port2")[0]);
			} catch (Throwable t) {
			}
			try {
				NETBIOSBRIDGEPORT = Integer.parseInt(mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/NetBiosBridgePort")[0]);
			} catch (Throwable t) {
			}
			try {
				BIND_TO = mdb
						.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/BindAddress")[0];
			} catch (Throwable t) {
			}
			try {
				PASSTHRUAUTH = new Boolean(mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/PassThruAuth")[0]);
			} catch (Throwable t) {
			}
			try {
				PASSTHRUPORT = Integer.parseInt(mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/PassThruPort")[0]);
			} catch (Throwable t) {
			}
			try {
				PASSTHRUSERVER = mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/PassThruServer")[0];
			} catch (Throwable t) {
			}
			try {
				ALLOW_IPC = new Boolean(mdb
						.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/AllowIPC")[0]);
			} catch (Throwable t) {
			}
			try {
				TRANSACTION_WAIT_TIME = Integer.parseInt(mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/TransactionWaitTime")[0]);
			} catch (Throwable t) {
			}
			try {
				TRANSACTION_WAIT_TIME_NO_COMMITABLE_COMMAND = Integer.parseInt(mdb
						.getSimplePropertyValue(
								"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/TransactionWaitTimeNoCommitAbleCommand")[0]);
			} catch (Throwable t) {
			}
			// The property is given in minutes: a value of 30 becomes 30 * 60 * 1000 = 1,800,000
			// ms.
			try {
				connectionTimeOut = Long.parseLong(mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/ConnectionTimeOut")[0]) * 60 * 1000;
			} catch (Throwable t) {
			}
			try {
				sessionClass = mdb
						.getSimplePropertyValue(
								"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/SessionClass")[0];
			} catch (Throwable t) {
			}
			try {
				sharePointManagerClass = mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/SharePointManagerClass")[0];
			} catch (Throwable t) {
			}
			try {
				treeClass = mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/TreeClass")[0];
			} catch (Throwable t) {
			}
			try {
				oplockAfterSendTimeOut = Long.parseLong(mdb.getSimplePropertyValue(
						"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/OpLockAfterSendTimeOut")[0]);
			} catch (Throwable t) {
			}
		} catch (Throwable e) {
			e.printStackTrace(System.err);
		} finally {
			// Disconnect errors are swallowed so they cannot replace the outcome of the reads.
			if (sessionController != null) {
				try {
					sessionController.disconnect();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * parsen der Shares, die Konfiguration wird aus der MetaDb gelesen.
	 */

	public static Hashtable parseSharePoints() {
		// Builds a table from upper-cased share name to RoiShareInfo, one entry per name listed
		// under SharePoints, each marked visible.
		Hashtable shares = new Hashtable();
		SessionController sessionController = null;
		try {
			RoiProperties rp = new RoiProperties();
			CredentialObject credential = new CredentialObject();
			credential.setUserName(rp.getRoiSystemUser());
			credential.setPassWord(rp.getRoiSystemPassword());
			credential.setModulInfo("SmbServer");
			sessionController = SessionController.connect(credential);
			MetaDb mdb = sessionController.getMetaDbInstance();
			String[] sharePoints = mdb.listSimplePropertyBundle(
					"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/SharePoints");
			// A null listing leaves the table empty.
			if (sharePoints != null) {
				int len = sharePoints.length;
				for (int i = 0; i < len; i++) {
					RoiShareInfo shareInfo = new RoiShareInfo();
					shareInfo.setName(sharePoints[i]);
					shareInfo.setIsVisible(true);
					// StartFolder is required: unlike the optional fields below it has no try of
					// its own, so a failed read ends the loop through the outer catch and only the
					// shares added before this one are returned.
					shareInfo.setStartPath(mdb.getSimplePropertyValue(
							"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/SharePoints/"
									+ sharePoints[i] + "/StartFolder")[0]);
					// Comment, CaseSensitive and UseCache are optional; a failed read keeps
					// whatever value the new RoiShareInfo already holds.
					try {
						shareInfo.setComment(
								mdb.getSimplePropertyValue(
										"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/SharePoints/"
												+ sharePoints[i] + "/Comment")[0]);
					} catch (Throwable t) {
					}
					try {
						shareInfo.setCaseSensitive(new Boolean(
								mdb.getSimplePropertyValue(
										"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/SharePoints/"
												+ sharePoints[i] + "/CaseSensitive")[0]));
					} catch (Throwable t) {
					}
					try {
						shareInfo.setUseCache(new Boolean(mdb.getSimplePropertyValue(
								"MAIN_MODULE_MANAGEMENT/roiprotocols/smb/control/SharePoints/"
										+ sharePoints[i] + "/UseCache")[0]));
					} catch (Throwable t) {
					}
					// Keys are upper-cased, so lookups must use upper case, and two shares whose
					// names differ only in case collapse into one entry, the later replacing the
					// earlier.
					shares.put(shareInfo.getName().toUpperCase(), shareInfo);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace(System.err);
		} finally {
			if (sessionController != null) {
				try {
					sessionController.disconnect();
				} catch (Exception ex) {
				}
			}
		}
		// The table is returned even after a failure, possibly empty or partly filled, and is
		// never null.
		return shares;
	}

	public static long getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public static String getConfigFile() {
		return configFile;
	}
}
