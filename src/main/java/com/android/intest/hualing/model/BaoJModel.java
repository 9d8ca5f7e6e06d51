/*
 * Serializable record of ten strings: ID, CarNumbersID, ChassisNumber, FDJXH, CarBrand,
 * TerminalCode, StartTime, EndTime, Description and MAXSPEED. Its getters and setters pass each
 * value through unchanged, with no parsing or checks.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

//报警类型model
public class BaoJModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String ID;
	private String CarNumbersID;
	private String ChassisNumber;
	private String FDJXH;
	private String CarBrand;
	private String TerminalCode;
	/**
	 * Start and end times are plain strings, so no format is enforced and nothing requires the end
	 * to come after the start.
	 */
	private String StartTime;
	private String EndTime;
	private String Description;
	/**
	 * MAXSPEED is text, so code that compares speeds must parse it first; a blank value stays
	 * blank.
	 */
	private String MAXSPEED;

	public String getMAXSPEED() {
		return MAXSPEED;
	}

	public void setMAXSPEED(String MAXSPEED) {
		this.MAXSPEED = MAXSPEED;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCarNumbersID() {
		return CarNumbersID;
	}

	public void setCarNumbersID(String CarNumbersID) {
		this.CarNumbersID = CarNumbersID;
	}

	public String getChassisNumber() {
		return ChassisNumber;
	}

	public void setChassisNumber(String ChassisNumber) {
		this.ChassisNumber = ChassisNumber;
	}

	public String getFDJXH() {
		return FDJXH;
	}

	public void setFDJXH(String FDJXH) {
		this.FDJXH = FDJXH;
	}

	public String getCarBrand() {
		return CarBrand;
	}

	public void setCarBrand(String CarBrand) {
		this.CarBrand = CarBrand;
	}

	public String getTerminalCode() {
		return TerminalCode;
	}

	public void setTerminalCode(String TerminalCode) {
		this.TerminalCode = TerminalCode;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String StartTime) {
		this.StartTime = StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String EndTime) {
		this.EndTime = EndTime;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}


}
