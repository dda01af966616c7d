/*
 * Backend calls: each builds a URL from a Webapis constant plus any query values and fetches it
 * through getDataFromURL.
 */
package com.bralelix.services;

import com.bralelix.utils.Webapis;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls to the backend. Each returns the reply body, or null when the call fails.
 */
public class Services {

	public static String getPE_List() {
		return getDataFromURL(Webapis.patienteducation);
	}

	public static String getIndividual_PE(String id) {
		// The id goes into the query unencoded.
		return getDataFromURL(Webapis.individual_pe + "id=" + id);
	}

	public static String BeforeAfterData() {
		return getDataFromURL(Webapis.beforeAfterdata);
	}

	public static String BeforeAfterDataDescription(String id) {
		return getDataFromURL(Webapis.beforeAfterdata_des + "id=" + id);
	}

	public static String getClinicalData() {
		return getDataFromURL(Webapis.cliniciansinfo);
	}

	public static String getCountryCity(String lat, String lng) {
		return getDataFromURL(Webapis.countrycity + "lat=" + lat + "&lng=" + lng);
	}

	public static String getDataFromURL(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					con.getInputStream(), "UTF-8"));
			StringBuilder s = new StringBuilder();
			String line;
			// readLine drops line breaks, so a body of two lines "a" and "b" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				s.append(line);
			}
			reader.close();
			return s.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
