/*
 * Serializable holder of eleven string fields, among them Longitude, Latitude and Distance. Each
 * field has a plain getter and setter that store or return the value as given, with no parsing or
 * validation. Numeric values such as coordinates and distance stay as text until a caller parses
 * them.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

public class ArroundModel implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String Dsid;
	private String Industryid;
	private String Dsnumber;
	private String Dsname;
	private String Dsaddress;
	private String Dstel;
	private String Dsbusinesshours;
	/**
	 * Coordinates are kept as strings, and nothing here checks that they are numeric or in range.
	 */
	private String Longitude;
	private String Latitude;
	/**
	 * Distance is also text, so sorting places by it needs a numeric parse first, or "10" would
	 * sort before "9".
	 */
	private String Distance;
	private String DsPhone;

	public String getDsid() {
		return Dsid;
	}

	public void setDsid(String dsid) {
		Dsid = dsid;
	}

	public String getIndustryid() {
		return Industryid;
	}

	public void setIndustryid(String industryid) {
		Industryid = industryid;
	}

	public String getDsnumber() {
		return Dsnumber;
	}

	public void setDsnumber(String dsnumber) {
		Dsnumber = dsnumber;
	}

	public String getDsname() {
		return Dsname;
	}

	public void setDsname(String dsname) {
		Dsname = dsname;
	}

	public String getDsaddress() {
		return Dsaddress;
	}

	public void setDsaddress(String dsaddress) {
		Dsaddress = dsaddress;
	}

	public String getDstel() {
		return Dstel;
	}

	public void setDstel(String dstel) {
		Dstel = dstel;
	}

	public String getDsbusinesshours() {
		return Dsbusinesshours;
	}

	public void setDsbusinesshours(String dsbusinesshours) {
		Dsbusinesshours = dsbusinesshours;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public String getDsPhone() {
		return DsPhone;
	}

	public void setDsPhone(String dsPhone) {
		DsPhone = dsPhone;
	}
}
