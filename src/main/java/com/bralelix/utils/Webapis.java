/*
 * Holds web service endpoint URLs as public static strings, each formed by adding a PHP script
 * name and a trailing question mark to one base address, ready for query parameters.
 */
package com.bralelix.utils;

public class Webapis {

	/**
	 * The fields below copy this value once when the class initializes, so reassigning it later
	 * leaves them unchanged.
	 */
	public static String BaseURl = "http://dentalapp.example/service/mobapp/";

	public static String Uploaddata = BaseURl + "iphone_app.php?";
	public static String update_version = BaseURl + "update_version.php?";
	public static String nearby = BaseURl + "nearby.php?";

	public static String getstatuslist = BaseURl + "getstatuslist.php?";

	public static String clicktocheckstatus = BaseURl
			+ "clicktocheckstatus.php?";

	public static String allclinics = BaseURl + "allclinics.php?";
	public static String cliniciansinfo = BaseURl + "cliniciansinfo.php?";

	public static String beforeAfterdata = BaseURl + "testimonials.php?";
	public static String beforeAfterdata_des = BaseURl + "testimony.php?";

	public static String patienteducation = BaseURl + "patienteducation.php?";
	public static String individual_pe = BaseURl + "individual_pe.php?";
	public static String countrycity = BaseURl + "getcountrycity.php?";

}
