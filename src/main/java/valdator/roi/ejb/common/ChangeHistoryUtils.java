/*
 * Creates history copies of global objects when they change and trims old copies to a maximum
 * count. makeHistory first asks checkNextHistory, which uses a per-session GenericCache keyed by
 * object id: while an id is in that cache, no further history is made for it in this session. When
 * a copy is due, it is made inside a RoiTransactionHandler, flagged as a history object, and
 * linked to the original by a change-history relation. After that, the oldest copies beyond
 * MaxHistoryCounter are deleted. All limits come from MetaDb properties under METADBOFFSET and
 * fall back to built-in defaults. actTime is the shared "now" for the date checks and is reset by
 * each checkNextHistory call.
 */
package valdator.roi.ejb.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.roi.common.utils.MetaDbNameMatcherUtils;
import valdator.roi.ejb.client.beans.ChangeHistoryRelationObjectClientBean;
import valdator.roi.ejb.client.beans.ChangeHistoryRelationObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;

import java.util.Date;

public class ChangeHistoryUtils {

	private SessionController sessionController = null;
	/**
	 * If getMetaDbInstance throws, metaDb stays null; each property getter then falls back to its
	 * default, because its Throwable catch also covers the failed call on metaDb.
	 */
	private MetaDb metaDb = null;
	/**
	 * Prefix for every MetaDb property this class reads, e.g. METADBOFFSET + "NextHistoryTime".
	 */
	private static String METADBOFFSET = "MAIN_MODULE_MANAGEMENT/roi/control/changeHistory/";
	private long actTime = System.currentTimeMillis();

	public ChangeHistoryUtils(SessionController sessionController) {
		this.sessionController = sessionController;
		try {
			metaDb = this.sessionController.getMetaDbInstance();
			actTime = System.currentTimeMillis();
		} catch (Throwable t) {
		}
	}

	/**
	 * Passes no definition, so the doNotCreateHistory option can never stop this call.
	 */
	public boolean makeHistory(GlobalObjectClientBean clientBean) throws Exception {
		return makeHistory(clientBean, null);
	}

