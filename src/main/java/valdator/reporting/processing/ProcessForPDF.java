package valdator.reporting.processing;

import valdator.commons.string.StringUtils;
import valdator.reporting.datasources.csv.JRCSVHashTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;

public class ProcessForPDF {
	
	public ProcessForPDF() {
	}
		
	public void process(InputStream templateStream, 
						JRDataSource dataSource,
						File tmpPdfFile) throws Exception {

		new StringUtils();

		// The template is loaded and compiled again on every call; nothing is kept between calls.
		JasperDesign jasperDesign = JasperManager.loadXmlDesign(templateStream);
		JasperReport jasperReport = JasperManager.compileReport(jasperDesign);
		
		// An empty map is passed, so no report parameters are set from here.
		Map parameters = new HashMap();
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);
		JasperExportManager.exportReportToPdfFile(jasperPrint,
				tmpPdfFile.getAbsolutePath());
		
		return;
	}
	
	/**
	 * Runs process once on fixed local file paths with a test data source.
	 */
	public static void main(String[]args){
		try{
			ProcessForPDF pfe = new ProcessForPDF();
			
			InputStream is = new FileInputStream("c:\\test.jrxml");
	
			JRDataSource dataSource = new JRCSVHashTest().getTheDatasource();
			
			File tmpPdfFile = new File("c:\\output.pdf");
			pfe.process(is,
						dataSource,
						tmpPdfFile); 
			
			is.close();
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
	// Printed whether or not process succeeded, since it follows the catch.
	System.err.println("Finished");
	
	}
	
}
