package valdator.commons.cron;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class CrontabHandlerTest {

	private static Calendar at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c;
	}

	@Test
	void anEntryMatchesTheMinutesItNames() throws Exception {
		CrontabHandler.CronEntry e = CrontabHandler.parse("*/15 8-17 * * 1-5");
		assertTrue(CrontabHandler.matches(e, at(2024, 3, 4, 8, 30))); // Monday
		assertFalse(CrontabHandler.matches(e, at(2024, 3, 4, 8, 31)));
		assertFalse(CrontabHandler.matches(e, at(2024, 3, 3, 8, 30))); // Sunday
		assertFalse(CrontabHandler.matches(e, at(2024, 3, 4, 18, 0)));
	}

	@Test
	void withBothDayFieldsSetEitherDayMatchesAndSevenIsSunday() throws Exception {
		CrontabHandler.CronEntry e = CrontabHandler.parse("0 0 1 * 7");
		assertTrue(CrontabHandler.matches(e, at(2024, 3, 1, 0, 0))); // Friday the 1st
		assertTrue(CrontabHandler.matches(e, at(2024, 3, 3, 0, 0))); // Sunday
		assertFalse(CrontabHandler.matches(e, at(2024, 3, 4, 0, 0)));
		assertThrows(Exception.class, () -> CrontabHandler.parse("0 0 * *"));
		assertThrows(Exception.class, () -> CrontabHandler.parse("60 0 * * *"));
	}
}
