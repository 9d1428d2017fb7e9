package com.solranor.fsfbase.beans.SchoolBus;

/**
 * Element type of GetSchoolBuslines.Info.busStop; no screen reads its fields yet.
 */
public class BuslineStops {
}
