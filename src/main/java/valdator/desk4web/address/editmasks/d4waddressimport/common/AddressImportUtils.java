/*
 * Turns semicolon-separated import lines into address records. parseCSV splits a line into trimmed
 * columns. The parse helpers turn phone, street and birth-date columns into entries of a
 * caller-owned Hashtable, list or Date. The import methods read that Hashtable and return session
 * facades for a person, organisation, department, job info, postal data, phones, e-mails and
 * links. One instance holds the session controller, request and mapping it was built with, plus a
 * default country and phone country code read once in the constructor. parsePhoneNumbers and
 * parseDateOfBirth report a bad value by storing a message-box forward rather than throwing, so
 * the caller must read getActionForward right after each call, because the next such call clears
 * it.
 */
package valdator.desk4web.address.editmasks.d4waddressimport.common;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbException;
import valdator.desk4web.address.editmasks.d4waddressimport.beans.AddressEmailBean;
import valdator.desk4web.address.editmasks.d4waddressimport.beans.AddressLinkBean;
import valdator.desk4web.address.editmasks.d4waddressimport.beans.AddressPhoneBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDataClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressInfoClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPersonClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDataSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressDepartmentSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressEmailSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressInfoSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressLinkSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressOrganisationSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPersonSessionFacade;
import valdator.desk4web.address.sessionfacade.beans.D4wAddressPhoneSessionFacade;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;
import valdator.roiwebui.msgbox.beans.MsgBoxListBean;
import valdator.roiwebui.msgbox.common.MsgBoxHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Holds per-request state, so each instance is tied to the session controller, request and mapping
 * passed to its constructor.
 */
public class AddressImportUtils {

	/**
	 * Handed to every session facade built by the import methods and used in the constructor to
	 * read the option list and MetaDb.
	 */
	private SessionController sessionController = null;
	/**
	 * Request and mapping are only used to build the MsgBoxHelper that produces the error forward.
	 */
	private HttpServletRequest request = null;
	private ActionMapping mapping = null;
	/**
	 * Null unless the last parsePhoneNumbers or parseDateOfBirth call met a badly formatted value,
	 * in which case it holds the message-box forward that the caller should return.
	 */
	private ActionForward actionForward = null;
	
	/**
	 * Default value of the countries option list, written into COUNTRY by importAddressData when
	 * the import row gives no country.
	 */
	private String defaultCountry = null;
	/**
	 * First value of the phone country-prefix setting, used as the country code for numbers
	 * written without one; it stays null if the MetaDb read fails.
	 */
	private String defaultCountryCode = null;
		
	public AddressImportUtils(SessionController sessionController, HttpServletRequest request, ActionMapping mapping) {
		
		this.sessionController = sessionController;
		this.request = request;
		this.mapping = mapping;
		
		OptionListHelper optionListHelper = new OptionListHelper(sessionController);
		optionListHelper.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/CountriesOptionList");
        
		// Read once here, so later changes to the option list are not seen by an instance that
		// already exists.
		defaultCountry = optionListHelper.getDefaultValue();

		try {
			MetaDb metaDb = sessionController.getMetaDbInstance();
			// Only element 0 of the property's value array is used.
			defaultCountryCode = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/desk4web/address/control/settings/CountryPrefixForPhone")[0];
		} catch (MetaDbException e) {
			// The failure is only printed, so construction still succeeds and defaultCountryCode
			// stays null for every later phone number.
			e.printStackTrace(System.err);
		}		
	}
	
