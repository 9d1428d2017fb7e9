package com.solranor.fsfbase.beans;

/**
 * One entry of the school's month schedule (GetScheduleJson.Info.monthSchedule): its day
 * ("yyyy-MM-dd"), title and description.
 */
public class ScheduleDataParentBeans {
    private String date;
    private String title;
    private String description;

    public String getDate() {
        return this.date;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }
}
