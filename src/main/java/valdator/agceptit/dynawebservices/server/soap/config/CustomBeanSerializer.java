package valdator.agceptit.dynawebservices.server.soap.config;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.soap.Constants;
import org.apache.soap.encoding.soapenc.SoapEncUtils;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.util.Bean;
import org.apache.soap.util.StringUtils;
import org.apache.soap.util.xml.DOMUtils;
import org.apache.soap.util.xml.Deserializer;
import org.apache.soap.util.xml.NSStack;
import org.apache.soap.util.xml.QName;
import org.apache.soap.util.xml.Serializer;
import org.apache.soap.util.xml.XMLJavaMappingRegistry;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serializes the web-service beans as structs of their read- and writable properties, leaving out
 * the properties held in transient fields (such as the server's session bean of a request), as the
 * WSDL does. Reading, it skips elements that name no property of the bean and nil elements, so
 * such a property keeps the bean's default.
 */
public class CustomBeanSerializer implements Serializer, Deserializer {

	public void marshall(String inScopeEncStyle, Class javaType, Object src, Object context, Writer sink, NSStack nsStack,
			XMLJavaMappingRegistry xjmr, SOAPContext ctx) throws IllegalArgumentException, IOException {
		nsStack.pushScope();
		if (src == null) {
			SoapEncUtils.generateNullStructure(inScopeEncStyle, javaType, context, sink, nsStack, xjmr);
		} else {
			SoapEncUtils.generateStructureHeader(inScopeEncStyle, javaType, context, sink, nsStack, xjmr);
			sink.write(StringUtils.lineSeparator);
			PropertyDescriptor[] props = getProperties(javaType);
			for (int i = 0; i < props.length; i++) {
				Object value = null;
				try {
					value = props[i].getReadMethod().invoke(src, new Object[0]);
				} catch (Exception e) {
					throw new IllegalArgumentException("Unable to read property '" + props[i].getName() + "' of " + javaType.getName() + ": " + e);
				}
				Parameter param = new Parameter(props[i].getName(), props[i].getPropertyType(), value, null);
				xjmr.marshall(Constants.NS_URI_SOAP_ENC, Parameter.class, param, null, sink, nsStack, ctx);
				sink.write(StringUtils.lineSeparator);
			}
			sink.write("</" + context + '>');
		}
		nsStack.popScope();
	}

	public Bean unmarshall(String inScopeEncStyle, QName elementType, Node src, XMLJavaMappingRegistry xjmr, SOAPContext ctx)
			throws IllegalArgumentException {
		Class javaType = xjmr.queryJavaType(elementType, inScopeEncStyle);
		Object bean = null;
		try {
			bean = javaType.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to instantiate " + javaType.getName() + ": " + e);
		}
		PropertyDescriptor[] props = getProperties(javaType);
		for (Element el = DOMUtils.getFirstChildElement((Element) src); el != null; el = DOMUtils.getNextSiblingElement(el)) {
			Method writeMethod = null;
			for (int i = 0; i < props.length && writeMethod == null; i++) {
				if (props[i].getName().equals(el.getLocalName() != null ? el.getLocalName() : el.getTagName()))
					writeMethod = props[i].getWriteMethod();
			}
			if (writeMethod == null || SoapEncUtils.isNull(el))
				continue;
			Bean paramBean = xjmr.unmarshall(inScopeEncStyle, RPCConstants.Q_ELEM_PARAMETER, el, ctx);
			Parameter param = (Parameter) paramBean.value;
			try {
				writeMethod.invoke(bean, new Object[] { param.getValue() });
			} catch (Exception e) {
				throw new IllegalArgumentException("Unable to set property '" + el.getTagName() + "' of " + javaType.getName() + ": " + e);
			}
		}
		return new Bean(javaType, bean);
	}

	/**
	 * The properties with getter and setter, without those whose field is transient.
	 */
	private static PropertyDescriptor[] getProperties(Class javaType) throws IllegalArgumentException {
		PropertyDescriptor[] all = null;
		try {
			all = Introspector.getBeanInfo(javaType).getPropertyDescriptors();
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to introspect " + javaType.getName() + ": " + e);
		}
		int count = 0;
		PropertyDescriptor[] props = new PropertyDescriptor[all.length];
		for (int i = 0; i < all.length; i++) {
			if (all[i].getReadMethod() != null && all[i].getWriteMethod() != null && !isTransient(javaType, all[i].getName()))
				props[count++] = all[i];
		}
		PropertyDescriptor[] result = new PropertyDescriptor[count];
		System.arraycopy(props, 0, result, 0, count);
		return result;
	}

	/**
	 * True when the field that holds property name of c (or of a super class) is transient.
	 */
	public static boolean isTransient(Class c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				return Modifier.isTransient(f.getModifiers());
			} catch (NoSuchFieldException e) {
			}
		}
		return false;
	}
}