	/**
	 * Splits one import line into trimmed column values, where a column is either unquoted up to
	 * the next ';' or enclosed in double quotes up to the next '"'. Example: a;b; becomes a;b;""
	 * here and yields [a, b, ""]; "x";"y" yields [x, y]. An empty line yields an empty list.
	 */
	public ArrayList parseCSV(String line) {
		
		ArrayList list = new ArrayList();
        
		// Sonderfall abfangen: Endet die Zeile mit einem Trennzeichen so fügen wir eine leere Spalte hinzu
		// z.B. "Zeile 1;Zeile 2;Zeile 3;Zeile 4;
        if (line.endsWith(";")) {
            // Appending an empty quoted column lets the loop below emit a final empty value,
            // because a plain trailing ';' would otherwise be consumed with nothing after it.
            line += "\"\"";
        }
        
        char[] cLine = line.toCharArray();

        // Each pass removes one column from the front of line. A lone leftover '"' is the closing
        // quote of the last quoted column, not a new column.
        while (!line.equals("") && !line.equals("\"")) {
            int i = 0;
            String val = "";
            // delStr is how many characters follow the value and must be skipped: 1 for the ';'
            // after an unquoted value, 2 for the '";' after a quoted one.
            int delStr = 1;
            char exitCondition = ';';
            boolean inToken = true;
            
            if (cLine[0] == '\"') {
                exitCondition = '\"';
                // Dann sind die Tokens durch " delimitiert und wir müssen daher
                // "; am Token-Ende auch ignorieren.
                delStr = 2;
                // Starts after the opening quote so the quote is not copied into the value.
                i++;
            }
            int len = cLine.length;
            
            // Copies characters until the exit character, so a ';' inside a quoted column stays
            // part of the value.
            while ((inToken) && (i < len) && (cLine[i] != exitCondition)) {
                val += cLine[i];
                i++;
            }
            
            // The delimiter is skipped only if something follows it. Otherwise i stays on the
            // closing character, and for a final quoted column the remaining '"' ends the outer
            // loop.
            if (i+delStr < len) {
                i+=delStr;
            }
            list.add(val.trim());
            line = line.substring(i);
            // The char array must be rebuilt after each substring, because the indexing above
            // works on cLine and not on line.
            cLine = line.toCharArray();
        }
        return list;		
	}
	
