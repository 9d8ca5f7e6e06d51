/*
 * Serializable detail record of twelve strings: car IDs, FName and SName places, start and end
 * times, SType, distributor, mileage, oil values and car type. It is filled either by the
 * twelve-argument constructor or by setters, and each getter returns the stored value unchanged.
 * Every value stays text, including numeric ones such as Mileage and OilVal, so any parsing or
 * rounding is left to callers.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

//报标详细model
public class BaobiaoXiangQinModel implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String CarNumbersId;//车辆Id
    private String ChassisNumber;//底盘号
    private String FName;//起始地点
    private String SName;//结束地点
    private String FTime;//起始时间
    private String STime;//结束时间
    private String SType;//出入车状态
    private String Distributor;//经销商
    /**
     * Mileage, OilVal and BglOil are strings with no unit or format enforced, so a blank or
     * non-numeric value passes through unchanged.
     */
    private String Mileage;//里程
    private String OilVal;//油量
    private String BglOil;//百公里油耗
    private String CarType;//车型

    /**
     * The no-argument constructor leaves every field null for later filling through setters.
     */
    public BaobiaoXiangQinModel() {
    }

    /**
     * The twelve String parameters follow a fixed order. Because they share one type, two values
     * put in the wrong slots compile without error and end up in the wrong fields.
     */
    public BaobiaoXiangQinModel(String carNumbersId, String chassisNumber, String FName, String SName, String FTime, String STime, String SType, String distributor, String mileage, String oilVal, String bglOil, String carType) {

        CarNumbersId = carNumbersId;
        ChassisNumber = chassisNumber;
        this.FName = FName;
        this.SName = SName;
        this.FTime = FTime;
        this.STime = STime;
        this.SType = SType;
        Distributor = distributor;
        Mileage = mileage;
        OilVal = oilVal;
        BglOil = bglOil;
        CarType = carType;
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

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getSName() {
        return SName;
    }

    public void setSName(String SName) {
        this.SName = SName;
    }

    public String getFTime() {
        return FTime;
    }

    public void setFTime(String FTime) {
        this.FTime = FTime;
    }

    public String getSTime() {
        return STime;
    }

    public void setSTime(String STime) {
        this.STime = STime;
    }

    public String getSType() {
        return SType;
    }

    public void setSType(String SType) {
        this.SType = SType;
    }

    public String getDistributor() {
        return Distributor;
    }

    public void setDistributor(String distributor) {
        Distributor = distributor;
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

    public String getBglOil() {
        return BglOil;
    }

    public void setBglOil(String bglOil) {
        BglOil = bglOil;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }
}
