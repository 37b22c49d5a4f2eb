/*
 * Struts form bean that keeps two separate string maps, parameters and transParameters, filled
 * from request data. setParameter and setP parse arrays of "||"-separated key/value entries into
 * one map each, and setParameters and addTransParameters merge an existing Hashtable into them. In
 * each of these a later value replaces an earlier one under the same key, and other keys are kept.
 * setTransParameters instead swaps in a whole new transParameters table.
 */
package valdator.roiwebui.pagecontrol.actionforms;

import valdator.commons.string.StringUtils;
import valdator.roiwebui.actionforms.ValdatorActionForm;

import java.util.Enumeration;
import java.util.Hashtable;

public class ExecuteActionForm extends ValdatorActionForm {

	private String parameterIdentifier = null;

	private Hashtable parameters = new Hashtable();
	private Hashtable transParameters = new Hashtable();

	public Hashtable getParameters() {
		return parameters;
	}

	/**
	 * Merges rather than replaces, so keys already present but absent from newParameters stay.
	 */
	public void setParameters(Hashtable newParameters) {
		Enumeration paramEnumeration = newParameters.keys();
		Object paramValue = null;
		while (paramEnumeration.hasMoreElements()) {
			paramValue = paramEnumeration.nextElement();
			if (parameters.containsKey(paramValue)) {
				parameters.remove(paramValue);
			}
			parameters.put(paramValue, newParameters.get(paramValue));
		}
	}
	
	/**
	 * Takes the pieces at positions 1 and 2 of each "||"-separated entry as key and value.
	 * Hashtable.put throws NullPointerException if either is null.
	 */
	public void setParameter(String[] params) {
		int alen = params.length;
		StringUtils strUtil = new StringUtils();
		String paramKey;
		String paramValue;
		for (int i = 0; i < alen; i++) {
			paramKey = strUtil.getStringFromPos(params[i], "||", 1);
			paramValue = strUtil.getStringFromPos(params[i], "||", 2);
			if (parameters.containsKey(paramKey)) {
				parameters.remove(paramKey);
			}
			parameters.put(paramKey, paramValue);
		}
	}

	/**
	 * Same parsing as setParameter, but the pairs go into transParameters.
	 */
	public void setP(String[] params) {
		int alen = params.length;
		StringUtils strUtil = new StringUtils();
		String paramKey;
		String paramValue;
		for (int i = 0; i < alen; i++) {
			paramKey = strUtil.getStringFromPos(params[i], "||", 1);
			paramValue = strUtil.getStringFromPos(params[i], "||", 2);
			if (transParameters.containsKey(paramKey)) {
				transParameters.remove(paramKey);
			}
			transParameters.put(paramKey, paramValue);
		}
	}

	public void addTransParameters(Hashtable paramsHash)
	{
		Enumeration paramEnumeration = paramsHash.keys();
		String paramKey = null;
		String paramValue = null;
		StringUtils strUtil = new StringUtils();
		while (paramEnumeration.hasMoreElements()) {
			paramKey = paramEnumeration.nextElement().toString();
			// Values are cast to String, so a non-String value throws ClassCastException here.
			paramValue = (String) paramsHash.get(paramKey);
			if (transParameters.containsKey(paramKey)) {
				transParameters.remove(paramKey);
			}
			transParameters.put(paramKey, paramValue);
		}
	}

	public String getParameterIdentifier() {
		return parameterIdentifier;
	}

	public void setParameterIdentifier(String parameterIdentifier) {
		this.parameterIdentifier = parameterIdentifier;
	}

	public Hashtable getTransParameters() {
		return transParameters;
	}

	public void setTransParameters(Hashtable transParameters) {
		// Replaces the table reference itself, so later setP or addTransParameters calls write
		// into the table passed in.
		this.transParameters = transParameters;
	}

}