	/**
	* Erzeugt eine History und nimmt auch ein Update durch.
	*/
	public void makeHistoryWithUpdate(GlobalObjectClientBean clientBean, GlobalObjectClientBeanDefinition clientBeanDef,
			GlobalObjectClientBeanDefinition updateDef) throws Exception {
		boolean historyMade = makeHistory(clientBean, clientBeanDef);
		if (historyMade) {
			GlobalObjectClientBean gocb = clientBean;
			// Man muss ein Update machen
			if (gocb.getLockState() != GlobalObjectClientBean.LOCKSTATE_NOLOCK) {
				// Nur ein Update, wenn ein lock existiert
				boolean makeUpdate = false;
				// A caller-supplied updateDef only gets the flag set, and the caller must run the
				// update. Without one, a fresh definition is built and applied here at once.
				if (updateDef == null) {
					updateDef = (GlobalObjectClientBeanDefinition) clientBean.getNewDefinition(clientBean
							.getSessionController());
					makeUpdate = true;
				}
				// The bit is OR-ed in, so the other flags are kept. checkNextHistory skips any
				// object that carries SYSTEMFLAG_INHISTORYOBJECT.
				updateDef.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(gocb
						.getSystemFlags()
						| GlobalObjectClientBean.SYSTEMFLAG_INHISTORYOBJECT));
				if (makeUpdate) {
					// The update is marked with the makeNoHistory system option before it is
					// applied.
					updateDef.setSystemOption("makeNoHistory", "");
					clientBean.update(updateDef);
				}
			}
		}
	}

	/**
	 * Returns true only when the code reaches rth.end(). Any exception before that leaves rth
	 * non-null, so the finally block aborts the transaction. An exception thrown by abort is
	 * swallowed, and the original exception still propagates.
	 */
	public boolean makeHistory(GlobalObjectClientBean clientBean, GlobalObjectClientBeanDefinition clientBeanDef)
			throws Exception {
		boolean result = false;
		RoiTransactionHandler rth = null;
		try {
			if (checkNextHistory(clientBean, clientBeanDef)) {
				rth = new RoiTransactionHandler();
				rth.begin();
				String contentsize = "";
				if (clientBean instanceof ContentInterface) {
					contentsize = "(ContentSize: " + ((ContentInterface) clientBean).getContentSize() + ")";
				}
				System.err.println("Create a history of: " + clientBean.getId() + " (Name: " + clientBean.getName() + ","
						+ "id: " + clientBean.getId() + ") " + contentsize + ", sessionId :"
						+ sessionController.getSessionId());
				// Wir machen eine History
				SuperObjectClientBeanDefinition def = clientBean.getDefinition(sessionController);
				def.setSystemOption("ChangeHistoryCopy", "");
				AttributeValue systemFlagAtt = def.getAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE);
				long systemFlags = systemFlagAtt.getLong();
				// Marks the copy as a history object. checkObjectForHistory refuses to make
				// histories of objects that carry this flag.
				systemFlags += GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECT;
				def.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(systemFlags));
				GlobalObjectClientBean goHist = (GlobalObjectClientBean) clientBean.copy(def);
				if (clientBean instanceof ContentInterface) {
					System.err.println("ContentSize of  History : " + ((ContentInterface) goHist).getContentSize());
				}
				System.err.println("ID of History : " + goHist.getId());
				// The rightward change-history relations created here are what getHistoryCount,
				// getHistoryObjects and getLastHistoryObject read back.
				clientBean.addRelationship(goHist, new ChangeHistoryRelationObjectClientBeanDefinition(sessionController));
				result = true;
				GenericCache gc = getGenericCache(clientBean);
				ChangeHistoryBean chb = new ChangeHistoryBean();
				chb.setLastModifier(this.sessionController.getLoginUserId());
				chb.setLastModifyDate(goHist.getLastModifyDate());
				// Caching the id blocks any further history of this object in this session while
				// the entry stays.
				gc.put(clientBean.getId(), chb);
				// Trimming runs after the new copy is linked, so the new copy counts toward the
				// maximum.
				deleteToMaxHistory(clientBean);
				rth.end();
				rth = null;
			}
		} finally {
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	private GenericCache getGenericCache(GlobalObjectClientBean clientBean) throws Exception {
		// The cache name depends only on the session id, so every object of one session shares one
		// cache instance.
		String cacheName = getChangeHistoryUtilsCacheName(clientBean);
		return GenericCache.getInstance(cacheName, Integer.MAX_VALUE, 10000, getNextHisxtoryTime(clientBean));
	}

	/**
	 * True when the stored last modifier is not the login user and the object is older than the
	 * first-history delay.
	 */
	private boolean checkLastModifier(GlobalObjectClientBean clientBean) throws Exception {
		boolean lastModifierChanged = false;
		long creator = clientBean.getAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE).getLong();
		if (this.sessionController.getLoginUserId().longValue() != creator) {
			if (checkHistoryAfterCreateDate(clientBean)) {
				lastModifierChanged = true;
			}
		}
		return lastModifierChanged;
	}

	private boolean checkHistoryAfterCreateDate(GlobalObjectClientBean clientBean) throws Exception {
		boolean historyAfterCreateDate = false;
		// Example with the default of 60 s (60000 ms): an object created 90000 ms before actTime
		// gives true, and one created 30000 ms before gives false.
		historyAfterCreateDate = clientBean.getCreateDate().getTime() < (actTime - this.getFirstHistoryAfterCreate(clientBean));
		return historyAfterCreateDate;
	}

	private boolean checkNextHistory(GlobalObjectClientBean clientBean,
			GlobalObjectClientBeanDefinition clientBeanDef) throws Exception {
		// Refreshed here so that the date checks in this decision all compare against the same
		// instant.
		actTime = System.currentTimeMillis();
		boolean makeHistory = false;
		GenericCache gc = getGenericCache(clientBean);
		if ((!gc.contains(clientBean.getId()))) {
			// checkObjectForHistory caches rejected objects itself, so a rejected object fails the
			// cache test above on its next call.
			if (((clientBean.getSystemFlags() & GlobalObjectClientBean.SYSTEMFLAG_INHISTORYOBJECT) == 0) && this.checkObjectForHistory(clientBean, clientBeanDef, gc)) {
				if (this.checkLastModifier(clientBean)) {
					makeHistory = true;
				} else {
					ChangeHistoryBean chb = null;
					boolean historyAfterCreateDate = checkHistoryAfterCreateDate(clientBean);
					if (!historyAfterCreateDate) {
						GlobalObjectClientBean gocbLastHist = getLastHistoryObject(clientBean);
						if (gocbLastHist != null) {
							long lastUpdateHist = gocbLastHist.getLastModifyDate().getTime();
							// With the default NextHistoryTime of 100 s, this is true when the
							// last copy was modified within 100000 ms of actTime.
							if (lastUpdateHist >= (actTime - getNextHisxtoryTime(clientBean))) {
								chb = createChangeHistoryBean(gocbLastHist.getAttribute(
										GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE).getLong(), gocbLastHist
										.getLastModifyDate());
								gc.put(clientBean.getId(), chb);
							}
						}
					}
					// Combined with checkLastModifier, a history is made whenever the object is
					// older than the first-history delay, whoever modified it. A younger object is
					// cached with the current user and time instead.
					if (historyAfterCreateDate) {
						makeHistory = true;
					} else {
						gc.put(clientBean.getId(), createChangeHistoryBean(this.sessionController.getLoginUserId(),
								new java.util.Date()));
					}
				}
			}
		}
		return makeHistory;
	}

	private ChangeHistoryBean createChangeHistoryBean(long lastModifier, java.util.Date lastModifyDate) throws Exception {
		ChangeHistoryBean chb = new ChangeHistoryBean();
		chb.setLastModifier(new Long(lastModifier));
		chb.setLastModifyDate(lastModifyDate);
		return chb;
	}

	private String getChangeHistoryUtilsCacheName(GlobalObjectClientBean clientBean) throws Exception {
		return "ChangeHistoryUtilsCache_" + this.sessionController.getSessionId();
	}

	/**
	 * The default is 100 seconds; the result is in milliseconds, e.g. a property value of "30"
	 * gives 30000. Only the first array element is read. A non-numeric value makes the constructor
	 * throw, the catch swallows it, and the result is 100000.
	 */
	private int getNextHisxtoryTime(GlobalObjectClientBean clientBean) throws Exception {
		int nextHistoryTime = 100;
		try {
			String[] sArray = this.metaDb.getSimplePropertyValue(METADBOFFSET + "NextHistoryTime");
			if (sArray != null) {
				nextHistoryTime = new Integer(sArray[0]).intValue();
			}
		} catch (Throwable t) {
		} // Wird das Attribut nicht gefunden, dann nehme ich den Default Wert 100sec
		return nextHistoryTime * 1000;
	}

	/**
	 * Passes the object name and the NotObjectNameForHistory property key to
	 * MetaDbNameMatcherUtils.nameNotMatches; a true result allows a history.
	 */
	private boolean checkObjectNameForHistory(GlobalObjectClientBean clientBean) throws Exception {
		MetaDbNameMatcherUtils metaDbNameMatcherUtils = new MetaDbNameMatcherUtils(this.metaDb);
		return metaDbNameMatcherUtils.nameNotMatches(clientBean.getName(), METADBOFFSET + "NotObjectNameForHistory");
	}

	/**
	 * The tests run in this order: the doNotCreateHistory option, the history-object flag, a
	 * case-insensitive match of the class name against the configured list, and finally the name
	 * check. Any negative outcome is cached for the session.
	 */
	private boolean checkObjectForHistory(GlobalObjectClientBean clientBean,
			GlobalObjectClientBeanDefinition clientBeanDef, GenericCache gc) throws Exception {
		boolean makeHistory = false;
		if ((clientBeanDef != null) && (clientBeanDef.getSystemOption("doNotCreateHistory") != null)) {
			System.err.println("KEINE History erstellen, da SystemOption \"doNotCreateHistory\" gesetzt");
		} else if ((clientBean.getSystemFlags() & GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECT) <= 0) {
			String classnameClinetBean = clientBean.getClassName();
			System.err.println("ChangeObjectClassName : " + classnameClinetBean);
			String[] historyClassNames = this.getHistoryClassNames(clientBean);
			if (historyClassNames != null) {
				int len = historyClassNames.length;
				// The loop stops at the first class-name match, so only that entry decides the
				// name check.
				for (int i = 0; i < len; i++) {
					if (classnameClinetBean.equalsIgnoreCase(historyClassNames[i])) {
						if (checkObjectNameForHistory(clientBean)) {
							makeHistory = true;
						}
						break;
					}
				}
			}
		} else {
			System.err.println("KEINE History erstellen, da es ein HistoryObject ist");
		}
		if (!makeHistory) {
			// Ausgeschlossene Objekte im Cache merken, damit sie nicht erneut geprüft werden
			gc.put(clientBean.getId(), createChangeHistoryBean(this.sessionController.getLoginUserId(), new java.util.Date()));
		}
		return makeHistory;
	}

	/**
	 * Example: 12 copies with a maximum of 10 asks to delete 2. With 10 or fewer copies the count
	 * is zero or negative, and nothing is deleted.
	 */
	public void deleteToMaxHistory(GlobalObjectClientBean clientBean) throws Exception {
		int maxHistoryCounter = getMaxHistoryCounter(clientBean);
		int count = this.getHistoryCount(clientBean);
		this.deleteHistoryObjects(clientBean, count - maxHistoryCounter);
	}

	/**
	 * The default is 10; only the first value of the property is parsed.
	 */
	public int getMaxHistoryCounter(GlobalObjectClientBean clientBean) throws Exception {
		int maxHistoryCounter = 10;
		try {
			String[] sArray = this.metaDb.getSimplePropertyValue(METADBOFFSET + "MaxHistoryCounter");
			if (sArray != null) {
				maxHistoryCounter = new Integer(sArray[0]).intValue();
			}
		} catch (Throwable t) {
		}
		return maxHistoryCounter;
	}

	/**
	 * The default list holds only FileObjectClientBean.CLASS_NAME. A configured property replaces
	 * the whole list instead of adding to it.
	 */
	public String[] getHistoryClassNames(GlobalObjectClientBean clientBean) throws Exception {
		String[] historyClassNames = { FileObjectClientBean.CLASS_NAME };
		try {
			String[] sArray = this.metaDb.getSimplePropertyValue(METADBOFFSET + "HistoryClassNames");
			if (sArray != null) {
				historyClassNames = sArray;
			}
		} catch (Throwable t) {
		}
		return historyClassNames;
	}

	/**
	 * The default is 60 seconds; the result is in milliseconds.
	 */
	public long getFirstHistoryAfterCreate(GlobalObjectClientBean clientBean) throws Exception {
		long firstHistoryAfterCreate = 60;
		try {
			String[] sArray = this.metaDb.getSimplePropertyValue(METADBOFFSET + "FirstHistoryAfterCreate");
			if (sArray != null) {
				firstHistoryAfterCreate = (new Integer(sArray[0])).intValue();
			}
		} catch (Throwable t) {
		}
		return firstHistoryAfterCreate * 1000;
	}

	public int getHistoryCount(GlobalObjectClientBean clientBean) throws Exception {
		RelationObjectClientBean[] allHist = clientBean
				.getRightwardRelations(ChangeHistoryRelationObjectClientBean.CLASS_NAME);
		return (allHist == null) ? 0 : allHist.length;
	}

	public GlobalObjectClientBean[] getHistoryObjects(GlobalObjectClientBean clientBean) throws Exception {
		return clientBean
				.getRightwardRelationObjects(ChangeHistoryRelationObjectClientBean.CLASS_NAME);
	}

	/**
	 * Treats the last element of the relation array as the newest copy, so it relies on the order
	 * that getRightwardRelationObjects returns.
	 */
	public GlobalObjectClientBean getLastHistoryObject(GlobalObjectClientBean clientBean) throws Exception {
		GlobalObjectClientBean lastHist = null;
		GlobalObjectClientBean[] allHist = clientBean
				.getRightwardRelationObjects(ChangeHistoryRelationObjectClientBean.CLASS_NAME);
		if ((allHist != null) && (allHist.length > 0)) {
			lastHist = allHist[allHist.length - 1];
		}
		return lastHist;
	}

	/**
	 * Walks from the start of the array up to count, capped at the array length. Copies flagged
	 * SYSTEMFLAG_HISTORYOBJECTRESTORE are skipped but still use up the count. Example: with count
	 * 2 and the first copy restore-flagged, only one copy is deleted.
	 */
	public void deleteHistoryObjects(GlobalObjectClientBean clientBean, int count) throws Exception {
		RoiTransactionHandler rth = null;
		try {
			if (count > 0) {
				GlobalObjectClientBean[] allHist = this.getHistoryObjects(clientBean);
				if ((allHist != null) && (allHist.length > 0)) {
					rth = new RoiTransactionHandler();
					rth.begin();
					int myCount = count;
					if (myCount > allHist.length) {
						myCount = allHist.length;
					}
					for (int i = 0; i < myCount; i++) {
						long systemFlags = allHist[i].getSystemFlags();
						if ((systemFlags & GlobalObjectClientBean.SYSTEMFLAG_HISTORYOBJECTRESTORE) <= 0) {
							allHist[i].delete();
						}
					}
					rth.end();
					rth = null;
				}
			}
		} finally {
			try {
				if (rth != null) {
					rth.abort();
					rth = null;
				}
			} catch (Exception e) {
			}
		}
	}
}
