/*
 * Builds the folder search query as a single AND chain over whichever folder_ keys are present.
 * Every row appends a suffix that keeps only folder objects reached through
 * folderpathrelationobject.
 */
package valdator.roi.extendedsearch;

import java.util.Hashtable;

public class ExtendedSearchFolderImpl
   implements ExtendedSearchInterface
{

   @Override
   public String getQuery(Hashtable attributes)
      throws Exception
   {

      String[][] folderAttribute = new String[][]
      {
           {"folder_query", null, null, "globalobject", " AND leftwardrelations:folderpathrelationobject AND isfolder:true", "STRING"},
         {"folder_description", null, "description", "globalobject", " AND leftwardrelations:folderpathrelationobject AND isfolder:true", "STRING"},
         {"folder_name", null, "name", "globalobject", " AND leftwardrelations:folderpathrelationobject AND isfolder:true", "STRING"},
            {"folder_fromDate", "folder_toDate", "lastmodifydatedatedate", "globalobject", " AND leftwardrelations:folderpathrelationobject  AND isfolder:true", "DATEDATE"}
      };

      ExtendedSearchUtils qu = new ExtendedSearchUtils();
      return qu.getAllANDQuerys(folderAttribute, attributes);
   }
}
