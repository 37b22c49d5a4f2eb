/*
 * Builds the file search query as a single AND chain over whichever files_ keys are present. Every
 * row targets globalobject and appends a suffix that keeps only non-folder objects with a
 * relationobject relation.
 */
package valdator.roi.extendedsearch;

import java.util.Hashtable;

public class ExtendedSearchFileImpl
   implements ExtendedSearchInterface
{

   @Override
   public String getQuery(Hashtable attributes)
      throws Exception
   {

      String[][] fileAttribute = new String[][]
      {
           {"files_query", null, null, "globalobject", " AND leftwardrelations:relationobject AND isfolder:false", "STRING"},
         {"files_description", null, "description", "globalobject", " AND leftwardrelations:relationobject AND isfolder:false", "STRING"},
         {"files_name", null, "name", "globalobject", " AND leftwardrelations:relationobject AND isfolder:false", "STRING"},
         {"files_content", null, "contentonly", "globalobject", " AND leftwardrelations:relationobject AND isfolder:false", "STRING"},
            {"files_fromDate", "files_toDate", "lastmodifydatedatedate", "globalobject", " AND leftwardrelations:relationobject AND isfolder:false", "DATEDATE"}
      };

      ExtendedSearchUtils qu = new ExtendedSearchUtils();
      return qu.getAllANDQuerys(fileAttribute, attributes);
   }
}
