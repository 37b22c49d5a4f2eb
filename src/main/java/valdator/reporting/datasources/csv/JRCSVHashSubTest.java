/*
 * Builds an unfiltered JRHashDataSource from a CSV file whose name is the first line of a fixed
 * config file; main() runs that path once.
 */
package valdator.reporting.datasources.csv;

import valdator.commons.utils.CSVParser;
import valdator.reporting.datasources.JRHashDataSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import net.sf.jasperreports.engine.JRDataSource;

public class JRCSVHashSubTest
{
	public JRDataSource getTheDatasource()
	{

		JRDataSource dsRet = null;

		try
		{
			FileInputStream fis = new FileInputStream("c:\\csvdatasourcesub.config");
			
			BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
			
			String fileName = bReader.readLine();
			
			bReader.close();
			
			CSVParser csvParser = new CSVParser();
			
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
		JRCSVHashSubTest ht = new JRCSVHashSubTest();
		ht.getTheDatasource();
	}
}
