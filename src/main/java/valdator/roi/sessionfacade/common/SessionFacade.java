package valdator.roi.sessionfacade.common;

import valdator.commons.string.StringUtils;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;

public class SessionFacade {
	/**
	 * Hier findet die Durchleitung der Methoden statt.
	 */
	protected SessionController sessionController = null;
	/**
	 * Gibt an, ob mit einer Transaktion gearbeitet wird.
	 */
	protected boolean withTransaction = false;
	/**
	 * Hier werden alle Systemoptions gehalten
	 */
	private Hashtable systemOptions = new Hashtable();
	
	public StringUtils su = new StringUtils();
	
	/**
	 * Session-Konstruktor Hier wird die Verbindung gebraeucht.
	 * 
	 * @param sessionController
	 *            Reference auf die Session.
	 */
	public SessionFacade(SessionController sessionController) throws Exception {

		this.sessionController = sessionController;
	}

	/**
	 * Generiert einen RoiTransactionHandler .
	 */
	public RoiTransactionHandler getRoiTransactionHandler() {

		RoiTransactionHandler rth = null;
		// Returns a handler only while withTransaction is set; callers must pass the possible null
		// on to begin, complete and abort, which all ignore null.
		if (this.getWithTransaction()) {
			rth = new RoiTransactionHandler();
			return (rth);
		}
		return (null);
	}

	/**
	 * Hier setzt man, ob man mit einer Transaktion arbeiten will oder nicht.
	 * 
	 * @param flag
	 */
	public void setWithTransaction(boolean flag) {

		withTransaction = flag;
	}

	/**
	 * Hier erhaelt man, ob man mit einer Transaktion arbeiten will oder nicht.
	 */
	public boolean getWithTransaction() {

		return (withTransaction);
	}

	/**
	 * Begin- transaction
	 */
	public void beginTransaction(RoiTransactionHandler rth) throws Exception {

		if (rth != null) {
			rth.begin();
			// Once the handler has begun, the flag is cleared so a later getRoiTransactionHandler
			// call on this facade returns null instead of opening a nested transaction.
			this.setWithTransaction(false);
		}
	}

	/**
	 * Complete transaction
	 */
	public RoiTransactionHandler completeTransaction(RoiTransactionHandler rth) throws Exception {

		if (rth != null) {
			rth.end();
			// Only the local copy is cleared; callers must assign the returned null to drop their
			// reference.
			rth = null;
		}
		return (rth);
	}

	/**
	 * Abort transaction
	 */
	public RoiTransactionHandler abortTransaction(RoiTransactionHandler rth) throws Exception {

		if (rth != null) {
			rth.abort();

			rth = null;
		}
		return (rth);
	}

	/**
	 * Generiert eine Hashtable aus objectList. Dabei wird alles ab einem
	 * moeglichen || abgeschnitten und die verbleibende ID als Objekt-ID
	 * verwendet.
	 * 
	 * @param objectList
	 *            Array mit ObjectIds als String
	 * @return hRet Hashtable mit Key:PO-Id und value:PO
	 */
	public Hashtable getHashtableFromObjectList(String[] objectList) {

		Hashtable hRet = new Hashtable();

		if (objectList != null) {
			// Ermittelt die GLobalObjects zu obj und parsed String in
			// ObjectId.
			int len = objectList.length;

			for (int i = 0; i < len; i++) {
				String sId = objectList[i];

				if (sId != null) {
					// Bereinige id und setze bereinigtes Object ein
					int pos = sId.indexOf("||");

					// The cut happens only when "||" is past the first character, so "12||text"
					// becomes "12", while a string starting with "||" stays whole and fails the
					// Long parse below.
					if (pos > 0) {
						sId = sId.substring(0, pos);
					}

					// Hole objekt
					try {
						// A non-numeric id throws here and is swallowed by the empty catch, so bad
						// entries are skipped silently instead of failing the whole list.
						Long lId = new Long(sId);
						GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(lId);

						if (gocb != null) {
							// Erzeuge Key
							String key = "" + gocb.getId().longValue();

							// Fuege in die Hashtable ein.
							if (!hRet.containsKey(key)) {
								hRet.put(key, gocb);
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return (hRet);
	}

	/**
	 * Objekter mit READ-access beziehen
	 */
	public void fillActRelationsWithReadAccessFromGlobalObject(GlobalObjectClientBean gocb, String relationClassname,
			Hashtable actRelationObjects, Hashtable actRelation) {

		if (gocb != null) {
			try {
				RelationObjectClientBean[] rs = gocb.getRightwardRelations(relationClassname);

				if (rs != null) {
					for (int i = 0; i < rs.length; i++) {
						try {
							/*
							 * Achtung es wird immer das RightObject in den Key
							 * gesetzt.
							 */
							GlobalObjectClientBean poR = rs[i].getRightObject();
							// The key is the right-hand object's id, so two relations to the same
							// right object keep only the first relation in both tables.
							String key = "" + poR.getId().longValue();

							if (!actRelationObjects.containsKey(key)) {
								actRelationObjects.put(key, poR);
								actRelation.put(key, rs[i]);
							}
						} catch (Exception e) {
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Alle Relationen aus dem nun global-Object entfernen
	 */
	public void deleteRelationsFromGlobalObject(GlobalObjectClientBean globalObject, Hashtable hActRelations) {

		// Alle RS entfernen
		Enumeration enumeration = hActRelations.elements();

		while (enumeration.hasMoreElements()) {
			try {
				// A failure on one relation is swallowed so the remaining relations are still
				// removed.
				RelationObjectClientBean rs = (RelationObjectClientBean) enumeration.nextElement();
				globalObject.removeRelationship(rs);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fuegt eine Systemoption in die lokale Verfassung.
	 * 
	 * @param optionName
	 *            Name der Option
	 * @param value
	 *            Object Value
	 */
	public void setSystemOption(String optionName, Object value) {

		if (systemOptions.containsKey(optionName)) {
			systemOptions.remove(optionName);
		}
		// A null value removes the option instead of storing it, since Hashtable rejects null
		// values.
		if (value != null) {
			systemOptions.put(optionName, value);
		}
	}

	/**
	 * Liefert die gesamten Systemoptionen.
	 * 
	 * @return Hash mit den Options
	 */
	public Hashtable getAllSystemOption() {

		// The live table is returned, so changes made by callers act on this facade's options.
		return (systemOptions);
	}
}
