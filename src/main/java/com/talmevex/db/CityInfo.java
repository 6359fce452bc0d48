/*
 * Plain record of one city row returned by CityDBHelper lookups.
 */
package com.talmevex.db;

public final class CityInfo {
	
	public boolean domestic;
	public String city;
	public String code;
	public String country;
	public String province;

}
