/*
 * Holds the calendar provider content URIs, a daily recurrence rule prefix and the two calendar
 * permission names, plus helpers that build a timestamp for today at a given time and check that
 * both calendar permissions are granted.
 */
package app.calendar;

import android.provider.CalendarContract;

import java.util.Calendar;

import os.PermissionChecker;

public class CalendarConstants {

    public static String calendarsUri = "content://com.android.calendar/calendars";
    public static String eventsUri = "content://com.android.calendar/events";
    public static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * Callers append a repeat count, so a count of 5 gives FREQ=DAILY;COUNT=5, an event that
     * recurs daily five times.
     */
    public static String dailyRulePrefix = "FREQ=DAILY;COUNT=";
    // 事件查询的列
    private static final String[] eventProjection = new String[]{
            CalendarContract.Calendars._ID, // 0
            CalendarContract.Events.TITLE, // 1
            CalendarContract.Events.DTSTART, // 2
            CalendarContract.Events.DTEND, //3
            CalendarContract.Events.RRULE, //4
    };

    /**
     * Returns today's date at the given hour and minute in the default time zone, with seconds
     * zeroed and milliseconds set to 1, so 9 and 30 give today at 09:30:00.001.
     */
    public static long getFixedDaySomeHour(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, 1);
        return calendar.getTimeInMillis();
    }

    public static final String[] calendarPermissions = {
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR"
    };

    /**
     * True only when PermissionChecker reports both read and write as granted; one missing
     * permission gives false.
     */
    public static boolean hasCalendarPermission() {
        boolean readCalendar = PermissionChecker.checkPermission("android.permission.READ_CALENDAR");
        boolean writeCalendar = PermissionChecker.checkPermission("android.permission.WRITE_CALENDAR");
        return readCalendar && writeCalendar;

    }
}
