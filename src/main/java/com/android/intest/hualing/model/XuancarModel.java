/*
 * Holds one selectable vehicle as seven String fields, filled either by the seven-argument
 * constructor or through setters after the no-argument constructor, which leaves them null. Values
 * pass through getters and setters unchanged, and the class is Serializable.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * @ClassName: XuancarModel
 * @Description: (选车数据实体类)
 */
public class XuancarModel implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/** 车辆Id */
	private String CarId;
	/** 终端编号 */
	private String TerminalCode;
	/** 车牌号  */
	private String Plate;
	/** 车架号  */
	private String ChassisNumber;
	/** 是否在线 */
	private String IsOnline;
	/** 车辆类型 */
	private String CarType;
	/** 条形码 */
	private String BarCode;

	/**
	 * The online flag is a String, not a boolean, so its meaning depends on the text the caller
	 * passes and nothing here normalizes it; all arguments are positional Strings, so a misordered
	 * call still compiles.
	 */
	public XuancarModel(String carId, String terminalCode,String plate,String chassisNumber,String isOnline,
			String carType, String barCode) {
		super();
		CarId = carId;
		TerminalCode = terminalCode;
		Plate = plate;
		ChassisNumber = chassisNumber;
		IsOnline = isOnline;
		CarType = carType; 
		BarCode = barCode;
	}

	public XuancarModel() {
		super();
	}

	public String getCarId() {
		return CarId;
	}

	public void setCarId(String carId) {
		CarId = carId;
	}

	public String getTerminalCode() {
		return TerminalCode;
	}

	public void setTerminalCode(String terminalCode) {
		TerminalCode = terminalCode;
	}

	public String getPlate() {
		return Plate;
	}

	public void setPlate(String plate) {
		Plate = plate;
	}

	public String getChassisNumber() {
		return ChassisNumber;
	}

	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}

	public String getIsOnline() {
		return IsOnline;
	}

	public void setIsOnline(String isOnline) {
		IsOnline = isOnline;
	}

	public String getCarType() {
		return CarType;
	} 

	public void setCarType(String carType) {
		CarType = carType;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

}
