/*
 * Builds the unrestricted search query: a single AND chain under ancestors:globalobject over
 * whichever all_ keys are present, with no suffix on any row, so matches are not narrowed by
 * relation or folder flag.
 */
package valdator.roi.extendedsearch;

import java.util.Hashtable;

public class ExtendedSearchAllImpl
   implements ExtendedSearchInterface
{

   @Override
   public String getQuery(Hashtable attributes)
      throws Exception
   {

      String[][] allAttribute = new String[][]
      {
           {"all_query", null, null, "globalobject", null, "STRING"},
         {"all_description", null, "description", "globalobject", null, "STRING"},
         {"all_name", null, "name", "globalobject", null, "STRING"},
            {"all_fromDate", "all_toDate", "lastmodifydatedatedate", "globalobject", null, "DATEDATE"}
      };

      ExtendedSearchUtils qu = new ExtendedSearchUtils();
      return qu.getAllANDQuerys(allAttribute, attributes);
   }
}
