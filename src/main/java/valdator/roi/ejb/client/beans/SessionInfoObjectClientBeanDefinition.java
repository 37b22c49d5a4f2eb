/*
 * Definition-side counterpart of SessionInfoObjectClientBean, holding only setters. Each setter
 * wraps its value with AttributeValue.newAttributeValueObject and stores it through the inherited
 * setAttribute under the same literal key that the bean's getters read. The constructors pass a
 * session controller and a class name up to InternalObjectClientBeanDefinition.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class SessionInfoObjectClientBeanDefinition extends InternalObjectClientBeanDefinition implements Serializable {

    /**
     * Defaults the class name to SessionInfoObjectClientBean.CLASS_NAME;
     * SessionInfoObjectClientBean.getNewDefinition creates its definitions through this
     * constructor.
     */
    public SessionInfoObjectClientBeanDefinition(SessionController sessionController) throws Exception {
        super(sessionController, SessionInfoObjectClientBean.CLASS_NAME);
    }

    /**
     * Passes a caller-chosen class name unchanged to the parent constructor while keeping the
     * session-info setters.
     */
    public SessionInfoObjectClientBeanDefinition(SessionController sessionController, String className) throws Exception {
        super(sessionController, className);
    }

    //-------- Methods to set attribute values ---------------
    public void setSiSessionId(long value) throws Exception {
        // Keys must stay identical to those in SessionInfoObjectClientBean; for example a value
        // set here under SIIP can be read by getSiIp only because both use the literal SIIP.
        super.setAttribute("SISESSIONID", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiLoginUser(DirectoryObjectClientBean value) throws Exception {
        super.setAttribute("SILOGINUSER", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiModulInfo(String value) throws Exception {
        super.setAttribute("SIMODULINFO", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiClientInfo(String value) throws Exception {
        super.setAttribute("SICLIENTINFO", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiLoginDate(Date value) throws Exception {
        super.setAttribute("SILOGINDATE", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiLastAccessDate(Date value) throws Exception {
        super.setAttribute("SILASTACCESSDATE", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiActive(boolean value) throws Exception {
        super.setAttribute("SIACTIVE", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiIp(String value) throws Exception {
        super.setAttribute("SIIP", AttributeValue.newAttributeValueObject(value));
    }

    public void setSiMac(String value) throws Exception {
        super.setAttribute("SIMAC", AttributeValue.newAttributeValueObject(value));
    }
}
