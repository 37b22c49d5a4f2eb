package valdator.roiwebui.ejb.client.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.roi.ejb.client.beans.ClassObjectClientBean;
import valdator.roi.ejb.client.beans.SuperObjectClientBean;
import valdator.roi.ejb.common.SessionController;

import org.junit.jupiter.api.Test;

class MenuClientBeanDefinitionTest {

	private static final Class[] BEANS = { MenuEntryClientBean.class, MenuEntryMainClientBean.class,
			MenuGroupClientBean.class, ParameterAccessIdentifierClientBean.class, PortalMenuEntryClientBean.class,
			PortalMenuEntryMainClientBean.class, PullDownMenuAreaClientBean.class, PullDownMenuEntryMainClientBean.class,
			PullDownMenuSeperatorClientBean.class };

	/** The XML import creates an object through the definition of its class's client bean. */
	@Test
	void theDefinitionOfEachMenuClientBeanCreatesAnObjectOfTheBeansOwnClass() throws Exception {
		SessionController sessionController = new SessionController(null) {
			public ClassObjectClientBean getClassObject(final String name) {
				return new ClassObjectClientBean() {
					public Long getId() {
						return new Long(name.hashCode());
					}
				};
			}

			public Long findClassIdByAttribute(String attrName, Long classId) {
				return classId;
			}
		};
		for (int i = 0; i < BEANS.length; i++) {
			String className = (String) BEANS[i].getField("CLASS_NAME").get(null);
			SuperObjectClientBean bean = (SuperObjectClientBean) BEANS[i].newInstance();
			assertEquals(new Long(className.hashCode()), bean.getNewDefinition(sessionController).getClassId(),
					BEANS[i].getName());
		}
	}
}
