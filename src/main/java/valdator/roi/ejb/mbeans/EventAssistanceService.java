package valdator.roi.ejb.mbeans;

import valdator.commons.cache.GenericCache;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.ConnectionUtils;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.EventAssistanceUtils;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.JMSEventController;
import valdator.roi.ejb.common.JMSEventListenerBean;
import valdator.roi.ejb.common.JMSEventListenerInterface;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.ServiceUtils;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.messaging.common.MessageConnectionHolder;
import valdator.roi.ejb.messaging.common.MessageUtils;
import valdator.roi.exception.RoiException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Der Dienst horcht auf Änderungen in Objekten über die Events "updateObjectListener",
 * "createObjectListener", "eventAssistanceSettingsListener" und
 * "deleteObjectListener"
 */

public class EventAssistanceService implements EventAssistanceServiceMBean, MessageListener,
		JMSEventListenerInterface {

	private SessionController sessionController = null;
	private Timer initTimer = null;
	private Vector messageConnectionHolders = new Vector();
	private int count = 0;
	private boolean isStarted = false;
	/**
	 * Static, so these tables are built once and shared by all instances; init() runs only while
	 * one of them is null.
	 */
	private static Hashtable userEventAssistanceEventHash = null;
	private static Hashtable userEventAssistanceExcludedHash = null;
	private static Hashtable allUsersEventAssistanceHash = null;
	private Vector queue = new Vector();
	private JMSEventListenerBean jmsBean = null;
	private JMSEventController eventController = null;
	/**
	 * When set, the next incoming message unregisters all subscriptions instead of being
	 * processed.
	 */
	public static boolean killTest = false;

	public EventAssistanceService() {
	}

	public void start() {
		System.err.println("---------- Starting Event Assistance -------------");

		try {
			InitializeTask initTask = new InitializeTask(this);
			initTask.setJmsEventListener(this);

			initTimer = new Timer(true);
			// Retries every second until the server has started; the daemon timer does not block
			// shutdown.
			initTimer.schedule(initTask, 1000, 1000);

		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		}
	}

	public void stop() {
		System.err.println("---------- Stopping Event Assistance -------------");
		if (initTimer != null)
			initTimer.cancel();
		this.disconnectEvents();
		if (jmsBean != null)
			jmsBean.setRemoveEvent(true);
	}

	/*
	 * Startet die Überwachung der Events "updateObjectListener" ...
	 */
	private void connectEvents() {

		try {
			MessageUtils mu = new MessageUtils();

			/*
			 * Wird eine Nachricht aus der Queue "updateObjectListener" gelesen, wird die
			 * Funktion onMessage aufgerufen.
			 */
			messageConnectionHolders.addElement(mu.registerSubScriber(this, "updateObjectListener"));

			/*
			 * Wird eine Nachricht aus der Queue "createObjectListener" gelesen, wird die
			 * Funktion onMessage aufgerufen.
			 */
			messageConnectionHolders.addElement(mu.registerSubScriber(this, "createObjectListener"));

			/*
			 * Wird eine Nachricht aus der Queue "eventAssistanceSettingsListener" gelesen, wird die
			 * Funktion onMessage aufgerufen.
			 */
			messageConnectionHolders.addElement(mu.registerSubScriber(this, "eventAssistanceSettingsListener"));

			/*
			 * Wird eine Nachricht aus der Queue "deleteObjectListener" gelesen, wird die Funktion
			 * onMessage aufgerufen.
			 */
			messageConnectionHolders.addElement(mu.registerSubScriber(this, "deleteObjectListener"));
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	/*
	 * Beendet die Überwachung der Events.
	 */
	private void disconnectEvents() {

		// Unregister failures are ignored so that every holder is tried and the list is always
		// emptied.
		final int len = messageConnectionHolders.size();
		final MessageUtils mu = new MessageUtils();
		for (int i = 0; i < len; i++) {
			try {
				final MessageConnectionHolder mch = (MessageConnectionHolder) messageConnectionHolders.elementAt(i);
				mu.unregisterSubScriber(mch);
			} catch (Exception e) {
			}
		}

		messageConnectionHolders.clear();
	}

	/*
	 * Meldet die Überwachung der Events neu an.
	 */
	public void reconnectEvent() {
		disconnectEvents();
		connectEvents();
	}

	/**
	 * Sendet ein eigenes Event über "updateObjectListener".
	 */
	public void sendCheckEvent() {
		eventController.sendMyEvent(this.jmsBean, "updateObjectListener");
	}

	/**
	 * Hiermit wird gesperrt, das die onMessage Methode parallel gleichzeitig von vielen Threads
	 * durchlaufen wird.
	 */
	private synchronized boolean isStarted() {
		if (isStarted)
			return true;
		isStarted = true;
		return false;
	}
	
	
	/**
	 * With a message it enqueues and returns null; with null it removes and returns the oldest
	 * queued message, or null when the queue is empty.
	 */
	private synchronized Message queueing(Message msg){
		
		/*
		 * Nachricht war übergeben
		 */
		if (msg != null) {
			
			// The cache key is "_" + eventType + object id, e.g. "_updateObjectListener42", or
			// just "42" without an eventType, so the same id under different event types is queued
			// separately.
			final GenericCache cache = GenericCache.getInstance(this,-1, 1000, 2000);
			
			try {
				
				if (msg.getObjectProperty("NoEventAssistanceObject") == null) {

					String eventType = "";
					try {
						eventType = (String)msg.getObjectProperty("eventType");
						 
						if (eventType == null) 
							eventType = "";
						else
							eventType = "_" + eventType; 
					}
					catch(Exception e) {}
					
					/*
					 * Stellt sicher das ein Objekt nur einmal bearbeitet werden kann, außer
					 * die Nachricht hat die Property ForceEventAssistanceObject
					 */
					if (msg.getObjectProperty("ForceEventAssistanceObject") !=	null	|| 
							cache.get(eventType + (Long)msg.getObjectProperty("value")) == null) {
					  	   	queue.addElement(msg);
					
					  	   	if (!cache.contains(eventType + (Long)msg.getObjectProperty("value")))
					  	   		cache.put(eventType + (Long)msg.getObjectProperty("value"), msg);
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
			
			return null;
		}
	  
	  	/*
	  	 * nächste Nachricht aus der Queue holen
	  	 */
		Message nextMessage = null;
		if (queue.size() > 0) {
	  	   nextMessage = (Message) queue.elementAt(0);
	  	   queue.removeElementAt(0);
		}
		return nextMessage;		
	}
	

	/**
	 * hier kommen die Nachrichten vom JMS Server an
	 */
	public void onMessage(Message msg) {

		if (killTest) {
			System.err.println(" <<<<<<<<<<< Making a kill Test >>>>>>>>>>>");
			this.disconnectEvents();
			return;
		}

		/*
		 * Nachricht die von diesem Prozess gesendet wurde wird überprüft und eventuell
		 * abgelehnt
		 */
		if (!eventController.checkMyEvent(this.jmsBean, msg)) {
			boolean processMessage = true;
			String eventTypeGlobal = null;
			
			try {
				eventTypeGlobal = (String)msg.getObjectProperty("eventType");
				// Settings-change messages only rebuild that user's tables and never enter the
				// queue; a missing eventType throws here and the message then goes to the queue.
				if (eventTypeGlobal.equals("eventAssistanceSettingsListener")) {
					processMessage = false;
					Long userId = (Long)msg.getObjectProperty("value");
					
					connect();
					DirectoryUserObjectClientBean duocb = (DirectoryUserObjectClientBean)sessionController.getGlobalObjectById(userId);
					initOneUser(duocb, msg);
				}
			}
			catch (Exception e) {
				e.printStackTrace(System.err);
			}
			
			if (processMessage) {
				
				/*
				 * Message in eine interne Queue stellen, da evt. viele Nachrichten gleichzeitig
				 * ankommen
				 */
				queueing(msg);
				
				/*
				 * sorgt dafür das jeweils nur ein Thread die Message bearbeitet (Queuing)
				 */
				if (!this.isStarted()) {
				
					/*
					 * Alle Nachrichten aus der internen Queue abarbeiten
					 */
					while ((msg = queueing(null)) != null) {
						
						String eventType = null;
						try {
							eventType = (String)msg.getObjectProperty("eventType");
						}
						catch (Exception e) {}
						
						try {
					
							Long id = (Long) msg.getObjectProperty("value");
							
							/*
							 * Vorgaben werden mit der ShowAlwaysEA Property überschrieben.
							 */
							boolean showAlwaysEA = false;
							try {
								// Any value other than "true" (case ignored), or a missing
								// property, gives false.
								showAlwaysEA = new Boolean((String)msg.getObjectProperty("ShowAlwaysEA"));
							}
							catch (Exception e) {}
							
							
							try {
								connect();
								// The first processed message builds the user tables; init needs a
								// working session, so connect() comes first.
								init();
					
								RoiTransactionHandler rth = null;
								ConnectionUtils cu = null;
								try {
									 
									rth = new RoiTransactionHandler();
									rth.begin();
									
									cu = new ConnectionUtils(this.sessionController);
									EventAssistanceUtils eau = new EventAssistanceUtils(cu.getConnection());
									
									/*
									 * Löscht das Objekt aus der EventAssistance
									 */
									if ("deleteObjectListener".equals(eventType))
										eau.deleteId(id);
					
									/*
									 * Die Einträge für ein neues Objekt werden gebaut
									 */
									else {
										eau.initBitHash();
										saveToEventAssistance(id, eventType, eau, showAlwaysEA);
									}
					
									rth.end();
									rth = null;
					
								}
								catch (Exception e) {
									
									if (e instanceof RoiException) {
										final String errorKey = ((RoiException) e).getErrorKey();
					
										// NoEntryFound is expected for objects that no longer
										// exist and is not printed.
										if (!errorKey.equals("valdator.roi.remote.exception.NoEntryFound")) 			
											e.printStackTrace(System.err);
					
									} else {
										e.printStackTrace(System.err);
					
										ExceptionUtils.handleException(e);
									}
								} finally {
									try {
										if (rth != null)									
											rth.abort();
										
										rth = null;
										
									} catch (Exception e) {
									}
									try {
										cu.closeConnection();
										cu = null;
									} catch (Exception e) {
									}
								}
					
							} catch (Exception e) {
								e.printStackTrace(System.err);
							}
					
							count++;
						}
						catch (JMSException jmsE) {
							jmsE.printStackTrace();
						}
					}
					
					// Written without holding the lock; a message queued between the final empty
					// poll and this reset stays in the queue until the next message arrives.
					isStarted = false;
				}
			}
		}
	}

	/*
	 * Nimmt ein Objekt, das durch eine JMS Nachricht gemeldet wurde, in die EventAssistance auf
	 */
	private void saveToEventAssistance(Long id, String action, EventAssistanceUtils eau, boolean showAlwaysEA) throws Exception {
		
		GlobalObjectClientBean gocb = null;
		try {
			gocb = sessionController.getGlobalObjectById(id);
		}
		catch (Exception e) {}
		
		/*
		 * nur weiter, wenn das Objekt gefunden wurde
		 */
		if (gocb != null) {
			
			// All further checks and reads (lastModifier, makeEventAssistance) use the displayable
			// object, or its main object if that differs.
			gocb = gocb.getDisplayableObject();
			
			/*
			 * das Objekt soll nicht berücksichtigt werden (NoEventAssistanceObject)
			 */
			if (gocb.noEventAssistanceDisplayableObject())
				return;
			
			/*
			 * Applicationuserprofile der Application EventAssistance lösen kein Event aus
			 */
			boolean performEvent = true;
			if (gocb instanceof AppUserProfileObjectClientBean) {
				AppUserProfileObjectClientBean profile = (AppUserProfileObjectClientBean)gocb;
				if (profile.getApplication().toString().equalsIgnoreCase("EventAssistance")) 
					performEvent = false;
			}
			if (performEvent)
			{
				GlobalObjectClientBean orgObject = gocb;
				GlobalObjectClientBean mainObject = gocb.getMainObject();
				if (mainObject != null && mainObject.getId().longValue() != gocb.getId().longValue())
					gocb = mainObject;
				
				/*
				 * das Hauptobjekt ist nicht von der EventAssistance ausgeschlossen
				 */
				if (gocb != null && !gocb.noEventAssistance()) {
					
					// 0 is the cache key used when the last modifier cannot be read.
					Long lastModifierId = new Long(0);
					try {
						lastModifierId = (Long)orgObject.getAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE).getAttributeValue();
					}
					catch (Exception e) {}
					
					/*
					 * Ob die EventAssistance für den letzten Bearbeiter aktiv ist, wird gecacht.
					 */
					GenericCache gc = GenericCache.getInstance("Roi.EventAssistanceActive", 
															   Integer.MAX_VALUE, 10000, 600000);
					Boolean eaActive = (Boolean)gc.get(lastModifierId);
					if (eaActive == null) {
						
						final DirectoryUserObjectClientBean lastModifier = orgObject.getLastModifier();
						AppUserProfileObjectClientBean aupocb = lastModifier.getApplicationUserProfile("roi",
																									   "valdator.roi.EventAssistanceActive");
						
						/*
						 * wird kein gespeicherter Eintrag gefunden, ist die EventAssistance aktiv
						 */
						eaActive = new Boolean(true);
						if (aupocb != null)
							eaActive = new Boolean(aupocb.getAppValue());
						
						gc.put(lastModifierId, eaActive);
					}
					
					
					// Auto-unboxing; eaActive is never null here.
					if (eaActive) {
						
						Hashtable usersDoneHash = new Hashtable();
						
						/*
						 * Alle Ordnerpfade des Objekts, jedes Element ist ein Vector mit den Objekten des Pfades
						 */
						final Hashtable folderHash = gocb.getAllFolderPathObjects();
						for (final Enumeration enumPaths = folderHash.elements(); enumPaths.hasMoreElements();) {
							
							/*
							 * Objekte eines Pfades in dessen Reihenfolge
							 */
							final Vector pathPieces = (Vector)enumPaths.nextElement();
							
							final int pathPiecesLen = pathPieces.size();
							
							/*
							 * Für jeden Benutzer, der die EventAssistance nutzt (allUsersEventAssistanceHash),
							 * wird geprüft, ob das Objekt für ihn relevant ist. Dann wird sein Bit
							 * (Benutzersequenz) gesetzt.
							 */
							final Enumeration enumAllUser = allUsersEventAssistanceHash.keys();
							while (enumAllUser.hasMoreElements()) {
								final Long userId = (Long)enumAllUser.nextElement();
								
								if (orgObject.makeEventAssistance(userId))  {
									
									/*
									 * Prüfen ob dieser Benutzer für dieses Objekt schon gefunden wurde
									 */
									if (!usersDoneHash.containsKey(userId)) {
									
										/*
										 * Id des Pfadobjekts, über das der Benutzer die EventAssistance erhält
										 */
										Long eaPathObjectId = null;
										
										// Walks from the end of the path toward its start; an
										// excluded folder resets the result and stops, otherwise
										// the last match found (the one nearest the start) wins.
										for (int i = pathPiecesLen -1; i >= 0; i--) {
											
											/*
											 * Objekt im Pfad
											 */
											final GlobalObjectClientBean pathObject = (GlobalObjectClientBean)pathPieces.elementAt(i);
											
											/*
											 * Elemente des Pfades können null sein
											 */
											if (pathObject != null) {
												
												final Long pathObjectId = pathObject.getId();
												
												/*
												 * Prüfen ob dieses Objekt in den EventAssistance Exclude gespeichert ist. 
												 */
												if (userEventAssistanceExcludedHash.containsKey(userId)) {
												
													final Hashtable userEventId = (Hashtable)userEventAssistanceExcludedHash.get(userId);
													
													/*
													 * dieses Objekt soll nicht berücksichtigt werden, außer es soll
													 * immer angezeigt werden (eventAssistanceAlways oder ShowAlwaysEA)
													 */
													if (userEventId.containsKey(pathObjectId) && !gocb.eventAssistanceAlways() && !showAlwaysEA) {
														eaPathObjectId = null;
														break;
													}
												}
												
												/*
												 * Prüfen ob dieses Objekt in den EventAssistance Event gespeichert ist. 
												 */
												if (userEventAssistanceEventHash.containsKey(userId)) {
												
													final Hashtable userEventId = (Hashtable)userEventAssistanceEventHash.get(userId);
													
													/*
													 * das Objekt steht in den Einstellungen des Benutzers oder soll immer
													 * angezeigt werden (eventAssistanceAlways oder ShowAlwaysEA)
													 */
													if ((userEventId.containsKey(pathObjectId) || gocb.eventAssistanceAlways() || showAlwaysEA) && orgObject.makeEventAssistanceSlow(userId)){
														eaPathObjectId = pathObjectId;
														usersDoneHash.put(userId, "");
													}
												}
											}
										}
										
										
										/*
										 * für diesen Benutzer wurde ein passendes Pfadobjekt gefunden
										 */
										if (eaPathObjectId != null) {
											
											int userSeq = 0;
											
											// eaPathObjectId is only set when this user has an
											// entry in the event table, so userEventId is not null
											// here.
											final Hashtable userEventId = (Hashtable)userEventAssistanceEventHash.get(userId);
											
											/*
											 * Das Pfadobjekt steht nicht in den Einstellungen des Benutzers,
											 * eventAssistanceAlways und/oder ShowAlwaysEA greift.
											 */
											if (!userEventId.containsKey(eaPathObjectId) && (gocb.eventAssistanceAlways() || showAlwaysEA)) {
						
												DirectoryUserObjectClientBean tmpUser = 
													(DirectoryUserObjectClientBean)sessionController.getGlobalObjectById(userId);
												// When the object is shown only because of
												// eventAssistanceAlways or ShowAlwaysEA, the user's
												// sequence comes from the user object instead of the
												// settings table.
												userSeq = new Integer(tmpUser.getUserSequence());
											}
											
											/*
											 * Benutzersequenz aus den Einstellungen
											 */
											else 
												userSeq = (Integer)userEventId.get(eaPathObjectId);

											/*
											 * setzt das Bit des Benutzers
											 */
											eau.setBitHash(userSeq);
										}
									}
								}
							}
						}
						
						
						final EventAssistanceBean eab = new EventAssistanceBean();
						eab.setId(orgObject.getId());
						eab.setType(action);
						eab.setClassName(orgObject.getClassName());
						
						// The bits are stored even when no user bit was set.
						eau.printBitHash();
						
						/*
						 * speichert den Hashtable mit den Benutzern für ein Objekt in die Datenbank
						 */
						eau.insertBitHashToDB(eab); 
					}
				}
			}
		}
	}

	private void connect() throws Exception {

		if (sessionController == null) {

			try {
				RoiProperties rp = new RoiProperties();
				CredentialObject credential = new CredentialObject();
				credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("EventAssistanceService");
				sessionController = SessionController.connect(credential);

			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

		} else
			sessionController.reconnectIfNeeded();
	}

	/*
	 * Einträge für alle Benutzer werden einmalig angelegt
	 */
	private void init() throws Exception {

		// The tables are rebuilt only if they are null; a user added later is picked up only
		// through their own settings message.
		if (userEventAssistanceEventHash == null || userEventAssistanceExcludedHash == null) {

			userEventAssistanceEventHash = new Hashtable();
			userEventAssistanceExcludedHash = new Hashtable();
			allUsersEventAssistanceHash = new Hashtable();
			
			final DirectoryUserObjectClientBean[] duocb = sessionController.getAllDirectoryUsers();

			if (duocb != null) {

				final int len = duocb.length;
				for (int i = 0; i < len; i++) 
					initOneUser(duocb[i], null);
			}
		}
	}
	
	
	/*
	 * die EventAssistance Einstellungen durchgehen und in den Hashtables der ausgeschlossenen
	 * oder tatsächlichen Objekte speichern
	 */
	private void initOneUser(DirectoryUserObjectClientBean duocb, Message msg) throws Exception {
		
		/*
		 * allUsersEventAssistanceHash enthält alle User, die eventassistance
		 * nutzen. Der User wird entfernt und bei vorhandenen Einstellungen neu eingetragen.
		 */
		if (allUsersEventAssistanceHash.containsKey(duocb.getId()))
			allUsersEventAssistanceHash.remove(duocb.getId());
		
		/*
		 * es sollen alle Objekte, die in dieser Application "EventAssistance" stehen, aufgelistet werden.  
		 */
		AppUserProfileObjectClientBean appUp[] = duocb.getApplicationUserProfiles("EventAssistance");
		getEASettingsFromAppUserProfile(userEventAssistanceEventHash, appUp, duocb);
		
		
		/*
		 * es sollen alle Objekte, die in dieser Application "ExcludeFromEventAssistance" stehen, aufgelistet werden.  
		 */
		appUp = duocb.getApplicationUserProfiles("ExcludeFromEventAssistance");
		getEASettingsFromAppUserProfile(userEventAssistanceExcludedHash, appUp, duocb);
		
		
		/*
		 * es wurde ein Refresh Statement für AktivAttribut mitgegeben
		 */
		if (msg != null) {
			String action = (String)msg.getObjectProperty("action");
			if (action != null && action.equalsIgnoreCase("eventAssistanceActive")) {
				
				/*
				 * gecachten Aktiv-Status des Benutzers verwerfen
				 */
				GenericCache gc = GenericCache.getInstance("Roi.EventAssistanceActive", 
						Integer.MAX_VALUE, 10000, 600000);
				gc.remove(duocb.getId());
			}
		}
	}
	
	
	/*
	 * Übernimmt die Objekt-Ids aus den Applicationuserprofilen in eaHash
	 */
	private void getEASettingsFromAppUserProfile(Hashtable eaHash, AppUserProfileObjectClientBean appUp[], DirectoryUserObjectClientBean duocb) throws Exception {
		
		Long userId = duocb.getId();
		// Old entries are always removed, so a user with no profiles left ends up with no table at
		// all.
		if (eaHash.containsKey(userId))
			eaHash.remove(userId);
		
		/*
		 * wenn Applicationuserprofile zum Benutzer vorhanden sind, werden
		 * diese geladen und behandelt.
		 */
		if (appUp != null && appUp.length > 0) {

			
			/*
			 * Hashtable mit den Einträgen:
			 * - Schlüssel: Id des Objekts
			 * - Wert: Sequenz des Benutzers, die bei der EventAssistance als Index benutzt wird.
			 */
			Hashtable userObjectIdHash = new Hashtable();
			eaHash.put(userId, userObjectIdHash);

			/*
			 * es wurde mindestens ein Eintrag gemacht, der Benutzer wird
			 * in allUsersEventAssistanceHash aufgenommen.
			 */
			if (!allUsersEventAssistanceHash.containsKey(userId))
				allUsersEventAssistanceHash.put(userId, "");
			
			final int len1 = appUp.length;
			for (int j = 0; j < len1; j++) {
				try {
					// A keyword that is not a number is skipped on its own without aborting the
					// others; each object id maps to the user's sequence, which is the bit index.
					Long objId = new Long(appUp[j].getAppKeyWord());
					if (!userObjectIdHash.containsKey(objId)) {
						Integer userSequence = new Integer(duocb.getUserSequence());
						userObjectIdHash.put(objId, userSequence);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	private static class InitializeTask extends TimerTask {

		private final EventAssistanceService service;
		private JMSEventListenerInterface jmsEventListener;

		private InitializeTask(EventAssistanceService service) {
			this.service = service;
			jmsEventListener = null;
		}

		public void run() {

			if (ServiceUtils.systemStarted()) {

				System.err.println("EventAssistanceService: Server is started");
				service.initTimer.cancel();

				try {
					service.connectEvents();
					
					/*
					 * Den Listener anlegen JMS Nachrichtenbearbeitung im eigenen Prozess
					 */
					JMSEventListenerBean jmsBean = new JMSEventListenerBean();
					// The id comes from the listener's hash code, so it differs between processes;
					// checkMyEvent uses this bean to detect this service's own messages.
					jmsBean.setId("EventAssistanceService_" + jmsEventListener.hashCode());
					jmsBean.setJmsEventListener(jmsEventListener);
					service.jmsBean = jmsBean;
					
					service.eventController = JMSEventController.getInstance();
					service.eventController.registerListener(service.jmsBean);
					
				} catch (Exception ex) {
					ex.printStackTrace(System.err);
				}
			}
		}
		
		public void setJmsEventListener(JMSEventListenerInterface jmsEventListener) {
			this.jmsEventListener = jmsEventListener;
		}
	}
}
