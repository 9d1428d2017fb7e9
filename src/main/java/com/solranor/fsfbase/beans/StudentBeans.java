/*
 * A plain holder with a getter for each field and a setter for most. Instances are Serializable,
 * so they can be copied whole between screens. The bitmap field is transient and does not survive
 * that copy. isGoingToSchool has no setter, so it keeps whatever value the object was created
 * with.
 */
package com.solranor.fsfbase.beans;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One of the user's students as the server sends it (in the login's students list and in a call's
 * infoStudentCall). The selection, the chosen gate and the photo bitmap are kept on the device only.
 */
public class StudentBeans implements Serializable {

    /**
     * The IDs are kept as text, not numbers.
     */
    private String studentID;
    private String name;
    private String grade;
    /**
     * A number as text; below 2 the user is a parent of the student.
     */
    private String kinship;
    private String photo;
    private String photoFileName;
    private String studentWaitingAreaID;
    private String callCode;
    private String exitHour;
    /**
     * An int flag that has only a getter, so nothing in this class can change it after creation.
     */
    private int isGoingToSchool;
    private int restrictClassToday;
    /**
     * Stays 0, the int default, until a gate is stored with the setter, and the same holds for its
     * name, which stays null.
     */
    private int gateSelectedID;
    private String gateSelectedName;
    /**
     * False until set; as a device-only flag its value depends on who built or last changed the
     * object.
     */
    private boolean selected;
    /**
     * android.graphics.Bitmap is not Serializable, so the field is transient. This keeps
     * serialization from failing, and it means a deserialized copy has a null bitmap.
     */
    private transient Bitmap bitmap;

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Returned as text, so a caller must parse it before comparing it with 2; it is null until it
     * has been set.
     */
    public String getKinship() {
        return kinship;
    }

    public void setKinship(String kinship) {
        this.kinship = kinship;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public String getStudentWaitingAreaID() {
        return studentWaitingAreaID;
    }

    public void setStudentWaitingAreaID(String studentWaitingAreaID) {
        this.studentWaitingAreaID = studentWaitingAreaID;
    }

    public String getCallCode() {
        return callCode;
    }

    public void setCallCode(String callCode) {
        this.callCode = callCode;
    }

    public String getExitHour() {
        return exitHour;
    }

    public void setExitHour(String exitHour) {
        this.exitHour = exitHour;
    }

    public int getIsGoingToSchool() {
        return isGoingToSchool;
    }

    public int getRestrictClassToday() {
        return restrictClassToday;
    }

    public void setRestrictClassToday(int restrictClassToday) {
        this.restrictClassToday = restrictClassToday;
    }

    public int getGateSelectedID() {
        return gateSelectedID;
    }

    public void setGateSelectedID(int gateSelectedID) {
        this.gateSelectedID = gateSelectedID;
    }

    public String getGateSelectedName() {
        return gateSelectedName;
    }

    public void setGateSelectedName(String gateSelectedName) {
        this.gateSelectedName = gateSelectedName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Null before setBitmap is called and on any copy rebuilt from its serialized form.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
