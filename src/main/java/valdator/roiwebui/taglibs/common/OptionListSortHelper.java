/*
 * Sorts a list of ListInfoBean entries in place, using a comparator chosen by a sort-method name
 * and an optional reversal. The private inner comparator reads the locale from the helper's
 * WebContext, so each helper instance sorts by the locale it was built with.
 */
package valdator.roiwebui.taglibs.common;

import valdator.roiwebui.common.ListInfoBean;
import valdator.roiwebui.common.WebResourcesProperties;
import valdator.webcomponents.common.WebContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OptionListSortHelper {

    private WebContext webContext;

    public OptionListSortHelper( WebContext wc ) {
        this.webContext = wc;
    }

    /**
     * Sorts ascending first, then reverses only when sortDirection is exactly 1. Under "intern"
     * every pair compares equal, so the stable Collections.sort keeps the incoming order and
     * direction 1 simply turns it around.
     */
    public void performSort( ArrayList sortList, String sortMethod, int sortDirection ) throws Exception {

        OptionListSortComparator comp = new OptionListSortComparator( sortMethod );
        Collections.sort( sortList, comp );
        if ( sortDirection == 1 )
            Collections.reverse( sortList );
    }
    
    private class OptionListSortComparator implements Comparator {

        private String sortMethod = null;

        public OptionListSortComparator( String method ) {
            this.sortMethod = method;
        }

        public int compare( Object o1, Object o2 ) {

            int iRet = 0;

            try {

                if ( this.sortMethod.equalsIgnoreCase( "alpha" ) ) {

                    WebResourcesProperties wrp = WebResourcesProperties.getInstance();

                    String s1 = wrp.getText( webContext.getLocale(), ( (ListInfoBean) o1 ).getText() );
                    String s2 = wrp.getText( webContext.getLocale(), ( (ListInfoBean) o2 ).getText() );

                    // Uppercasing both localized texts makes the comparison case-insensitive, so
                    // "apple" sorts before "Banana".
                    iRet = ( s1.toUpperCase() ).compareTo( s2.toUpperCase() );
                }
                else if ( this.sortMethod.equalsIgnoreCase( "intern" ) ) {
                    iRet = 0;
                }
            }
            catch (Exception e) {
                e.printStackTrace( System.err );
            }

            return iRet;
        }
    }

}
