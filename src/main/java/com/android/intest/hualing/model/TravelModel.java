/*
 * Holds one trip's details as nine String fields with only the implicit no-argument constructor,
 * so a new instance has every field null until its setter is called. Getters and setters pass
 * values through without checks, and the class is Serializable so a trip can be passed as one
 * value.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * @ClassName: TravelModel
 * @Description: (行程明细实体类)
 * 
 */
public class TravelModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Coordinates, times and GPS mileage are kept as text, so converting them to numbers or dates,
	 * and handling null or malformed values, is left to whoever reads them.
	 */
	private String STARTADDRESS, STOPADDRESS, BeginLng, BeginLat, EndLng, EndLat, 
	
			BeginDriverTime, StopDriverTime, GPSMILEAGE;

	public String getSTARTADDRESS() {
		return STARTADDRESS;
	}

	public void setSTARTADDRESS(String sTARTADDRESS) {
		STARTADDRESS = sTARTADDRESS;
	}

	public String getSTOPADDRESS() {
		return STOPADDRESS;
	}

	public void setSTOPADDRESS(String sTOPADDRESS) {
		STOPADDRESS = sTOPADDRESS;
	}

	public String getBeginLng() {
		return BeginLng;
	}

	public void setBeginLng(String beginLng) {
		BeginLng = beginLng;
	}

	public String getBeginLat() {
		return BeginLat;
	}

	public void setBeginLat(String beginLat) {
		BeginLat = beginLat;
	}

	public String getEndLng() {
		return EndLng;
	}

	public void setEndLng(String endLng) {
		EndLng = endLng;
	}

	public String getEndLat() {
		return EndLat;
	}

	public void setEndLat(String endLat) {
		EndLat = endLat;
	}

	public String getBeginDriverTime() {
		return BeginDriverTime;
	}

	public void setBeginDriverTime(String beginDriverTime) {
		BeginDriverTime = beginDriverTime;
	}

	public String getStopDriverTime() {
		return StopDriverTime;
	}

	public void setStopDriverTime(String stopDriverTime) {
		StopDriverTime = stopDriverTime;
	}

	public String getGPSMILEAGE() {
		return GPSMILEAGE;
	}

	public void setGPSMILEAGE(String gPSMILEAGE) {
		GPSMILEAGE = gPSMILEAGE;
	}

}
