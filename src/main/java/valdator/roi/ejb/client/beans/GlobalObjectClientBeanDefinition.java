/*
 * Collects the attribute values and system options that describe a global object. Most setters
 * wrap a value with AttributeValue.newAttributeValueObject and store it under a
 * GlobalObjectClientBean attribute constant. Folder placement, extended attributes and scope ACL
 * changes go in as named system options instead. Extended attributes are kept in a per-instance
 * Hashtable and serialised again as a whole into the extendedAttributesXML option on each change.
 * The system-option setters pass any exception to ExceptionUtils.handleException.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.ExceptionUtils;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class GlobalObjectClientBeanDefinition extends SuperObjectClientBeanDefinition implements Serializable
{
  /**
   * Map from attribute name to AttributeValue for each extended attribute set on this definition.
   * It stays null until setExtendedAttribute first runs.
   */
  private Hashtable extendedAttributes = null;


  public GlobalObjectClientBeanDefinition(SessionController aSessionController) throws Exception{
    // Uses GlobalObjectClientBean.CLASS_NAME as the class name; the second constructor lets
    // derived definitions pass their own.
    super(aSessionController, GlobalObjectClientBean.CLASS_NAME);
  }
  public GlobalObjectClientBeanDefinition(SessionController aSessionController, String ClassName) throws Exception{
    super(aSessionController, ClassName);
  }
  public void setName(String aName) throws Exception{
    this.setAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE, AttributeValue.newAttributeValueObject(aName));
  }
  public void setObjectTextKey(String  aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.OBJECTTEXTKEY_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setDescription(String aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.DESCRIPTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setLastModifyDate(java.util.Date aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.LASTMODIFYDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setUpdateDate(java.util.Date aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.UPDATEDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setTimePhasedAction(String  aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setTimePhasedActionDate(java.util.Date aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.TIMEPHASEDACTIONDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setCreateDate(java.util.Date aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.CREATEDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setOwner(valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.OWNER_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setCreator(valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.CREATOR_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setLastModifier(valdator.roi.ejb.client.beans.DirectoryUserObjectClientBean aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.LASTMODIFIER_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setMainObject(GlobalObjectClientBean aObject) throws Exception{
    this.setAttribute(GlobalObjectClientBean.MAINOBJECT_ATTRIBUTE, AttributeValue.newAttributeValueObject(aObject));
  }
  public void setAddToFolderOption(FolderObjectClientBean aFolder) throws Exception{
    try {
      // The target folder goes in as the addToFolder system option, not as an attribute.
      this.setSystemOption("addToFolder", aFolder);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  /**
   * Also called by setExtendedAttribute with the freshly rendered XML of all extended attributes.
   */
  public void setExtendedAttributesXML(String  extendedAttributesXML) throws Exception{
    try {
      this.setSystemOption("extendedAttributesXML", extendedAttributesXML);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  public void setAcl(AccessControlListObjectClientBean aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public AccessControlListObjectClientBean getAcl() throws Exception{
    AttributeValue aValue = this.getAttribute(GlobalObjectClientBean.ACL_ATTRIBUTE);
    // Returns null when getAttribute yields nothing for the ACL. Otherwise the value is turned
    // into a bean through the session controller.
    if (aValue != null)
      return (AccessControlListObjectClientBean) aValue.getGlobalObjectClientBean(sessionController);
    else
      return null;
  }
  public String getName() throws Exception{
    AttributeValue aValue = this.getAttribute(GlobalObjectClientBean.NAME_ATTRIBUTE);
    if (aValue != null)
      return aValue.getString();
    else
      return null;
  }
  /**
   * Returns the raw AttributeValue without converting it, so an absent value comes back as it is
   * rather than as false.
   */
  public AttributeValue getIsFolderAV() throws Exception{
    return this.getAttribute(GlobalObjectClientBean.ISFOLDER_ATTRIBUTE);
  }
  public void setIsFolder(boolean aFlag) throws Exception{
    this.setAttribute(GlobalObjectClientBean.ISFOLDER_ATTRIBUTE , AttributeValue.newAttributeValueObject(aFlag));
  }
  public void setExpirationDate(java.util.Date aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.EXPIRATIONDATE_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setSystemFlags(long aValue) throws Exception{
    this.setAttribute(GlobalObjectClientBean.SYSTEMFLAGS_ATTRIBUTE, AttributeValue.newAttributeValueObject(aValue));
  }
  public void setExtendedAttribute(String attrName, AttributeValue attributeValue) throws Exception{
    if (extendedAttributes == null) {
      extendedAttributes = new Hashtable();
    }
    String xmlLine = "";
    // Any earlier value under the same name is replaced, so each name appears at most once.
    extendedAttributes.remove(attrName);
    extendedAttributes.put(attrName, attributeValue);

    // The whole map is rendered again on every call, one getXMLTag line plus a newline per entry.
    // Example: set A, then B, and the XML holds two lines. Setting A again still yields two lines,
    // with A's updated. Line order follows Hashtable key enumeration, which is unspecified.
    StringBuffer sBuffer = new StringBuffer();
    Enumeration enumeration = extendedAttributes.keys();

    while (enumeration.hasMoreElements()) {
      String attributeName = (String) enumeration.nextElement();
      AttributeValue attributeVal = (AttributeValue) extendedAttributes.get(attributeName);

      // Each tag is built with the session controller and the map key, so every line carries its
      // own attribute name.
      xmlLine = attributeVal.getXMLTag(sessionController, attributeName, false);
      sBuffer.append(xmlLine + "\n");
    }
    this.setExtendedAttributesXML(sBuffer.toString());

  }
  /**
   * The four setScopeAcls overloads accept ACL beans, Long or long arrays, or strings. Each stores
   * its array under the same setScopeAcls option key.
   */
  public void setScopeAcls(AccessControlListObjectClientBean[] aValue) throws Exception{
    try {
      this.setSystemOption("setScopeAcls", aValue);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  public void setScopeAcls(Long[] aValue) throws Exception{
    try {
      this.setSystemOption("setScopeAcls", aValue);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  public void setScopeAcls(long[] aValue) throws Exception{
    try {
      this.setSystemOption("setScopeAcls", aValue);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  public void setScopeAcls(String[] aValue) throws Exception{
    try {
      this.setSystemOption("setScopeAcls", aValue);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  /**
   * The deleteScopeAcls overloads follow the same pattern under the deleteScopeAcls key.
   */
  public void deleteScopeAcls(AccessControlListObjectClientBean[] aValue) throws Exception{
    try {
      this.setSystemOption("deleteScopeAcls", aValue);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  public void deleteScopeAcls(Long[] aValue) throws Exception{
    try {
      this.setSystemOption("deleteScopeAcls", aValue);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  public void deleteScopeAcls(String[] aValue) throws Exception{
    try {
      this.setSystemOption("deleteScopeAcls", aValue);
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }
  public void deleteAllScopeAcls() throws Exception{
    try {
      // Sets the deleteAllScopeAcls option; unlike the other scope ACL methods, it takes no array.
      this.setSystemOption("deleteAllScopeAcls", "");
    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
  }

}
