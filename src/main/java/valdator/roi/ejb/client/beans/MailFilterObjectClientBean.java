/*
 * Client-side bean for MAILFILTEROBJECT objects that keeps a sort order, an action code, several
 * flags, action parameters and search criteria as attributes. Each typed setter wraps its value in
 * an AttributeValue under a key constant, and the matching getter reads it back with the typed
 * accessor. getActionParameter builds a name-to-value table from the two parameter arrays on its
 * first call and answers every later lookup from that cached table.
 */
package valdator.roi.ejb.client.beans;

import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.io.Serializable;
import java.util.Hashtable;

public class MailFilterObjectClientBean extends FileObjectClientBean implements Serializable {

    public static String CLASS_NAME = "MAILFILTEROBJECT";

    // constructor attributes
    public static final String SORTORDER_ATTRIBUTE = "SORTORDER";
    /**
     * These keys are shared with MailFilterObjectClientBeanDefinition, whose setters write under
     * the same names.
     */
    public static final String ACTION_ATTRIBUTE = "ACTION";
    public static final String ACTIVE_ATTRIBUTE = "ACTIVE";
    public static final String ALLINCOMING_ATTRIBUTE = "ALLINCOMING";
    public static final String ACTIONPARAMETERNAMES_ATTRIBUTE = "ACTIONPARAMETERNAMES";
    public static final String ACTIONPARAMETERVALUES_ATTRIBUTE = "ACTIONPARAMETERVALUES";
    public static final String MAILFILTERSEARCHATTRIBUTES_ATTRIBUTE = "MAILFILTERSEARCHATTRIBUTES";
    public static final String MAILFILTERSEARCHVALUES_ATTRIBUTE = "MAILFILTERSEARCHVALUES";
    public static final String GLOBAL_ATTRIBUTE = "GLOBAL";
    public static final String STOPFILTER_ATTRIBUTE = "STOPFILTER";

    // constants
  public static final int MAILFILTERACTION_NOACTION = 0;
  /**
   * Together with NOACTION above these are int codes 0 to 5; setAction stores any int without
   * checking it against them.
   */
  public static final int MAILFILTERACTION_MOVE = 1;
  public static final int MAILFILTERACTION_DELETE = 2;
  public static final int MAILFILTERACTION_SENDANSWER = 3;
  public static final int MAILFILTERACTION_FORWARD_WITHSTORE = 4;
  public static final int MAILFILTERACTION_FORWARD_WITHOUTSTORE = 5;


  /**
   * Lookup of action parameters by name; stays null until the first getActionParameter call fills
   * it, then is reused for every later call on this instance, and the setters do not reset it.
   */
  private Hashtable parameterTable = null;

    public SuperObjectClientBeanDefinition getNewDefinition(SessionController sessionController) throws Exception {
        return new MailFilterObjectClientBeanDefinition(sessionController);
    }


    /**
     * Each setter picks the newAttributeValueObject overload matching its type (long, int, boolean
     * or String array) and stores the result under its key through the inherited setAttribute.
     */
    public void setSortorder(long value) throws Exception {
        setAttribute(MailFilterObjectClientBean.SORTORDER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setAction(int value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTION_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setActive(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTIVE_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setAllIncoming(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ALLINCOMING_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    /**
     * Names and values are stored as two separate arrays; getActionParameter pairs them by index,
     * so element i of the names goes with element i of the values.
     */
    public void setActionParameterNames(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTIONPARAMETERNAMES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setActionParameterValues(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.ACTIONPARAMETERVALUES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setMailFilterSearchAttributes(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.MAILFILTERSEARCHATTRIBUTES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setMailFilterSearchValues(String[] value) throws Exception {
        setAttribute(MailFilterObjectClientBean.MAILFILTERSEARCHVALUES_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setGlobal(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.GLOBAL_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    public void setStopFilter(boolean value) throws Exception {
        setAttribute(MailFilterObjectClientBean.STOPFILTER_ATTRIBUTE, AttributeValue.newAttributeValueObject(value));
    }


    /**
     * Each getter reads its key back and converts with the accessor matching the setter's
     * overload.
     */
    public long getSortorder() throws Exception {
        return getAttribute(MailFilterObjectClientBean.SORTORDER_ATTRIBUTE).getLong();
    }


    public int getAction() throws Exception {
        return getAttribute(MailFilterObjectClientBean.ACTION_ATTRIBUTE).getInteger();
    }


    public boolean getActive() throws Exception {
        return getAttribute(MailFilterObjectClientBean.ACTIVE_ATTRIBUTE).getBoolean();
    }


    public boolean getAllIncoming() throws Exception {
        return getAttribute(MailFilterObjectClientBean.ALLINCOMING_ATTRIBUTE).getBoolean();
    }


    /**
     * Unlike the scalar getters, the String array getters pass the inherited sessionController to
     * the conversion.
     */
    public String[] getActionParameterNames() throws Exception {
        return getAttribute(MailFilterObjectClientBean.ACTIONPARAMETERNAMES_ATTRIBUTE).getStringArrayObject(sessionController);
    }


    public String[] getActionParameterValues() throws Exception {
        return getAttribute(MailFilterObjectClientBean.ACTIONPARAMETERVALUES_ATTRIBUTE).getStringArrayObject(sessionController);
    }


    public String[] getMailFilterSearchAttributes() throws Exception {
        return getAttribute(MailFilterObjectClientBean.MAILFILTERSEARCHATTRIBUTES_ATTRIBUTE).getStringArrayObject(sessionController);
    }


    public String[] getMailFilterSearchValues() throws Exception {
        return getAttribute(MailFilterObjectClientBean.MAILFILTERSEARCHVALUES_ATTRIBUTE).getStringArrayObject(sessionController);
    }


    public boolean getGlobal() throws Exception {
        return getAttribute(MailFilterObjectClientBean.GLOBAL_ATTRIBUTE).getBoolean();
    }

    public boolean getStopFilter() throws Exception {
      return getAttribute(MailFilterObjectClientBean.STOPFILTER_ATTRIBUTE).getBoolean();
    }

    // operations

    // zugriff auf die Action-Parameter als Name-Value Liste

    public String getActionParameter(String attrName) throws Exception {

      // wenn die Parameter-Tabelle noch nicht gefüllt wurden, werden die Parameter-Listen (Names und Values) in die Parametertabelle kopiert !

      if (parameterTable==null) {

        parameterTable = new Hashtable();

        // Both arrays are read from the stored attributes as they are at the first call.
        String[] paramNames = getActionParameterNames();
        String[] paramValues = getActionParameterValues();

        // With no names stored the table stays empty, so every lookup returns null; the loop
        // length comes from the names array alone.
        if (paramNames!=null) {
          int len = paramNames.length;
          for (int i=0;i<len;i++) {
            // Pairs whose value is null are left out, and a repeated name ends up with the value
            // at its highest index because later puts overwrite earlier ones.
            if (paramValues[i]!=null) {
              parameterTable.put(paramNames[i],paramValues[i]);
            }
          }
        }
      }

      // Example: names {"folder","note"} with values {"inbox", null} give a table holding only
      // folder, so getActionParameter("folder") returns "inbox" while getActionParameter("note")
      // returns null, the same as an unknown name.
      return (String)parameterTable.get(attrName);

    }

}
