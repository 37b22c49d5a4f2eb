/*
 * Creates a DIRECTORYSERVICES/<serverType> bundle path under an existing MetaDb bundle and stores
 * the server settings string there as a ServerSettings entry, using the SessionController supplied
 * at construction.
 */
package valdator.roi.metadb.common;

import valdator.roi.ejb.client.beans.MetaDbPropertyBundleObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.beans.MetaDbPropertyBundleBean;

public class MetaDbUserGroupAclUtil {

    private SessionController sessionController = null;

    public static final String DIRECTORYSERVICES_NAME = "DIRECTORYSERVICES";
    public static final String METADBSERVERSETTINGS_SYSTEMOPTIONNAME = "MetaDbServerSettings";
    public static final String METADBSERVERSETTINGSTYPE_SYSTEMOPTIONNAME = "MetaDbServerSettingsType";

    public MetaDbUserGroupAclUtil(SessionController sessionController) {
        this.sessionController = sessionController;
    }

    public void createDirectoryServicesStructure(String metaDbOffset, String objectName, String serverSettings, String serverType) throws Exception {

        MetaDbUtils mdbu = new MetaDbUtils(sessionController);

        // The parent bundle is found at metaDbOffset/objectName, so for offset "X" and name "Y"
        // the lookup path is "X/Y".
        MetaDbPropertyBundleBean bundle = (MetaDbPropertyBundleBean) mdbu.findByPath(metaDbOffset + "/" + objectName);
        MetaDbPropertyBundleObjectClientBean bundleObject = null;
        try {
            // Any failure here, including a null bundle, is swallowed and leaves bundleObject
            // null, which is then passed on to createMetaDbPath.
            bundleObject = (MetaDbPropertyBundleObjectClientBean) sessionController.getGlobalObjectById(bundle.getId());
        } catch (Exception e) {}

        // Both new path levels are created as bundle classes, and the returned innermost bundle
        // receives the string entry below.
        bundleObject = (MetaDbPropertyBundleObjectClientBean) mdbu.createMetaDbPath(
                bundleObject, new String[] { DIRECTORYSERVICES_NAME, serverType },
                new String[] { MetaDbPropertyBundleObjectClientBean.CLASS_NAME, MetaDbPropertyBundleObjectClientBean.CLASS_NAME });
        mdbu.createMetaDbPropertyEntryObjectClientBean(bundleObject, "ServerSettings", MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_STRING, serverSettings);

    }

}
