/*
 * Exposes report generation and printing as web service operations. generateReportImpl builds one
 * parameter table from named CSV data sources and named string values, registers it through
 * ReportUtils to get an identifier, optionally saves it, and renders each requested format to a
 * temporary file whose path is returned. printReportImpl looks up the viewer bean stored under a
 * request's identifier, copies its parameters, adds printer settings and renders with the print
 * format. Both report failures through the response's error code and message instead of throwing.
 */
package valdator.reporting.dynawebservice;

import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.commons.string.StringUtils;
import valdator.commons.utils.CSVParser;
import valdator.commons.utils.TempFile;
import valdator.ngos.dynawebservices.server.services.DynaWebservicesNgOsHandlerImpl;
import valdator.reporting.beans.ReportViewerBean;
import valdator.reporting.beans.ReportViewerControlBean;
import valdator.reporting.client.beans.GenerateReportRequestBean;
import valdator.reporting.client.beans.GenerateReportResponseBean;
import valdator.reporting.client.beans.PrintReportRequestBean;
import valdator.reporting.client.beans.PrintReportResponseBean;
import valdator.reporting.common.ReportUtils;
import valdator.reporting.common.SaveHandlerInterface;
import valdator.reporting.datasources.JRHashDataSource;
import valdator.reporting.processing.PrintParameters;
import valdator.reporting.processing.ProcessReport;
import valdator.roi.ejb.common.SessionController;
import valdator.webcomponents.webservices.beans.WebServiceSessionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class ReportWebService extends DynaWebservicesNgOsHandlerImpl {

	StringBuffer globalDebugBuffer = null;

	

/**
 * Hands the request to the inherited invoke with an empty response bean; the cast requires invoke
 * to return that bean's type.
 */
public GenerateReportResponseBean generateReport (GenerateReportRequestBean requestBean) throws DynaWebservicesException { 
return (GenerateReportResponseBean)super.invoke(requestBean, new GenerateReportResponseBean());
} 



public PrintReportResponseBean printReport (PrintReportRequestBean requestBean) throws DynaWebservicesException { 
return (PrintReportResponseBean)super.invoke(requestBean, new PrintReportResponseBean());
} 




public GenerateReportResponseBean generateReportImpl (GenerateReportRequestBean requestBean,
WebServiceSessionBean wsSessionBean, SessionController sc) throws DynaWebservicesException {

	GenerateReportResponseBean respBean = new GenerateReportResponseBean();
	try {
		
		MetaDb metaDb = sc.getMetaDbInstance();
		StringUtils stringUtils = new StringUtils();
		
		Hashtable parameters = new Hashtable();
		// Names and CSV texts are parallel arrays: index i of getCvsDataSources holds the text for
		// name i.
		String[] dataSourceNames = requestBean.getCvsDataSourceNames();
		JRHashDataSource mainDataSource = null;
		if (dataSourceNames != null) {
			int len = dataSourceNames.length;
			for (int i=0; i<len; i++) {
				InputStream is = stringUtils.stringToStream(requestBean.getCvsDataSources()[i]);
				
				CSVParser csvParser = new CSVParser();
				// Each CSV text is parsed with true as the second argument and wrapped as a
				// JRHashDataSource, stored in the table under its own name.
				JRHashDataSource ds = new JRHashDataSource(csvParser.parseCSV(is, true));
				// Only a source named exactly MainDataSource is also passed to
				// generateReportTicket; if none has that name, null is passed.
				if (dataSourceNames[i].equals("MainDataSource")) {
					mainDataSource = ds;
				}
				parameters.put(dataSourceNames[i], ds);
			}
		}
		
		String[] paramNames = requestBean.getParameterNames();
		String[] paramValues = requestBean.getParameterValues();
		if (paramNames != null) {
			int len = paramNames.length;
			for (int i=0; i<len; i++) {
				// Plain values go into the same table after the data sources, so a parameter named
				// like a data source replaces it. A null name or value makes Hashtable.put throw,
				// which ends in the catch below.
				parameters.put(paramNames[i], paramValues[i]);
			}
		}
		
		ReportViewerControlBean controlBean = new ReportViewerControlBean();
		controlBean.setHasHtmlEdit(  requestBean.getEditorHasHtmlEdit() );
		controlBean.setHasPdfView(   requestBean.getEditorHasPdfView() );
		controlBean.setHasRtfView(   requestBean.getEditorHasRtfView() );
		controlBean.setHasSave(      requestBean.getEditorHasSave() );
		
		// Default key built from the report name, for example report Invoice gives
		// MAIN_MODULE_MANAGEMENT/reporting/control/reports/Invoice/SaveHandler. A non-null key in
		// the request overrides it.
		String keySH = "MAIN_MODULE_MANAGEMENT/reporting/control/reports/"+
		requestBean.getReportName()+"/SaveHandler";
		if (requestBean.getSaveHandlerKey() != null) {
			keySH = requestBean.getSaveHandlerKey();
		}
		SaveHandlerInterface saveHandler = null;
		// Any failure loading the handler leaves it null, which skips saving below instead of
		// failing the request.
		try {
			saveHandler = ReportUtils.getSaveHandler(metaDb, keySH);
		} catch (Throwable t) {				
		}
		
		String ticketNumber =
		ReportUtils.generateReportTicket(parameters, 
		requestBean.getReportName(), 
		controlBean, 
		saveHandler, 
		mainDataSource);
		respBean.setReportTicket(ticketNumber);


		
		// Saving happens only after the identifier exists, since save takes it, and only when the
		// request asks for it and a handler was found.
		if (requestBean.getSaveReport() && saveHandler != null) {
			saveHandler.save(sc, ticketNumber);
		}
		
		ProcessReport processReport = new ProcessReport(sc);
		
		String[] outputFormats = requestBean.getOutputFormats();
		if (outputFormats != null) {
			int len = outputFormats.length;
			String[] outputFiles = new String[len];
			
			for (int i=0; i<len; i++) {
				String fmt = outputFormats[i];
								
				// 10*60*1000L is 600000 milliseconds, ten minutes, passed to createTempFile.
				File tmpFile = TempFile.createTempFile(10*60*1000L);
				FileOutputStream fos = null;
				FileOutputStream fos1 = new FileOutputStream(tmpFile);
				
				// Every format is rendered from the same parameter table into its own file.
				processReport.process(requestBean.getReportName(), 
										parameters, 
										fmt, 
										fos1, 
										false);
				try { fos1.close(); } catch (Exception e) {}
				fos1 = null;
				// The response carries absolute server paths, one per format in request order, not
				// the file contents.
				outputFiles[i] = tmpFile.getAbsolutePath();
			}
			respBean.setReturnedReports(outputFiles);
		}

		
	}
	catch (Throwable e) {
		e.printStackTrace(System.err);
		
		// Any failure, including one from a single format, replaces the whole result with error
		// code 10 and the exception message.
		respBean.setErrorCode(10);
		respBean.setLogError(e.getMessage());
	}



	return respBean;
}



public PrintReportResponseBean printReportImpl (PrintReportRequestBean requestBean,
WebServiceSessionBean wsSessionBean, SessionController sc) throws DynaWebservicesException {

	PrintReportResponseBean respBean = new PrintReportResponseBean();
	try {
		
		ProcessReport processReport = new ProcessReport(sc);

		// Fetches the viewer bean registered earlier under the identifier in the request.
		ReportViewerBean vBean = ReportUtils.getViewerBean(requestBean.getReportTicket());
		Hashtable parameters = null;
		if (vBean.getParameters() != null) {
			// Cloning keeps the printer entries added below out of the stored table, so each print
			// starts from the stored parameters.
			parameters = (Hashtable)vBean.getParameters().clone();
		} else {
			parameters = new Hashtable();
		}
		
		parameters.put(PrintParameters.PRINTER_NAME_PARAM,
		requestBean.getPrinterName());
		parameters.put(PrintParameters.PRINTER_ORIENTATION_PARAM,
		requestBean.getOrientation());
		// The copy count is stored as a string, for example 3 becomes "3".
		parameters.put(PrintParameters.PRINTER_COPIES_PARAM,
		""+requestBean.getNumberOfCopies());
		
		// Passes the format name print with no output stream.
		processReport.process(vBean.getReportName(), parameters, "print", null, false);

	}
	catch (Throwable e) {
		e.printStackTrace(System.err);
		
		respBean.setErrorCode(10);
		respBean.setLogError(e.getMessage());
	}



	return respBean;
}





}
