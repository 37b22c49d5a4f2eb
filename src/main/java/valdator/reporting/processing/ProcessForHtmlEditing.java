/*
 * Turns a JasperReports XML template into HTML in which text fields carry a pen-icon edit link.
 * process rewrites each String field expression in the template to start with a numbered marker.
 * It then compiles and fills the report with the caller's data source and exports it to a
 * temporary HTML file. It reads that file back, deletes it and its image folder, swaps each marker
 * for its link, and points image sources at the image servlet.
 */
package valdator.reporting.processing;

import valdator.commons.string.StringUtils;
import valdator.reporting.datasources.csv.JRCSVHashTest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;

public class ProcessForHtmlEditing {
	
	public ProcessForHtmlEditing() {
	}
	
	
	
	
	public String process(InputStream templateStream, JRDataSource dataSource) throws Exception {

		StringUtils stringUtils = new StringUtils();

		String templateXml = stringUtils.streamToString(templateStream);
		int i=1;
		String col;
		// orgXml keeps the unmodified template so that field lookups by index are not disturbed by
		// the markers inserted into templateXml.
		String orgXml=templateXml;
		
		// prefix every field that opens a text field's String expression with a numbered marker
		// that is later replaced by an edit link; other expressions keep their type
		Hashtable replaceTable = new Hashtable();
		while ((col = stringUtils.getStringFrommTrenner(orgXml, "$F{", "}", i)) != null) {
			System.err.println("Col: "+col);
			// For a field named name at i=2, CDATA[$F{name} becomes CDATA["$2$"+$F{name}, and
			// "$2$" maps to a link calling parent.edit('name'); fields in non-String expressions
			// still get a table entry but no marker.
			templateXml =
				stringUtils.strReplace(templateXml, "class=\"java.lang.String\"><![CDATA[$F{"+col+"}", "class=\"java.lang.String\"><![CDATA[\"$"+i+"$\"+$F{"+col+"}");
				
				String replaceWith =
					"<a href=\"JavaScript:parent.edit('"+col+"')\">" + 
					"<img src=\"pen.gif\" width=\"7\" height=\"7\" "+
					"border=\"0\"></a>";
				
				replaceTable.put(
						"$" + i + "$",
						replaceWith );
				
				i++;
		}
		
		FileOutputStream fosXml = new FileOutputStream("c:\\dummy.jrxml");
		fosXml.write(templateXml.getBytes());
		fosXml.close();
		
		


		InputStream newXml = stringUtils.stringToStream(templateXml);
	    JasperDesign jasperDesign = JasperManager.loadXmlDesign(newXml);
	    JasperReport jasperReport = JasperManager.compileReport(jasperDesign);
	    				
	    

		Map parameters = new HashMap();
				JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);
		
		// The timestamp keeps the temporary file name distinct per call; the exporter also writes
		// images into a folder named after it plus "_files".
		String fileName = "tmpHtmlFile_" + System.currentTimeMillis() + ".html";
				File htmlFile = new File(fileName);
				JasperExportManager.exportReportToHtmlFile(jasperPrint,htmlFile.getAbsolutePath());

		FileInputStream fis = new FileInputStream(htmlFile);
		String html = stringUtils.streamToString(fis);
			fis.close();
		
			htmlFile.delete();
				File subFolder = new File(fileName + "_files");
				deleteRec(subFolder);
	
				
		
		// After the loop i is one past the last marker number, so markers 1 to i-1 are replaced.
		int markerCount = i;
		i=1;
		while (i < markerCount) {
			html = stringUtils.strReplace(
							html,
							"$"+i+"$",
							(String)replaceTable.get("$"+i+"$"));
			i++;
		}
		
		
		// serve the exported images through the image servlet
		html = html.replaceAll("\\<img src=\"(.+?)\"",  "\\<img src=\"/roiwebui/imageservlet/$1\"");
		
		return html;
	}
	
	public static void main(String[]args){
		try{
			ProcessForHtmlEditing pfe = new ProcessForHtmlEditing();
			
			InputStream is = new FileInputStream("c:\\test.jrxml");
	
			JRDataSource dataSource = new JRCSVHashTest().getTheDatasource();
			String html = pfe.process(is,dataSource); 
			
			FileOutputStream fos = new FileOutputStream("c:\\output.html");
			fos.write(html.getBytes());
			fos.close();
			
			is.close();
		}catch(Exception e){
			e.printStackTrace(System.err);
		}
	System.err.println("Finished");
	
	}
	
	/**
	 * Deletes depth-first, children before their directory, because File.delete does not remove a
	 * non-empty directory; a null listing is skipped.
	 */
	private void deleteRec(File f){
		if (f.isDirectory()){
			File[]files = f.listFiles();
			if (files != null) {
				int len = files.length;
				for (int i=0; i<len; i++) {
					deleteRec(files[i]);
				}
			}
		}
		f.delete();		
	}
}
