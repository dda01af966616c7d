package com.bralelix.Reports;

/**
 * The clinic map for API level 10 and lower: the same screen as GMaps.
 */
public class Gmaps1 extends GMaps {
}
