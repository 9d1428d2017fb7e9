/*
 * Holds a date string together with the ID of the zone it was written in, and turns it into text
 * in the device's current zone. Both converters parse the value as "yyyy-MM-dd HH:mm:ss" in the
 * stored zone and then format the same instant in the device's default zone. Every exception is
 * caught and returned as "", so a null date or zone, or text in another layout, gives an empty
 * string instead of an error.
 */
package com.solranor.fsfbase.beans;

import android.util.Log;

import com.solranor.fsfbase.util.AppConstants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateInfoBeans implements Serializable {
    private String date;
    private String timezone;
    private String timezone_type;

    /**
     * Returns only "HH:mm". For example, a time of 14:30:00 in a zone three hours behind UTC shows
     * as 17:30 on a device set to UTC.
     */
    public String convertCallTimeZone() {
        try {
            Log.d(AppConstants.getLogTag(), "Date =" + this.date);
            Log.d(AppConstants.getLogTag(), "TimeZone =" + this.timezone);
            // In this layout, "00:00:" appears only when the hour and the minute are both 00. Such
            // a value skips conversion and returns the literal "00:00", whatever the two zones
            // are.
            if (this.date.indexOf("00:00:") == -1) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so an
                // unknown zone is read as GMT rather than failing.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(this.timezone));
                Date parsedDate = simpleDateFormat.parse(this.date);
                Log.d(AppConstants.getLogTag(), "Parsed =" + parsedDate.toString());
                TimeZone timeZone = Calendar.getInstance().getTimeZone();
                Log.d(AppConstants.getLogTag(), "Device Timezone =" + timeZone.getID());
                TimeZone targetTimeZone = TimeZone.getTimeZone(timeZone.getID());
                SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
                outputFormat.setTimeZone(targetTimeZone);
                return outputFormat.format(parsedDate);
            }
            return "00:00";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An invalid caller pattern throws inside the try block and so also yields "".
     */
    public String convertTimeZone(String pattern) {
        try {
            Log.d(AppConstants.getLogTag(), "Date =" + this.date);
            Log.d(AppConstants.getLogTag(), "TimeZone =" + this.timezone);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(this.timezone));
            Date parsedDate = simpleDateFormat.parse(this.date);
            // The cutoff is parsed in the same stored zone. Any instant earlier than it returns ""
            // instead of a formatted value.
            if (parsedDate.before(simpleDateFormat.parse("2000-01-01 15:00:00"))) {
                return "";
            }
            Log.d(AppConstants.getLogTag(), "Parsed =" + parsedDate.toString());
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            Log.d(AppConstants.getLogTag(), "Device Timezone =" + timeZone.getID());
            TimeZone targetTimeZone = TimeZone.getTimeZone(timeZone.getID());
            SimpleDateFormat outputFormat = new SimpleDateFormat(pattern);
            outputFormat.setTimeZone(targetTimeZone);
            return outputFormat.format(parsedDate);
        } catch (Exception e) {
            return "";
        }
    }

    public String getDate() {
        return this.date;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getTimezone_type() {
        return this.timezone_type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezone_type(String timezone_type) {
        this.timezone_type = timezone_type;
    }
}
