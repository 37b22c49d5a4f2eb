/*
 * Turns the search form's attribute table into one query string over the address object types. Six
 * groups of rows (all objects, person, address data, company, e-mail, notes) are each turned into
 * an AND-combined part by ExtendedSearchUtils. The parts are chained with OR, so a hit in any
 * group matches. The date-range group is joined last with AND, so it narrows the combined result
 * instead of adding another alternative.
 */
package valdator.desk4web.address.extendedsearch;

import valdator.roi.extendedsearch.ExtendedSearchInterface;
import valdator.roi.extendedsearch.ExtendedSearchUtils;

import java.util.Hashtable;

public class ExtendedSearchAddressImpl implements ExtendedSearchInterface {

  /**
   * Builds the query string from the given search attributes.
   * @param attributes
   * @return the query string
   */
  public String getQuery(Hashtable attributes) throws Exception {
  	
    //global values
    String allAddressObjects = "(d4waddress OR d4waddressnote OR d4waddressbook OR " +
    	                         "d4waddressperson OR d4waddressdata OR d4waddressphone OR " +
    	                         "d4waddressemail OR d4waddressinfo OR d4waddresscontainer OR " + 
    	                         "d4waddresslink OR d4wAddressNoteFile OR d4wAddressNoteLink OR d4wAddressNoteMedia)";
    
    // All
    String[][] addressAllAttribute =
      {
    	{"address_query", null, null, allAddressObjects, null, "STRING"},
        {"address_description", null, "description", allAddressObjects, null, "STRING"}        
      };
    
    // PersonData
    String[][] addressPersonAttribute =
      {
        {"address_givenName", null, "givenname", "d4waddressperson", null, "STRING"},
        {"address_surName", null, "familyname", "d4waddressperson", null, "STRING"}
      };
    
    // AddressData
    String[][] addressDataAttribute =
      {
        {"address_street", null, "street1", "d4waddressdata", null, "STRING"},
        {"address_city", null, "city", "d4waddressdata", null, "STRING"},
        {"address_zip", null, "zip", "d4waddressdata", null, "STRING"}
      };
    
    // Buero
    String[][] addressAttribute =
      {
        {"address_companyName", null, "name", "d4waddress", null, "STRING"}
      };
    
    // EMail
    String[][] addressEMailAttribute =
      {
        {"address_email", null, "mailaddress", "d4waddressemail", null, "STRING"}
      };
    
    // Note
    String[][] addressNoteAttribute =
      {
        {"address_note", null, null, "(d4waddressnote OR d4wAddressnotefile OR d4wAddressnotelink OR " +
        		"d4wAddressnotemedia)", null, "STRING"}        
      };
    
    // modifyDate
    String[][] addressDateAttribute =
      {
        {"address_fromDate", "address_toDate", "lastmodifydatedatedate", allAddressObjects, null, "DATEDATE"}
      };

    // Each row table is passed whole to getAllANDQuerys together with the caller's attributes; the
    // first slot of every row holds an attributes key, and only the date row also fills the second
    // slot, with the to-date key.
    ExtendedSearchUtils util = new ExtendedSearchUtils();

    // query is the running result: each build call takes the previous value and returns the new
    // one, so the group order below is the order in which the parts are joined.
    String query = null;
    String partQuery = null;

    // Each group is first reduced to its own part with getAllANDQuerys and then merged into query
    // before the next group is read.
    partQuery = util.getAllANDQuerys(addressAllAttribute, attributes);
    query = util.buildORQuery(query, partQuery);

    partQuery = util.getAllANDQuerys(addressPersonAttribute, attributes);
    query = util.buildORQuery(query, partQuery);

    partQuery = util.getAllANDQuerys(addressDataAttribute, attributes);
    query = util.buildORQuery(query, partQuery);

    partQuery = util.getAllANDQuerys(addressAttribute, attributes);
    query = util.buildORQuery(query, partQuery);

    partQuery = util.getAllANDQuerys(addressEMailAttribute, attributes);
    query = util.buildORQuery(query, partQuery);

    partQuery = util.getAllANDQuerys(addressNoteAttribute, attributes);
    query = util.buildORQuery(query, partQuery);

    // the date range restricts all other conditions
    partQuery = util.getAllANDQuerys(addressDateAttribute, attributes);
    // This step must stay after all the OR steps: with (A OR B) AND D every alternative is limited
    // by the date range, while moving it earlier gives (A AND D) OR B, which lets later groups
    // escape the restriction.
    query = util.buildANDQuery(query, partQuery);

    return query;
  }
}
