package valdator.agceptit.dynawebservices.server.soap.config;

import java.util.ArrayList;

/**
 * Holds one bean type of a WSDL: the fully qualified class name, the name of its super class when
 * that is a bean type too (null otherwise) and its own fields as WSDLBeanFields.
 */
public class WSDLBeanBean {

		private String className = null;
		private String superClass = null;
		private ArrayList beanFields = null;

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public String getSuperClass() {
			return superClass;
		}

		public void setSuperClass(String superClass) {
			this.superClass = superClass;
		}

		public ArrayList getBeanFields() {
			return beanFields;
		}

		public void setBeanFields(ArrayList beanFields) {
			this.beanFields = beanFields;
		}

}
