package valdator.reporting.processing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.zip.Inflater;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.Test;

import valdator.commons.utils.CSVParser;
import valdator.reporting.datasources.JRHashDataSource;
import valdator.roi.ejb.common.AdministratorLoginTest;
import valdator.roi.ejb.common.RoiProperties;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.server.RoiServer;

/**
 * Needs the database with the installers' setup data (skipped when it cannot be reached): the
 * report TestReport is filled as the report service fills it, from its settings and template in
 * the store and a CSV text as its data source, and its PDF shows the CSV's values.
 */
public class ProcessReportTest {

	@Test
	public void reportIsFilledFromCsvData() throws Throwable {
		Properties settings = RoiServer.loadSettings();
		BrokerService broker = AdministratorLoginTest.startContainerOnReachableDatabase(settings);
		try {
			RoiProperties properties = new RoiProperties();
			SessionController sessionController = AdministratorLoginTest.login(properties.getRoiSystemUser(), properties.getRoiSystemPassword());
			String csv = "NormalField;EditAbleField\nAnna Schmidt;Bonn 53111\nBert Meyer;Berlin 10115\n";
			Hashtable parameters = new Hashtable();
			parameters.put("MainDataSource", new JRHashDataSource(new CSVParser().parseCSV(new ByteArrayInputStream(csv.getBytes("UTF-8")), true)));
			parameters.put("TransferedParameter", "Customers by town");
			ByteArrayOutputStream pdf = new ByteArrayOutputStream();
			new ProcessReport(sessionController).process("TestReport", parameters, "pdf", pdf, false);

			String text = pageText(pdf.toByteArray());
			String[] values = { "(Customers by town)", "(Anna Schmidt)", "(Bonn 53111)", "(Bert Meyer)", "(Berlin 10115)" };
			for (int i = 0; i < values.length; i++) {
				assertTrue(text.indexOf(values[i]) >= 0, values[i] + " not shown in " + text);
			}
		} finally {
			broker.stop();
		}
	}

	/**
	 * The editing view of a template with a number field: the number is shown, the text field gets
	 * its edit link.
	 */
	@Test
	public void htmlEditingShowsANumberField() throws Exception {
		String box = "<textField><reportElement x=\"%s\" y=\"0\" width=\"200\" height=\"20\"/><textFieldExpression class=\"java.lang.%s\"><![CDATA[$F{%s}]]></textFieldExpression></textField>";
		String xml = "<jasperReport xmlns=\"http://jasperreports.sourceforge.net/jasperreports\" name=\"N\"><field name=\"Name\" class=\"java.lang.String\"/>"
				+ "<field name=\"Count\" class=\"java.lang.Integer\"/><detail><band height=\"20\">" + String.format(box, "0", "String", "Name")
				+ String.format(box, "200", "Integer", "Count") + "</band></detail></jasperReport>";
		Hashtable row = new Hashtable();
		row.put("Name", "Anna");
		row.put("Count", Integer.valueOf(7));
		ArrayList rows = new ArrayList();
		rows.add(row);
		String html = new ProcessForHtmlEditing().process(new ByteArrayInputStream(xml.getBytes("UTF-8")), new JRHashDataSource(rows));
		new File("c:\\dummy.jrxml").delete();
		assertTrue(html.indexOf("edit('Name')\"><img src=\"/roiwebui/imageservlet/pen.gif") >= 0 && html.indexOf(">7<") >= 0, html);
	}

	/**
	 * The PDF's content streams, inflated, as text: the strings that the pages show stand in them
	 * in brackets.
	 */
	private static String pageText(byte[] pdf) throws Exception {
		String raw = new String(pdf, "ISO-8859-1");
		StringBuffer text = new StringBuffer();
		for (int start = raw.indexOf(">>stream\n"); start >= 0; start = raw.indexOf(">>stream\n", start + 1)) {
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, start + 9, raw.indexOf("endstream", start) - start - 9);
			byte[] buffer = new byte[65536];
			text.append(new String(buffer, 0, inflater.inflate(buffer), "ISO-8859-1"));
		}
		return text.toString();
	}
}