	/**
	 * Parses one phone column (currentNext, in the column named by currentHead) into an
	 * AddressPhoneBean and appends it to addressPhoneList. hasPhoneNumbers must already hold a
	 * Boolean for telephone, mobile and fax; a missing key would throw when it is unboxed. The
	 * first number of each type in that map becomes the default number. A head other than PHONE,
	 * MOBILE or FAX leaves the type unset, and line is only used in the error message.
	 */
	public void parsePhoneNumbers(ArrayList addressPhoneList, String currentHead, String currentNext, int line, Hashtable hasPhoneNumbers) {

		// Cleared first so a forward left by an earlier call is not mistaken for an error on this
		// number.
		actionForward = null;
		AddressPhoneBean addressPhoneBean = new AddressPhoneBean();
		
		if (currentHead.equals("PHONE")) {
			addressPhoneBean.setPhoneType("telephone");
			if (!((Boolean)hasPhoneNumbers.get("telephone"))) {
				addressPhoneBean.setDefaultNumber(true);
				hasPhoneNumbers.put("telephone", new Boolean(true));
			}
		} else if (currentHead.equals("MOBILE")) {
			addressPhoneBean.setPhoneType("mobile");
			if (!((Boolean)hasPhoneNumbers.get("mobile"))) {
				addressPhoneBean.setDefaultNumber(true);
				hasPhoneNumbers.put("mobile", new Boolean(true));
			}					
		} else if (currentHead.equals("FAX")) {
			addressPhoneBean.setPhoneType("fax");
			if (!((Boolean)hasPhoneNumbers.get("fax"))) {
				addressPhoneBean.setDefaultNumber(true);
				hasPhoneNumbers.put("fax", new Boolean(true));
			}				
		}
		
		// Parts are separated by '-' and trimmed. Example: "0711 - 12345" gives [0711, 12345]:
		// country code from the settings, prefix 711 with one leading zero removed, number 12345.
		String numberParts[] = currentNext.split("-");
		int lenParts = numberParts.length;
		
		for (int j=0; j < lenParts; j++) {
			numberParts[j] = numberParts[j].trim();
		}
		
		// Only one leading zero is removed, so 00711 would become 0711.
		if (lenParts == 2) {
			// -> numberParts[0] = Vorwahl, numberParts[1] = Rufnummer
			// Workaround für einführende Nullen in Vorwahlen                       
			numberParts[0] = numberParts[0].replaceFirst("^0{1}", "");
			// May be null if the settings could not be read in the constructor.
			addressPhoneBean.setCountryCode(defaultCountryCode);
			addressPhoneBean.setPrefix(numberParts[0]);
			addressPhoneBean.setNumber(numberParts[1]);
        } else if (lenParts == 3) {
            // -> entweder numberParts[0] = Vorwahl, numberParts[1] = Rufnummer, numberParts[2] = Durchwahl oder
            // numberParts[0] = ++Land/Vorwahl, numberParts[1] = Rufnummer
	        if (numberParts[0].matches("^0{2}\\d{2}$") || numberParts[0].matches("^\\+{1}\\d{2}$")) {
	        	// -> numberParts[0] = +Land/00Land, numberParts[1] = erweiterte Vorwahl (inkl. Landesvorwahl), numberParts[2] = Rufnummer
	            numberParts[1] = numberParts[1].replaceFirst("^0{1}", "");
	        	// Three parts whose first part is +dd or 00dd are read as country, prefix and
	        	// number. Example: "+49-0711-12345" gives country +49, prefix 711 and number
	        	// 12345.
	        	addressPhoneBean.setCountryCode(numberParts[0]);
				addressPhoneBean.setPrefix(numberParts[1]);
				addressPhoneBean.setNumber(numberParts[2]);
	        } else {
	        	// -> numberParts[0] = Vorwahl, numberParts[1] = Rufnummer, numberParts[2] = Durchwahl
	        	// Workaround für einführende Nullen in Vorwahlen                       
				numberParts[0] = numberParts[0].replaceFirst("^0{1}", "");
				// Any other three-part form is read as prefix, number and extension. Example:
				// "0711-123-45" gives prefix 711, number 123 and extension 45.
				addressPhoneBean.setCountryCode(defaultCountryCode);
				addressPhoneBean.setPrefix(numberParts[0]);
				addressPhoneBean.setNumber(numberParts[1]);
				addressPhoneBean.setDirectAccess(numberParts[2]);
	        }
        } else if (lenParts == 4) {
            // -> numberParts[0] = +Land/00Land, numberParts[1] = erweiterte Vorwahl (inkl. Landesvorwahl), numberParts[2] = Rufnummer, numberParts[3] = Durchwahl
            numberParts[1] = numberParts[1].replaceFirst("^0{1}", "");
        	// Four parts are always read as country, prefix, number and extension, with no check
        	// on the first part's shape. Example: "+49-711-123-45".
        	addressPhoneBean.setCountryCode(numberParts[0]);
			addressPhoneBean.setPrefix(numberParts[1]);
			addressPhoneBean.setNumber(numberParts[2]);
			addressPhoneBean.setDirectAccess(numberParts[3]);
        } else {
        	// Fehlerhaftes Format, MsgBox dazu
			ArrayList lineList = new ArrayList();
        	// One part, or five or more, counts as a format error; the message lists the import
        	// line number.
        	lineList.add(new MsgBoxListBean(""+line));
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			actionForward = msgBoxHelper.showActualFrameMsgBox("valdator.d4w.editmask.addressimport.WrongNumberFormat1", "valdator.d4w.editmask.addressimport.WrongNumberFormat2", lineList);
        }

		// The bean is appended in every case, including after a format error, so a caller that
		// keeps going also gets the partly filled bean.
		addressPhoneList.add(addressPhoneBean);
	}
	
