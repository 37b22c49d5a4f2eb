/*
 * Orders FormatObjectBean entries by the natural ordering of their extensions; the file load
 * action uses it to sort the offered format list.
 */
package valdator.roiwebui.editmasks.fileobject.actions;

import java.util.Comparator;

public class FormatObjectComparator implements Comparator {
    public FormatObjectComparator() {
    }


    public int compare(Object o1, Object o2) {
        FormatObjectBean fob1 = (FormatObjectBean)o1;
        FormatObjectBean fob2 = (FormatObjectBean)o2;
        return fob1.getExtension().compareTo(fob2.getExtension());
    }
}
