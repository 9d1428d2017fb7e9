package com.galraria.fsf_library.Beans.Beans;

/**
 * One exit record of a student (a pickup notice sent for it), as listed by the history request.
 * Gson fills the fields by their names, so renaming a field changes the JSON key it reads.
 */
public class NoticeRecordsBeans {

    /**
     * When the notice was sent, "yyyy-MM-dd HH:mm:ss".
     */
    private String date;
    /**
     * Who sent the notice.
     */
    private String guardianName;
    /**
     * The gate the student was called to; "" when none was chosen.
     */
    private String gate;

    public String getDate() {
        return date;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public String getGate() {
        return gate;
    }
}
