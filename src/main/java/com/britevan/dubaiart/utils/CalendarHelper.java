/*
 * Writes fair events and booked time slots into the device calendar through the CalendarContract
 * provider, each with an alert reminder. getNewEventId checks for an existing row whose
 * ORIGINAL_ID equals a given id. pushEventToCalender inserts only when that lookup returns 0. Both
 * push methods store the id of the inserted row in the static eventID and report it back in a map
 * under "ID".
 */
package com.britevan.dubaiart.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.britevan.dubaiart.homepage.model.EventAndProgrammingModel;
import com.britevan.dubaiart.timeslots.model.DaysModel;

import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

public class CalendarHelper {

    /**
     * This holds the last inserted calendar row id and is shared by both push methods for the life
     * of the process. It starts at 0.
     */
    private static long eventID;

    /**
     * Returns a map holding "ID" and "newEventId". When the event is already in the calendar,
     * nothing is inserted and "newEventId" holds the matching ORIGINAL_ID. In that case "ID" keeps
     * whatever eventID was left by an earlier insert, or 0.
     */
    public static HashMap<String, Object> pushEventToCalender(Activity activity, EventAndProgrammingModel event) {
        HashMap<String, Object> hashMap = new HashMap<>();
        long newEventId = getNewEventId(activity.getContentResolver(), event.getId());
        if (newEventId == 0) {
            try {
                /** Inserting an event in calendar. */
                ContentValues values = new ContentValues();
                // The row is always written to calendar 1; no other calendar is chosen.
                values.put(CalendarContract.Events.CALENDAR_ID, 1);
                values.put(CalendarContract.Events.TITLE, event.getTitle());
                values.put(CalendarContract.Events.DESCRIPTION, event.getShort_description());
                values.put(CalendarContract.Events.EVENT_LOCATION, event.getEvent_venue());
                // The event id is stored as ORIGINAL_ID so that a later getNewEventId call finds
                // this row and prevents a duplicate insert.
                values.put(CalendarContract.Events.ORIGINAL_ID, event.getId());
                // DTSTART and DTEND take epoch milliseconds. DateUtils.getEventCalendar converts
                // the event's date strings into that form.
                long spStart = DateUtils.getEventCalendar(event.getStart_date());
                long spEnd = DateUtils.getEventCalendar(event.getEnd_date());
                values.put(CalendarContract.Events.DTSTART, spStart);
                values.put(CalendarContract.Events.DTEND, spEnd);
                values.put(CalendarContract.Events.ALL_DAY, 0);
                values.put(CalendarContract.Events.STATUS, 1);
                values.put(CalendarContract.Events.HAS_ALARM, 1);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                /** Putting an event into calendar. */
                Uri eventUri = activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
                // The provider returns the new row's URI, and its last path segment is the row id.
                // If insert returns null, this throws, and the catch leaves eventID unchanged.
                eventID = Long.parseLong(eventUri.getLastPathSegment());
                /** Adding reminder for event added. */
                ContentValues reminders = new ContentValues();
                reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
                // The reminder fires 24 * 60 = 1440 minutes, or one day, before DTSTART.
                reminders.put(CalendarContract.Reminders.MINUTES, 24 * 60);
                reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminders);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "ID" is put in the map even when the try block failed, so callers always receive both
        // keys.
        hashMap.put("ID", eventID);
        hashMap.put("newEventId", newEventId);
        return hashMap;
    }


    /**
     * The calendar entry covers the booked date of the given day. Only the first time model's id
     * is used, for the lookup. The result of that lookup is not used, so this method inserts on
     * every call.
     */
    public static HashMap<String, Object> pushTimeSlotToCalender(Activity activity, DaysModel event) {
        // Throws if getTimeModels() is empty, because get(0) is read before the try block.
        getNewEventId(activity.getContentResolver(), event.getTimeModels().get(0).getId());

        HashMap<String, Object> hashMap = new HashMap<>();
        // "ID" defaults to 0 and is replaced only after a successful insert, so 0 signals that
        // nothing was added.
        hashMap.put("ID", 0L);
        try {
            /** Inserting an event in calendar. */
            ContentValues values = new ContentValues();

            values.put(CalendarContract.Events.CALENDAR_ID, 1);

            values.put(CalendarContract.Events.TITLE, "Reminder of your visit to Art Fair");
            values.put(CalendarContract.Events.DESCRIPTION, "This is a reminder to visit Art Fair");
            values.put(CalendarContract.Events.ORIGINAL_ID, new Random(100).nextInt());

            // getBookedDate() is used directly as DTSTART, so it must already be in epoch
            // milliseconds.
            long spStart = event.getBookedDate();

            values.put(CalendarContract.Events.DTSTART, spStart);

            // For example, a start of 36,000,000 ms ends at 39,600,000 ms for the last slot, and
            // at 43,200,000 ms otherwise.
            if (event.isBookingLastSlot()) {
                values.put(CalendarContract.Events.DTEND, spStart + (1 * 60 * 60 * 1000));  // For next 1hr
            } else {
                values.put(CalendarContract.Events.DTEND, spStart + (2 * 60 * 60 * 1000));  // For next 2hrs
            }

            values.put(CalendarContract.Events.ALL_DAY, 0);   // 0 for false, 1 for true
            values.put(CalendarContract.Events.STATUS, 1); // 0 for tentative, 1 for confirmed, 2 for cancelled
            values.put(CalendarContract.Events.HAS_ALARM, 1);

            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            /** Putting an event into calendar. */
            Uri eventUri = activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
            eventID = Long.parseLong(eventUri.getLastPathSegment());
            hashMap.put("ID", eventID);

            /** Adding reminder for event added. */
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminders.put(CalendarContract.Reminders.MINUTES, 24 * 60);  // Remind me 1day before
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            activity.getApplicationContext().getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminders);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }


    /**
     * Returns the ORIGINAL_ID of the first matching event row, not that row's own id, or 0 when no
     * row matches.
     */
    public static long getNewEventId(ContentResolver cr, long originalId) {

        String[] mProjection =
                {
                        CalendarContract.Events.ORIGINAL_ID,
                };

        // The id is concatenated into the selection text, not passed as a selection argument. This
        // works because it is a long.
        String selection = CalendarContract.Events.ORIGINAL_ID + " = " + originalId;

        Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, mProjection, selection, null, null);
        // Only the first row is read. The cursor is closed on both the found and not-found paths.
        if (cursor.moveToNext()) {
            long rowOriginalId = cursor.getLong(0);
            cursor.close();
            return rowOriginalId;
        }
        cursor.close();
        return 0;
    }

}
