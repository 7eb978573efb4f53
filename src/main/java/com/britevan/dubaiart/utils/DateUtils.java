/*
 * Turns event start and end times into display text, using shared SimpleDateFormat fields that the
 * static block mostly pins to the Asia/Dubai zone. The String methods read the "MM/dd/yyyy HH:mm"
 * pattern through simpleDateFormat, while the long methods take epoch millis. Both convert to Joda
 * LocalDateTime and compare month and day to choose a single-day label or a range label. Failures
 * are caught and returned as "can't parse date" text. getStartDateWithTimeRange checks for that
 * text after it chains formatPlatinumListDate into getEventDays.
 */
package com.britevan.dubaiart.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class DateUtils {

    /**
     * Reads and writes the "MM/dd/yyyy HH:mm" strings the event methods accept;
     * formatPlatinumListDate writes this same pattern, so its output can be parsed back here.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    private static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("EEE, MMM");
    private static final SimpleDateFormat dayNameDayMonthYearFormat = new SimpleDateFormat("EEE, MMM dd, yyyy");
    private static final SimpleDateFormat dayNameDayMonthYearFormat1 = new SimpleDateFormat("MMM dd, HH a");
    private static final SimpleDateFormat dayMonthFormat1 = new SimpleDateFormat("dd/MM");
    private static final SimpleDateFormat dayMonthFormat2 = new SimpleDateFormat("dd/MM/yyyy");
    private static final SimpleDateFormat dayMonthFormat3 = new SimpleDateFormat("dd MMM");
    private static final SimpleDateFormat dayMonthFormat4 = new SimpleDateFormat("MM-dd-yyyy");
    private static final SimpleDateFormat dayMonthFormat5 = new SimpleDateFormat("MM/dd/yyyy");
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("hh:mm a");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE MMM dd");
    public static final SimpleDateFormat timeSlotDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat3 = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
    private static final DateTimeZone DUBAI_ZONE = DateTimeZone.forID("Asia/Dubai");

    static {
        // Gives these formatters the Dubai zone so their output does not follow the device zone;
        // dayMonthFormat5, monthFormat and dateFormat3 are not set here and keep the JVM default
        // zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dayMonthFormat.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dayNameDayMonthYearFormat.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dayNameDayMonthYearFormat1.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dayMonthFormat1.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dayMonthFormat2.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dayMonthFormat3.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dayMonthFormat4.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        hourFormat.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        dateFormat1.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
        timeSlotDateFormatter.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"));
    }

    /**
     * Picks the English ordinal suffix from the last digit, so 1 gives st, 22 gives nd and 23
     * gives rd. The Integer is unboxed, so a null argument throws NullPointerException.
     */
    public static String getOrdinalSuffix(Integer n) {
        // Checked before the switch because 11, 12 and 13 end in 1, 2 and 3 but still take "th".
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Gives "<EEE, MMM> 4th  07:00 pm-09:00 pm" when start and end fall on the same day. Otherwise
     * it gives "<EEE, MMM> 4th - <EEE, MMM> 6th  07:00 pm - 09:00 pm", with two spaces before the
     * hours.
     */
    public static String parseEventDate(String startDate, String endDate) {
        try {
            // simpleDateFormat reads the text as Dubai time to get the instant, and
            // LocalDateTime(Date) then views that instant in the JVM default zone.
            LocalDateTime eventStartDate = new LocalDateTime(simpleDateFormat.parse(startDate));
            LocalDateTime eventEndDate = new LocalDateTime(simpleDateFormat.parse(endDate));
            // Views the same instant in Dubai, so the compared month and day and the printed day
            // number agree with the Dubai-zoned weekday, month and hour formatters.
            LocalDateTime dubaiStartDate = new LocalDateTime(eventStartDate.toDate(), DUBAI_ZONE);
            LocalDateTime dubaiEndDate = new LocalDateTime(eventEndDate.toDate(), DUBAI_ZONE);
            // Only the month and the day of month are compared; the year is not.
            if (dubaiEndDate.getMonthOfYear() == dubaiStartDate.getMonthOfYear() && dubaiEndDate.getDayOfMonth() == dubaiStartDate.getDayOfMonth()) {
                return dayMonthFormat.format(eventStartDate.toDate()) + " "
                        + dubaiStartDate.getDayOfMonth() + getOrdinalSuffix(dubaiStartDate.getDayOfMonth()) + "  "
                        + (hourFormat.format(eventStartDate.toDate()) + "-" + hourFormat.format(eventEndDate.toDate())).toLowerCase();
            } else {
                return dayMonthFormat.format(eventStartDate.toDate()) + " "
                        + dubaiStartDate.getDayOfMonth() + getOrdinalSuffix(dubaiStartDate.getDayOfMonth()) + " - "
                        + dayMonthFormat.format(eventEndDate.toDate()) + " "
                        + dubaiEndDate.getDayOfMonth() + getOrdinalSuffix(dubaiEndDate.getDayOfMonth()) + "  "
                        + (hourFormat.format(eventStartDate.toDate()) + " - " + hourFormat.format(eventEndDate.toDate())).toLowerCase();
            }
        } catch (Exception ex) {
            // Any exception, including a ParseException or a null argument to parse, becomes this
            // fixed text instead of propagating.
            return "can't parse date";
        }
    }

    /**
     * Builds the same layout as the String overload, but from epoch millis and with single spaces
     * before the hour range.
     */
    public static String parseEventDateNew(long startDate, long endDate) {
        try {
            LocalDateTime eventStartDate = new LocalDateTime(startDate);
            LocalDateTime eventEndDate = new LocalDateTime(endDate);
            // The DUBAI_ZONE views supply the day numbers and the same-day test; the weekday,
            // month and hours come from the Dubai-zoned formatters.
            LocalDateTime dubaiStartDate = new LocalDateTime(startDate, DUBAI_ZONE);
            LocalDateTime dubaiEndDate = new LocalDateTime(endDate, DUBAI_ZONE);
            if (dubaiEndDate.monthOfYear().equals(dubaiStartDate.monthOfYear()) && dubaiEndDate.getDayOfMonth() == dubaiStartDate.getDayOfMonth()) {
                return dayMonthFormat.format(eventStartDate.toDate()) + " "
                        + dubaiStartDate.getDayOfMonth() + getOrdinalSuffix(dubaiStartDate.getDayOfMonth()) + " "
                        + (hourFormat.format(eventStartDate.toDate()) + "-" + hourFormat.format(eventEndDate.toDate())).toLowerCase();
            } else {
                return dayMonthFormat.format(eventStartDate.toDate()) + " "
                        + dubaiStartDate.getDayOfMonth() + getOrdinalSuffix(dubaiStartDate.getDayOfMonth()) + " - "
                        + dayMonthFormat.format(eventEndDate.toDate()) + " "
                        + dubaiEndDate.getDayOfMonth() + getOrdinalSuffix(dubaiEndDate.getDayOfMonth()) + " "
                        + (hourFormat.format(eventStartDate.toDate()) + " - " + hourFormat.format(eventEndDate.toDate())).toLowerCase();
            }
        } catch (Exception ex) {
            return "can't parse date";
        }
    }

    /**
     * Gives a date-only label from epoch millis: month abbreviation and plain day number, e.g.
     * "<MMM> 9" or "<MMM> 9 - <MMM> 12". Day numbers here come from default-zone LocalDateTime,
     * and monthFormat has no zone set.
     */
    public static String parseEventDate(long startDate, long endDate) {
        try {
            LocalDateTime eventStartDate = new LocalDateTime(startDate);
            LocalDateTime eventEndDate = new LocalDateTime(endDate);
            if (eventEndDate.monthOfYear().equals(eventStartDate.monthOfYear()) && eventEndDate.getDayOfMonth() == eventStartDate.getDayOfMonth()) {
                return monthFormat.format(eventStartDate.toDate()) + " "
                        + eventStartDate.getDayOfMonth();
            } else {
                return monthFormat.format(eventStartDate.toDate()) + " "
                        + eventStartDate.getDayOfMonth() + " - "
                        + monthFormat.format(eventEndDate.toDate()) + " "
                        + eventEndDate.getDayOfMonth();
            }
        } catch (Exception ex) {

            return "can't parse date";
        }
    }

    /**
     * Returns only the lowercased hour range in Dubai time, e.g. "07:00 pm - 09:00 pm".
     */
    public static String parseEventTime(long startDate, long endDate) {
        try {
            LocalDateTime eventStartDate = new LocalDateTime(startDate);
            LocalDateTime eventEndDate = new LocalDateTime(endDate);
            if (eventEndDate.monthOfYear().equals(eventStartDate.monthOfYear()) && eventEndDate.getDayOfMonth() == eventStartDate.getDayOfMonth()) {
                return (hourFormat.format(eventStartDate.toDate()) + " - " + hourFormat.format(eventEndDate.toDate())).toLowerCase();
            } else {
                return (hourFormat.format(eventStartDate.toDate()) + " - " + hourFormat.format(eventEndDate.toDate())).toLowerCase();
            }
        } catch (Exception ex) {

            return "can't parse date";
        }
    }

    /**
     * Date-only form of parseEventDate(String,String), with the same parsing and Dubai-day test.
     * It gives "<EEE, MMM> 4th" or two such labels joined by " - ". getStartDateWithTimeRange
     * splits this result on "-".
     */
    public static String getEventDays(String startDate, String endDate) {
        try {
            LocalDateTime eventStartDate = new LocalDateTime(simpleDateFormat.parse(startDate));
            LocalDateTime eventEndDate = new LocalDateTime(simpleDateFormat.parse(endDate));
            LocalDateTime dubaiStartDate = new LocalDateTime(eventStartDate.toDate(), DUBAI_ZONE);
            LocalDateTime dubaiEndDate = new LocalDateTime(eventEndDate.toDate(), DUBAI_ZONE);
            if (dubaiEndDate.monthOfYear().equals(dubaiStartDate.monthOfYear()) && dubaiEndDate.getDayOfMonth() == dubaiStartDate.getDayOfMonth()) {
                return dayMonthFormat.format(eventStartDate.toDate()) + " "
                        + dubaiStartDate.getDayOfMonth() + getOrdinalSuffix(dubaiStartDate.getDayOfMonth());
            } else {
                return dayMonthFormat.format(eventStartDate.toDate()) + " "
                        + dubaiStartDate.getDayOfMonth() + getOrdinalSuffix(dubaiStartDate.getDayOfMonth()) + " - "
                        + dayMonthFormat.format(eventEndDate.toDate()) + " "
                        + dubaiEndDate.getDayOfMonth() + getOrdinalSuffix(dubaiEndDate.getDayOfMonth());
            }
        } catch (Exception ex) {

            return "can't parse date";
        }
    }


    /**
     * Parses both strings only to print them again as lowercased "hh:mm a" in Dubai time, e.g.
     * "10:00 am - 06:00 pm"; the calendar day is dropped.
     */
    public static String getEventHours(String startDate, String endDate) {
        try {
            LocalDateTime eventStartDate = new LocalDateTime(simpleDateFormat.parse(startDate));
            LocalDateTime eventEndDate = new LocalDateTime(simpleDateFormat.parse(endDate));
            return (hourFormat.format(eventStartDate.toDate()).toLowerCase() + " - " + hourFormat.format(eventEndDate.toDate())).toLowerCase();
        } catch (Exception ex) {
            return "can't parse date";
        }
    }


    /**
     * Writes the Dubai "MM/dd/yyyy HH:mm" pattern that the String-parsing methods read, so its
     * output can be passed back to them.
     */
    public static String formatPlatinumListDate(Date startDate) {
        return simpleDateFormat.format(startDate);
    }


    public static String formatPlatinumListDate1(Date date) {
        return dayNameDayMonthYearFormat.format(date);
    }

    /**
     * The pattern pairs 24-hour HH with an am/pm marker, so 19:00 prints as "19 PM".
     */
    public static String formatPlatinumListDate2(Date date) {
        return dayNameDayMonthYearFormat1.format(date);
    }


    /**
     * Converts a Dubai "MM/dd/yyyy HH:mm" string to epoch millis. Unlike the other parsers, it
     * lets a ParseException reach the caller.
     */
    public static long getEventCalendar(String startDate) throws ParseException {
        return new LocalDateTime(simpleDateFormat.parse(startDate)).toDateTime().getMillis();
    }

    /**
     * Reads "MM-dd-yyyy" and returns a two-digit day followed by the short month name ("dd MMM");
     * any failure gives an empty string.
     */
    public static String getDatePreview(String date) {
        try {
            LocalDateTime eventStartDate = new LocalDateTime(dayMonthFormat4.parse(date));
            return dayMonthFormat3.format(eventStartDate.toDate());
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Turns "yyyy-MM-dd" into the full weekday name, short month and two-digit day. Both
     * formatters use the Dubai zone, so the calendar day is kept. Bad input gives "date format
     * error".
     */
    public static String formatBookSlot(String date) {
        try {
            Date selectedDate = dateFormat.parse(date);
            return dateFormat1.format(selectedDate);
        } catch (Exception e) {
            return "date format error";
        }

    }

    /**
     * Formats epoch millis as "MM/dd/yyyy" with dayMonthFormat5, which has no zone set in the
     * static block, so the day follows the JVM default zone.
     */
    public static String getDate(long milliSeconds) {
        // The Calendar only carries the millis: getTime returns the same instant whatever zone the
        // Calendar has.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTimeInMillis(milliSeconds);
        return dayMonthFormat5.format(cal.getTime());
    }


    /**
     * Gives the same "MM/dd/yyyy" text for a Calendar's instant. A null argument throws inside the
     * try and returns "date format error".
     */
    public static String getDate(Calendar startCal) {
        try {
            Calendar cal = Calendar.getInstance(startCal.getTimeZone());
            cal.setTimeInMillis(startCal.getTimeInMillis());
            return dayMonthFormat5.format(cal.getTime());
        } catch (Exception e) {
            return "date format error";
        }

    }

    /**
     * Builds "<start day label>    <start time> - <end time>" from two "yyyy-MM-dd HH:mm:ss"
     * strings.
     */
    public static String getStartDateWithTimeRange(String dateFrom, String dateTo) {


        try {
            // A new formatter uses the JVM default zone, unlike the shared Dubai-zoned ones.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = formatter.parse(dateFrom);
            Date endDate = formatter.parse(dateTo);
            long startMilliSec = startDate.getTime();
            long endMilliSec = endDate.getTime();

            LocalDateTime eventStartDate = new LocalDateTime(startMilliSec);
            LocalDateTime eventEndDate = new LocalDateTime(endMilliSec);
            // Goes through the shared "MM/dd/yyyy HH:mm" text so that getEventDays can reuse its
            // Dubai day labels; seconds are lost in this step.
            String dateRange = getEventDays(DateUtils.formatPlatinumListDate(eventStartDate.toDate()),
                    DateUtils.formatPlatinumListDate(eventEndDate.toDate()));
            String startDateString = "";
            if (!dateRange.equalsIgnoreCase("can't parse date")) {
                // Keeps the text before the first '-', which is the start label of a range (with a
                // trailing space) or the whole single-day label. On failure startDateString stays
                // empty.
                startDateString = dateRange.split("-")[0];
            }
            SimpleDateFormat reformatter = new SimpleDateFormat("yyyy-mm-dd HH:mm:ss");
            // A fresh default-zone formatter, so the times are not converted to Dubai the way the
            // date label is.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
            String startTime = timeFormat.format(reformatter.parse(dateFrom));
            String endTime = timeFormat.format(reformatter.parse(dateTo));
            // Four spaces separate the date label from the time range.
            startDateString = startDateString.concat("    ");
            startDateString = startDateString.concat(startTime.concat(" - ").concat(endTime));

            return startDateString;
        } catch (ParseException e) {
            // Only ParseException is caught here; other runtime exceptions, such as one from a
            // null argument, propagate.
            e.printStackTrace();

            return "can't parse date";
        }





    }

}
