package valdator.desk4web.address.common;

import valdator.desk4web.address.beans.AddressPhoneBean;
import valdator.desk4web.address.beans.AddressPhoneBundleBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressLinkClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressPhoneClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roiwebui.common.OptionListHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The AddressUtils class contains some encapsulated commonly-used methods for the
 * address functionality of desk4web.
 * 
 *
 */
public class AddressUtils {
		
	/**
	 * return a list of default phone numbers of an address
	 * or address container
	 * 
	 * @param session SessionObject
	 * @param object address or address container
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getAllDefaultPhones(SessionController session, GlobalObjectClientBean object, boolean defaultsOnly) throws Exception {
		// The result holds the raw D4wAddressPhoneClientBean objects, grouped by phone type in
		// option-list order. It is empty if the option list yields null.
		ArrayList phones = new ArrayList();
		
		// -----------------------------------------------------------------------
		// ----------------- BEGIN: Telefon-Nummern auslesen ---------------------
		// -----------------------------------------------------------------------
		
		// Optionsliste ermitteln, um damit die moeglichen Telefontypen zu ermitteln
		OptionListHelper ow_ol = new OptionListHelper(session);
		ow_ol.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
		// The phone types come from this option list, so a type added there is picked up here
		// without a code change.
		ArrayList phoneTypes = ow_ol.getAllValues();
		
		if (phoneTypes != null) {
		
			int phonetypesCount = phoneTypes.size();	
			for (int j = 0; j < phonetypesCount; j++) {
				String phonetype = (String)phoneTypes.get(j);
								
				// Eintrag mit dem Wert -1 wird uebersprungen
				if (!phonetype.equals("-1")) {
					// Any object that is not a D4wAddressClientBean is cast to
					// D4wAddressContainerClientBean, so any other type throws a
					// ClassCastException.
					D4wAddressPhoneClientBean [] telefonnumber = null;
					
					// Telefon-Nummern mit Defaultkennzeichen auslesen
					if (object instanceof D4wAddressClientBean)
						telefonnumber = ((D4wAddressClientBean)object).getMyD4wAddressPhone(phonetype,defaultsOnly);
					else
						telefonnumber = ((D4wAddressContainerClientBean)object).getMyD4wAddressPhone(phonetype,defaultsOnly);
					
					// Wenn keine Nummern, dann alle Nummern ohne default-Kennzeichen auslesen
					if (telefonnumber == null || telefonnumber.length == 0) {
					    // The second query runs per type only when the first gives nothing. Each
					    // type therefore contributes the result of exactly one of the two queries,
					    // never a mix.
					    if (object instanceof D4wAddressClientBean)
						    telefonnumber = ((D4wAddressClientBean)object).getAllD4wAddressPhone(phonetype,true);
					    else
						    telefonnumber = ((D4wAddressContainerClientBean)object).getAllD4wAddressPhone(phonetype,true);
					}
					
					// The fallback can still return null; that type then adds nothing.
					if (telefonnumber != null) {
						int numberCount = telefonnumber.length;
						for (int i = 0; i < numberCount; i++)
	                        phones.add(telefonnumber[i]);
					}
				}
			}
		}
		// -------------------------------------------------------------------------
		// ----------------- ENDE: Telefon-Nummern auslesen ------------------------
		// -------------------------------------------------------------------------
		return phones;
	}
	
	/**
	 * return a list with bundled phone numbers of an address or address
	 * container; bundeling means grouping like for example 
	 * all private numbers or all business numbers
	 * 
	 * @param session SessionObject
	 * @param object address or address container
	 * @return ArrayList
	 * @throws Exception
	 */ 
	public ArrayList getAllDefaultPhonesBundled(SessionController session, GlobalObjectClientBean object, boolean defaultsOnly) throws Exception {
		// Unlike getAllDefaultPhones, this returns one AddressPhoneBundleBean per phone type, each
		// holding AddressPhoneBean copies labelled with the translated type text.
		ArrayList phones = new ArrayList();
		
		// -----------------------------------------------------------------------
		// ----------------- BEGIN: Telefon-Nummern auslesen ---------------------
		// -----------------------------------------------------------------------
		
		// Optionsliste ermitteln, um damit die moeglichen Telefontypen zu ermitteln
		OptionListHelper ow_ol = new OptionListHelper(session);
		ow_ol.setOptionListName("MAIN_MODULE_MANAGEMENT/desk4web/address/control/PhoneTypesOptionList");
		ArrayList phoneTypes = ow_ol.getAllValues();
		
		if (phoneTypes != null) {
		
			int phonetypesCount = phoneTypes.size();	
			for (int j = 0; j < phonetypesCount; j++) {
				String phonetype = (String)phoneTypes.get(j);
								
				// Eintrag mit dem Wert -1 wird uebersprungen
				if (!phonetype.equals("-1")) {
				
					D4wAddressPhoneClientBean [] telefonnumber = null;
					
					// Telefon-Nummern mit Defaultkennzeichen auslesen
					if (object instanceof D4wAddressClientBean)
						telefonnumber = ((D4wAddressClientBean)object).getMyD4wAddressPhone(phonetype,defaultsOnly);
					else
						telefonnumber = ((D4wAddressContainerClientBean)object).getMyD4wAddressPhone(phonetype,defaultsOnly);
					
					// Wenn keine Nummern, dann alle Nummern ohne default-Kennzeichen auslesen
					if (telefonnumber == null || telefonnumber.length == 0) {
						if (object instanceof D4wAddressClientBean)
							telefonnumber = ((D4wAddressClientBean)object).getAllD4wAddressPhone(phonetype,true);
						else
							telefonnumber = ((D4wAddressContainerClientBean)object).getAllD4wAddressPhone(phonetype,true);
					}
					
					// A non-null but empty array still produces a bundle, with an empty phone
					// list.
					if (telefonnumber != null) {
						
						ArrayList phonesbundeled = new ArrayList();
						// This is the display text of the option-list value. It is set on every
						// bean and on the bundle, so the JSP sees the label, not the raw type
						// value.
						String translatedOptionLifePhoneType = ow_ol.getTextByValue(phonetype);
						
						int numberCount = telefonnumber.length;
						for (int i = 0; i < numberCount; i++) {
							AddressPhoneBean bean = new AddressPhoneBean();
							// Only the number, the default flag and the type text are copied; no
							// other field of the client bean is carried over.
							bean.setCompleteNumber(telefonnumber[i].getCompleteNumber());
							bean.setDefaultNumber(telefonnumber[i].getDefaultNumber());
							bean.setPhoneType(translatedOptionLifePhoneType);
							phonesbundeled.add(bean);
						}
						
						// fuer JSP-Seite: Sortieren und
						// Kennzeichen fuer letzte Nummer setzen
						if (numberCount > 0) {
						    // Sorting must come before the isLast flag is set, so the flag marks
						    // the last entry in sorted order. numberCount equals the list size
						    // because one bean is added per number.
						    AddressPhoneBundleSortComparator comp = new AddressPhoneBundleSortComparator();
							Collections.sort(phonesbundeled, comp);
							((AddressPhoneBean)phonesbundeled.get(numberCount-1)).setIsLast(true);
						}
						
						AddressPhoneBundleBean beanBundle = new AddressPhoneBundleBean();
						beanBundle.setPhones(phonesbundeled);
						beanBundle.setPhoneType(translatedOptionLifePhoneType);
					    phones.add(beanBundle);
					}
				}
			}
		}
		// -------------------------------------------------------------------------
		// ----------------- ENDE: Telefon-Nummern auslesen ------------------------
		// -------------------------------------------------------------------------
		return phones;	
	}
	
