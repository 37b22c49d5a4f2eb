/*
 * Default callback for directory objects: before creation it sets the role attribute to false when
 * the definition leaves it unset, then hands the definition on to the parent callback.
 */
package valdator.roi.ejb.callback;

import valdator.roi.ejb.client.beans.DirectoryObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBeanDefinition;
import valdator.roi.ejb.common.AttributeValueBoolean;
import valdator.roi.ejb.common.SessionController;

/**
 * 
 * Standard Callback fuer {@link DirectoryObjectClientBean}s
 * 
 */
public class DirectoryObjectCallBack extends CustomGlobalObjectCallBack {

  public void executeBeforeCreate( SessionController sessionController, SuperObjectClientBeanDefinition def ) throws Exception {
    // An explicit value, including true, is kept unchanged.
    if ( def.getAttribute( DirectoryObjectClientBean.ISROLE_ATTRIBUTE ) == null ) {
      // Es wird das Boolean Attribute auf false gesetzt
      def.setAttribute( DirectoryObjectClientBean.ISROLE_ATTRIBUTE, new AttributeValueBoolean( false ) );
    }
    super.executeBeforeCreate( sessionController, def );
  }

}
