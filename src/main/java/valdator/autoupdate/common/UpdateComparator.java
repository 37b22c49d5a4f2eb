package valdator.autoupdate.common;

import java.util.Comparator;

/**
 * Comparator for the updates.<br>
 * 
 */
public class UpdateComparator implements Comparator {

	/**
	 * Compare two UpdateBeans by their updateDate.<br>
	 * 
	 * @param o1
	 * @param o2
	 * @return 0 if o1=o2 <br>
	 *         1 if o1>o2 <br>
	 *         -1 if o1<o2
	 */
	public int compare(Object o1, Object o2) {
		int iRet = 0;

		try {
			UpdateBean ub1 = (UpdateBean) o1;
			UpdateBean ub2 = (UpdateBean) o2;

			// A null date, or a non-bean argument, is logged and reported as equal (0). This
			// breaks the comparator contract, so sort order becomes undefined.
			iRet = (ub1.getUpdateDate()).compareTo(ub2.getUpdateDate());
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}
		return iRet;
	}

}
