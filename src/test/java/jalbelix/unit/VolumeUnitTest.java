package jalbelix.unit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The converter's volume page converts any of its units into any other through cubic meters.
 */
class VolumeUnitTest {

	private static double convert(String value, String from, String to) throws Exception {
		VolumeUnit unit = new VolumeUnit();
		int f = Arrays.asList(unit.getAllUnits()).indexOf(from);
		int t = Arrays.asList(unit.getAllUnits()).indexOf(to);
		return Double.parseDouble(unit.convertUnit(value, f, t));
	}

	@Test
	void convertsBetweenUnits() throws Exception {
		assertEquals(3.785411784, convert("1", "gallons (US)", "liters"), 1e-9);
		assertEquals(1728.0, convert("1", "cubic feet", "cubic inches"), 1e-9);
		assertEquals(27.0, convert("1", "cubic yards", "cubic feet"), 1e-9);
		assertEquals(4.0, convert("1", "gallons (US)", "quarts (US)"), 1e-9);
		assertEquals(2.0, convert("1", "quarts (US)", "pints (US)"), 1e-9);
		assertEquals(2500.0, convert(" 2.5 ", "liters", "cubic cm"), 1e-9);
		assertEquals(0.001, convert("1", "liters", "cubic meters"), 1e-12);
	}
}
