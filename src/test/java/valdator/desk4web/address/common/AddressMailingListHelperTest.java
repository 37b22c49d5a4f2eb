package valdator.desk4web.address.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.desk4web.address.ejb.client.beans.D4wAddressClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressContainerClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressDepartmentClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressEmailRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressMailingListRelationClientBean;
import valdator.desk4web.address.ejb.client.beans.D4wAddressOrganisationClientBean;
import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.client.beans.RelationObjectClientBean;
import valdator.roi.ejb.common.AttributeValue;
import valdator.roi.ejb.common.SessionController;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class AddressMailingListHelperTest {

	/**
	 * A container with one default mail address, lying in no address; with owner, the container of
	 * that address.
	 */
	private static D4wAddressContainerClientBean container(final long objectId, final String mail, final D4wAddressClientBean owner) throws Exception {
		final AttributeValue[] values = {AttributeValue.newAttributeValueObject("mail"), AttributeValue.newAttributeValueObject(true),
				AttributeValue.newAttributeValueObject(mail)};
		final D4wAddressEmailClientBean email = new D4wAddressEmailClientBean() {
			public AttributeValue getAttribute(String attribute) {
				return values[Arrays.asList("TYPE", "DEFAULTMAILADDRESS", "MAILADDRESS").indexOf(attribute)];
			}
		};
		return new D4wAddressContainerClientBean() {
			public Long getId() {
				return Long.valueOf(objectId);
			}
			public GlobalObjectClientBean[] getRightwardRelationObjects(String relationName) {
				return (relationName.equals(D4wAddressEmailRelationClientBean.CLASS_NAME) ? new GlobalObjectClientBean[] {email} : null);
			}
			public D4wAddressClientBean getD4wAddress() {
				return owner;
			}
			public FolderObjectClientBean[] getParents() {
				return null;
			}
		};
	}

	/**
	 * An organisation holding items, entered in the list by a relation with the given use childs
	 * flag; its own mail address is mail.
	 */
	private static D4wAddressOrganisationClientBean organisation(final long objectId, final GlobalObjectClientBean[] items,
			final D4wAddressMailingListClientBean list, final boolean useChilds, final String mail) throws Exception {
		final AttributeValue useChildsValue = AttributeValue.newAttributeValueObject(useChilds);
		final D4wAddressMailingListRelationClientBean relation = new D4wAddressMailingListRelationClientBean() {
			public GlobalObjectClientBean getLeftObject() {
				return list;
			}
			public AttributeValue getAttribute(String attribute) {
				return useChildsValue;
			}
		};
		final D4wAddressContainerClientBean[] own = new D4wAddressContainerClientBean[1];
		D4wAddressOrganisationClientBean organisation = new D4wAddressOrganisationClientBean() {
			public Long getId() {
				return Long.valueOf(objectId);
			}
			public GlobalObjectClientBean[] getItems() {
				return items;
			}
			public RelationObjectClientBean[] getLeftwardRelations(String relationName) {
				return new RelationObjectClientBean[] {relation};
			}
			public D4wAddressContainerClientBean getD4wAddressContainer() {
				return own[0];
			}
			public FolderObjectClientBean[] getParents() {
				return null;
			}
		};
		own[0] = container(objectId + 100, mail, organisation);
		return organisation;
	}

	@Test
	void anEntryWithUseChildsGivesTheAddressesBelowItOthersTheirOwnEachMailAddressOnce() throws Exception {
		final GlobalObjectClientBean[][] items = new GlobalObjectClientBean[1][];
		D4wAddressMailingListClientBean list = new D4wAddressMailingListClientBean() {
			public Long getId() {
				return Long.valueOf(50);
			}
			public GlobalObjectClientBean[] getRightwardRelationObjects(String relationName) {
				return (relationName.equals(D4wAddressMailingListRelationClientBean.CLASS_NAME) ? items[0] : null);
			}
		};
		D4wAddressContainerClientBean erika = container(1, "erika@examplesoft.example", null);
		final D4wAddressContainerClientBean max = container(2, "max@examplesoft.example", null);
		D4wAddressDepartmentClientBean sales = new D4wAddressDepartmentClientBean() {
			public Long getId() {
				return Long.valueOf(3);
			}
			public GlobalObjectClientBean[] getItems() {
				return new GlobalObjectClientBean[] {max};
			}
		};
		items[0] = new GlobalObjectClientBean[] {
				organisation(10, new GlobalObjectClientBean[] {erika, sales}, list, true, "info@examplesoft.example"),
				erika,
				organisation(20, null, list, false, "info@other.example")};
		final D4wAddressMailingListClientBean mailingList = list;
		SessionController sessionController = new SessionController(null) {
			public GlobalObjectClientBean getGlobalObjectById(Long id) {
				return mailingList;
			}
		};

		ArrayList mails = new AddressMailingListHelper(sessionController).getAllMailAddressesFromMailingList(Long.valueOf(50));

		assertEquals(Arrays.asList("erika@examplesoft.example", "max@examplesoft.example", "info@other.example"), mails);
	}
}
