package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * What a web service provider is deployed with: its bean type mappings, its methods and its class.
 */
public class DeploymentDescriptorBean implements Serializable {
	private TypeMappingBean[] typeMappings = null;
	private String[] methods = null;
	private String providerClass = null;

	public DeploymentDescriptorBean() {
	}

	public TypeMappingBean[] getTypeMappings() {
		return typeMappings;
	}

	public void setTypeMappings(TypeMappingBean[] typeMappings) {
		this.typeMappings = typeMappings;
	}

	public String[] getMethods() {
		return methods;
	}

	public void setMethods(String[] methods) {
		this.methods = methods;
	}

	public String getProviderClass() {
		return providerClass;
	}

	public void setProviderClass(String providerClass) {
		this.providerClass = providerClass;
	}
}
