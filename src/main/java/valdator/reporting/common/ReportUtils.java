/*
 * Keeps report viewer state in a shared cache keyed by generated ticket strings, and builds save
 * handlers from configuration. generateReportTicket stores a new ReportViewerBean and returns its
 * ticket. Later requests pass that ticket to getViewerBean to get the same bean back.
 */
package valdator.reporting.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.cache.GenericCache;
import valdator.reporting.beans.ReportViewerBean;
import valdator.reporting.beans.ReportViewerControlBean;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Hashtable;

import net.sf.jasperreports.engine.JRDataSource;

public class ReportUtils
{
	public static long ticketCounter = 0;
	private static final SecureRandom ticketRandom = new SecureRandom();
	
	/**
	 * Synchronized so that the counter increment and its use in the ticket string are not
	 * interleaved between threads. controlBean must be non-null because its save flag is set on
	 * both branches.
	 */
	public static synchronized String generateReportTicket(Hashtable parameters, String reportName, ReportViewerControlBean controlBean, SaveHandlerInterface reportSaveHandler, JRDataSource editDataSource)
	{
		ticketCounter ++;
		GenericCache gc = getCache();
		ReportViewerBean rvb = new ReportViewerBean();
		rvb.setControlBean(controlBean);
		rvb.setParameters(parameters);
		rvb.setReportName(reportName);
		rvb.setReportSaveHandler(reportSaveHandler);
		rvb.setEditDataSource(editDataSource);
		if(reportSaveHandler != null)
		{
			controlBean.setHasSave(true);
		}
		else
		{
			controlBean.setHasSave(false);
		}
		// The ticket joins the running counter with 130 random bits written in base 32, at most 26
		// digits. The counter keeps each ticket from this class distinct, and the random part
		// makes it unpredictable, e.g. "ReportViewerTicker_7_" followed by those digits.
		String ticketNumber = "ReportViewerTicker_" + ticketCounter + "_" + new BigInteger(130, ticketRandom).toString(32);
		gc.put(ticketNumber, rvb);
		return ticketNumber;
	}

	/**
	 * Reads the class name from the first value of key + "/Class" and instantiates it through its
	 * no-argument constructor. It then calls init with the parameters stored under key before
	 * returning the handler.
	 */
	public static SaveHandlerInterface getSaveHandler(MetaDb metaDb, String key) throws Throwable
	{
		String shClass = metaDb.getSimplePropertyValue(key + "/Class")[0];
		Hashtable parameters = metaDb.getParameterHash(key);
		SaveHandlerInterface shInstance = (SaveHandlerInterface) Class.forName(shClass).newInstance();
		shInstance.init(parameters);
		return shInstance;
	}
	public static ReportViewerBean getViewerBean(String ticketNumber)
	{
		GenericCache gc = getCache();
		// Returns null when the ticket is not in the cache.
		return (ReportViewerBean) gc.get(ticketNumber);
	}
	
	public static GenericCache getCache()
	{
		return GenericCache.getInstance("ReportViewerCache", Integer.MAX_VALUE, 10000, 1000*60*10);

	}

}
