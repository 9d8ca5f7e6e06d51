/*
 * Carries one vehicle maintenance record as fourteen string fields. They are filled either all at
 * once through the full constructor, or one by one through the no-argument constructor and the
 * setters, and are read back through matching getters. No field is parsed, checked or derived from
 * another, so dates, hours, mileage and amounts stay as text and any conversion falls to the
 * caller. Instances implement Serializable with a fixed serialVersionUID, so they can be passed
 * whole between components that use Java serialization.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

public class CarWeibaoModel implements Serializable{
	/**
	 * 车辆维保模型
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each data field below is stored exactly as given, including null or empty text.
	 */
	private String CarNumbersId;
	private String VIN;
	private String MAINTAINTYPE;
	private String MAINTAINPEOPLE;
	private String MAINTAINDATE;
	private String MAINTAINPROJECT;
	private String MAINTAINUNIT;
	private String MAINTAINADDRESS;
	private String MAINTAINHOURS;
	private String MAINTAINMILEAGE;
	private String DAMAGEREASON;
	private String MAINTAINMONEY;
	private String REMARK;
	private String Total;
	
	/**
	 * Every parameter is a String taken in field declaration order, so swapping two arguments,
	 * such as the date and the project, still compiles and silently stores each value in the
	 * other's field.
	 */
	public CarWeibaoModel(String carNumbersId, String vIN,
			String mAINTAINTYPE, String mAINTAINPEOPLE, String mAINTAINDATE,
			String mAINTAINPROJECT, String mAINTAINUNIT,
			String mAINTAINADDRESS, String mAINTAINHOURS,
			String mAINTAINMILEAGE, String dAMAGEREASON, String mAINTAINMONEY,
			String rEMARK, String total) {
		this.CarNumbersId = carNumbersId;
		this.VIN = vIN;
		this.MAINTAINTYPE = mAINTAINTYPE;
		this.MAINTAINPEOPLE = mAINTAINPEOPLE;
		this.MAINTAINDATE = mAINTAINDATE;
		this.MAINTAINPROJECT = mAINTAINPROJECT;
		this.MAINTAINUNIT = mAINTAINUNIT;
		this.MAINTAINADDRESS = mAINTAINADDRESS;
		this.MAINTAINHOURS = mAINTAINHOURS;
		this.MAINTAINMILEAGE = mAINTAINMILEAGE;
		this.DAMAGEREASON = dAMAGEREASON;
		this.MAINTAINMONEY = mAINTAINMONEY;
		this.REMARK = rEMARK;
		this.Total = total;
	}

	/**
	 * Leaves every field null until the matching setter is called, so getters return null for
	 * anything not set.
	 */
	public CarWeibaoModel() {
	}

	public String getCarNumbersId() {
		return CarNumbersId;
	}

	public void setCarNumbersId(String carNumbersId) {
		CarNumbersId = carNumbersId;
	}

	public String getVIN() {
		return VIN;
	}

	public void setVIN(String vIN) {
		VIN = vIN;
	}

	public String getMAINTAINTYPE() {
		return MAINTAINTYPE;
	}

	public void setMAINTAINTYPE(String mAINTAINTYPE) {
		MAINTAINTYPE = mAINTAINTYPE;
	}

	public String getMAINTAINPEOPLE() {
		return MAINTAINPEOPLE;
	}

	public void setMAINTAINPEOPLE(String mAINTAINPEOPLE) {
		MAINTAINPEOPLE = mAINTAINPEOPLE;
	}

	public String getMAINTAINDATE() {
		return MAINTAINDATE;
	}

	public void setMAINTAINDATE(String mAINTAINDATE) {
		MAINTAINDATE = mAINTAINDATE;
	}

	public String getMAINTAINPROJECT() {
		return MAINTAINPROJECT;
	}

	public void setMAINTAINPROJECT(String mAINTAINPROJECT) {
		MAINTAINPROJECT = mAINTAINPROJECT;
	}

	public String getMAINTAINUNIT() {
		return MAINTAINUNIT;
	}

	public void setMAINTAINUNIT(String mAINTAINUNIT) {
		MAINTAINUNIT = mAINTAINUNIT;
	}

	public String getMAINTAINADDRESS() {
		return MAINTAINADDRESS;
	}

	public void setMAINTAINADDRESS(String mAINTAINADDRESS) {
		MAINTAINADDRESS = mAINTAINADDRESS;
	}

	public String getMAINTAINHOURS() {
		return MAINTAINHOURS;
	}

	public void setMAINTAINHOURS(String mAINTAINHOURS) {
		MAINTAINHOURS = mAINTAINHOURS;
	}

	public String getMAINTAINMILEAGE() {
		return MAINTAINMILEAGE;
	}

	public void setMAINTAINMILEAGE(String mAINTAINMILEAGE) {
		MAINTAINMILEAGE = mAINTAINMILEAGE;
	}

	public String getDAMAGEREASON() {
		return DAMAGEREASON;
	}

	public void setDAMAGEREASON(String dAMAGEREASON) {
		DAMAGEREASON = dAMAGEREASON;
	}

	public String getMAINTAINMONEY() {
		return MAINTAINMONEY;
	}

	public void setMAINTAINMONEY(String mAINTAINMONEY) {
		MAINTAINMONEY = mAINTAINMONEY;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}
}
