/*
 * Serializable record read by baobiaoAdapterd. Its eight strings are set either all at once
 * through the full constructor or one by one through setters, and are read back unchanged. The
 * adapter shows most fields in a row, maps SType to a status label and sends StoID and
 * TerminalCode to the details activity when a row is tapped.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

//报标model
public class BaobiaoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * StoID and TerminalCode do not appear in the list row; they travel only as intent extras when
     * the details area is tapped.
     */
    private String StoID;//储存单号
    private String CarNumbersId;//车辆ID
    private String ChassisNumber;//底盘号
    private String FTime;//开始时间
    private String STime;//结束时间
    /**
     * baobiaoAdapterd recognizes only "1", "2" and "3" here; any other value leaves the status
     * text unset.
     */
    private String SType;//出入车状态
    private String Distributor;//经销商
    private String TerminalCode;//终端编号

    /**
     * Every parameter is a String, so swapping two arguments, for example FTime and STime, still
     * compiles and silently stores the values in the wrong fields.
     */
    public BaobiaoModel(String StoID, String CarNumbersId, String chassisNumber, String FTime, String STime, String SType, String Distributor, String TerminalCode) {
        this.StoID = StoID;
        this.CarNumbersId = CarNumbersId;
        this.ChassisNumber = chassisNumber;
        this.FTime = FTime;
        this.STime = STime;
        this.SType = SType;
        this.Distributor = Distributor;
        this.TerminalCode = TerminalCode;
    }

    public BaobiaoModel() {
    }

    public String getStoID() {
        return StoID;
    }

    public void setStoID(String stoID) {
        StoID = stoID;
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

    public String getTerminalCode() {
        return TerminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        TerminalCode = terminalCode;
    }

}
