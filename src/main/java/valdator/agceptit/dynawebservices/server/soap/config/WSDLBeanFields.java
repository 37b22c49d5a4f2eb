package valdator.agceptit.dynawebservices.server.soap.config;

/**
 * Holds one field of a WSDL bean type: its name, its type (an xsd type name, or the name of a bean
 * type when customType is set) and whether it is an array of that type.
 */
public class WSDLBeanFields {

		private String name = null;
		private String type = null;
		private boolean customType = false;
		private boolean isArray = false;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public boolean getCustomType() {
			return customType;
		}

		public void setCustomType(boolean customType) {
			this.customType = customType;
		}

		public boolean getIsArray() {
			return isArray;
		}

		public void setIsArray(boolean isArray) {
			this.isArray = isArray;
		}

}
