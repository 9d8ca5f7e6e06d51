/*
 * Serializable record of five strings: CarId, ChassisNumber, IsOnline, CarType and Plate. Its
 * plain getters and setters keep each value exactly as given.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

public class CarInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CarId;// 车Id
	private String ChassisNumber;// 底盘号
	/**
	 * IsOnline is text, not a boolean, so turning its values into an online state is left to
	 * callers.
	 */
	private String IsOnline;
	private String CarType;
	private String Plate;

	public String getCarType() {
		return CarType;
	}

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getIsOnline() {
		return IsOnline;
	}

	public void setIsOnline(String isOnline) {
		IsOnline = isOnline;
	}

	public String getChassisNumber() {
		return ChassisNumber;
	}

	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}

	public String getCarId() {
		return CarId;
	}

	public void setCarId(String carId) {
		CarId = carId;
	}

	public String getPlate() {
		return Plate;
	}

	public void setPlate(String plate) {
		Plate = plate;
	}

}
