/*
 * Serializable record of four strings: CarNumbersId, OverTotal, ChassisNumber and CarBrand, each
 * with a getter and setter. The three constructors set all four fields, only CarBrand, or none.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

//报警类型model
public class BaoJinModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String CarNumbersId;
	/**
	 * OverTotal is stored as a string, and no count or number format is enforced.
	 */
	private String OverTotal;
	private String ChassisNumber;
	private String CarBrand;

	public BaoJinModel(String CarNumbersId, String OverTotal, String ChassisNumber, String CarBrand) {
		this.CarNumbersId = CarNumbersId;
		this.OverTotal = OverTotal;
		this.ChassisNumber = ChassisNumber;
		this.CarBrand = CarBrand;
	}

	/**
	 * The brand-only constructor leaves the other three fields null.
	 */
	public BaoJinModel(String CarBrand){
		this.CarBrand=CarBrand;
	}

	/**
	 * The no-argument constructor leaves every field null until setters fill them.
	 */
	public BaoJinModel() {
	};

	public String getCarNumbersId() {
		return CarNumbersId;
	}

	public void setCarNumbersId(String carNumbersId) {
		CarNumbersId = carNumbersId;
	}

	public String getOverTotal() {
		return OverTotal;
	}

	public void setOverTotal(String overTotal) {
		OverTotal = overTotal;
	}

	public String getChassisNumber() {
		return ChassisNumber;
	}

	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}

	public String getCarBrand() {
		return CarBrand;
	}

	public void setCarBrand(String carBrand) {
		CarBrand = carBrand;
	}

}
