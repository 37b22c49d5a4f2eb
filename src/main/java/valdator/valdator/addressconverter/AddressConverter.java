/*
 * Converts a CSV address list with fixed source column names into a target address CSV. A caller
 * first sets the input and output (by file name or stream), then calls convertFile, which parses
 * every source row, maps it into two target rows through the format helpers and hands the whole
 * list to a CSVWriter with a fixed header list. The input stream is shared state: convertFile
 * closes it and clears it, so it must be set again before another call.
 */
package valdator.valdator.addressconverter;

import valdator.commons.utils.CSVParser;
import valdator.commons.utils.CSVWriter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This converter tries to convert a special csv list to the system wide addresses csv format.
 * 
 */
public class AddressConverter {
	/**
	 * Source of the CSV to convert; stays null if opening the named file failed.
	 */
	InputStream inputStream;

	/**
	 * Receives the converted CSV; convertFile writes to it but does not close it.
	 */
	OutputStream outputStream;

	/**
	 * Always returns 0; parse or write errors are only printed to standard error, so a caller
	 * cannot detect failure from the result.
	 */
	public int convertFile() {
		ArrayList orginalCSVList = null;
		ArrayList newCSVList = new ArrayList();
		try {
			CSVParser csvParser = new CSVParser();
			orginalCSVList = csvParser.parseCSV(inputStream, true);
			if (orginalCSVList != null) {
				int csvListSize = orginalCSVList.size();
				for (int i = 0; i < csvListSize; i++) {
					Hashtable orginalRow = (Hashtable) orginalCSVList.get(i);
					// Starting from a row with every column set to an empty string keeps a column
					// empty when a format helper skips a missing source value.
					Hashtable newRow = newRow();
					// build new Row
					newRow.put("ID", ""+i);
					formatOrganisation(orginalRow, newRow);
					newRow.put("STREETWITHNUMBER", orginalRow.get("ETIK_ST"));
					formatCity(orginalRow, newRow);
					formatPhone(orginalRow, newRow);
					formatLink(orginalRow, newRow);
					formatDescription(orginalRow, newRow);

					// Each source row becomes two target rows: this organisation row with ID i,
					// then a person row whose STOREINTO holds the same i, linking the person to
					// it.
					newCSVList.add(newRow);
					newRow = newRow();
					newRow.put("STOREINTO", ""+i);
					// Salutation and greeting are fixed for every person row, whatever the source
					// contains.
					newRow.put("SALUTATION", "mr");
					newRow.put("WELCOMEMESSAGE", "Sehr geehrter Herr");
					newRow.put("TITLE", (String) orginalRow.get("P_TITEL") );
					newRow.put("GIVENNAME", (String) orginalRow.get("P_VNAME"));
					newRow.put("FAMILYNAME", (String) orginalRow.get("P_NNAME"));
					newRow.put("JOBTITLE", (String) orginalRow.get("P_FUNKT"));
					newCSVList.add(newRow);
				}
				CSVWriter writer = new CSVWriter();
				writer.setReplaceAmpersand("+");
				writer.setHeaderColumns(generateHeaderColumns());
				writer.writeCSV(newCSVList, outputStream);
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			// Runs even after a failure, so the input is closed once per call.
			try {
				inputStream.close();
				inputStream = null;
			} catch (Exception e) {
			}
		}

		return 0;
	}

    private void formatOrganisation(Hashtable orginalHash, Hashtable newHash) {
        String value = (String)orginalHash.get("ETIK_FA_1");
        // Empty or missing names leave ORGANISATIONNAME empty; trimming happens before the dot
        // loop, so "Muster GmbH.." becomes "Muster GmbH".
        if ((value != null) && (value.length()>0)) {
            value = value.trim();
            // remove ending dots
            while(value.endsWith(".")) {
                value = value.substring(0, value.length() - 1);
            }
            newHash.put("ORGANISATIONNAME", value);
        }
    }

    private void formatCity(Hashtable orginalHash, Hashtable newHash) {
        String zip = "";
        String city = (String) orginalHash.get("ETIK_PLZ_S");
        if ((city != null) && (city.length() > 0)) {
            int seperater = city.indexOf(' ');
            if (seperater < 0) {
                seperater = 0;
            }
            // Expects "ZIP City", split at the first space: "12345 Berlin" gives ZIP "12345" and
            // CITY "Berlin". With no space, the whole value is taken as CITY and ZIP stays
            // empty.
            zip = city.substring(0, seperater).trim();
            city = city.substring(seperater).trim();
            newHash.put("ZIP", zip);
            newHash.put("CITY", city);
        }
    }

    private void formatPhone(Hashtable orginalHash, Hashtable newHash) {
        String phone = (String) orginalHash.get("TEL_KPL");
        if ((phone != null) && (phone.length() > 0)) {
            // Drops the first character and turns ") " into "-": "(030) 123456" becomes "030)
            // 123456", then "030-123456".
            phone = phone.substring(1);
            phone = phone.replaceAll("\\) ", "-");
            newHash.put("PHONE", phone);
        }
    }

    private void formatLink(Hashtable orginalHash, Hashtable newHash) {
        String link = (String) orginalHash.get("INTERNET");
        String linkSubject = "Firmenhomepage";
        if ((link != null) && (link.length() > 0)) {
            newHash.put("LINK", link);
            newHash.put("LINKSUBJECT", linkSubject);
        }
    }

    private void formatDescription(Hashtable orginalHash, Hashtable newHash) {
        String description = (String) orginalHash.get("BRA_ALL");
        // Always writes DESCRIPTION, even when BRA_ALL is absent.
        description = "Branche(n): " + description;
        newHash.put("DESCRIPTION", description);
    }

    
    /**
     * Creates a row holding every column in the header list.
     */
    private Hashtable newRow() {
		Hashtable row = new Hashtable();
		row.put("ID", "");
		row.put("STOREINTO", "");
		row.put("ORGANISATIONNAME", "");
		row.put("STREETWITHNUMBER", "");
		row.put("ZIP", "");
		row.put("CITY", "");
        row.put("PHONE", "");
        row.put("LINK", "");
        row.put("LINKSUBJECT", "");
        row.put("DESCRIPTION", "");
        
        row.put("SALUTATION", "");
        row.put("TITLE", "");
        row.put("GIVENNAME", "");
        row.put("FAMILYNAME", "");
        row.put("JOBTITLE", "");
        row.put("WELCOMEMESSAGE", "");
		return row;
	}

	/**
	 * Sets which columns the writer receives and in what order; person columns here are ordered
	 * differently from newRow.
	 */
	private ArrayList generateHeaderColumns() {
		ArrayList headerColumns = new ArrayList();
		headerColumns.add("ID");
		headerColumns.add("STOREINTO");
        headerColumns.add("ORGANISATIONNAME");
        headerColumns.add("STREETWITHNUMBER");
        headerColumns.add("ZIP");
        headerColumns.add("CITY");
        headerColumns.add("PHONE");
        headerColumns.add("LINK");
        headerColumns.add("LINKSUBJECT");
        headerColumns.add("DESCRIPTION");
        
        headerColumns.add("FAMILYNAME");
        headerColumns.add("GIVENNAME");
        headerColumns.add("SALUTATION");
        headerColumns.add("TITLE");
        headerColumns.add("JOBTITLE");
        headerColumns.add("WELCOMEMESSAGE");
		return headerColumns;
	}

	public void setInputFile(String fileName) {
		try {
			inputStream = new FileInputStream(fileName);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}

	public void setInputFile(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void setOutputFile(String fileName) {
		try {
			outputStream = new FileOutputStream(fileName);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
	}
	public void setOutputFile(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	/**
	 * Expects exactly two arguments, input path then output path; any other count only prints the
	 * usage text.
	 */
	public static void main(String[] args) {
		if (args.length == 2) {
			AddressConverter converter = new AddressConverter();
			converter.setInputFile(args[0]);
			converter.setOutputFile(args[1]);
			converter.convertFile();
			System.err.println("Finished");

		} else {
			System.err
					.println("Usage: java AddressConverter c:\\path\\to\\InputFile.cvs c:\\path\\to\\OutputFile.csv");
		}
	}
}
