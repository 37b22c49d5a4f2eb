/*
 * Message-driven bean that receives a JMS message whose "value" property carries an object id and
 * an event type separated by pipe characters, parses both and logs them to standard error. Private
 * helpers open a system-user SessionController, build a static per-user map of object ids from
 * each user's EventAssistance profiles, and match that map against the folder paths of an event's
 * object. The matched user sequences go to EventAssistanceUtils before an EventAssistanceBean is
 * stored. The matching needs connect to have run, then init.
 */
package valdator.roi.ejb.beans;

import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.CredentialObject;
import valdator.roi.ejb.common.EventAssistanceBean;
import valdator.roi.ejb.common.EventAssistanceUtils;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;

public class EventAssistanceMessageMDB implements MessageDrivenBean, MessageListener
{
	/**
	 * Set by the container through setMessageDrivenContext and cleared again in ejbRemove.
	 */
	private MessageDrivenContext ctx = null;
	private QueueConnection conn = null;
	private QueueSession session = null;
	private SessionController sessionController = null;
	/**
	 * Shared by every instance of this bean class: maps a directory user id to a Hashtable of
	 * object id (Long) to that user's sequence (Integer); it stays null until init fills it.
	 */
	private static Hashtable userEventAssistanceHash = null;

	public void setMessageDrivenContext(MessageDrivenContext ctx)
	{
		this.ctx = ctx;
	}