	/**
	 * Splits a street column into STREET and HOUSENUMBER entries of importHash. The number starts
	 * at the first space that is directly followed by a digit. Example: "Main Street 12" gives
	 * STREET "Main Street" and HOUSENUMBER "12".
	 */
	public void parseStreetWithNumber(String streetWithNumber, Hashtable importHash) {
		
		String street = "";
		String number = "";
        
		boolean numberFound = false;
		// After the loop, index is one past the matching space, or -1 if no such space was found.
		int index = 0;
		
		// leerzeichen suchen, auf das eine Ziffer folgt
		while(!numberFound && index >= 0) {
			// A space at position 0 is skipped by the pos > 0 check, but the search still moves
			// past it.
			int pos = streetWithNumber.indexOf(" ", index);
			
			if (pos > 0) {
				char ch = streetWithNumber.charAt(pos + 1);
	
				// The bounds '/' and ':' enclose exactly the ASCII digits 0 to 9.
				if(ch > '/' && ch < ':') {
					numberFound = true;
				}
			}
			index = pos;
			// Searches on from the character after the space. Once indexOf returns -1, index stays
			// negative and the loop ends.
			if(index != -1) {
				index++;
			}
		}
		
		// wenn kein leerzeichen vor einer zahl gefunden wurde, dann suchen wir nach dem ersten char einer zahl
		if(index <= 0) {
			// If there is no space before a digit, the number starts at the first digit. Example:
			// "Hauptstr.5" gives street "Hauptstr." and number "5". This branch does not trim the
			// parts.
			int len = streetWithNumber.length();
			int i = 0;
			
			while(i < len) {
				char ch = streetWithNumber.charAt(i);
	
				if(ch > '/' && ch < ':') {
					break;
				}
				i++;
			}

			// If there is no digit at all, i equals the length and number becomes the empty
			// substring.
			if(i > 0) {
				street = streetWithNumber.substring(0, i);
				number = streetWithNumber.substring(i, len);
			} else {
				// A value that starts with a digit is kept whole as the street, and the house
				// number stays empty.
				street = streetWithNumber;
			}
		} else {
			// index points just past the space, so the space ends up at the end of the street part
			// and is removed by the trim.
			street = streetWithNumber.substring(0, index).trim();
			number = streetWithNumber.substring(index, streetWithNumber.length()).trim();
		}
		importHash.put("STREET", street);
		importHash.put("HOUSENUMBER", number);		
	}
	
	/**
	 * Accepts dd.MM.yyyy or MM/dd/yyyy, told apart by the separator. The regular expressions only
	 * check digit ranges per position, and a default SimpleDateFormat is lenient, so a value such
	 * as 31.02.2000 passes both checks and becomes a rolled-over date. For any other shape it
	 * returns null and leaves an error forward for the caller. A ParseException from the formatter
	 * is passed on to the caller.
	 */
	public Date parseDateOfBirth(String dob, int line) throws Exception {

		// Reset so that getActionForward reflects only this call.
		actionForward = null;
		
		if (dob.matches("^[0123][0-9]\\.[01][0-9]\\.[0-9]{4}$")) {
			// Format dd.MM.yyyy
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
			return simpleDateFormat.parse(dob);
		} else if (dob.matches("^[01][0-9]/[0123][0-9]/[0-9]{4}$")) {
			// Format MM/dd/yyyy
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			return simpleDateFormat.parse(dob);
		} else {
			// Fehlerhaftes Format, MsgBox dazu
			ArrayList lineList = new ArrayList();
        	// The message names the import line number passed in.
        	lineList.add(new MsgBoxListBean(""+line));
			MsgBoxHelper msgBoxHelper = new MsgBoxHelper(request, mapping);
			actionForward = msgBoxHelper.showActualFrameMsgBox("valdator.d4w.editmask.addressimport.WrongDateFormat1", "valdator.d4w.editmask.addressimport.WrongDateFormat2", lineList);
		}
		
		// Only reached on the error branch, because both valid branches return above.
		return null;
	}	
	
    /**
     * Builds a person facade from importHash. Most keys are copied even when empty, but
     * SALUTATION, SEX and FAMILYSTATUS are copied only when not empty. DATEOFBIRTH is copied as
     * stored, for example the Date returned by parseDateOfBirth.
     */
    public D4wAddressPersonSessionFacade importAddressPerson(Hashtable importHash) throws Exception {
    	
    	D4wAddressPersonSessionFacade addressPersonSessionFacade = new D4wAddressPersonSessionFacade(sessionController);
	
    	addressPersonSessionFacade.setWithTransaction(true);
    	addressPersonSessionFacade.setNameWithId(true);
    	// With setNameWithId(true) the name is the class name followed by the literal _$$ID$$
    	// marker instead of a value from the import row.
    	addressPersonSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, D4wAddressPersonClientBean.CLASS_NAME + "_$$ID$$");

