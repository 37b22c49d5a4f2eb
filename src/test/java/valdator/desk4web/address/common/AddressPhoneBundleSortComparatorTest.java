package valdator.desk4web.address.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import valdator.desk4web.address.beans.AddressPhoneBean;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class AddressPhoneBundleSortComparatorTest {

	private static AddressPhoneBean phone(String number, boolean defaultNumber) {
		AddressPhoneBean bean = new AddressPhoneBean();
		bean.setCompleteNumber(number);
		bean.setDefaultNumber(defaultNumber);
		return bean;
	}

	@Test
	void theDefaultNumberComesFirstAndTheOthersKeepTheirOrder() {
		ArrayList phones = new ArrayList();
		phones.add(phone("1", false));
		phones.add(phone("2", false));
		phones.add(phone("3", true));
		phones.add(phone("4", false));

		Collections.sort(phones, new AddressPhoneBundleSortComparator());

		String order = "";
		for (int i = 0; i < phones.size(); i++) {
			order += ((AddressPhoneBean) phones.get(i)).getCompleteNumber();
		}
		assertEquals("3124", order);
	}
}