	/**
	 * return a list of default mail addresses of an address or address 
	 * container
	 * @param session SessionObject
	 * @param object address or address container
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getAllDefaultMailAddresses(SessionController session, GlobalObjectClientBean object, boolean defaultsOnly) throws Exception {
		// Only entries of type "mail" are read. The same fallback applies: if the first query
		// gives null or nothing, the second query's result is used instead.
		ArrayList mails = new ArrayList();
		
		// -------------------------------------------
		// EMAILADRESSEN AUSLESEN
		D4wAddressEmailClientBean [] emailadressen = null;
		
		// Email-Adressen mit Defaultkennzeichen auslesen
		if (object instanceof D4wAddressClientBean)
		    emailadressen = ((D4wAddressClientBean)object).getMyD4wAddressEmail("mail",defaultsOnly);
		else
		    emailadressen = ((D4wAddressContainerClientBean)object).getMyD4wAddressEmail("mail",defaultsOnly);
		
		// Wenn keine Email-Adressen, dann alle Email-Adressen ohne default-Kennzeichen auslesen
		if (emailadressen == null || emailadressen.length == 0) {
		    // The second query runs only when the first returns null or an empty array.
		    if (object instanceof D4wAddressClientBean)
			    emailadressen = ((D4wAddressClientBean)object).getAllD4wAddressEmail("mail",true);
		    else
			    emailadressen = ((D4wAddressContainerClientBean)object).getAllD4wAddressEmail("mail",true);
		}
		
		if (emailadressen != null) {
			int emailadressenCount = emailadressen.length;
			for (int i = 0; i < emailadressenCount; i++)
				mails.add(emailadressen[i]);
		}
		return mails;
	}
	
	/**
	 * returns a list of default links (web addresses) of an address
	 * or address container
	 * @param session SessionObject
	 * @param object address or address container
	 * @return ArrayList
	 * @throws Exception
	 */
	public ArrayList getAllDefaultLinks(SessionController session, GlobalObjectClientBean object, boolean defaultsOnly) throws Exception {
		// Links take no type argument; otherwise the same two-step query as for mail addresses.
		ArrayList links = new ArrayList();
		
		// -------------------------------------------
		// LINKS AUSLESEN
		D4wAddressLinkClientBean [] linkadressen = null;
		
		// Links mit Defaultkennzeichen auslesen
		if (object instanceof D4wAddressClientBean)
		    linkadressen = ((D4wAddressClientBean)object).getMyD4wAddressLink(defaultsOnly);
		else
		    linkadressen = ((D4wAddressContainerClientBean)object).getMyD4wAddressLink(defaultsOnly);
		
		// Wenn keine Links, dann alle Links ohne default-Kennzeichen auslesen
		if (linkadressen == null || linkadressen.length == 0) {
		    if (object instanceof D4wAddressClientBean)
			    linkadressen = ((D4wAddressClientBean)object).getAllD4wAddressLink(true);
		    else
			    linkadressen = ((D4wAddressContainerClientBean)object).getAllD4wAddressLink(true);
		}
		
		if (linkadressen != null) {
			int linkadressenCount = linkadressen.length;
			for (int i = 0; i < linkadressenCount; i++)
				links.add(linkadressen[i]);
		}
		
		return links;
	}

}