    	if (importHash.containsKey("GIVENNAME")) addressPersonSessionFacade.setAttribute("GIVENNAME", importHash.get("GIVENNAME"));
    	if (importHash.containsKey("FAMILYNAME")) addressPersonSessionFacade.setAttribute("FAMILYNAME", importHash.get("FAMILYNAME"));
    	if (importHash.containsKey("MAIDENNAME")) addressPersonSessionFacade.setAttribute("MAIDENNAME", importHash.get("MAIDENNAME"));
    	if (importHash.containsKey("TITLE")) addressPersonSessionFacade.setAttribute("TITLE", importHash.get("TITLE"));
    	if (importHash.containsKey("SALUTATION") && !importHash.get("SALUTATION").equals("")) addressPersonSessionFacade.setAttribute("SALUTATION", importHash.get("SALUTATION"));
    	if (importHash.containsKey("WELCOMEMESSAGE")) addressPersonSessionFacade.setAttribute("WELCOMEMESSAGE", importHash.get("WELCOMEMESSAGE"));
    	if (importHash.containsKey("SEX") && !importHash.get("SEX").equals("")) addressPersonSessionFacade.setAttribute("SEX", importHash.get("SEX"));
    	if (importHash.containsKey("FAMILYSTATUS") && !importHash.get("FAMILYSTATUS").equals("")) addressPersonSessionFacade.setAttribute("FAMILYSTATUS", importHash.get("FAMILYSTATUS"));
    	if (importHash.containsKey("DATEOFBIRTH")) addressPersonSessionFacade.setAttribute("DATEOFBIRTH", importHash.get("DATEOFBIRTH"));
    	if (importHash.containsKey("PLACEOFBIRTH")) addressPersonSessionFacade.setAttribute("PLACEOFBIRTH", importHash.get("PLACEOFBIRTH"));
    	// Uses the person client bean's description attribute name, while organisation and
    	// department use the one from GlobalObjectClientBean.
    	if (importHash.containsKey("DESCRIPTION")) addressPersonSessionFacade.setAttribute(D4wAddressPersonClientBean.DESCRIPTION_ATTRIBUTE, importHash.get("DESCRIPTION"));
    	
