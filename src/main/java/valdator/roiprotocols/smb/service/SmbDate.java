package valdator.roiprotocols.smb.service;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Klasse, mit deren Hilfe Datumswerte zwischen Filesystem und SMB in
 * der jeweiligen Zeitzone hin und her konvertiert werden.
 *
 */
public class SmbDate {

	static final int SECS_PER_HR = 60 * 60;

	static final int MILLI_PER_HR = 1000 * SECS_PER_HR;

	static final int MILLI_PER_DAY = 24 * MILLI_PER_HR;

	/**
	 * The calendar is shared mutable state, so one instance must not be used from several threads
	 * at once.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();

	private TimeZone timeZone = calendar.getTimeZone();

	/**
	 * The gap between 1601-01-01 and 1970-01-01 in 100-ns units: 11,644,473,600 s * 10^7.
	 */
	private static final long STARTTIME_1601 = 116444736000000000L;

	/**
	 * Returns the daylight savings offset in milliseconds for the current
	 * date.
	 */

	private int currentDstOffset() {
		return getDstOffset(new Date());
	}

	/**
	 * Returns the number of milliseconds that should be added to the given
	 * date's UTC time to adjust for daylight savings time.
	 * 
	 * <PRE>
	 *  localTime = UTCTime + tzLocalOffset + getDstOffset(UTCTime);
	 * </PRE>
	 */

	private int getDstOffset(long time) {
		return getDstOffset(new Date(time));
	}

	/**
	 * Returns the number of milliseconds that should be added to the given
	 * date's UTC time to adjust for daylight savings time.
	 * 
	 * <PRE>
	 *  localTime = UTCTime + tzLocalOffset + getDstOffset(UTCTime);
	 * </PRE>
	 */

	private int getDstOffset(Date d) {
		calendar.setTime(d);
		return calendar.get(Calendar.DST_OFFSET);
	}

	final int getTzOffset() {
		int tzOffset = calendar.get(Calendar.ZONE_OFFSET);
		tzOffset += currentDstOffset();
		return tzOffset;
	}

	/**
	 * uTime is local seconds. The zone offset is taken off first, then DST is looked up for that
	 * first guess and the date is rebuilt with the DST correction applied.
	 */
	Date toDate(int uTime) {
		int tzOffset = calendar.get(Calendar.ZONE_OFFSET);
		Date date = new Date((uTime * 1000L - tzOffset));
		uTime -= (getDstOffset(date) / 1000); // DST
		date = new Date((uTime * 1000L - tzOffset));
		return date;
	}

	/**
	 * DOS time packs seconds/2 in bits 0-4, minutes in 5-10 and hours in 11-15. DOS date packs day
	 * in bits 0-4, month 1-12 in 5-8 and year-1980 in 9-15. A month of 0 is clamped to January.
	 */
	Date toDate(int smbDate, int smbTime) {
		calendar.clear();
		int sec = (smbTime & 0x1F) * 2;
		int min = (smbTime >> 5) & 0x3F;
		int hr = (smbTime >> 11) & 0x1F;
		int day = smbDate & 0x1F;
		int mon = ((smbDate >> 5) & 0xF) - 1;
		int yr = ((smbDate >> 9) & 0x7F) + 1980;
		if (mon < 0)
			mon = 0;
		calendar.set(yr, mon, day, hr, min, sec);
		return calendar.getTime();
	}

	/**
	 * Converts 100-ns ticks since 1601 to ms since 1970 and moves DST from the file's date to
	 * today's. Results before 1970 are clamped to 0.
	 */
	Date toDate(long time) {
		time /= 10000L;
		time -= 11644473600000L;
		time -= getDstOffset(time);
		time += currentDstOffset();
		if (time < 0L)
			time = 0L;
		return new Date(time);
	}

	int toMilliSecs(Date date) {
		date = removeMS(date);
		return (int) ((date.getTime() + getTzOffset() ) / 1000L);
	}

	int toSmbDate(Date date) {
		date = removeMS(date);
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int mon = calendar.get(Calendar.MONTH) + 1;
		int yr = calendar.get(Calendar.YEAR) - 1980;
		if (yr < 0) {
			day = 0;
			mon = 0;
			yr = 0;
		} else if (yr > 119) { // illegal year
			yr = 119;
			mon = 12;
			day = 31;
		}
		return (yr << 9) + (mon << 5) + day;
	}

	int toSmbTime(Date date) {
		date = removeMS(date);
		calendar.setTime(date);
		// DOS time has 2-second resolution, so an odd second is rounded down.
		int sec = calendar.get(Calendar.SECOND) / 2;
		int min = calendar.get(Calendar.MINUTE);
		int hr = calendar.get(Calendar.HOUR_OF_DAY);
		return (hr << 11) + (min << 5) + sec;
	}

	/**
	 * The inverse of toDate(long): ms become 100-ns ticks since 1601, e.g. epoch 0 gives
	 * 116444736000000000 when both DST offsets are equal.
	 */
	long toTime64(Date date) {
		date = removeMS(date);
		long time = date.getTime();
		time += 11644473600000L;
		time += (long) getDstOffset(date);
		time -= (long) currentDstOffset();
		time *= 10000L;
		return time;
	}

	private Date removeMS(Date d) {
		return d;
	}


	public static final long to1601Time(Date date) {
		return ((date.getTime() * 10000) + STARTTIME_1601);
	}

}
