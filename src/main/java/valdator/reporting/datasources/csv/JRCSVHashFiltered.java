package valdator.reporting.datasources.csv;

import valdator.commons.utils.CSVParser;
import valdator.reporting.datasources.JRHashDataSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * In this example, the CSV file is going to be parsed into an array of hashtables that
 * each hold one row of data. The hashtable will have any position of the hashtable
 * (data you would expect for a business object). This example shows the filter
 * function.
 * 
 */

public class JRCSVHashFiltered
{

	public JRCSVHashFiltered()
	{
	}

	public JRDataSource getTheDatasource()
	{

		JRDataSource dsRet = null;

		try
		{
			{
				// Config: first line is the CSV path, later lines are name=regex filters.
				FileInputStream fis = new FileInputStream("c:\\csvdatasourcefiltered.config");
				
				BufferedReader bReader = new BufferedReader(new InputStreamReader(fis));
				
				//First line: the csv file, following lines: name=regex filters
				String fileName = bReader.readLine();
				
				Hashtable filterHash = new Hashtable();
				
				
				String line;
				while((line = bReader.readLine()) != null)
				{
					// Lines without "=" are ignored.
					if(line.indexOf("=") != -1)
					{
						// A regex that contains "=" is cut at it, since only the second token is
						// kept.
						StringTokenizer stt = new StringTokenizer(line, "=");

						// A line like "=x" has a single token, so the second read throws and the
						// whole source becomes null.
						String name = (String) stt.nextElement();						
						String value = (String) stt.nextElement();
						
						filterHash.put(name, value);
					}
				}
				
				bReader.close();
				
				CSVParser csvParser = new CSVParser();
				
				// This stream is never closed here.
				dsRet = new JRHashDataSource(csvParser
						.parseCSV(new FileInputStream(fileName), true), filterHash);

				return dsRet;
			}
		} catch (Exception e)
		{
			e.printStackTrace(System.err);
		}	
		return dsRet;
	}

	public static void main(String args[])
	{
		JRCSVHashFiltered ht = new JRCSVHashFiltered();
		ht.getTheDatasource();
	}
}
