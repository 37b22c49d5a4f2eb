package valdator.reporting.datasources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Serves a list of Hashtable rows, optionally keeping only rows whose values match every filter
 * regex.
 */
public class JRHashDataSource implements JRDataSource, Serializable
{
	//DataRow which should get returned on getFieldValue
	private Hashtable hashTable = null;
	//Flag to indicate if there are more objects available
	private boolean hasMore = true;
	//List of all hashes 
	private ArrayList dataList = null;

	//Current position of the list
	private int listPos = 0;
	
	//filter defines all key values which should be compared
	private Hashtable filter = null;

	public JRHashDataSource(ArrayList dataList)
	{
		//Save the object list
		this.dataList = dataList;
		//Set the flag to true
		hasMore = true;
	}
	public JRHashDataSource(ArrayList dataList, Hashtable filter)
	{
		//Save the object list
		this.dataList = dataList;
		//Set the flag to true
		hasMore = true;
		
		this.filter = filter;
	}

	/**
	 * Get the specified field value for the current row of the datasource. It
	 * is a map of fieldNames and values (= the csv file)
	 */
	public Object getFieldValue(JRField fieldRef) throws JRException
	{
		//Get the field name
		String field = fieldRef.getName();
		
		//Strip the "EditAble_" prefix
		if (field.startsWith("EditAble_"))
		{
			// Nine is the length of "EditAble_", so "EditAble_Name" reads the key "Name".
			field = field.substring(9);
		}
		// Throws NullPointerException if called before next() has returned true, since no row is
		// selected yet.
		return hashTable.get(field);
	}

	/**
	 * This method is called to check if another data row is available. 
	 */
	public boolean next() throws JRException
	{

		//Loop until there are no more rows or there's one that matches the filters
		while (listPos < dataList.size())
		{
			//Get the current element
			hashTable = (Hashtable) dataList.get(listPos);
			// Advanced before filtering, so a rejected row is skipped for good and the next call
			// continues after it.
			listPos++;
			
			//NO Filter, so always take the next value
			if(filter == null)
			{
				return true;
			}
			
			//Get through the filter and compare each key value
			Enumeration enumer = filter.keys();
			
			// Stays false when the filter is empty, so an empty non-null filter rejects every row.
			boolean matches = false;
			while (enumer.hasMoreElements())
			{
				//Fetch the key name
				String key = (String) enumer.nextElement();
				
				//Fetch the filter value
				String regex = ((String) filter.get(key));
				
				log(key + "=" + regex);
				
				//Get the data row which should be compared
				String cmpValue = (String) hashTable.get(key);
				
				log("comp: " + cmpValue);
				
				//A leading "!" negates the filter
				boolean reverse = false;
				// A filter value of "!abc" keeps rows whose value does not contain "abc".
				if(regex.startsWith("!"))
				{
					reverse = true;
					regex = regex.substring(1);
				}
				
				int options = Pattern.CASE_INSENSITIVE;
				// Compiled on every row and key; an invalid regex throws PatternSyntaxException
				// out of next().
				Pattern pattern = Pattern.compile(regex, options);
				
				// A row lacking the filter key gives a null value here, which throws
				// NullPointerException.
				Matcher myMatcher = pattern.matcher(cmpValue);
				
				matches = false;
				// find() matches anywhere in the value, so "ab" matches "xaby"; anchor with ^ and
				// $ for whole values.
				if(myMatcher.find())
				{
					matches = true;
				}
				
				if(reverse)
				{
					matches = !matches;
				}
				
				if(!matches)
				{
					log("no match");
					// All filter keys must match; the first failure rejects the row.
					break;
				}
			}
			if(matches)
			{
				return true;
			}
		}
		
		return false;
	}

	//Logging is disabled
	private void log(String string)
	{
	}

	/**
	 * Reset the internal pointer to the row.
	 */
	public void reset()
	{
		// Only the position is reset; the last selected row stays current until next() is called.
		listPos = 0;
	}

	public void setAttribute(String name, Object val, int pos)
	{
		// pos indexes the whole list, ignoring filters and the cursor; edits change the caller's
		// row objects directly.
		Hashtable tmpHash = (Hashtable) dataList.get(pos);
		if (tmpHash.containsKey(name))
		{
			tmpHash.remove(name);
		}
		tmpHash.put(name, val);
	}

	public Object getAttribute(String name, int pos)
	{
		Hashtable tmpHash = (Hashtable) dataList.get(pos);
		return tmpHash.get(name);
	}

	/**
	 * Get the Hash for the given position
	 */
	public Hashtable getHash(int pos)
	{
		return (Hashtable) dataList.get(pos);
	}

	/**
	 * Reset the datasource to begin again.
	 */
	public void dispose()
	{
		listPos = 0;
	}

	public ArrayList getDataList()
	{
		return dataList;
	}
}
