/*
 * Holds one row of the student-app list. Every field is read through a getter, and only the go-out
 * flag, its date and the three row flags have setters. The device object is created lazily, so
 * callers never get a null device. The three transient flags are left out of Java serialization.
 */
package com.galraria.fsf_library.Beans.Beans.StudentApp;

/**
 * A student of the student-app list: the student, the state of its device and whether it may go
 * out alone (until a date); the loading and editing flags are the row's, kept on the device only.
 */
public class StudentNotificationBeans {

    private String id;
    private String name;
    private String photo;
    private Device device;
    private int studentAllowedToGoOutAlone;
    private String goOutAloneExpirationDate;
    private transient boolean loading;
    private transient boolean editing;
    private transient boolean loadingAllowStudentAlone;

    /**
     * A static nested class, so a Device needs no outer row and getDevice can create one on its
     * own.
     */
    public static class Device {
        private int status;
        private String device_info;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setDevice_info(String device_info) {
            this.device_info = device_info;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * A row that arrived without a device gets an empty Device here, with status 0 and null info.
     * The Device is stored, so a later setStatus on the returned object changes this row.
     */
    public Device getDevice() {
        if (device == null)
            device = new Device();
        return device;
    }

    public int getStudentAllowedToGoOutAlone() {
        return studentAllowedToGoOutAlone;
    }

    public void setStudentAllowedToGoOutAlone(int studentAllowedToGoOutAlone) {
        this.studentAllowedToGoOutAlone = studentAllowedToGoOutAlone;
    }

    public String getGoOutAloneExpirationDate() {
        return goOutAloneExpirationDate;
    }

    public void setGoOutAloneExpirationDate(String goOutAloneExpirationDate) {
        this.goOutAloneExpirationDate = goOutAloneExpirationDate;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isLoadingAllowStudentAlone() {
        return loadingAllowStudentAlone;
    }

    public void setLoadingAllowStudentAlone(boolean loadingAllowStudentAlone) {
        this.loadingAllowStudentAlone = loadingAllowStudentAlone;
    }
}
