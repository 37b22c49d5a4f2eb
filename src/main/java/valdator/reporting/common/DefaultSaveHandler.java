/*
 * Saves a ticketed report into a repository folder named by its configuration parameters,
 * rendering it once per output format. init stores the parameter table. save, called later by
 * JREditAction, resolves SaveFolder, builds a file name from FileNameMask, and renders each format
 * in OutputFormats into a new or replaced file, all inside one RoiTransactionHandler transaction.
 */
package valdator.reporting.common;

import valdator.commons.string.StringUtils;
import valdator.reporting.beans.ReportViewerBean;
import valdator.reporting.datasources.JRHashDataSource;
import valdator.reporting.processing.ProcessReport;
import valdator.roi.ejb.client.beans.FileObjectClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.RoiTransactionHandler;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.sessionfacade.beans.FileObjectSessionFacade;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultSaveHandler implements SaveHandlerInterface
{
	private Hashtable parameters = null;
	public void save(SessionController sessionController, String ticketNumber) throws Exception
	{
		RoiTransactionHandler rth = new RoiTransactionHandler();
		try
		{
			rth.begin();
			String saveFolder = (String) parameters.get("SaveFolder");
			FolderObjectClientBean destFolder = null;
			try
			{
				Long folderId = new Long(saveFolder);
				destFolder = (FolderObjectClientBean) sessionController.getGlobalObjectById(folderId);
			}
			catch(Exception e)
			{
				// not an id, try it as a path below
			}
			if(destFolder == null)
			{
				try
				{
					destFolder = (FolderObjectClientBean) sessionController.findGlobalObjectByPath(saveFolder);
				}
				catch(Exception e)
				{
					// reported as "Folder not found" below
				}
			}
			// When neither lookup finds a folder, nothing is written and the transaction still
			// ends normally, so the caller sees no exception.
			if(destFolder != null)
			{
				ReportViewerBean viewerBean = ReportUtils.getViewerBean(ticketNumber);
				String outputFormats = (String) parameters.get("OutputFormats");
				String fileNameMask  = (String) parameters.get("FileNameMask");
				JRHashDataSource ds = (JRHashDataSource) viewerBean.getEditDataSource();
				Hashtable reportParams = viewerBean.getParameters();
				StringUtils sUtils = new StringUtils();
				// Example: mask "Report_$F{Id}_$P{Region}.$V{Extension}" with field Id "42" in row
				// 0 and parameter Region "North" becomes "Report_42_North.$V{Extension}", then
				// "Report_42_North.pdf" for format pdf. Placeholders without a matching key stay
				// unchanged.
				fileNameMask = replace(fileNameMask, "\\$F\\{", "\\}", ds.getHash(0));
				fileNameMask = replace(fileNameMask, "\\$P\\{", "\\}", reportParams);
				// Formats are split on commas with no trimming, so "pdf, rtf" yields a second
				// extension " rtf" with a leading space.
				StringTokenizer outputList = new StringTokenizer(outputFormats, ",");
				while(outputList.hasMoreElements())
				{
					String extension = (String) outputList.nextElement();
					String fileName = fileNameMask.replaceAll("\\$V\\{Extension\\}", extension);
					FileObjectClientBean oldFile = (FileObjectClientBean) destFolder.getItem(fileName);
					FileObjectSessionFacade foSF = new FileObjectSessionFacade(sessionController);
					foSF.setWithTransaction(true);
					// A file with the same name already in the folder is updated in place;
					// otherwise a new file is created in destFolder.
					if(oldFile != null)
					{
						foSF.setGlobalObject(oldFile);
					}
					foSF.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, fileName);
					foSF.setDestinationFolder(destFolder);
					if(oldFile != null)
					{
						oldFile = (FileObjectClientBean) foSF.update();
					}
					else
					{
						oldFile = (FileObjectClientBean) foSF.create();
					}
					// The report output is written to the content stream of the file object
					// returned by update or create.
					OutputStream os = oldFile.getContentOutputStream();
					ProcessReport processReport = new ProcessReport(sessionController);
					processReport.process(viewerBean.getReportName(), viewerBean.getParameters(), extension, os, false);
				}

			}
			else
			{
				System.err.println("Folder not found: " + saveFolder);
			}

			// rth is cleared only after a successful end, so the finally block aborts on any
			// earlier failure. Errors are printed and passed on to the caller.
			rth.end();
			rth = null;
		}
		catch(Throwable t)
		{
			t.printStackTrace(System.err);
			// Exceptions and errors are rethrown unchanged; any other Throwable is wrapped in an
			// Exception.
			if(t instanceof Exception)
			{
				throw (Exception) t;
			}
			if(t instanceof Error)
			{
				throw (Error) t;
			}
			throw new Exception(t);
		}
		finally
		{
			if(rth != null)
			{
				rth.abort();
			}
		}
	}
	public void init(Hashtable parameters) throws Exception
	{
		this.parameters = parameters;
	}
	/**
	 * Replaces each startS...endS placeholder whose inner name is a key of params with that key's
	 * value. It scans the original string s while applying replacements to the copy sRet. Matching
	 * is non-greedy, so "$F{A}$F{B}" yields the names "A" and "B" separately.
	 */
	private String replace(String s, String startS, String endS, Hashtable params) throws Exception
	{
		String sRet = s;
        int options = Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE;
        Pattern pattern = Pattern.compile(startS + "(.+?)" + endS, options);
        Matcher myMatcher = pattern.matcher(s);
        while (myMatcher.find())
        {
            String founder   = myMatcher.group(1);
            
            if(params.containsKey(founder))
            {
                String value = (String)params.get(founder);
                // quoteReplacement keeps "$" and "\" in values literal in the replacement text.
                sRet = sRet.replaceAll(startS + founder + endS, Matcher.quoteReplacement(value));
            }
        }
		return sRet;
	}

}
