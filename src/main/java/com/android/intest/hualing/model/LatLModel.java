/*
 * Holds one historical track point with location, travel time, mileage, oil and speed, all kept as
 * strings. It is filled only through setters, since no constructor is declared.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * 工况分析
 *
 */

public class LatLModel implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Location is a single string rather than separate latitude and longitude, so a caller that
	 * needs coordinates must parse it.
	 */
	private String Location;
	private String TRAVELTIME;
	private String HisMile;
	private String HisOil;
	private String HisSpeed;
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public String getTRAVELTIME() {
		return TRAVELTIME;
	}
	public void setTRAVELTIME(String tRAVELTIME) {
		TRAVELTIME = tRAVELTIME;
	}
	public String getHisMile() {
		return HisMile;
	}
	public void setHisMile(String hisMile) {
		HisMile = hisMile;
	}
	public String getHisOil() {
		return HisOil;
	}
	public void setHisOil(String hisOil) {
		HisOil = hisOil;
	}
	public String getHisSpeed() {
		return HisSpeed;
	}
	public void setHisSpeed(String hisSpeed) {
		HisSpeed = hisSpeed;
	}
	
	
}
