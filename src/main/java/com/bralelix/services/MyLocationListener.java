/*
 * Declares an empty class in the services package, with no members.
 */
package com.bralelix.services;

public class MyLocationListener{
	
}
