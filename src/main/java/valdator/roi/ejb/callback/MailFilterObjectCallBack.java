/*
 * Before a mail filter is created, fills in a default sort order and restricts the global flag. A
 * missing SORTORDER attribute is set to the definition's own id. A GLOBAL value of true is reset
 * to false unless the session has admin rights.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.MailFilterObjectClientBeanDefinition;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class MailFilterObjectCallBack extends CustomFileObjectCallBack
{

    @Override
    public void executeBeforeCreate(SessionController sessionController, SuperObjectClientBeanDefinition def) throws Exception
    {
        MailFilterObjectClientBeanDefinition focbd = (MailFilterObjectClientBeanDefinition) def;

        if (def.getAttribute("SORTORDER") == null)
        {
            // E.g. a definition with id 42 and no SORTORDER gets SORTORDER 42, while an explicit
            // value is kept.
            def.setAttribute("SORTORDER", AttributeValue.newAttributeValueObject(def.getId()));
        }

        // ***** GLOBAL Flag wird nur auf TRUE gesetzt wenn Admin-Flag gesetzt ist *****
        AttributeValue av = def.getAttribute("GLOBAL");

        // An absent or false GLOBAL is left untouched; only true from a non-admin session is
        // changed.
        if (av != null)
        {
            boolean gv = av.getBoolean();
            if (gv)
            {
                boolean adminEnabled = sessionController.isAdminEnabled();
                if (!adminEnabled)
                {
                    def.setAttribute("GLOBAL", AttributeValue.newAttributeValueObject(false));
                }
            }
        }
        // *****************************************************************************

        super.executeBeforeCreate(sessionController, def);
    }
}
