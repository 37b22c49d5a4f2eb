/*
 * Works out the mandator identifier for the current session in up to three steps. It first takes
 * the login user's roi application profile value; if that is missing or empty, it reads a default
 * from the meta database. Finally, an optional suffix from the network access settings is appended
 * to whatever was found.
 */
package valdator.roi.common.utils;

import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.roi.ejb.client.beans.AppUserProfileObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import java.util.Hashtable;

/**
 * Die Klasse CommonUtils beinhaltet allgemeine Methoden, die häufiger verwendet
 *                        werden.
 * 
 */
public class CommonUtils {
    
    public String getMandator(SessionController sessionController) throws Exception {
        String mandatorIdent = null;

        AppUserProfileObjectClientBean appMandatorIdent = sessionController.getLoginUser().getApplicationUserProfile("roi", 
                                                                                                                     "valdator.roi.MandatorIdentifier");
        if (appMandatorIdent != null) {
            mandatorIdent = appMandatorIdent.getAppValue();
        }
        // An empty profile value is treated like a missing one and replaced by the configured
        // default.
        if (mandatorIdent == null || mandatorIdent.length() == 0) {
            try {
                MetaDb metaDb = sessionController.getMetaDbInstance();
                // Any failure here, including an empty result array, is swallowed and leaves the
                // identifier null or empty.
                mandatorIdent = metaDb.getSimplePropertyValue("MAIN_MODULE_MANAGEMENT/roiwebui/control/mandator/DefaultMandator")[0];
            } catch (Throwable t) {
            }
        }

        Hashtable naSettings = sessionController.getNetworkAccessSettings();
        if (naSettings != null && naSettings.get("MandatorSuffix") != null) {
            // A null identifier becomes empty so the result is just the suffix; e.g. "m1" with
            // suffix "_x" gives "m1_x", and null with "_x" gives "_x".
            if (mandatorIdent == null) {
                mandatorIdent = "";
            }
            mandatorIdent = mandatorIdent + (String) naSettings.get("MandatorSuffix");
        }
        
        return mandatorIdent;
    }
}
