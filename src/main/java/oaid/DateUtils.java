/*
 * Tests whether two epoch-millisecond timestamps fall on the same calendar day by comparing year,
 * month and day in the default time zone.
 */
package oaid;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/** * 判断是否是同一天 */
	public static boolean isSameDate(long time1, long time2) {
		Date date1 = new Date(time1);
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Date date2 = new Date(time2);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		// Example: 23:59 and 00:01 the next day share year and month but differ in day, so the
		// result is false.
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}
}
