package com.solranor.applink;

import com.solranor.fsfbase.beans.StudentBeans;

import java.util.ArrayList;

/**
 * What the car link asks of the screen that holds the lane: the children near a position, and
 * the call of the children the driver chose.
 */
public interface ChildManager {
    ArrayList<StudentBeans> getNearbyChildren(double latitude, double longitude);

    void callChildren(ArrayList<StudentBeans> children);
}
