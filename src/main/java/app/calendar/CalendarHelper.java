/*
 * Adds, finds and deletes events in the Android calendar provider through the content resolver.
 * obtainCalendarAccountID reuses the first calendar row it finds, and otherwise inserts a new
 * calendar account as a sync adapter, using names read from the WebProviders calendar info.
 * addCalendarEvent needs that id first, then inserts the event and then a reminder, in that order,
 * because the reminder row refers to the new event's id. Failures come back as -1 or false rather
 * than as exceptions.
 */
package app.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

import app.author.WebProviders;

public class CalendarHelper {

    /**
     * Creates a visible, blue, owner-level calendar in the default time zone. The insert URI
     * carries caller_is_syncadapter=true plus the account name and type, which the calendar
     * provider requires for inserting calendars; the account name also fills ownerAccount. Returns
     * the row id parsed from the returned URI, or -1 when insert returns null.
     */
    private static long insertCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", WebProviders.webProvider().getCalendarsInfo().optString("CALENDARS_NAME"));
        contentValues.put("account_name", WebProviders.webProvider().getCalendarsInfo().optString("CALENDARS_ACCOUNT_NAME"));
        contentValues.put("account_type", WebProviders.webProvider().getCalendarsInfo().optString("CALENDARS_ACCOUNT_TYPE"));
        contentValues.put("calendar_displayName", WebProviders.webProvider().getCalendarsInfo().optString("CALENDARS_DISPLAY_NAME"));
        contentValues.put("visible", 1);
        contentValues.put("calendar_color", Color.BLUE);
        contentValues.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER);
        contentValues.put("sync_events", 1);
        contentValues.put("calendar_timezone", timeZone.getID());
        contentValues.put("ownerAccount", WebProviders.webProvider().getCalendarsInfo().optString("CALENDARS_ACCOUNT_NAME"));
        contentValues.put("canOrganizerRespond", 0);
        Uri baseUri = Uri.parse(CalendarConstants.calendarsUri);
        Uri buildUri = baseUri.buildUpon().
                appendQueryParameter("caller_is_syncadapter", "true").
                appendQueryParameter("account_name", WebProviders.webProvider().getCalendarsInfo().optString("CALENDARS_ACCOUNT_NAME")).
                appendQueryParameter("account_type", WebProviders.webProvider().getCalendarsInfo().optString("CALENDARS_ACCOUNT_TYPE")).build();
        Uri accountUri = context.getContentResolver().insert(buildUri, contentValues);
        if (accountUri == null) {
            return -1;
        }
        return ContentUris.parseId(accountUri);
    }

    /**
     * Returns 0 when both the event and its reminder were inserted, and -1 when no calendar id
     * could be obtained or either insert returned null.
     */
    public static int addCalendarEvent(Context context, CalendarConfig calConfig) {
        long calendarAccountId = obtainCalendarAccountID(context);
        if (calendarAccountId < 0) {
            return -1;
        }
        long startTime = calConfig.getStartTime();
        long endTime = calConfig.getEndTime();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", calConfig.getTitle());
        contentValues.put("description", calConfig.getDescription());
        contentValues.put("calendar_id", calendarAccountId);
        contentValues.put("dtstart", startTime);
        // Stores a duration instead of dtend, because the provider expects duration for recurring
        // events; a start of 0 ms and an end of 90000 ms give P90S.
        contentValues.put("duration", "P" + ((endTime - startTime) / 1000) + "S");
        contentValues.put("hasAlarm", 1);
        // The event time zone is fixed to Asia/Shanghai and does not follow the device default
        // used for the calendar itself.
        contentValues.put("eventTimezone", "Asia/Shanghai");
        // When getRepeat() returns 3, the rule becomes FREQ=DAILY;COUNT=3.
        contentValues.put("rrule", CalendarConstants.dailyRulePrefix + (calConfig.getRepeat()));
        Uri eventUri = context.getContentResolver().insert(Uri.parse(CalendarConstants.eventsUri), contentValues);
        if (eventUri == null) {
            return -1;
        }
        ContentValues reminderValues = new ContentValues();
        reminderValues.put("event_id", ContentUris.parseId(eventUri));
        // A zero-minute alert reminder fires at the event's start time.
        reminderValues.put("minutes", 0);
        reminderValues.put("method", CalendarContract.Reminders.METHOD_ALERT);

        if (context.getContentResolver().insert(Uri.parse(CalendarConstants.remindersUri), reminderValues) != null) {
            return 0;
        }
        return -1;
    }

    /**
     * Returns the _id of the first row of the calendars table, whichever account that row belongs
     * to, read as an int; returns -1 when the query yields no cursor or no rows.
     */
    private static int queryCalendarAccountId(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(CalendarConstants.calendarsUri), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.getCount() <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("_id"));
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除日历event下面指定标题的events.
     */
    public static boolean deletedCalendarEventList(Context context, String title) {
        // Returns false without both permissions, with a null context, or when no calendar id can
        // be obtained; that last check may insert a new calendar account as a side effect.
        if (!CalendarConstants.hasCalendarPermission()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (obtainCalendarAccountID(context) < 0) {
            return false;
        }
        // Scans every event in the provider, across all calendars, and deletes by _id each event
        // whose title equals the title argument.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CalendarConstants.eventsUri), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    String eventTitle = cursor.getString(cursor.getColumnIndex("title"));
                    long stratTime = cursor.getLong(cursor.getColumnIndex("dtstart"));
                    // A null or empty title matches nothing, so in that case the loop deletes
                    // nothing and the method returns true.
                    if (TextUtils.isEmpty(title) == false && title.equals(eventTitle)) {
                        int calendarEventId = cursor.getInt(cursor.getColumnIndex("_id"));
                        Uri withAppendedId = ContentUris.withAppendedId(Uri.parse(CalendarConstants.eventsUri), calendarEventId);
                        // A result of -1 stops the scan and returns false; events deleted before
                        // that point stay deleted.
                        if (context.getContentResolver().delete(withAppendedId, null, null) == -1) {
                            return false;
                        }
                    }
                    cursor.moveToNext();
                }
            }
            // Also true when there are no events at all or no title matches.
            return true;
        } finally {
            cursor.close();
        }
    }

    /**
     * Queries the Instances table for occurrences overlapping begin to end, passing title as the
     * search text, then checks only the first row's title for an exact match; a first row with a
     * different title gives false even if a later row matches.
     */
    public static boolean isEventAlreadyExist(Context context, long begin, long end, String title) {
        String[] projection = {"begin", "end", "title"};
        Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), projection, begin, end, title);
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst() || !cursor.getString(cursor.getColumnIndex("title")).equals(title)) {
                return false;
            }
            return true;
        } finally {
            cursor.close();
        }
    }

    /**
     * Prefers an existing calendar id and otherwise creates the account; a negative result means
     * both the query and the insert failed.
     */
    public static long obtainCalendarAccountID(Context context) {
        long queryCalendarAccountId = queryCalendarAccountId(context);
        if (queryCalendarAccountId >= 0) {
            return queryCalendarAccountId;
        }
        return insertCalendarAccount(context);
    }
}
