package valdator.commons.utils;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Writes rows (Hashtables keyed by column name) as CSV in the form that CSVParser reads: ';' as
 * delimiter, ISO-8859-15, a header line with the header columns, then one line per row with its
 * values in header order. A value holding the delimiter, a quote or a line break is quoted, inner
 * quotes doubled.
 */
public class CSVWriter
{
	private char delimChar = ';';
	private ArrayList headerColumns = null;
	private String replaceAmpersand = null;

	public CSVWriter()
	{
		super();
	}

	public void setHeaderColumns(ArrayList headerColumns)
	{
		this.headerColumns = headerColumns;
	}

	/**
	 * Every "&" in a value is written as this text instead.
	 */
	public void setReplaceAmpersand(String replaceAmpersand)
	{
		this.replaceAmpersand = replaceAmpersand;
	}

	/**
	 * Writes the rows; without header columns the keys of the first row are used. The stream is
	 * flushed, not closed.
	 */
	public void writeCSV(ArrayList rows, OutputStream os) throws Exception
	{
		ArrayList header = headerColumns;
		if (header == null)
			header = rows.size() > 0 ? new ArrayList(((Hashtable) rows.get(0)).keySet()) : new ArrayList();
		Writer w = new OutputStreamWriter(os, "ISO-8859-15");
		writeLine(w, header);
		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			Hashtable row = (Hashtable) rows.get(i);
			ArrayList values = new ArrayList();
			int len = header.size();
			for (int j = 0; j < len; j++)
			{
				Object o = row.get(header.get(j));
				values.add(o == null ? "" : o.toString());
			}
			writeLine(w, values);
		}
		w.flush();
	}

	private void writeLine(Writer w, ArrayList values) throws Exception
	{
		int len = values.size();
		for (int i = 0; i < len; i++)
		{
			if (i > 0)
				w.write(delimChar);
			String value = (String) values.get(i);
			if (replaceAmpersand != null)
				value = value.replace("&", replaceAmpersand);
			if (value.indexOf(delimChar) != -1 || value.indexOf('"') != -1 || value.indexOf('\n') != -1 || value.indexOf('\r') != -1)
				value = "\"" + value.replace("\"", "\"\"") + "\"";
			w.write(value);
		}
		w.write("\r\n");
	}
}
