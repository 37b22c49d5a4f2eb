/*
 * Adds no behaviour; inherits all database-object callback hooks unchanged.
 */
package valdator.roi.ejb.callback;

public class ClassObjectCallBack extends CustomDataBaseObjectCallBack {
}
