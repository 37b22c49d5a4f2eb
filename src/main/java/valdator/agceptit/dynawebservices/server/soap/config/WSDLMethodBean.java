/*
 * Holds one WSDL operation: its method name and the fully qualified class names of its request and
 * response beans, as filled in by WSDLUtils.addMethod.
 */
package valdator.agceptit.dynawebservices.server.soap.config;

public class WSDLMethodBean {

		private String method = null;
		/**
		 * These class names are cut to their simple names when written as message part types.
		 */
		private String inBeanClass = null;
		private String outBeanClass = null;

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public String getInBeanClass() {
			return inBeanClass;
		}

		public void setInBeanClass(String inBeanClass) {
			this.inBeanClass = inBeanClass;
		}

		public String getOutBeanClass() {
			return outBeanClass;
		}

		public void setOutBeanClass(String outBeanClass) {
			this.outBeanClass = outBeanClass;
		}

}
