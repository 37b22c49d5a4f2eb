package valdator.roi.ejb.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Attribute values are built from typed objects (session facades) and from text with a data type
 * (extended attributes, imports), and compared when objects are searched and updated.
 */
class AttributeValueTest {

	@Test
	void textIsConvertedByDataType() throws Exception {
		assertEquals(42, AttributeValue.newAttributeValueObject(null, "A", "integer", null, "42").getInteger());
		assertEquals(7L, AttributeValue.newAttributeValueObject(null, "A", "LONG", null, "7").getLong());
		assertEquals(2.5d, AttributeValue.newAttributeValueObject(null, "A", "DOUBLE", null, "2.5").getDouble());
		assertEquals("x y", AttributeValue.newAttributeValueObject(null, "A", "STRING", null, "x y").getString());
		assertTrue(AttributeValue.newAttributeValueObject(null, "A", "BOOLEAN", null, "TRUE").getBoolean());
		assertFalse(AttributeValue.newAttributeValueObject(null, "A", "BOOLEAN", null, "yes").getBoolean());
		Date date = AttributeValue.newAttributeValueObject(null, "A", "DATE", "yyyyMMdd", "20240131").getDate();
		assertEquals("20240131", new SimpleDateFormat("yyyyMMdd").format(date));
	}

	@Test
	void objectsGetTheTypeOfTheirClass() throws Exception {
		assertEquals("INTEGER", AttributeValue.newAttributeValueObject((Object) Integer.valueOf(1)).getDataType());
		assertEquals("LONG", AttributeValue.newAttributeValueObject((Object) Long.valueOf(1)).getDataType());
		assertEquals("STRING", AttributeValue.newAttributeValueObject((Object) "s").getDataType());
		assertEquals("BOOLEAN", AttributeValue.newAttributeValueObject((Object) Boolean.TRUE).getDataType());
		assertEquals("DATE", AttributeValue.newAttributeValueObject((Object) new Date(0)).getDataType());
		assertTrue(AttributeValue.newAttributeValueObject((Object) new String[] { "a" }) instanceof AttributeValueStringArray);
		assertNull(AttributeValue.newAttributeValueObject((Object) null));
		assertNull(AttributeValue.newAttributeValueObject(new Object()));
	}

	@Test
	void equalValuesNeedTheSameTypeAndValue() throws Exception {
		AttributeValue abc = AttributeValue.newAttributeValueObject("abc");
		assertTrue(abc.equals(null, AttributeValue.newAttributeValueObject("abc")));
		assertFalse(abc.equals(null, AttributeValue.newAttributeValueObject("ABC")));
		assertTrue(abc.equalsIgnoreCase(null, AttributeValue.newAttributeValueObject("ABC")));
		assertFalse(AttributeValue.newAttributeValueObject(1).equals(null, AttributeValue.newAttributeValueObject(1L)));
		assertTrue(AttributeValue.newAttributeValueObject(new Date(5)).equals(null, AttributeValue.newAttributeValueObject(new Date(5))));
	}

	@Test
	void anArrayThatCannotBeReadIsAnErrorNotNoValue() {
		assertThrows(Exception.class, () -> new AttributeValueArrayDBUtils().getAttributeArrayFromDB(null, "NOARRAYTABLE", "STRING", "STRING", 1L, 1L));
	}
}
