package com.solranor.fsfbase.beans.SchoolBus;

/**
 * Element type of GetStudentStopsJson.Info.student; no screen reads its fields yet.
 */
public class StudentStopsBeans {
}
