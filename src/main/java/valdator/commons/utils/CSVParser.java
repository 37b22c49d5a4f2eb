/*
 * Turns delimited text into a list of records, one Hashtable per record keyed by column name.
 * parseCSV pulls records one at a time from parseOneLine, which scans characters and tracks quote
 * state using nextChar and prevChar; a quoted value may span several physical lines. The delimiter
 * is read on every scan, so setDelimChar must be called before parsing.
 */
package valdator.commons.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

public class CSVParser {

  /**
   * Semicolon by default; setDelimChar replaces it.
   */
  private char delimChar = ';';
	
	
	public CSVParser() {
		super();
	}


	/**
	 * With no header line, names are Column_1 to Column_n, taken from the first record's width.
	 * Extra fields are warned about and dropped, and short records get "" for each missing column.
	 * A blank or whitespace-only line returns null from parseOneLine, which ends the loop. The
	 * stream is closed here.
	 */
	public ArrayList parseCSV(InputStream data, boolean withHeader) throws Exception {
		InputStreamReader iReader = new InputStreamReader(data, "ISO-8859-15");
		BufferedReader bReader = new BufferedReader(iReader);
		ArrayList csvList = new ArrayList();
		ArrayList header = null;
		int prevLen = -1;
		if (withHeader) {
			header = parseOneLine(bReader);
		}
		int lineC = 1;
		ArrayList oneLine;
		while ((oneLine = parseOneLine(bReader)) != null) {
			prevLen =oneLine.size();
			if (header == null) {
				header = new ArrayList();
				int size = oneLine.size();
				for (int i = 1; i <= size; i++) {
					header.add("Column_"+i);
				}
			}
			Hashtable hash = new Hashtable();
			int size = oneLine.size();
			for (int i = 0; i < size; i++) {
				if (i < header.size()) {
					hash.put((String)header.get(i), oneLine.get(i));
				} else {
				System.err.println("Warn line too large: "+size+", line: "+lineC);
				}
			}
			for (int i = size; i < header.size(); i++) {
				hash.put((String)header.get(i), "");			
			}
			csvList.add(hash);
			lineC ++;
		}
		data.close();
		return csvList;
	}


	/**
	 * Returns null at end of input or on a blank line. For a;"b;c";d the quote at index 2 follows
	 * ';', so it opens; the inner ';' is kept; the quote before the last ';' closes. The result is
	 * [a, b;c, d].
	 */
	public ArrayList parseOneLine(BufferedReader bReader) throws Exception {
		ArrayList list = null;
		boolean inQuotes = false;
		StringBuffer oneItem = new StringBuffer();
		String line = bReader.readLine();
		if (line == null || line.trim().length() == 0) {
			return null;
		}
		char[] chars = line.toCharArray();
		if (list == null) {
			list = new ArrayList();
		}
		int	pos = 0;
		int inQuotesCount = 0;
		while (true) {
			boolean doAppend = true;
			if (inQuotes) {
				inQuotesCount++;
			}
			// Inside quotes, the line end means the value goes on: the next line is joined with a
			// newline. At end of input the partial value is returned.
			if (pos >= chars.length) {
				if (inQuotes) {
					// quoted value continues on the next line
					String nextLine = bReader.readLine();
					if (nextLine == null) {
						list.add(oneItem.toString());
						return list;
					}
					line = ""+line+"\n"+nextLine;
					chars = line.toCharArray();
				} else {
					list.add(oneItem.toString());
					return list;
				}
			}
			
			if (chars[pos] == '"') {
				// a quote next to a delimiter, a blank or the line end opens or closes a quoted value
				if ( (nextChar(chars, pos, 0) == delimChar)
					|| (prevChar(chars, pos, 0) == delimChar)
					|| (prevChar(chars, pos, 0) == ' ')
					|| (nextChar(chars, pos, 0) == ' ' && pos + 1 >= chars.length) ) {
					if ( (prevChar(chars, pos, 0) != '"') 
						|| ((prevChar(chars, pos, 0) == '"') && (prevChar(chars, pos, 1) == '"'))) {
					inQuotes = !inQuotes;
					if (inQuotes) {
						inQuotesCount = 0;
					}
					doAppend = false;
					}
				} else if (chars[pos] == '"' && nextChar(chars, pos, 0) == '"') {
					if (inQuotesCount <= 1) {
					inQuotes = !inQuotes;
						if (inQuotes) {
							inQuotesCount = 0;
						}
						doAppend = false;
					} else if (inQuotes) {
						// doubled quote inside a quoted value stands for one quote
						oneItem.append('"');
						doAppend = false;
						pos++;
					}
				}
			}

			if (doAppend) {
				// Handles an empty quoted value. In a;"";b the second quote directly follows the
				// opener (count 1), so the item is reset and quotes close, giving "".
				if (chars[pos] == '"' && prevChar(chars, pos, 0) == '"' && inQuotesCount <= 1) {
					doAppend = false;
					oneItem = new StringBuffer("");
					inQuotes = false;
				}
				if (chars[pos] == delimChar && !inQuotes) {
					list.add(oneItem.toString());
					oneItem = new StringBuffer();
					doAppend = false;
				}
				if (doAppend) {
					oneItem.append(chars[pos]);
				}
			}
			pos++;
		}

	}

    /**
     * Returns the char offs+1 places after pos, or a blank past the end, so the line end counts as
     * a space for the quote rules.
     */
    private char nextChar(char[] chars, int pos, int offs) {
        char cRet = ' ';
        pos++;

        if ( pos+offs > chars.length-1 ) {
            cRet = ' ';
        } else {
            cRet = chars[pos+offs];
        }
        return cRet;
    }

    /**
     * Looks offs+1 places back, like nextChar; before the start it returns a blank.
     */
    private char prevChar(char[] chars, int pos, int offs) {
        char cRet = ' ';
        pos--;

        if ( pos-offs < 0 ) {
            cRet = ' ';
        } else {
            cRet = chars[pos-offs];
        }
        return cRet;
    }

    public static void main(String[] args) {
		try {
			FileInputStream fis = new FileInputStream("c:\\test.csv");
			CSVParser csvParser = new CSVParser();
			csvParser.parseCSV(fis, true);
			System.err.println("Finished");
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

    public void setDelimChar(char delChar) {
      this.delimChar = delChar;
    }

}
