/*
 * Builds the configured DatabaseInterface implementation by loading the class named in
 * DataBaseProperties and calling its no-argument constructor.
 */
package valdator.roi.ejb.database.common;

import valdator.roi.ejb.common.DataBaseProperties;

public class DatabaseUtils {
    public DatabaseUtils(){}

    public DatabaseInterface getDatabaseInterfaceImpl() throws Exception
    {
        DataBaseProperties dbp = new DataBaseProperties();
        Class c = Class.forName(dbp.getDatabaseInterface());
        return (DatabaseInterface) c.newInstance();
    }
}
