/*
 * Keeps format objects in step with the objects that use them. After a format object is created,
 * it is handed to FormatObjectUtils to be set on objects with its extensions. Before deletion, a
 * format object still referenced by an object is reported through ExceptionUtils with the
 * FormatObjectHasReference code. Updates that touch the extension or table name attribute are
 * reported as not allowed. Each hook then calls the base class.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.FormatObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.FormatObjectUtils;
import valdator.roi.ejb.common.SessionController;

public class FormatObjectCallBack extends CustomInternalObjectCallBack
{

    @Override
    public void executeAfterCreate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {

        FormatObjectClientBean formatObject = (FormatObjectClientBean) clientBean;

        FormatObjectUtils utils = new FormatObjectUtils(sessionController);
        // Runs in the after-create hook, once the new format object bean is available.
        utils.setFormatObjectToObjectsWithThisExtensions(formatObject);

        super.executeAfterCreate(sessionController, def, clientBean);
    }

    @Override
    public void executeBeforeDelete(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {

        FormatObjectClientBean formatObject = (FormatObjectClientBean) clientBean;

        FormatObjectUtils utils = new FormatObjectUtils(sessionController);

        // The reference check runs before the base delete handling is called.
        if (utils.hasObjectWithThisFormatObject(formatObject))
        {
            ExceptionUtils.handleException("FormatObject couldn't be delete, it has a reference to an object.", "valdator.roi.remote.exception.FormatObjectHasReference", ExceptionUtils.FORMATOBJECTHASREFERENCE_CODE);
        }

        super.executeBeforeDelete(sessionController, def, clientBean);
    }
    
    @Override
    public void executeBeforeUpdate(SessionController sessionController, SuperObjectClientBeanDefinition def, SuperObjectClientBean clientBean) throws Exception
    {
        // Extension and table name are each checked on their own, so an update naming either one
        // is reported. Other attributes pass on to the base class.
        if (def.getAttribute(FormatObjectClientBean.EXTENSION_ATTRIBUTE) != null)
        {
            ExceptionUtils.handleException("Update not allowed for attribute: FormatObject." + FormatObjectClientBean.EXTENSION_ATTRIBUTE, "valdator.roi.remote.exception.AttributeUpdateNotAllowed", ExceptionUtils.ATTRIBUTEUPDATENOTALLOWED_CODE);
        }
        if (def.getAttribute(FormatObjectClientBean.TABLENAME_ATTRIBUTE) != null)
        {
            ExceptionUtils.handleException("Update not allowed for attribute: FormatObject." + FormatObjectClientBean.TABLENAME_ATTRIBUTE, "valdator.roi.remote.exception.AttributeUpdateNotAllowed", ExceptionUtils.ATTRIBUTEUPDATENOTALLOWED_CODE);
        }
        super.executeBeforeUpdate(sessionController, def, clientBean);
    }
}