		return addressPersonSessionFacade;
    }	
    
    /**
     * Builds an organisation facade. Its name is ORGANISATIONNAME taken from the row, so
     * setNameWithId is false here.
     */
    public D4wAddressOrganisationSessionFacade importAddressOrganisation(Hashtable importHash) throws Exception {

    	D4wAddressOrganisationSessionFacade addressOrganisationSessionFacade = new D4wAddressOrganisationSessionFacade(sessionController);
    	
    	addressOrganisationSessionFacade.setWithTransaction(true);
    	addressOrganisationSessionFacade.setNameWithId(false);
    	
    	// If ORGANISATIONNAME is absent, no name attribute is set at all.
    	if (importHash.containsKey("ORGANISATIONNAME")) addressOrganisationSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, importHash.get("ORGANISATIONNAME"));
    	if (importHash.containsKey("CUSTOMERNUMBER")) addressOrganisationSessionFacade.setAttribute("CUSTOMERNUMBER", importHash.get("CUSTOMERNUMBER"));
    	if (importHash.containsKey("TAXNUMBER")) addressOrganisationSessionFacade.setAttribute("TAXNUMBER", importHash.get("TAXNUMBER"));
    	if (importHash.containsKey("SALESTAXIDENTIFICATIONNUMBER")) addressOrganisationSessionFacade.setAttribute("SALESTAXIDENTIFICATIONNUMBER", importHash.get("SALESTAXIDENTIFICATIONNUMBER"));
    	if (importHash.containsKey("DESCRIPTION")) addressOrganisationSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, importHash.get("DESCRIPTION"));
    	
    	return addressOrganisationSessionFacade;
    }
    
    /**
     * Builds a department facade named by DEPARTMENTNAME, with the same name handling as the
     * organisation facade.
     */
    public D4wAddressDepartmentSessionFacade importAddressDepartment(Hashtable importHash) throws Exception {
    	    
    	D4wAddressDepartmentSessionFacade addressDepartmentSessionFacade = new D4wAddressDepartmentSessionFacade(sessionController);
    	
    	addressDepartmentSessionFacade.setWithTransaction(true);
    	addressDepartmentSessionFacade.setNameWithId(false);
    	
    	if (importHash.containsKey("DEPARTMENTNAME")) addressDepartmentSessionFacade.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, importHash.get("DEPARTMENTNAME"));
    	if (importHash.containsKey("DESCRIPTION")) addressDepartmentSessionFacade.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, importHash.get("DESCRIPTION"));
    	
    	return addressDepartmentSessionFacade;
    }
    
	/**
	 * Returns null unless JOBTITLE or ACTIVITYRATE holds a non-empty value. Once one does, both
	 * keys are copied if present, even if the other is empty. Unlike the person, organisation and
	 * department facades, this one does not call setWithTransaction.
	 */
	public D4wAddressInfoSessionFacade importAddressInfo(Hashtable importHash) throws Exception {
		
		D4wAddressInfoSessionFacade addressInfoSessionFacade = null;

		// && binds tighter than ||, so the second line forms its own pair, just like the
		// parenthesised first one.
		if ((importHash.containsKey("JOBTITLE") && !importHash.get("JOBTITLE").equals("")) || 
			importHash.containsKey("ACTIVITYRATE") && !importHash.get("ACTIVITYRATE").equals("")) {
			
			addressInfoSessionFacade = new D4wAddressInfoSessionFacade(sessionController);
			
			addressInfoSessionFacade.setNameWithId(true);
			addressInfoSessionFacade.setAttribute(D4wAddressInfoClientBean.NAME_ATTRIBUTE, D4wAddressInfoClientBean.CLASS_NAME + "_$$ID$$");
	    	
	    	if (importHash.containsKey("JOBTITLE")) addressInfoSessionFacade.setAttribute("JOBTITLE", importHash.get("JOBTITLE"));
	    	if (importHash.containsKey("ACTIVITYRATE")) addressInfoSessionFacade.setAttribute("ACTIVITYRATE", importHash.get("ACTIVITYRATE"));
	    	
		}
		
		return addressInfoSessionFacade;
	}

    /**
     * Returns null unless at least one of the nine postal keys holds a non-empty value. STREET and
     * HOUSENUMBER are the entries written by parseStreetWithNumber.
     */
    public D4wAddressDataSessionFacade importAddressData(Hashtable importHash) throws Exception {
    	    	    
    	D4wAddressDataSessionFacade addressDataSessionFacade = null;
    	
		if ((importHash.containsKey("STREET") && !importHash.get("STREET").equals("")) || 
			(importHash.containsKey("HOUSENUMBER") && !importHash.get("HOUSENUMBER").equals("")) || 
			(importHash.containsKey("ZIP") && !importHash.get("ZIP").equals("")) || 
			(importHash.containsKey("CITY") && !importHash.get("CITY").equals("")) || 
			(importHash.containsKey("STATE") && !importHash.get("STATE").equals("")) || 
			(importHash.containsKey("COUNTRY") && !importHash.get("COUNTRY").equals("")) || 
			(importHash.containsKey("POSTBOX") && !importHash.get("POSTBOX").equals("")) || 
			(importHash.containsKey("ZIPPOSTBOX") && !importHash.get("ZIPPOSTBOX").equals("")) || 
			(importHash.containsKey("CITYPOSTBOX") && !importHash.get("CITYPOSTBOX").equals(""))) {
			
			addressDataSessionFacade = new D4wAddressDataSessionFacade(sessionController);
			
			addressDataSessionFacade.setNameWithId(true);
			addressDataSessionFacade.setAttribute(D4wAddressDataClientBean.NAME_ATTRIBUTE, D4wAddressDataClientBean.CLASS_NAME + "_$$ID$$");
	    	
	    	// The import keys STREET and HOUSENUMBER are stored in the facade attributes STREET1
	    	// and HOUSENUMBER1.
	    	if (importHash.containsKey("STREET")) addressDataSessionFacade.setAttribute("STREET1", importHash.get("STREET"));
	    	if (importHash.containsKey("HOUSENUMBER")) addressDataSessionFacade.setAttribute("HOUSENUMBER1", importHash.get("HOUSENUMBER"));
	    	if (importHash.containsKey("ZIP")) addressDataSessionFacade.setAttribute("ZIP", importHash.get("ZIP"));
	    	if (importHash.containsKey("CITY")) addressDataSessionFacade.setAttribute("CITY", importHash.get("CITY"));
	    	if (importHash.containsKey("STATE")) addressDataSessionFacade.setAttribute("STATE", importHash.get("STATE"));
	    	// COUNTRY is always set: the row value if it is not empty, otherwise defaultCountry
	    	// from the constructor.
	    	if (importHash.containsKey("COUNTRY") && !importHash.get("COUNTRY").equals("")) 
	    		addressDataSessionFacade.setAttribute("COUNTRY", importHash.get("COUNTRY"));
	    	else
	    		addressDataSessionFacade.setAttribute("COUNTRY", defaultCountry);
	    	if (importHash.containsKey("POSTBOX")) addressDataSessionFacade.setAttribute("POSTBOX", importHash.get("POSTBOX"));
	    	if (importHash.containsKey("ZIPPOSTBOX")) addressDataSessionFacade.setAttribute("ZIPPOSTBOX", importHash.get("ZIPPOSTBOX"));
	    	if (importHash.containsKey("CITYPOSTBOX")) addressDataSessionFacade.setAttribute("CITYPOSTBOX", importHash.get("CITYPOSTBOX"));
    	
		}
    	
    	return addressDataSessionFacade;
    }
	
    /**
     * Converts the AddressPhoneBean list stored under ADDRESSPHONE, as filled by
     * parsePhoneNumbers, into one phone facade per entry, in list order. Returns null rather than
     * an empty array when the key is missing or the list is empty.
     */
    public D4wAddressPhoneSessionFacade[] importAddressPhone(Hashtable importHash) throws Exception {
    	    	    
    	D4wAddressPhoneSessionFacade[] addressPhoneSessionFacades = null;
    	
    	if (importHash.containsKey("ADDRESSPHONE") && importHash.get("ADDRESSPHONE") != null) {
    		
			ArrayList addressPhoneList = (ArrayList) importHash.get("ADDRESSPHONE");
			int phoneLen = addressPhoneList.size();
			
			if (phoneLen > 0) {
				
				addressPhoneSessionFacades = new D4wAddressPhoneSessionFacade[phoneLen];
				
				for (int j=0; j < phoneLen; j++) {

					addressPhoneSessionFacades[j] = new D4wAddressPhoneSessionFacade(sessionController);
					addressPhoneSessionFacades[j].setNameWithId(true);
					addressPhoneSessionFacades[j].setAttribute(D4wAddressPhoneClientBean.NAME_ATTRIBUTE, D4wAddressPhoneClientBean.CLASS_NAME + "_$$ID$$");
			    	
					// A bean whose head was not PHONE, MOBILE or FAX still produces a facade, with
					// whatever type the bean holds.
					addressPhoneSessionFacades[j].setAttribute("TYPE", ((AddressPhoneBean) addressPhoneList.get(j)).getPhoneType());
					addressPhoneSessionFacades[j].setAttribute("COUNTRYCODE", ((AddressPhoneBean) addressPhoneList.get(j)).getCountryCode());
					addressPhoneSessionFacades[j].setAttribute("PREFIX", ((AddressPhoneBean) addressPhoneList.get(j)).getPrefix());
					addressPhoneSessionFacades[j].setAttribute("NUMBER", ((AddressPhoneBean) addressPhoneList.get(j)).getNumber());
					addressPhoneSessionFacades[j].setAttribute("DIRECTACCESS", ((AddressPhoneBean) addressPhoneList.get(j)).getDirectAccess());
					// The default flag is the one parsePhoneNumbers set on the first number of
					// each type.
					addressPhoneSessionFacades[j].setAttribute("DEFAULTNUMBER", new Boolean(((AddressPhoneBean) addressPhoneList.get(j)).getDefaultNumber()));
				}
			}
		}    	    	
    	return addressPhoneSessionFacades;
    }		

    /**
     * Converts the AddressEmailBean list stored under ADDRESSEMAIL into e-mail facades in list
     * order. Returns null when the key is missing or the list is empty.
     */
    public D4wAddressEmailSessionFacade[] importAddressEmail(Hashtable importHash) throws Exception {
    	
    	D4wAddressEmailSessionFacade[] addressEmailSessionFacades = null;
    	
    	if (importHash.containsKey("ADDRESSEMAIL") && importHash.get("ADDRESSEMAIL") != null) {
			ArrayList addressEmailList = (ArrayList) importHash.get("ADDRESSEMAIL");
			int emailLen = addressEmailList.size();
			
			if (emailLen > 0) {
				addressEmailSessionFacades = new D4wAddressEmailSessionFacade[emailLen];
				
				for (int j=0; j < emailLen; j++) {
					addressEmailSessionFacades[j] = new D4wAddressEmailSessionFacade(sessionController);
					addressEmailSessionFacades[j].setNameWithId(true);
					addressEmailSessionFacades[j].setAttribute(D4wAddressEmailClientBean.NAME_ATTRIBUTE, D4wAddressEmailClientBean.CLASS_NAME + "_$$ID$$");

					// Every imported e-mail gets the fixed type mail, whatever the source column.
					addressEmailSessionFacades[j].setAttribute("TYPE", "mail");
					addressEmailSessionFacades[j].setAttribute("MAILADDRESS", ((AddressEmailBean) addressEmailList.get(j)).getEmail());
					addressEmailSessionFacades[j].setAttribute("DEFAULTMAILADDRESS", new Boolean(((AddressEmailBean) addressEmailList.get(j)).getDefaultEmail()));

				}
			}    	
		}
    	return addressEmailSessionFacades;		
    }
        
	/**
	 * Converts the AddressLinkBean list stored under ADDRESSLINK into link facades, copying
	 * subject, link and default flag. Returns null when the key is missing or the list is empty.
	 */
	public D4wAddressLinkSessionFacade[] importAddressLink(Hashtable importHash) throws Exception {
    	
    	D4wAddressLinkSessionFacade[] addressLinkSessionFacades = null;
    	
    	if (importHash.containsKey("ADDRESSLINK") && importHash.get("ADDRESSLINK") != null) {
			ArrayList addressLinkList = (ArrayList) importHash.get("ADDRESSLINK");
			int linkLen = addressLinkList.size();
			
			if (linkLen > 0) {
				addressLinkSessionFacades = new D4wAddressLinkSessionFacade[linkLen];
				
				for (int j=0; j < linkLen; j++) {
					addressLinkSessionFacades[j] = new D4wAddressLinkSessionFacade(sessionController);
					addressLinkSessionFacades[j].setNameWithId(true);
					addressLinkSessionFacades[j].setAttribute(D4wAddressLinkClientBean.NAME_ATTRIBUTE, D4wAddressLinkClientBean.CLASS_NAME + "_$$ID$$");

					addressLinkSessionFacades[j].setAttribute("SUBJECT", ((AddressLinkBean) addressLinkList.get(j)).getSubject());
					addressLinkSessionFacades[j].setAttribute("LINK", ((AddressLinkBean) addressLinkList.get(j)).getLink());
					addressLinkSessionFacades[j].setAttribute("DEFAULTLINK", new Boolean(((AddressLinkBean) addressLinkList.get(j)).getDefaultLink()));

				}
			}    	
		}
    	return addressLinkSessionFacades;		
    }	

	/**
	 * Non-null only if the most recent parsePhoneNumbers or parseDateOfBirth call met a bad
	 * format.
	 */
	public ActionForward getActionForward() {
		return actionForward;
	}

	/**
	 * Lets the caller clear or replace the pending forward, for example after it has been handled.
	 */
	public void setActionForward(ActionForward actionForward) {
		this.actionForward = actionForward;
	}	
	
}
