package com.solranor.fsfbase.beans.SchoolBus;

/**
 * Element type of GetAvailableDrivers.Info.driver; no screen reads its fields yet.
 */
public class DriverBeans {
}
