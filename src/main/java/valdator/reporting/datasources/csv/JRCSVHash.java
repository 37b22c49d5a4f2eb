/*
 * Parses CSV from a stream with CSVParser into rows and wraps them in an unfiltered
 * JRHashDataSource; any exception is printed and null returned.
 */
package valdator.reporting.datasources.csv;

import valdator.commons.utils.CSVParser;
import valdator.reporting.datasources.JRHashDataSource;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRDataSource;

public class JRCSVHash
{

	public JRCSVHash()
	{
	}

	public JRDataSource getTheDatasource(InputStream csv)
	{

		JRDataSource dsRet = null;

		try
		{

			CSVParser csvParser = new CSVParser();

			dsRet = new JRHashDataSource(csvParser.parseCSV(csv, true));

		} catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
		return dsRet;
	}
}
