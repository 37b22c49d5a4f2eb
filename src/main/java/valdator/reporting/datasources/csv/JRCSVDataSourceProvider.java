/*
 * Hands the CSV data source to the report engine. The constructor reads a file name from the first
 * line of a fixed config file and builds one JRCSVDataSource for it. create(), getFields() and
 * dispose() all work on that single instance, which reopens its file after the last row so it can
 * serve repeated runs.
 */
package valdator.reporting.datasources.csv;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;

public class JRCSVDataSourceProvider implements JRDataSourceProvider
{

	private String cvsFile = null;
	/**
	 * our datasource, that is instantiated
	 */
	private JRCSVDataSource dataSource = null;

	public JRCSVDataSourceProvider()
	{

		try
		{
			FileInputStream fis = new FileInputStream("c:\\csvdatasource.config");
			
			BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
			
			String fileName = bReader.readLine();
			
			bReader.close();

			JRDataSourceLog.log("Getting DataSource: " + fileName + "....");
			
			// If the config file is missing or unreadable, dataSource stays null, so create()
			// returns null and getFields() or dispose() throw NullPointerException.
			this.dataSource = new JRCSVDataSource(fileName);
			
			this.cvsFile = fileName;
		} catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSourceProvider#create(net.sf.jasperreports.engine.JasperReport)
	 */
	public JRDataSource create(JasperReport jasperReport) throws JRException
	{
		return dataSource;
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSourceProvider#dispose(net.sf.jasperreports.engine.JRDataSource)
	 */
	public void dispose(JRDataSource source) throws JRException
	{
		// The passed source is ignored; this closes the reader of the one held instance.
		dataSource.dispose();
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSourceProvider#getFields(net.sf.jasperreports.engine.JasperReport)
	 */
	public JRField[] getFields(JasperReport jasperReport) throws JRException, UnsupportedOperationException
	{
		return dataSource.getFields();
	}

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRDataSourceProvider#supportsGetFieldsOperation()
	 */
	public boolean supportsGetFieldsOperation()
	{
		return true;
	}

}
