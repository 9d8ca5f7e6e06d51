/*
 * Gathers one vehicle's profile and latest status into twenty-three string fields: identity and
 * configuration, running totals, live engine readings and position. With no declared constructor,
 * an instance starts with every field null, is populated through setters and is read through
 * getters. None of the methods parse, validate or relate fields to each other. Because numbers and
 * coordinates are text, a caller that plots a position or compares speeds has to convert them and
 * handle null first.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

public class MainCarModel implements Serializable {

	/**
	 * The constant 1L keeps older serialized instances readable when fields are added, and the new
	 * fields deserialize as null.
	 */
	private static final long serialVersionUID = 1L;
	private String CarType;
	private String MODEL_NAME;
	private String ENGINENUMBER;
	private String REARAXLERATIO;
	private String GEARBOX_NAME;
	/**
	 * Unlike its neighbours this field starts with a lower-case letter, while its accessors are
	 * still getIsOnline and setIsOnline.
	 */
	private String isOnline;
	private String LicensePlate;
	private String ChassisNumber;
	private String TravelTime;
	private String TerminalCode;
	/**
	 * The running totals and per-hundred-kilometre figures are independent fields.
	 * OilWearPerHundredKM is stored as given, not derived from TotalOilWear and TotalMileage.
	 */
	private String TotalMileage;
	private String TotalOilWear;
	private String OilWearPerHundredKM;
	private String GeaHundredKM;
	private String EngineTemperature;
	private String UreaLeft;
	private String CarSpeed;
	private String EngineRotateSpeed;
	/**
	 * Longitude and Latitude are separate strings, and converting them is left to the caller. For
	 * example, Double.parseDouble turns the text 116.4 into a number but throws on null, so the
	 * caller must check for null first.
	 */
	private String Longitude;
	private String Latitude;
	private String SIMCODE;
	private String BARCODE;
	/**
	 * KilometresKm is a separate field from TotalMileage, and nothing here keeps the two in step.
	 */
	private String KilometresKm;

	/**
	 * Accessors do not follow field order: KilometresKm comes first and GeaHundredKM last, so find
	 * them by name rather than by position.
	 */
	public String getKilometresKm() {
		return KilometresKm;
	}

	public void setKilometresKm(String KilometresKm) {
		this.KilometresKm = KilometresKm;
	}

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String CarType) {
		this.CarType = CarType;
	}

	public String getMODEL_NAME() {
		return MODEL_NAME;
	}

	public void setMODEL_NAME(String MODEL_NAME) {
		this.MODEL_NAME = MODEL_NAME;
	}

	public String getENGINENUMBER() {
		return ENGINENUMBER;
	}

	public void setENGINENUMBER(String ENGINENUMBER) {
		this.ENGINENUMBER = ENGINENUMBER;
	}

	public String getREARAXLERATIO() {
		return REARAXLERATIO;
	}

	public void setREARAXLERATIO(String REARAXLERATIO) {
		this.REARAXLERATIO = REARAXLERATIO;
	}

	public String getGEARBOX_NAME() {
		return GEARBOX_NAME;
	}

	public void setGEARBOX_NAME(String GEARBOX_NAME) {
		this.GEARBOX_NAME = GEARBOX_NAME;
	}

	public String getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(String isOnline) {
		this.isOnline = isOnline;
	}

	public String getLicensePlate() {
		return LicensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.LicensePlate = licensePlate;
	}

	public String getChassisNumber() {
		return ChassisNumber;
	}

	public void setChassisNumber(String chassisNumber) {
		this.ChassisNumber = chassisNumber;
	}

	public String getTravelTime() {
		return TravelTime;
	}

	public void setTravelTime(String travelTime) {
		this.TravelTime = travelTime;
	}

	public String getTerminalCode() {
		return TerminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		this.TerminalCode = terminalCode;
	}

	public String getTotalMileage() {
		return TotalMileage;
	}

	public void setTotalMileage(String totalMileage) {
		this.TotalMileage = totalMileage;
	}

	public String getTotalOilWear() {
		return TotalOilWear;
	}

	public void setTotalOilWear(String totalOilWear) {
		this.TotalOilWear = totalOilWear;
	}

	public String getOilWearPerHundredKM() {
		return OilWearPerHundredKM;
	}

	public void setOilWearPerHundredKM(String oilWearPerHundredKM) {
		this.OilWearPerHundredKM = oilWearPerHundredKM;
	}

	public String getEngineTemperature() {
		return EngineTemperature;
	}

	public void setEngineTemperature(String engineTemperature) {
		this.EngineTemperature = engineTemperature;
	}

	public String getUreaLeft() {
		return UreaLeft;
	}

	public void setUreaLeft(String ureaLeft) {
		this.UreaLeft = ureaLeft;
	}

	public String getCarSpeed() {
		return CarSpeed;
	}

	public void setCarSpeed(String carSpeed) {
		this.CarSpeed = carSpeed;
	}

	public String getEngineRotateSpeed() {
		return EngineRotateSpeed;
	}

	public void setEngineRotateSpeed(String engineRotateSpeed) {
		this.EngineRotateSpeed = engineRotateSpeed;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	public String getSIMCODE() {
		return SIMCODE;
	}

	public void setSIMCODE(String simcode) {
		this.SIMCODE = simcode;
	}

	public String getBARCODE() {
		return BARCODE;
	}

	public void setBARCODE(String BARCODE) {
		this.BARCODE = BARCODE;
	}

	public String getGeaHundredKM() {
		return GeaHundredKM;
	}

	public void setGeaHundredKM(String GeaHundredKM) {
		this.GeaHundredKM = GeaHundredKM;
	}
}
