/*
 * Contract for classes that turn search attributes into one query string.
 */
package valdator.roi.extendedsearch;

import java.util.Hashtable;

public interface ExtendedSearchInterface
{

   String getQuery(Hashtable attributes)
      throws Exception;
}
