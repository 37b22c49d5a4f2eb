package valdator.reporting.datasources;

import net.sf.jasperreports.engine.JRDataSource;

/**
 * OneLineDataSource. Returns only one data row with no field values.
 */
public class JROneLine
{

	public JROneLine()
	{
	}

	/**
	 * Returns null if creation throws; the error goes only to standard error.
	 */
	public JRDataSource getTheDatasource()
	{

		JRDataSource dsRet = null;

		try
		{
			dsRet = new JROneLineDataSource();
		} catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
		return dsRet;
	}

	public static void main(String args[])
	{
		JROneLine ht = new JROneLine();
		ht.getTheDatasource();
	}
}
