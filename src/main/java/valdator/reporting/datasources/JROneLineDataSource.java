package valdator.reporting.datasources;

import java.util.Hashtable;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Yields exactly one row per pass with every field null, for reports with no data.
 */
public class JROneLineDataSource implements JRDataSource
{
	//Need to know if we have returned our data that
	//represents our one line or not...
	private boolean hasMore = true;

	public JROneLineDataSource()
	{
		//We have more data, which will
		//be a single line without field values
		hasMore = true;
	}

	public Object getFieldValue(JRField fieldRef) throws JRException
	{
		return null;
	}

	public boolean next() throws JRException
	{

		//Check if we have returned our data yet or not
		if (hasMore)
		{
			//We haven't returned out data, so we return
			//it now.
			hasMore = false;
			return true;
		}
		else
		{
			//Return to true so that when we get a call to "next"
			//this current statement will fail, but the real 'first'
			//one will work correctly.
			hasMore = true;
			// Re-arms itself so the next pass gets its row again without an explicit reset.
			return false;
		}
	}

	public void reset()
	{
		//Reset the first line...
		hasMore = true;
	}

	/**
	 * Accepts and discards values; rows here hold no fields.
	 */
	public void setAttribute(String name, Object val, int pos)
	{

	}

	public Object getAttribute(String name, int pos)
	{
		return null;
	}

	/**
	 * Get the Hash for the given position
	 */
	public Hashtable getHash(int pos)
	{
		return null;
	}

	/**
	 * Reset the datasource to begin again.
	 */
	public void dispose()
	{
		hasMore = true;
	}

}
