/*
 * Holds edit-mask state kept across requests: a stack of mask names, an attribute map, a map of
 * transport variables and a remove callback. Masks are pushed with addMask and read or popped at
 * the end, so getLastMask and removeMask need at least one mask added first.
 */
package valdator.roiwebui.editmasks.actionforms;

import valdator.roiwebui.editmasks.cache.GenericSessionContextRemoveCallBack;

import java.util.Hashtable;
import java.util.Vector;

public class SessionContext
{
	private Vector maskList = new Vector();

	private Hashtable attributes = new Hashtable();
	
	// container for transport variables
	private Hashtable transportVariables = new Hashtable();

	private GenericSessionContextRemoveCallBack callBack = null;

	public void setAttribute(String key, Object o)
	{
		// Hashtable rejects null keys and values, so a null o throws NullPointerException here,
		// unlike the form's setAttribute, which skips nulls.
		attributes.put(key, o);
	}

	public Object getAttribute(String key)
	{
		return attributes.get(key);
	}

	public void addMask(String maskName)
	{
		maskList.addElement(maskName);
	}

	/**
	 * removes last mask
	 */
	public void removeMask()
	{
		// On an empty list the index is -1 and Vector throws ArrayIndexOutOfBoundsException.
		maskList.removeElementAt(maskList.size() - 1);
	}

	public String getLastMask()
	{
		return (String) maskList.elementAt(maskList.size() - 1);
	}

	/**
	 * @return Returns the transportVariables.
	 */
	public Hashtable getTransportVariables()
	{
		return transportVariables;
	}

	/**
	 * @param transportVariables The transportVariables to set.
	 */
	public void setTransportVariables(Hashtable transportVariables)
	{
		this.transportVariables = transportVariables;
	}
	/**
	 * @return Returns the callBack.
	 */
	public GenericSessionContextRemoveCallBack getCallBack()
	{
		return callBack;
	}
	/**
	 * @param callBack The callBack to set.
	 */
	public void setCallBack(GenericSessionContextRemoveCallBack callBack)
	{
		this.callBack = callBack;
	}
}
