/*
 * Holds fuel data for one vehicle as four String fields, set together by the four-argument
 * constructor or one by one through setters after the no-argument constructor. Getters return
 * values unchanged, and the class is Serializable.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * <p>Description: 油耗数据实体类</p>
 */
public class YouHaoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String CarNumbersId;//车辆ID
	private String OilTotal;//油量
	private String ChassisNumber;//车架号
	private String CarBrand;
	/**
	 * The oil total stays text here, so parsing and null checks fall to whoever reads it.
	 */
	public YouHaoModel(String carNumbersId, String oilTotal,
			String chassisNumber, String carBrand) {
		super();
		CarNumbersId = carNumbersId;
		OilTotal = oilTotal;
		ChassisNumber = chassisNumber;
		CarBrand = carBrand;
	}
	
	public String getCarBrand() {
		return CarBrand;
	}

	public void setCarBrand(String carBrand) {
		CarBrand = carBrand;
	}

	public YouHaoModel() {
		super();
	}

	public String getCarNumbersId() {
		return CarNumbersId;
	}
	public void setCarNumbersId(String carNumbersId) {
		CarNumbersId = carNumbersId;
	}
	public String getOilTotal() {
		return OilTotal;
	}
	public void setOilTotal(String oilTotal) {
		OilTotal = oilTotal;
	}
	public String getChassisNumber() {
		return ChassisNumber;
	}
	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}
	
}
