/*
 * Builds the body of a WSDL document from request and response bean classes found by reflection.
 * Each addMethod call registers an operation and resolves its bean classes into the beans table,
 * walking their fields, superclasses and custom field types recursively. generateWSDL then writes
 * types, messages, portType and binding from the two tables, and generateWSDLHeader and
 * generateWSDLFooter wrap that output. Both tables are Hashtables enumerated in hash order, so
 * types and operations do not come out in the order they were added.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

import valdator.webcomponents.webservices.beans.GenericRequestBean;
import valdator.webcomponents.webservices.beans.GenericResponseBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class WSDLUtils {

  /**
   * Maps a method name to its WSDLMethodBean; the first registration of a name wins and later ones
   * are ignored.
   */
  private Hashtable methods = new Hashtable();
  /**
   * Maps a fully qualified class name to its WSDLBeanBean; an entry is put before its class is
   * resolved, so classes that reference each other are resolved only once instead of recursing
   * forever.
   */
  private Hashtable beans = new Hashtable();

  /**
   * Opens the definitions element, which stays unclosed until generateWSDLFooter. It binds the
   * typens prefix used by every later section to urn plus the service name, e.g. "urn:Orders" for
   * "Orders"; the name is inserted without XML escaping.
   */
  public void generateWSDLHeader(StringBuffer wsdl, String serviceName) throws Exception {
    wsdl.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n\n");

    wsdl.append("<definitions  name=\"" + serviceName + "\"\n");
    wsdl.append("  targetNamespace=\"urn:" + serviceName + "\"\n");
    wsdl.append("  xmlns:typens=\"urn:" + serviceName + "\"\n\n");
    wsdl.append("  xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n");
    wsdl.append("  xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\"\n");
    wsdl.append("  xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"\n");
    wsdl.append("  xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"\n");
    wsdl.append("  xmlns=\"http://schemas.xmlsoap.org/wsdl/\">\n\n");
  }

  /**
   * Closes the document with a service whose port refers to the binding named by generateBinding,
   * e.g. "OrdersBinding", and whose location is the given address followed by
   * "/dynawebservices/call".
   */
  public void generateWSDLFooter(StringBuffer wsdl, String serviceName, String address)
      throws Exception {
    wsdl.append("  <service name=\"" + serviceName + "\">\n");
    wsdl.append("    <documentation>" + serviceName + "</documentation>\n");
    wsdl.append("    <port name=\"" + serviceName + "Port\" ");
    wsdl.append("binding=\"typens:" + serviceName + "Binding\">\n");
    wsdl.append("    <soap:address location=\"" + address + "/dynawebservices/call\"/>\n");
    wsdl.append("    </port>\n");
    wsdl.append("  </service>\n");
    wsdl.append("</definitions>\n");
  }

  /**
   * Both bean classes must be loadable by Class.forName, or resolveClass throws; a class already
   * in beans, from this or an earlier method, is not resolved again.
   */
  public void addMethod(String method, String inBeanClass, String outBeanClass) throws Exception {
    // create a new object WSDLMethodBean
    WSDLMethodBean wsdlMethodBean = new WSDLMethodBean();
    wsdlMethodBean.setMethod(method);
    wsdlMethodBean.setInBeanClass(inBeanClass);
    wsdlMethodBean.setOutBeanClass(outBeanClass);

    WSDLBeanBean inClass = new WSDLBeanBean();
    inClass.setClassName(inBeanClass);

    WSDLBeanBean outClass = new WSDLBeanBean();
    outClass.setClassName(outBeanClass);

    if (!methods.containsKey(method))
      methods.put(method, wsdlMethodBean);

    if (!beans.containsKey(inBeanClass)) {
      beans.put(inBeanClass, inClass);
      resolveClass(inClass);
    }
    if (!beans.containsKey(outBeanClass)) {
      beans.put(outBeanClass, outClass);
      resolveClass(outClass);
    }
  }

  /**
   * Each top-level resolve gets its own visited list and starts with goDeeper false, so a plain
   * superclass becomes an extension base.
   */
  private void resolveClass(WSDLBeanBean classBean) throws Exception {
    Hashtable classList = new Hashtable();
    Class c = Class.forName(classBean.getClassName());
    ArrayList beanFields = new ArrayList();
    traverseResolveClass(c, classList, beanFields, false);
    classBean.setBeanFields(beanFields);
  }

  /**
   * Adds beanClass's own fields to beanFields and decides how its superclass appears. With a
   * GenericRequestBean or GenericResponseBean superclass, or once goDeeper is set, the
   * superclass's fields are appended to the same list and no base is recorded. Any other
   * superclass except Object is recorded as this bean's base and resolved as a separate type. For
   * example, Order extends BaseOrder yields Order with base BaseOrder and only its own fields, and
   * BaseOrder as a type of its own.
   */
  private void traverseResolveClass(Class beanClass, Hashtable classList, ArrayList beanFields, boolean goDeeper) throws Exception {
    if (!classList.containsKey(beanClass.getName())) {
      classList.put(beanClass.getName(), beanClass);
    } else {
      return;
    }

    // Filtered classes contribute no fields and their superclasses are not climbed.
    if (filteredClass(beanClass.getName()))
      return;

    Class superClass = beanClass.getSuperclass();
    boolean goon = false;
    if (superClass != null) {
      // A direct Object superclass sets goDeeper only to suppress the base below; goon stays
      // false, so nothing more is walked.
      if (!superClass.getName().equals(Object.class.getName())) {
        if (superClass.getName().equals(GenericRequestBean.class.getName())) {
          goDeeper = true;
        }
        if (superClass.getName().equals(GenericResponseBean.class.getName())) {
          goDeeper = true;
        }

        goon = true;
      } else {
        goDeeper = true;
      }
    }

    getAllBeansOfClass(beanClass, classList, beanFields);

    // A null superclass, as for an interface, records no base either.
    if (!goDeeper && superClass != null) {
      if (!beans.containsKey(beanClass.getName())) {
        WSDLBeanBean classBean = new WSDLBeanBean();
        classBean.setClassName(beanClass.getName());
        beans.put(beanClass.getName(), classBean);
      }
      WSDLBeanBean classBean = (WSDLBeanBean) beans.get(beanClass.getName());
      classBean.setSuperClass(superClass.getName());
    }

    if (goon) {
      if (goDeeper) {
        traverseResolveClass(superClass, classList, beanFields, goDeeper);
      } else {
        if (!beans.containsKey(superClass.getName())) {
          WSDLBeanBean classBean = new WSDLBeanBean();
          classBean.setClassName(superClass.getName());
          beans.put(superClass.getName(), classBean);
          resolveClass(classBean);
        }
      }
    }
  }

  /**
   * Matches by substring anywhere in the name, so "javax.activation.DataHandler" is filtered, and
   * so is any name that merely contains ".DataSource", such as "x.DataSourceConfig".
   */
  private boolean filteredClass(String className) {
    if (className.indexOf(".DataHandler") != -1)
      return true;
    if (className.indexOf(".DataSource") != -1)
      return true;
    if (className.indexOf(".WebServiceSessionBean") != -1)
      return true;

    return false;
  }

  /**
   * Collects only fields declared by beanClass itself, skipping static and transient ones and any
   * name also declared in an ancestor, since that ancestor's pass handles it. Primitive and java.*
   * types become xsd fields named by their lowercased simple name, e.g. int to "int",
   * java.lang.String to "string", java.util.Date to "dateTime". Other unfiltered types become
   * custom fields and are resolved as beans of their own.
   */
  private void getAllBeansOfClass(Class beanClass, Hashtable classList, ArrayList beanFields) throws Exception {

    Field fields[] = beanClass.getDeclaredFields();
    if (fields != null) {
      int len = fields.length;
      for (int i = 0; i < len; i++) {
        // Skip transient fields
        if ((fields[i].getModifiers() & Modifier.TRANSIENT) != 0) {
          continue;
        }

        // Skip static fields
        if ((fields[i].getModifiers() & Modifier.STATIC) != 0) {
          continue;
        }

        Class type = fields[i].getType();
        Class orgType = type;
        if (type.isArray()) {
          // An array field is typed by its element, e.g. String[] as String, and keeps the array
          // flag from orgType.
          type = type.getComponentType();
        }
        String name = type.getName();

        boolean isDefined = isFieldDefinedDeeper(fields[i].getName(), beanClass);
        if (isDefined) continue;

        if (type.isPrimitive() || name.startsWith("java.")) {
          WSDLBeanFields beanField = new WSDLBeanFields();
          beanField.setName(fields[i].getName());
          beanField.setType(getClassName(type).toLowerCase());
          if (name.equalsIgnoreCase("java.util.Date")) {
            beanField.setType("dateTime");
          }
          beanField.setCustomType(false);
          beanField.setIsArray(orgType.isArray());
          beanFields.add(beanField);
        } else
        if (name.startsWith("java.") || filteredClass(name)) {
          // Fields of filtered types such as DataHandler are dropped entirely.
          continue;
        } else {
          WSDLBeanFields beanField = new WSDLBeanFields();
          beanField.setName(fields[i].getName());
          beanField.setType(getClassName(type));
          beanField.setCustomType(true);
          beanField.setIsArray(orgType.isArray());
          beanFields.add(beanField);

          // Resolved once, however many fields use the type.
          if (!beans.containsKey(type.getName())) {
            WSDLBeanBean customClass = new WSDLBeanBean();
            customClass.setClassName(type.getName());
            beans.put(type.getName(), customClass);
            resolveClass(customClass);
          }
        }
      }
    }
  }

  /**
   * Check if an attribute with this name is already defined in a super
   * class.
   *
   * @param beanClass
   * @return
   */
  private boolean isFieldDefinedDeeper(String fieldName, Class beanClass)
      throws Exception {
    // Climbs the superclasses until Object, comparing declared field names of any modifier, and
    // stops at the first match.
    boolean bRet = false;

    Class superClass = beanClass.getSuperclass();
    if (superClass != null && !superClass.getName().equals(Object.class.getName())) {
      Field fields[] = superClass.getDeclaredFields();
      if (fields != null) {
        int len = fields.length;
        for (int i = 0; i < len; i++) {
          if (fields[i].getName().equals(fieldName)) {
            bRet = true;
            break;
          }
        }
      }

      if (!bRet) {
        bRet = isFieldDefinedDeeper(fieldName, superClass);
      }
    }

    return bRet;
  }

  /**
   * Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name stays,
   * so "int" remains "int".
   */
  private String getClassName(Class c) {
    String sRet = c.getName();
    sRet = sRet.substring(sRet.lastIndexOf(".") + 1);
    return sRet;
  }

  /**
   * Same cut as getClassName, applied to a stored class name string.
   */
  private String getNameOfClass(String n) {
    String sRet = n;
    sRet = sRet.substring(sRet.lastIndexOf(".") + 1);
    return sRet;
  }

  /**
   * Call after all addMethod calls and between header and footer; the sections follow the WSDL
   * order of types, message, portType and binding.
   */
  public void generateWSDL(StringBuffer wsdl, String serviceName) throws Exception {
    generateType(wsdl, serviceName);
    generateMessage(wsdl, serviceName);
    generatePortType(wsdl, serviceName);
    generateBinding(wsdl, serviceName);
  }

  /**
   * Writes one complexType per beans entry, wrapped in an extension when a superClass is set. An
   * array field is typed as typens plus its element type plus "Array", e.g. an int[] field becomes
   * "typens:intArray". Each distinct array name later gets one soapenc:Array type, here with
   * arrayType "xsd:int[]".
   */
  private void generateType(StringBuffer wsdl, String serviceName) throws Exception {
    wsdl.append("<types>\n");
    wsdl.append("  <xsd:schema targetNamespace=\"urn:" + serviceName + "\" ");
    wsdl.append("xmlns=\"http://www.w3.org/2001/XMLSchema\">\n\n");

    Hashtable arrayTypes = new Hashtable();

    Enumeration enuBeans = beans.keys();
    while (enuBeans.hasMoreElements()) {
      String keyBean = (String) enuBeans.nextElement();
      WSDLBeanBean wsdlBean = (WSDLBeanBean) beans.get(keyBean);

      wsdl.append("    <xsd:complexType name=\"" + getNameOfClass(wsdlBean.getClassName()) + "\">\n");
      if (wsdlBean.getSuperClass() != null) {
        wsdl.append("    <xsd:complexContent>\n");
        wsdl.append("    <xsd:extension base=\"typens:" + getNameOfClass(wsdlBean.getSuperClass()) + "\">\n");
      }
      wsdl.append("      <xsd:all>\n");
      int len = wsdlBean.getBeanFields().size();
      for (int i = 0; i < len; i++) {
        WSDLBeanFields fieldBean = (WSDLBeanFields) wsdlBean.getBeanFields().get(i);
        String customType = "xsd:";
        if (fieldBean.getCustomType())
          customType = "typens:";

        String fieldName = fieldBean.getName();
        String fieldType = fieldBean.getType();
        if (fieldBean.getIsArray()) {
          fieldType = fieldType + "Array";
          customType = "typens:";
          // The first field seen for an array name decides the element prefix of that array type.
          if (!arrayTypes.containsKey(fieldType)) {
            arrayTypes.put(fieldType, fieldBean);
          }
        }

        wsdl.append("        <xsd:element name=\"" + fieldName + "\" " + "type=\"" + customType + fieldType + "\"/>\n");
      }
      wsdl.append("      </xsd:all>\n");

      if (wsdlBean.getSuperClass() != null) {
        wsdl.append("    </xsd:extension>\n");
        wsdl.append("    </xsd:complexContent>\n");
      }
      wsdl.append("    </xsd:complexType>\n\n");
    }

    Enumeration enuArr = arrayTypes.keys();
    while(enuArr.hasMoreElements()) {
      String fieldName = (String) enuArr.nextElement();
      WSDLBeanFields fieldBean = (WSDLBeanFields) arrayTypes.get(fieldName);

      wsdl.append("    <xsd:complexType name=\"" + fieldName + "\">\n");
      wsdl.append("      <xsd:complexContent>\n");
      wsdl.append("        <xsd:restriction base=\"soapenc:Array\">\n");

      String customType = "xsd:";
      if (fieldBean.getCustomType())
              customType = "typens:";
      String fieldType = fieldBean.getType();

      wsdl.append("          <xsd:attribute ref=\"soapenc:arrayType\" wsdl:arrayType=\"" + customType + fieldType + "[]\"/>\n");
      wsdl.append("        </xsd:restriction>\n");
      wsdl.append("      </xsd:complexContent>\n");
      wsdl.append("    </xsd:complexType>\n\n");
    }

    wsdl.append("  </xsd:schema>\n");
    wsdl.append("</types>\n\n");
  }

  /**
   * Upper-cases the first letter for the message names, e.g. "getOrder" gives GetOrderInput and
   * GetOrderOutput, with parts typed by the beans' simple class names; an empty method name throws
   * StringIndexOutOfBoundsException.
   */
  private void generateMessage(StringBuffer wsdl, String serviceName) throws Exception {
    Enumeration enuMethods = methods.keys();
    while (enuMethods.hasMoreElements()) {
      String methodKey = (String) enuMethods.nextElement();
      WSDLMethodBean methodBean = (WSDLMethodBean) methods.get(methodKey);
      String inName = getNameOfClass(methodBean.getInBeanClass());
      String outName = getNameOfClass(methodBean.getOutBeanClass());

      String methodName = methodKey;
      methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

      wsdl.append("<message name=\"" + methodName + "Input\">\n");
      wsdl.append("  <part name=\"requestBean\" type=\"typens:" + inName + "\"/>\n");
      wsdl.append("</message>\n\n");
      wsdl.append("<message name=\"" + methodName + "Output\">\n");
      wsdl.append("  <part name=\"return\" type=\"typens:" + outName + "\"/>\n");
      wsdl.append("</message>\n\n");
    }
  }

  private void generatePortType(StringBuffer wsdl, String serviceName) throws Exception {
    wsdl.append("<portType name=\"" + serviceName + "Port\">\n\n");

    Enumeration enuMethods = methods.keys();
    while(enuMethods.hasMoreElements()) {
      String methodKey = (String) enuMethods.nextElement();
      WSDLMethodBean methodBean = (WSDLMethodBean) methods.get(methodKey);
      String inName = getNameOfClass(methodBean.getInBeanClass());
      String outName = getNameOfClass(methodBean.getOutBeanClass());

      String methodName = methodKey;
      methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

      // The operation keeps the original name, while its messages use the capitalised form written
      // by generateMessage.
      wsdl.append("  <operation name=\"" + methodKey + "\">\n");
      wsdl.append("    <input message=\"typens:" + methodName + "Input\"/>\n");
      wsdl.append("    <output message=\"typens:" + methodName + "Output\"/>\n");
      wsdl.append("  </operation>\n\n");
    }

    wsdl.append("</portType>\n\n");
  }

  /**
   * Binds every operation as rpc over SOAP HTTP with encoded bodies in urn plus the service name;
   * each operation uses that same soapAction.
   */
  private void generateBinding(StringBuffer wsdl, String serviceName) throws Exception {
    wsdl.append("<binding name=\"" + serviceName + "Binding\" " + "type=\"typens:" + serviceName + "Port\">\n");
    wsdl.append("  <soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n");

    Enumeration enuMethods = methods.keys();
    while(enuMethods.hasMoreElements()) {
      String methodKey = (String) enuMethods.nextElement();
      WSDLMethodBean methodBean = (WSDLMethodBean) methods.get(methodKey);
      String inName = getNameOfClass(methodBean.getInBeanClass());
      String outName = getNameOfClass(methodBean.getOutBeanClass());

      String methodName = methodKey;
      methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

      wsdl.append("  <operation name=\"" + methodKey + "\">\n");
      wsdl.append("    <soap:operation soapAction=\"urn:" + serviceName + "\"/>\n");
      wsdl.append("    <input>\n");
      wsdl.append("      <soap:body use=\"encoded\" namespace=\"urn:" + serviceName + "\" ");
      wsdl.append("encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>\n");
      wsdl.append("    </input>\n\n");
      wsdl.append("    <output>\n");
      wsdl.append("      <soap:body use=\"encoded\" namespace=\"urn:" + serviceName + "\" ");
      wsdl.append("encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"/>\n");
      wsdl.append("    </output>\n");
      wsdl.append("  </operation>\n\n");
    }

    wsdl.append("</binding>\n\n");
  }

}