	public void ejbCreate()
	{
		try
		{
			System.err.println("-------==============================----------");
			System.err.println("ejbCreate: EventAssistanceMessageMDB registered");
			System.err.println("-------==============================----------");
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	public void ejbRemove()
	{
		System.err.println("-------================================----------");
		System.err.println("ejbRemove: EventAssistanceMessageMDB unregistered");
		System.err.println("-------================================----------");
		// The session is closed before its connection, and any exception while closing is
		// discarded so ejbRemove still finishes.
		ctx = null;
		try
		{
			if (session != null)
			{
				session.close();
				session = null;
			}
			if (conn != null)
			{
				conn.close();
				conn = null;
			}
		}
		catch (Exception e)
		{
		}
	}

	public void onMessage(Message msg)
	{
		try
		{
			// The "value" property must be a String; any other type throws ClassCastException,
			// which the catch below logs.
			String eventInfo = (String) msg.getObjectProperty("value");
			// StringTokenizer treats each '|' as a separate delimiter and skips empty tokens, so
			// "42||update" yields "42" and "update", and "42|update" yields the same.
			StringTokenizer st = new StringTokenizer(eventInfo, "||");
			// A missing token or a non-numeric id throws, and the catch only prints the stack
			// trace, so onMessage returns normally.
			Long id = new Long(st.nextElement().toString());
			String action = st.nextElement().toString();
			System.err.println("----==== Event Assistance ====----");
			System.err.println("Object: " + id);
			System.err.println("EventType: " + action);
		}catch ( Throwable t )
		{
			t.printStackTrace( System.err );
		}
	}

	/**
	 * Requires sessionController from connect and userEventAssistanceHash from init; eau collects
	 * the matching user sequences and writes them together with the event.
	 */
	private void saveToEventAssistance(Long id, String action, EventAssistanceUtils eau) throws Exception
	{
		GlobalObjectClientBean gocb = sessionController.getGlobalObjectById(id);
		GlobalObjectClientBean mainObject = gocb.getMainObject();
		if (mainObject != null)
		{
			// When the object belongs to a different main object, the event is recorded against
			// that main object and its folders instead.
			if (mainObject.getId().longValue() != gocb.getId().longValue())
			{
				gocb = mainObject;
			}
		}
		if (gocb != null)
		{
			// Each value is one folder path held as a Vector of path objects, and every object on
			// every path is checked against every user.
			Hashtable folderHash = gocb.getAllFolderPathObjects();
			Enumeration enumeration = folderHash.elements();
			while (enumeration.hasMoreElements())
			{
				Vector pathPieces = (Vector) enumeration.nextElement();
				int len = pathPieces.size();
				for (int i = 0; i < len; i++)
				{
					GlobalObjectClientBean pathObject = (GlobalObjectClientBean) pathPieces.elementAt(i);
					if (pathObject != null)
					{
						Long pathObjectId = pathObject.getId();
						// Durchsuchen der Berechtigungen
						Enumeration enumUser = userEventAssistanceHash.keys();
						while (enumUser.hasMoreElements())
						{
							Long userId = (Long) enumUser.nextElement();
							Hashtable userEventId = (Hashtable) userEventAssistanceHash.get(userId);
							// Example: if user 5 maps object 100 to sequence 3 and object 100 lies
							// on a path, setBitHash receives 3; a user who matches several path
							// objects is passed once per match.
							if (userEventId.containsKey(pathObjectId))
							{
								eau.setBitHash((Integer) userEventId.get(pathObjectId));
							}
						}
					}
				}
			}
			// Persistierung der Info
			EventAssistanceBean eab = new EventAssistanceBean();
			// The stored id and class name are those of gocb after the main-object switch, not
			// necessarily the id the message carried.
			eab.setId(gocb.getId());
			eab.setType(action);
			eab.setClassName(gocb.getClassName());
			eau.printBitHash();
			eau.insertBitHashToDB(eab);
		}
	}

	/**
	 * The first call logs in as the system user from RoiProperties; later calls only ask the
	 * existing controller to reconnect if needed.
	 */
	private void connect() throws Exception
	{
		if (sessionController == null)
		{
			try
			{
				System.err.println("####### Connect #############");
				RoiProperties rp = new RoiProperties();
				CredentialObject credential = new CredentialObject();
				credential.setUserName(rp.getRoiSystemUser());
				credential.setPassWord(rp.getRoiSystemPassword());
				credential.setModulInfo("EventAssistanceMessageMDB");
				sessionController = SessionController.connect(credential);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.err);
			}
		}
		else
		{
			sessionController.reconnectIfNeeded();
		}
	} 

	private void init() throws Exception
	{
		// The map is built only on the call that finds it still null.
		if (userEventAssistanceHash == null)
		{
			System.err.println("in init");
			userEventAssistanceHash = new Hashtable();
			// Hash, der je User die Object-Id´s aus den EventAssistance-Profilen beinhaltet
			DirectoryUserObjectClientBean[] duocb = sessionController.getAllDirectoryUsers();
			if (duocb != null)
			{
				int len = duocb.length;
				for (int i = 0; i < len; i++)
				{
					// Profiles are read under the EventAssistance application name, and each
					// profile's app keyword is expected to be an object id.
					AppUserProfileObjectClientBean[] appUp = duocb[i].getApplicationUserProfiles("EventAssistance");
					Integer userSequence = new Integer(duocb[i].getUserSequence());
					if (appUp != null)
					{
						Hashtable userObjectIdHash = null;
						// Reuses the user's inner table if one exists, otherwise creates and
						// registers a new one.
						if (userEventAssistanceHash.containsKey(duocb[i].getId()))
						{
							userObjectIdHash = (Hashtable) userEventAssistanceHash.get(duocb[i].getId());
						}
						else
						{
							userObjectIdHash = new Hashtable();
							userEventAssistanceHash.put(duocb[i].getId(), userObjectIdHash);
						}
						int len1 = appUp.length;
						for (int j = 0; j < len1; j++)
						{
							try
							{
								Long id = null;
								// Example: user sequence 3 with keywords "100", "abc", "100" gives
								// {100=3}, because "abc" fails to parse and is skipped and the
								// repeated 100 is kept once.
								id = new Long(appUp[j].getAppKeyWord());
								if (!userObjectIdHash.containsKey(id))
								{
									System.err.println("into Hash " + id + ", us = " + userSequence.intValue());
									userObjectIdHash.put(id, userSequence);
								}
							}
							catch (Exception e)
							{
							}
						}
					}
				}
			}
		}
	} 
} // end of class
