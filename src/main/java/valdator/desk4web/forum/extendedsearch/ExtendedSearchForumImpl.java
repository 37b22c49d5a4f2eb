package valdator.desk4web.forum.extendedsearch;

import valdator.roi.extendedsearch.ExtendedSearchInterface;
import valdator.roi.extendedsearch.ExtendedSearchUtils;

import java.util.Hashtable;

/**
 * Builds the extended-search query for forum posts and their attachments from the search form
 * values.
 */
public class ExtendedSearchForumImpl implements ExtendedSearchInterface {

	/* (non-Javadoc)
	 * @see valdator.roi.extendedsearch.ExtendedSearchInterface#getQuery(java.util.Hashtable)
	 */
	@Override
	public String getQuery(Hashtable attributes) throws Exception {

		// Jede Zeile: Suchfeld, Bis-Feld, Metadatenfeld, Objekttypen, -, Datentyp
		
	    // Forum Beitrag
	    String allForumObjects = "(d4wforum OR d4wforumfile OR d4wforummedia OR d4wforumlink)";

		// Columns: search field, "to" field, metadata field, object types, unused, data type; this
		// table matches all forum object types.
		String[][] forumAllAttribute = {
				  {"forum_query",       null, null,                   allForumObjects,                                null, "STRING" }, // = 1. Kriterium des Suchfensters (Alle Forum Beiträge)
				  {"forum_description", null, "description", allForumObjects,            null, "STRING" }, // = Beschreibung
				};

        // These fields match only text posts (d4wforum).
        String[][] forumAttribute = {
        	    // Textdokument
                {"forum_subject",     null, "subject", "d4wforum",                                        null, "STRING" }, // nur Betreff Forum Beitrag
                {"forum_content",     null, "contentonly", "d4wforum",                                        null, "STRING" }, // nur Textinhalt Forum Beitrag
        };

        // These fields match only file and media attachments.
        String[][] forumAttachmentsAttribute = {
        	    {"forum_nameAttachment",     null, "name", "(d4wforumfile OR d4wforummedia)",                                        null, "STRING" }, // nur Dateiname des Anhanges
                {"forum_contentAttachment",     null, "contentonly", "(d4wforumfile OR d4wforummedia)",                                        null, "STRING" }, // nur Textinhalt Anhang
        };
        
        // die Von/Bis-Felder fuer das Aenderungsdatum
        String[][] forumDateAttribute = {  
            	{"forum_fromDate",        "forum_toDate", "lastmodifydatedatedate",                 allForumObjects,  null, "DATEDATE" }, // modifiziert
            };
		
		// The three field groups are joined with OR, starting from null, so any group that matches
		// is enough.
		ExtendedSearchUtils qu = new ExtendedSearchUtils();
		String query = null;
		
		// Query fuer die ALLE-Suchfelder
		String query1 =  qu.getAllANDQuerys(forumAllAttribute,  attributes);		
		// die Query zusammensetzen
		query = qu.buildORQuery(query, query1);
		
		// Query fuer Textdokumente
		query1 =  qu.getAllANDQuerys(forumAttribute,  attributes);				
		// die Query zusammensetzen
		query = qu.buildORQuery(query, query1);
		
		// Query fuer Anhaenge
		query1 =  qu.getAllANDQuerys(forumAttachmentsAttribute,  attributes);				
		// die Query zusammensetzen
		query = qu.buildORQuery(query, query1);
		
		// das muss zum Schluss gemacht werden, und zwar mittels buildANDQuery
		query1 =  qu.getAllANDQuerys(forumDateAttribute,  attributes);
		// The date range is ANDed onto everything last, so it narrows every group; combined
		// earlier with OR, it would widen the results instead.
		query = qu.buildANDQuery(query, query1);
		
		// May be null if no field was filled in, depending on ExtendedSearchUtils.
		return query;
	}
}
