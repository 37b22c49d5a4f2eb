/*
 * Sorts PropertyObjectClientBean entries in place, either by their sort sequence ("intern") or by
 * the localized text of their text key ("alpha"), with optional reversal. As in the option-list
 * helper, the inner comparator takes its locale from the outer helper's WebContext.
 */
package valdator.roiwebui.taglibs.common;

import valdator.roi.ejb.client.beans.PropertyObjectClientBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PropertySortHelper {

    private WebContext webContext;

    public PropertySortHelper( WebContext wc ) {
        this.webContext = wc;
    }

    /**
     * Ascending sort followed by a reversal only when sortDirection equals 1. For example,
     * sequences 7, 3 and 5 become 3, 5, 7, or 7, 5, 3 with direction 1.
     */
    public void performSort( ArrayList sortList, String sortMethod, int sortDirection ) throws Exception {

        PropertySortComparator comp = new PropertySortComparator( sortMethod );
        Collections.sort( sortList, comp );
        if ( sortDirection == 1 )
            Collections.reverse( sortList );
    }

    private class PropertySortComparator implements Comparator {

        private String sortMethod = null;

        public PropertySortComparator( String method ) {
            this.sortMethod = method;
        }

        public int compare( Object o1, Object o2 ) {

            int iRet = 0;

            try {

                if ( this.sortMethod.equalsIgnoreCase( "intern" ) ) {
                    Integer i1 = new Integer( ( (PropertyObjectClientBean) o1 ).getPropertySortsequence() );
                    Integer i2 = new Integer( ( (PropertyObjectClientBean) o2 ).getPropertySortsequence() );
                    iRet = i1.compareTo( i2 );
                }
                else if ( this.sortMethod.equalsIgnoreCase( "alpha" ) ) {

                    WebResourcesProperties wrp = WebResourcesProperties.getInstance();

                    String s1 = wrp.getText( webContext.getLocale(), ( (PropertyObjectClientBean) o1 )
                            .getPropertyTextkey() );
                    String s2 = wrp.getText( webContext.getLocale(), ( (PropertyObjectClientBean) o2 )
                            .getPropertyTextkey() );

                    iRet = ( s1.toUpperCase() ).compareTo( s2.toUpperCase() );
                }
            }
            catch (Exception e) {
                // A failed comparison is printed and the pair is treated as equal, so the sort
                // still completes. Failures include a null sortMethod or an element that is not a
                // property bean. An unknown method name also yields 0, and the stable sort then
                // leaves the order unchanged.
                e.printStackTrace( System.err );
            }

            return iRet;
        }
    }

}
