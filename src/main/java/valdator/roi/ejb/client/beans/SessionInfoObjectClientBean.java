/*
 * Client-side view of a session-info object. Typed setters wrap values with
 * AttributeValue.newAttributeValueObject and store them through the inherited setAttribute.
 * Matching getters read them back through getAttribute and the AttributeValue accessor for each
 * type. Keys are string literals equal to the public *_ATTRIBUTE constants, and a getter finds a
 * value only under the exact key its setter wrote. getNewDefinition supplies the companion
 * SessionInfoObjectClientBeanDefinition for a given session.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Date;

public class SessionInfoObjectClientBean extends InternalObjectClientBean implements Serializable {

    //-------- Class name to use ----------------------------
    public static String CLASS_NAME = "SESSIONINFOOBJECT";

    //-------- Implements Abstract Factory ------------------
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        // Ignores this bean's own attribute values and returns a new definition built with the
        // given controller and the session-info class name.
        return new SessionInfoObjectClientBeanDefinition(sessionController);
    }

    //-------- Methods to set attribute values ---------------
    public void setSiSessionId(long value) throws Exception {
        // The long and boolean setters pass the primitive straight to newAttributeValueObject,
        // unlike the explicit boxing in RoiTestObjectClientBeanDefinition.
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


    //-------- Methods to get attribute values ---------------
    public long getSiSessionId() throws Exception {
        // Each getter converts the stored attribute with the accessor for its type; for example
        // getSiSessionId reads SISESSIONID through getLong. What happens for a key that was never
        // set depends on getAttribute.
        return super.getAttribute("SISESSIONID").getLong();
    }

    public DirectoryObjectClientBean getSiLoginUser() throws Exception {
        // Passes the inherited session controller, so the directory bean is built with the same
        // controller as this bean.
        return super.getAttribute("SILOGINUSER").getDirectoryObjectClientBean(super.sessionController);
    }

    public String getSiModulInfo() throws Exception {
        return super.getAttribute("SIMODULINFO").getString();
    }

    public String getSiClientInfo() throws Exception {
        return super.getAttribute("SICLIENTINFO").getString();
    }

    public Date getSiLoginDate() throws Exception {
        return super.getAttribute("SILOGINDATE").getDate();
    }

    public Date getSiLastAccessDate() throws Exception {
        return super.getAttribute("SILASTACCESSDATE").getDate();
    }

    public boolean getSiActive() throws Exception {
        return super.getAttribute("SIACTIVE").getBoolean();
    }

    public String getSiIp() throws Exception {
        return super.getAttribute("SIIP").getString();
    }

    public String getSiMac() throws Exception {
        return super.getAttribute("SIMAC").getString();
    }

    //-------- Constants for attributes ----------------------
    public static final String SISESSIONID_ATTRIBUTE = "SISESSIONID";
    public static final String SILOGINUSER_ATTRIBUTE = "SILOGINUSER";
    public static final String SIMODULINFO_ATTRIBUTE = "SIMODULINFO";
    public static final String SICLIENTINFO_ATTRIBUTE = "SICLIENTINFO";
    public static final String SILOGINDATE_ATTRIBUTE = "SILOGINDATE";
    public static final String SILASTACCESSDATE_ATTRIBUTE = "SILASTACCESSDATE";
    public static final String SIACTIVE_ATTRIBUTE = "SIACTIVE";
    public static final String SIIP_ATTRIBUTE = "SIIP";
    public static final String SIMAC_ATTRIBUTE = "SIMAC";
}
