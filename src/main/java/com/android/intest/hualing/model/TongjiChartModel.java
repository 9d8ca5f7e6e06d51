/*
 * Holds statistics for one vehicle as eight String fields, set either all at once by the
 * eight-argument constructor or one at a time through setters after the no-argument constructor.
 * Getters return the stored text unchanged.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * @ClassName: TongjiChartModel
 * @Description: (统计图表数据实体类)
 */
public class TongjiChartModel implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/** 车辆Id */
	private String CarNumbersId;
	/** 车架号 */
	private String ChassisNumber;
	/** 车牌号  */
	private String Plate;
	/** 里程 */
	private String Mileage;
	/** 油量 */
	private String OilVal;
	/** 运行时间 */
	private String RunTime;
	/** 百公里油耗  */
	private String BglOil;
	/** 小时油耗  */
	private String HourOil;

	/**
	 * Mileage, oil and time values arrive as Strings and are stored without parsing or range
	 * checks, so a blank or non-numeric value is kept as given; the arguments are positional, so
	 * their order must match the parameter list.
	 */
	public TongjiChartModel(String carNumbersId, String chassisNumber,String plate,String mileage,String oilVal,
			String runTime, String bglOil, String hourOil) { 
		super();
		CarNumbersId = carNumbersId;
		ChassisNumber = chassisNumber;
		Plate = plate;
		Mileage = mileage;
		OilVal = oilVal;
		RunTime = runTime;
		BglOil = bglOil; 
		HourOil = hourOil;
	}

	/**
	 * Leaves all eight fields null until their setters run.
	 */
	public TongjiChartModel() {
		super();
	}

	public String getCarNumbersId() {
		return CarNumbersId;
	}

	public void setCarNumbersId(String carNumbersId) {
		CarNumbersId = carNumbersId;
	}

	public String getChassisNumber() {
		return ChassisNumber;
	}

	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}

	public String getPlate() {
		return Plate;
	}

	public void setPlate(String plate) {
		Plate = plate;
	}

	public String getMileage() {
		return Mileage;
	}

	public void setMileage(String mileage) {
		Mileage = mileage;
	}

	public String getOilVal() {
		return OilVal;
	}

	public void setOilVal(String oilVal) {
		OilVal = oilVal;
	}

	public String getRunTime() {
		return RunTime;
	}

	public void setRunTime(String runTime) {
		RunTime = runTime;
	}

	public String getBglOil() {
		return BglOil;
	}

	public void setBglOil(String bglOil) {
		BglOil = bglOil;
	}

	public String getHourOil() {
		return HourOil;
	} 

	public void setHourOil(String hourOil) {
		HourOil = hourOil;
	}

}
