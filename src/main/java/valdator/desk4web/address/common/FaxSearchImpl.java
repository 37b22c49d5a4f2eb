/*
 * Searches address persons for fax numbers matching a free-text query and returns the search
 * class's rows of distinct name, family name and full number. Each space-separated word is matched
 * against the joined number, title plus given name, and family name. A row qualifies if any word
 * matches any of the three.
 */
package valdator.desk4web.address.common;

import valdator.desk4web.address.interfaces.faxsearch.FaxSearchInterface;
import valdator.roi.ejb.client.beans.AttributeObjectClientBean;
import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.MailObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.search.SearchClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class FaxSearchImpl implements FaxSearchInterface {

	public ArrayList getFaxNumbers(SessionController session, String searchString) throws Exception {

		return selectAdressFaxData(session,searchString);
	}

	private ArrayList selectAdressFaxData(SessionController session, String query) throws Exception {	
		System.err.println("selectAdressFaxData"); 
		SearchClass sc = new SearchClass(session);
		Vector bindAttributes = new Vector();
		ClassObjectClientBean co = session.getClassObject(MailObjectClientBean.CLASS_NAME);
		Hashtable h = co.getEffectiveAttributes();
		AttributeObjectClientBean ao1 = (AttributeObjectClientBean)h.get("FROMADDRESS");
		AttributeObjectClientBean ao2 = (AttributeObjectClientBean)h.get("TOADDRESS");
		AttributeObjectClientBean ao3 = (AttributeObjectClientBean)h.get("CCADDRESS");
		AttributeObjectClientBean ao4 = (AttributeObjectClientBean)h.get("BCCADDRESS");
		
		// The first column joins title and given name with a space only when a title is present,
		// e.g. "Dr Anna" or just "Anna". The third column joins country code, prefix, number and
		// direct access into one string.
		String selectvalues = "distinct concat(b.TITLE,if(length(b.TITLE) > 0, \" \", \"\"),b.GIVENNAME) as name,b.FAMILYNAME,concat(f.COUNTRYCODE,f.PREFIX,f.NUMBER,f.DIRECTACCESS)";
		String fromvalues = "GLOBALOBJECT roi_0,d4waddressperson   b,d4waddresscontainer c,d4waddressphonerelation d,relationobject e,d4waddressphone f,d4waddresspersonrelation g,relationobject h";
		// Ties the container to its person through one relation object and to its phones through
		// another, keeps only phones of type fax, then opens the group of alternatives filled in
		// below.
		String wherevalue = "roi_0.id = c.id and b.id = h.rightobject and c.id = h.leftobject and g.id = h.id and d.id = e.id and c.id = e.leftobject and  f.id = e.rightobject"+
			" and f.type='fax' and (";
		// jedes Suchwort wird gegen Faxnummer, Titel/Vorname und Nachname gesucht
		StringTokenizer st = new StringTokenizer(query, " ");
		String or="";
		while (st.hasMoreElements()) {
			String q = (String)st.nextElement();
			// Three binds per word, in the order of the three placeholders added below: "smith 49"
			// gives six binds, %SMITH% three times, then %49% three times.
			bindAttributes.add("%"+q.toUpperCase()+"%");
			bindAttributes.add("%"+q.toUpperCase()+"%");
			bindAttributes.add("%"+q.toUpperCase()+"%");
			wherevalue += or;
			// The number side is not upper-cased, so only the two name comparisons ignore case.
			wherevalue += " concat(f.COUNTRYCODE,f.PREFIX,f.NUMBER,f.DIRECTACCESS) like ? ";
			wherevalue += " or ";
			wherevalue += " upper(cast(concat(b.TITLE,' ',b.GIVENNAME) as CHAR)) like ? ";
			wherevalue += " or ";
			wherevalue += " upper(cast(b.FAMILYNAME as char)) like ? ";
			or=" or ";
		}
		// An empty or all-space query adds no condition and returns an empty list without
		// searching.
		if (or.length() == 0) return new ArrayList();
		wherevalue += ")";
		return sc.specialSearch(selectvalues, fromvalues, wherevalue,"",new String[] {"STRING","STRING","STRING"}, bindAttributes,true);
	}

}
