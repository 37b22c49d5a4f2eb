package valdator.reporting.datasources.csv;

import valdator.commons.utils.CSVParser;
import valdator.reporting.datasources.JRHashDataSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * In this example, the CSV file is going to be parsed into an array of hashtables that
 * each hold one row of data. The hashtable will have any position of the hashtable
 * (data you would expect for a business object).
 */

public class JRCSVHashTest
{
	public JRDataSource getTheDatasource()
	{

		JRDataSource dsRet = null;

		try
		{
			// Shares the config file with the provider, so both read the same CSV path.
			FileInputStream fis = new FileInputStream("c:\\csvdatasource.config");
			
			BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
			
			String fileName = bReader.readLine();
			
			bReader.close();

			CSVParser csvParser = new CSVParser();
			
			// No filter is given, so every parsed row is returned; the CSV stream is not closed
			// here.
			dsRet = new JRHashDataSource(csvParser
					.parseCSV(new FileInputStream(fileName), true));

			return dsRet;
		} catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
		return dsRet;
	}

	public static void main(String args[])
	{
		JRCSVHashTest ht = new JRCSVHashTest();
		ht.getTheDatasource();
	}
}
