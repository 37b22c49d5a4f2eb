/*
 * Serializable key whose equality and hash code depend only on the public id. The other fields
 * carry context alongside the key: the session, the client definition, the remote object, an
 * attribute table, a connection, an access-check flag and a class name. A static counter numbers
 * instances in creation order. getClassId reads the class id from the attributes first and from
 * the definition second.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.interfaces.remote.SuperObjectEntityRemote;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Hashtable;

/**
 * Primary key carrying the client {@link SessionController} and cached object information
 */
public class DbPrimaryKey implements Serializable {

	/**
	 * Must be non-null before the key is hashed or compared, because hashCode and equals
	 * dereference it directly.
	 */
	public Long     id;
	private Hashtable  attributes = null;
	private Connection connection = null;
	/**
	 * Defaults to true, so access checks stay on unless a caller turns them off.
	 */
	private boolean    checkObjectAccess = true;
	private String className = null;
	/**
	 * Shared by all instances; each constructor increments it and copies the new value into
	 * mycount, so the first key created gets 1.
	 */
	private static long count = 0;
	private long mycount = 0;
	
	public DbPrimaryKey(SessionController sessionController) {
		
		this.sessionController = sessionController;
		count++;
		this.mycount = count;
		
	}
	
	public int hashCode() {
		return id.hashCode();
	}
	
	/**
	 * Casts obj unconditionally, so obj must be a non-null DbPrimaryKey with a non-null id; keys
	 * are equal when their ids hold the same long value.
	 */
	public boolean equals(Object obj) {
		Long idTmp = ((DbPrimaryKey)obj).id;
		return(idTmp.longValue() == this.id.longValue());
	}
	
	///////// getter - setter /////////
	
	private SessionController sessionController = null;
	
	private SuperObjectClientBeanDefinition definition = null;
	private SuperObjectEntityRemote          superObject = null;
	
	public SuperObjectClientBeanDefinition getDefinition() {
		return definition;
	}
	
	public void setDefinition(SuperObjectClientBeanDefinition newDefinition) {
		definition = newDefinition;
	}
	
	public SuperObjectEntityRemote getSuperObject() {
		return superObject;
	}
	
	public void setSuperObject(SuperObjectEntityRemote newSuperObject) {
		superObject = newSuperObject;
	}
	
	public SessionController getSessionController() {
		return sessionController;
	}
	
	public void setSessionController(SessionController sessionController) {
		this.sessionController = sessionController;
	}
	
	public Hashtable getAttributes() {
		return attributes;
	}
	
	public void setAttributes(Hashtable newAttributes) {
		attributes = newAttributes;
	}
	
	public Connection getConnection() {
		return connection;
	}
	
	public void setConnection(Connection newConnection) {
		connection = newConnection;
	}
	
	public boolean getCheckObjectAccess() {
		return checkObjectAccess;
	}
	
	public void setCheckObjectAccess(boolean newCheckObjectAccess) {
		checkObjectAccess = newCheckObjectAccess;
	}
	
	/**
	 * Returns null when neither the attribute table nor the definition supplies a class id.
	 */
	public Long getClassId() throws Exception { 
		
		Long classId = null;
		// An attribute entry takes precedence over the definition's class id.
		if (attributes != null && attributes.containsKey(GlobalObjectClientBean.CLASSID_ATTRIBUTE)) {
			AttributeValue av = (AttributeValue)attributes.get(GlobalObjectClientBean.CLASSID_ATTRIBUTE);
			classId = new Long(av.getLong());
		}
		else if (definition != null) {
			classId = definition.getClassId();
		}
		
		return(classId);
	}

	public void setClassName(String value) {
		this.className = value;
	}

	public String getClassName() {
		return className;
	}

	public long getMycount() {
		return mycount;
	}

	public void setMycount(long mycount) {
		this.mycount = mycount;
	}
}
