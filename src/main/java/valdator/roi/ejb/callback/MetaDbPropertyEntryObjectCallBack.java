/*
 * Hooks for property entries that encrypt the string value of entries marked as encrypted before
 * they are stored. Both create and update call encryptValue on the definition before the base
 * handling runs, so the base code receives the encrypted text. Updates also drop the entry's cache
 * entry, keyed by its id as a string.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBean;
import valdator.roi.ejb.client.beans.MetaDbPropertyEntryObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.CryptKeyController;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.metadb.common.MetaDbGlobalCacheHandler;

public class MetaDbPropertyEntryObjectCallBack extends CustomFileObjectCallBack {

    public MetaDbPropertyEntryObjectCallBack() {
        super();
    }

    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition) throws Exception {
        encryptValue(sessionController, createClientBeanDefinition);
        super.executeBeforeCreate(sessionController, createClientBeanDefinition);
    }

    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition updateClientBeanDefinition, SuperObjectClientBean clientBean) throws Exception {

        // Invalidated before encryption and before the base update, so the cache entry is gone
        // even when a later step throws.
        MetaDbGlobalCacheHandler.getInstance().invalidate("" + clientBean.getId());
        encryptValue(sessionController, updateClientBeanDefinition);
        super.executeBeforeUpdate(sessionController, updateClientBeanDefinition, clientBean);
    }

    /**
     * Only entries whose ENTRYDATATYPE is ENTRYDATATYPE_ENCRYPTED are changed. For them, a missing
     * STRINGVALUE is treated like an empty value.
     */
    private void encryptValue(SessionController sessionController, SuperObjectClientBeanDefinition createClientBeanDefinition) throws Exception {
        // The cast assumes every definition passed here is an entry definition; any other type
        // fails with ClassCastException.
        MetaDbPropertyEntryObjectClientBeanDefinition entryDef = (MetaDbPropertyEntryObjectClientBeanDefinition) createClientBeanDefinition;
        AttributeValue av = entryDef.getAttribute("ENTRYDATATYPE");
        if (av != null && av.getLong() == MetaDbPropertyEntryObjectClientBean.ENTRYDATATYPE_ENCRYPTED) {
            // encrypt value
            String value = entryDef.getAttribute("STRINGVALUE") != null ? (entryDef.getAttribute("STRINGVALUE")).getString() : null;
            // A non-empty value is replaced by its encrypted form; null or "" clears STRINGVALUE
            // instead, so an empty string is never passed to encrypt.
            if (value != null && value.length() > 0) {
                CryptKeyController cryptKeyController = new CryptKeyController();
                entryDef.setStringValue(cryptKeyController.encrypt(value, "metadb", sessionController));
            } else {
                entryDef.setAttribute("STRINGVALUE", null);
            }
        }
    }
}
