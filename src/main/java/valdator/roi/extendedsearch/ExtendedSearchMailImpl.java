/*
 * Builds the mail search query from four attribute tables. Header fields, attachment fields and
 * body content each produce their own AND chain with its own ancestors prefix. These three chains
 * are ORed together, and the result is ANDed with the date-range chain.
 */
package valdator.roi.extendedsearch;

import java.util.Hashtable;

public class ExtendedSearchMailImpl
   implements ExtendedSearchInterface
{

   @Override
   public String getQuery(Hashtable attributes)
      throws Exception
   {

      String[][] mailAttribute = new String[][]
      {
         {"mail_query", null, null, "(mailobject OR maildocumentobject)", null, "STRING"},
         {"mail_description", null, "description", "(mailobject OR maildocumentobject)", null, "STRING"},
         {"mail_subject", null, "subject", "(mailobject)", null, "STRING"},
         {"mail_fromAddress", null, "fromaddress", "(mailobject)", null, "STRING"},
         {"mail_toAddress", null, "toaddress", "(mailobject)", null, "STRING"},
         {"mail_ccAddress", null, "ccaddress", "(mailobject)", null, "STRING"},
         {"mail_bccAddress", null, "bccaddress", "(mailobject)", null, "STRING"}
      };

      // Attachment rows match only mail documents linked as attachments; the body-content row in
      // the next table uses the body relation instead.
      String[][] mailAttribute2 = new String[][]
      {
         {"mail_nameAttachment", null, "name", "maildocumentobject", " AND leftwardrelations:mailattachmentsrelationobject", "STRING"},
         {"mail_contentAttachment", null, "contentonly", "maildocumentobject", " AND leftwardrelations:mailattachmentsrelationobject", "STRING"}
      };

      String[][] mailAttribute3 = new String[][]
      {
         {"mail_content", null, "contentonly", "maildocumentobject", " AND leftwardrelations:mailbodyrelationobject", "STRING"}
      };

      String[][] mailAttribute4 = new String[][]
      {
         {"mail_fromDate", "mail_toDate", "lastmodifydatedatedate", "(maildocumentobject OR mailobject)", null, "DATEDATE"}
      };

      ExtendedSearchUtils qu = new ExtendedSearchUtils();
      String query1 = qu.getAllANDQuerys(mailAttribute, attributes);
      String query2 = qu.getAllANDQuerys(mailAttribute2, attributes);
      String query3 = qu.getAllANDQuerys(mailAttribute3, attributes);
      String query4 = qu.getAllANDQuerys(mailAttribute4, attributes);
      // Empty chains drop out of the result. For example, with only mail_fromDate set, the first
      // three chains are "", the OR calls yield null, and the result is just the date chain
      // wrapped in parentheses.
      return qu.buildANDQuery(qu.buildORQuery(query1, qu.buildORQuery(query2, query3)), query4);
   }
}
