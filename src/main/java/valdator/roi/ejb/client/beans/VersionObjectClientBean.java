/*
 * Client bean for VERSIONOBJECT with typed getters and setters for six named attributes. Setters
 * wrap each value with AttributeValue.newAttributeValueObject and pass it to the inherited
 * setAttribute. Getters read it back with getAttribute and unwrap it as a String or, for module
 * info, as a String array built with the session controller. getNewDefinition produces the
 * matching definition used when such objects are created.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

public class VersionObjectClientBean extends GlobalObjectClientBean implements java.io.Serializable
{

    public static String  CLASS_NAME              = "VERSIONOBJECT";

    /**
     * These names are shared with VersionObjectClientBeanDefinition, so the bean and its
     * definition read and write the same keys.
     */
    public static final String MODUL_ATTRIBUTE = "MODUL";

    public static final String VERSION_ATTRIBUTE = "VERSION";

    public static final String APPLICATIONVERSION_ATTRIBUTE = "APPLICATIONVERSION";

    public static final String LICENSE_ATTRIBUTE = "LICENSE";
    
    public static final String KEYINFO_ATTRIBUTE = "KEYINFO";
    
    public static final String MODULINFO_ATTRIBUTE = "MODULINFO";
    

    /**
     * Each call returns a fresh definition bound to the given controller, which resolves the class
     * id from CLASS_NAME.
     */
    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception
    {
        return new VersionObjectClientBeanDefinition(sessionController);
    }

    public void setModul(String value) throws Exception
    {
        setAttribute(MODUL_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setVersion(String value) throws Exception
    {
        setAttribute(VERSION_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setApplicationVersion(String value) throws Exception
    {
        setAttribute(APPLICATIONVERSION_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public void setLicense(String value) throws Exception
    {
        setAttribute(LICENSE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }
    
    public void setKeyInfo(String value) throws Exception
    {
        setAttribute(KEYINFO_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    /**
     * The whole array is wrapped as one AttributeValue; getModulInfo turns it back into a String
     * array.
     */
    public void setModulInfo(String[] value) throws Exception
    {
        setAttribute(MODULINFO_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }

    public String getModul() throws Exception
    {
        return getAttribute(MODUL_ATTRIBUTE).getString();
    }

    public String getVersion() throws Exception
    {
        return getAttribute(VERSION_ATTRIBUTE).getString();
    }

    public String getApplicationVersion() throws Exception
    {
        return getAttribute(APPLICATIONVERSION_ATTRIBUTE).getString();
    }

    public String getLicense() throws Exception
    {
        return getAttribute(LICENSE_ATTRIBUTE).getString();
    }
    
    public String getKeyInfo() throws Exception
    {
        return getAttribute(KEYINFO_ATTRIBUTE).getString();
    }

    /**
     * Unlike the String getters, this unwrapping needs the inherited sessionController field to
     * build the array.
     */
    public String[] getModulInfo() throws Exception
    {
        return getAttribute(MODULINFO_ATTRIBUTE).getStringArrayObject(sessionController);
    }
}
