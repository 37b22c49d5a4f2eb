package valdator.agceptit.metadb.client.beans;

import java.io.Serializable;

/**
 * A bean that a web service provider uses: its name and its class.
 */
public class TypeMappingBean implements Serializable {
	private String beanName = null;
	private String beanClass = null;

	public TypeMappingBean() {
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getBeanClass() {
		return beanClass;
	}

	public void setBeanClass(String beanClass) {
		this.beanClass = beanClass;
	}
}
