/*
 * Reads a semicolon-separated text file as report rows. The constructor opens the file and maps
 * each header name in the first line to its column index. Each next() call reads one line into a
 * name-to-value table, and getFieldValue() looks values up in it by field name. After the last
 * row, next() reopens the file and skips the header so the same instance can run again.
 */
package valdator.reporting.datasources.csv;

import valdator.reporting.datasources.JRFieldCustom;

import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class JRCSVDataSource implements JRDataSource
{
	String row = "";
	Hashtable rowTable = null;

	LineNumberReader lineNumberReader;
	
	Hashtable posTable = new Hashtable();

	private String csvFile = null;

	/**
	 * Any failure opening or reading the file is caught and ignored, leaving posTable empty or
	 * partial and lineNumberReader possibly null.
	 */
	public JRCSVDataSource(String cvsFile)
	{
		JRDataSourceLog.log("Constructor start");
	
		try
		{
			/*
			 logging to a file is enabled by creating "c:\JRDataSourceLog.cfg"
			 (or "JRDataSourceLog.cfg" in the working directory on other systems),
			 see JRDataSourceLog
			*/
			
			csvFile = cvsFile;
			lineNumberReader = new LineNumberReader(new FileReader(cvsFile));
	
			String firstLine = lineNumberReader.readLine();
	
			// A header "id;name;city" maps id to 0, name to 1 and city to 2; StringTokenizer skips
			// empty tokens, so "id;;city" maps city to 1, not 2.
			StringTokenizer st = new StringTokenizer(firstLine, ";");
			
			int pos = 0;
			while(st.hasMoreElements())
			{
				String oneElement = (String) st.nextElement();
				posTable.put(oneElement, new Integer(pos));
				JRDataSourceLog.log("Header: " + oneElement + ", " + pos);
				pos ++;
			}
		}
		catch(Exception ex)
		{
		}
		JRDataSourceLog.log("Constructor end");
	}

	public Object getFieldValue(JRField fieldRef) throws JRException
	{
		JRDataSourceLog.log("TIME: " + new Date().getTime());
		
		JRDataSourceLog.log("getFieldValue Start");
		String field = fieldRef.getName();
		
		JRDataSourceLog.log("Getting Field: " + field);

		// rowTable holds the row from the latest next() call; values are Strings, and a header
		// with no value in that row gives null.
		return rowTable.get(field);
	}

	public boolean next() throws JRException
	{
		long time = System.currentTimeMillis();
		
		try
		{
			JRDataSourceLog.log("Next...");
			row = lineNumberReader.readLine();
			
			rowTable = new Hashtable();
			
			StringTokenizer st = new StringTokenizer(row, ";");
			
			// The header names in column order; a repeated header leaves its earlier column unnamed.
			int columns = 0;
			for (Enumeration e = posTable.elements(); e.hasMoreElements();)
				columns = Math.max(columns, ((Integer) e.nextElement()).intValue() + 1);
			String[] names = new String[columns];
			Enumeration enumer = posTable.keys();
			while(enumer.hasMoreElements())
			{
				String name = (String) enumer.nextElement();
				names[((Integer) posTable.get(name)).intValue()] = name;
			}

			int pos = 0;
			// Empty cells are skipped as well, so in the row "1;;x" the value x is stored under
			// the second header.
			while(st.hasMoreTokens())
			{
				String value = st.nextToken();
				// A row with more values than headers throws ArrayIndexOutOfBoundsException, which
				// ends the data like end of file.
				String name = names[pos++];
				
				if (name != null)
					rowTable.put(name, value);
			}
			
			

			JRDataSourceLog.log("Row: " + row );
			JRDataSourceLog.log("TIME: " + (time-System.currentTimeMillis()));
			// An empty line ends the data the same way as end of file; at end of file readLine
			// returns null and the tokenizer throws, which reaches the same reopen step.
			if(row.length() > 0)
				return true;
		} catch (Exception ex)
		{
			JRDataSourceLog.printException(ex);

		}

		//End of data: reopen the file and skip the header for the next run
		try
		{
			JRDataSourceLog.log("");
			JRDataSourceLog.log("ReReading: ");
			JRDataSourceLog.log("");
			lineNumberReader.close();
			lineNumberReader = new LineNumberReader(new FileReader(csvFile));
			lineNumberReader.readLine();
		} catch (Exception e1)
		{
		}

		return false;
	}

	public void dispose()
	{
	  try{lineNumberReader.close();}catch(Exception e){}
	}

	/**
	 * Field order follows Hashtable key order, not column order.
	 */
	public JRField[] getFields()
	{
	  int len = posTable.size();
	  JRField[] fields = new JRField[len];

	  Enumeration enumer = posTable.keys();
	  
	  int i = 0;
	  while(enumer.hasMoreElements()){
		String name = (String) enumer.nextElement();
		JRFieldCustom oneField = new JRFieldCustom(name,
			 String.class,
			 "Field: " + name);

		fields[i] = oneField;
		i++;
	  }
	  
	  return fields;		
	}
}
