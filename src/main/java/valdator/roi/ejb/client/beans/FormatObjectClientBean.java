/*
 * Client bean for FORMATOBJECT entries, holding a name, MIME type, binary and indexed flags,
 * extension and table name as named attributes. Each getter reads its attribute through
 * getAttribute and converts it with getString or getBoolean. Each setter wraps the value with
 * AttributeValue.newAttributeValueObject and stores it under the same constant. getNewDefinition
 * and clone supply the matching definition type and a fresh instance of this class.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;

public class FormatObjectClientBean extends InternalObjectClientBean implements Serializable
{
  static public String CLASS_NAME = "FORMATOBJECT";

  // Attributes
  static public String NAME_ATTRIBUTE       = "NAME";
  static public String MIMETYPE_ATTRIBUTE   = "MIMETYPE";
  static public String ISBINARY_ATTRIBUTE   = "ISBINARY";
  static public String ISINDEXED_ATTRIBUTE  = "ISINDEXED";
  static public String EXTENSION_ATTRIBUTE  = "EXTENSION";
  static public String TABLENAME_ATTRIBUTE  = "TABLENAME";
  
  
  // Methoden
  public FormatObjectClientBean() {
    super();
  }
  public String getName() throws Exception{
    // The getters call the converter directly on getAttribute's result, with no null check like
    // the one in GlobalObjectClientBeanDefinition.getName.
    return this.getAttribute(NAME_ATTRIBUTE).getString();
  }
  public void setName(String aValue) throws Exception{
    AttributeValue av = AttributeValue.newAttributeValueObject(aValue);
    setAttribute(NAME_ATTRIBUTE, av);
  }
  public String getMimeType() throws Exception{
    return this.getAttribute(MIMETYPE_ATTRIBUTE).getString();
  }
  public void setMimeType(String aMimetype) throws Exception{
    AttributeValue av = AttributeValue.newAttributeValueObject(aMimetype);
    setAttribute(MIMETYPE_ATTRIBUTE, av);
  }
  public boolean getIsBinary() throws Exception {
    return this.getAttribute(ISBINARY_ATTRIBUTE).getBoolean();
  }
  public void setIsBinary(boolean aState) throws Exception {
    // The primitive flag is wrapped in a Boolean object before being turned into an
    // AttributeValue; setIsIndexed does the same.
    setAttribute(ISBINARY_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Boolean(aState)));
  }
  public boolean getIsIndexed() throws Exception {
    return this.getAttribute(ISINDEXED_ATTRIBUTE).getBoolean();
  }
  public void setIsIndexed(boolean aState) throws Exception {
    setAttribute(ISINDEXED_ATTRIBUTE, AttributeValue.newAttributeValueObject(new Boolean(aState)));
  }
  public String getExtension() throws Exception{
    return this.getAttribute(EXTENSION_ATTRIBUTE).getString();
  }
  public void setExtension(String aValue) throws Exception{
    AttributeValue av = AttributeValue.newAttributeValueObject(aValue);
    setAttribute(EXTENSION_ATTRIBUTE, av);
  }
  public String getTableName() throws Exception{
    return this.getAttribute(TABLENAME_ATTRIBUTE).getString();
  }
  public void setTableName(String aValue) throws Exception{
    AttributeValue av = AttributeValue.newAttributeValueObject(aValue);
    setAttribute(TABLENAME_ATTRIBUTE, av);
  }


  
  public SuperObjectClientBeanDefinition getNewDefinition(SessionController aSessionController) throws Exception{
    return new FormatObjectClientBeanDefinition(aSessionController);
  }
  public SuperObjectClientBean clone(SessionController aSessionController){
    // An empty FormatObjectClientBean is handed to the inherited clone together with the session
    // controller, and that call's result is returned.
    FormatObjectClientBean aNewBean = new FormatObjectClientBean();
    return super.clone(aNewBean, aSessionController);
  }
}
