/*
 * Holds one vehicle's driving summary as strings: identity fields, then the same five metrics
 * repeated for a day, a week and a month, then four counters and a Total value. The full
 * constructor fills twenty-five of the twenty-six fields in that order, and GEARBOX_NAME can only
 * be set through its setter. The no-argument constructor and the setters allow fields to be filled
 * one at a time instead. No value is parsed or compared, so callers must convert text such as
 * mileage or run time before doing arithmetic.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

public class CarXinxiModel implements Serializable{
	/**
	 * 行驶信息模型
	 */
	private static final long serialVersionUID = 1L;
	private String CarId;
	private String Plate;
	private String ChassisNumber;
	private String CarType;
	private String IsOnline;
	/**
	 * The Day, Week and Month groups each hold Mileage, OilVal, RunTime, BglOil and HourOil in the
	 * same order, and the constructor takes them in that order too.
	 */
	private String DayMileage;
	private String DayOilVal;
	private String DayRunTime;
	private String DayBglOil;
	private String DayHourOil;
	private String WeekMileage;
	private String WeekOilVal;
	private String WeekRunTime;
	private String WeekBglOil;
	private String WeekHourOil;
	private String MonthMileage;
	private String MonthOilVal;
	private String MonthRunTime;
	private String MonthBglOil;
	private String MonthHourOil;
	/**
	 * These four values and Total follow the monthly group both in the field list and in the
	 * constructor.
	 */
	private String JIJIASU;
	private String JIJIANSU;
	private String PLJS;
	private String CSJDS;
	private String Total;
	/**
	 * Not a constructor parameter, so a fully constructed instance still has this null until
	 * setGEARBOX_NAME is called.
	 */
	private String GEARBOX_NAME;
	/**
	 * Takes twenty-five Strings by position: for example, the sixth argument goes to DayMileage
	 * and the sixteenth to MonthMileage. If one argument is shifted, every later value lands one
	 * field off without a compile error.
	 */
	public CarXinxiModel(String carId, String plate, String chassisNumber,
			String carType, String isonline, String dayMileage, String dayOilVal,
			String dayRunTime, String dayBglOil, String dayHourOil,
			String weekMileage, String weekOilVal, String weekRunTime,
			String weekBglOil, String weekHourOil, String monthMileage,
			String monthOilVal, String monthRunTime, String monthBglOil,
			String monthHourOil, String jIJIASU, String jIJIANSU, String pLJS,
			String cSJDS, String total) {
		// Only runs Object's constructor, which the compiler would insert anyway.
		super();
		CarId = carId;
		Plate = plate;
		ChassisNumber = chassisNumber;
		CarType = carType;
		IsOnline = isonline;
		DayMileage = dayMileage;
		DayOilVal = dayOilVal;
		DayRunTime = dayRunTime;
		DayBglOil = dayBglOil;
		DayHourOil = dayHourOil;
		WeekMileage = weekMileage;
		WeekOilVal = weekOilVal;
		WeekRunTime = weekRunTime;
		WeekBglOil = weekBglOil;
		WeekHourOil = weekHourOil;
		MonthMileage = monthMileage;
		MonthOilVal = monthOilVal;
		MonthRunTime = monthRunTime;
		MonthBglOil = monthBglOil;
		MonthHourOil = monthHourOil;
		JIJIASU = jIJIASU;
		JIJIANSU = jIJIANSU;
		PLJS = pLJS;
		CSJDS = cSJDS;
		Total = total;
	}
	/**
	 * Leaves all twenty-six fields null so they can be filled through setters.
	 */
	public CarXinxiModel() {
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
	public String getChassisNumber() {
		return ChassisNumber;
	}
	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}
	public String getCarType() {
		return CarType;
	}
	public void setCarType(String carType) {
		CarType = carType;
	}
	public String getIsOnline() {
		return IsOnline;
	}
	/**
	 * The parameter shadows the field, so the this qualifier is needed here. Without it the
	 * assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setIsOnline(String IsOnline) {
		this.IsOnline = IsOnline;
	}
	public String getDayMileage() {
		return DayMileage;
	}
	public void setDayMileage(String dayMileage) {
		DayMileage = dayMileage;
	}
	public String getDayOilVal() {
		return DayOilVal;
	}
	public void setDayOilVal(String dayOilVal) {
		DayOilVal = dayOilVal;
	}
	public String getDayRunTime() {
		return DayRunTime;
	}
	public void setDayRunTime(String dayRunTime) {
		DayRunTime = dayRunTime;
	}
	public String getDayBglOil() {
		return DayBglOil;
	}
	public void setDayBglOil(String dayBglOil) {
		DayBglOil = dayBglOil;
	}
	public String getDayHourOil() {
		return DayHourOil;
	}
	public void setDayHourOil(String dayHourOil) {
		DayHourOil = dayHourOil;
	}
	public String getWeekMileage() {
		return WeekMileage;
	}
	public void setWeekMileage(String weekMileage) {
		WeekMileage = weekMileage;
	}
	public String getWeekOilVal() {
		return WeekOilVal;
	}
	public void setWeekOilVal(String weekOilVal) {
		WeekOilVal = weekOilVal;
	}
	public String getWeekRunTime() {
		return WeekRunTime;
	}
	public void setWeekRunTime(String weekRunTime) {
		WeekRunTime = weekRunTime;
	}
	public String getWeekBglOil() {
		return WeekBglOil;
	}
	public void setWeekBglOil(String weekBglOil) {
		WeekBglOil = weekBglOil;
	}
	public String getWeekHourOil() {
		return WeekHourOil;
	}
	public void setWeekHourOil(String weekHourOil) {
		WeekHourOil = weekHourOil;
	}
	public String getMonthMileage() {
		return MonthMileage;
	}
	public void setMonthMileage(String monthMileage) {
		MonthMileage = monthMileage;
	}
	public String getMonthOilVal() {
		return MonthOilVal;
	}
	public void setMonthOilVal(String monthOilVal) {
		MonthOilVal = monthOilVal;
	}
	public String getMonthRunTime() {
		return MonthRunTime;
	}
	public void setMonthRunTime(String monthRunTime) {
		MonthRunTime = monthRunTime;
	}
	public String getMonthBglOil() {
		return MonthBglOil;
	}
	public void setMonthBglOil(String monthBglOil) {
		MonthBglOil = monthBglOil;
	}
	public String getMonthHourOil() {
		return MonthHourOil;
	}
	public void setMonthHourOil(String monthHourOil) {
		MonthHourOil = monthHourOil;
	}
	public String getJIJIASU() {
		return JIJIASU;
	}
	public void setJIJIASU(String jIJIASU) {
		JIJIASU = jIJIASU;
	}
	public String getJIJIANSU() {
		return JIJIANSU;
	}
	public void setJIJIANSU(String jIJIANSU) {
		JIJIANSU = jIJIANSU;
	}
	public String getPLJS() {
		return PLJS;
	}
	public void setPLJS(String pLJS) {
		PLJS = pLJS;
	}
	public String getCSJDS() {
		return CSJDS;
	}
	public void setCSJDS(String cSJDS) {
		CSJDS = cSJDS;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getGEARBOX_NAME() {
		return GEARBOX_NAME;
	}
	/**
	 * As in setIsOnline, the parameter shares the field's name, so the this qualifier is what
	 * makes the value reach the field.
	 */
	public void setGEARBOX_NAME(String GEARBOX_NAME) {
		this.GEARBOX_NAME = GEARBOX_NAME;
	}
}
