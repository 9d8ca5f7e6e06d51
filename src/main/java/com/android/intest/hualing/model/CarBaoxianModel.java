/*
 * Serializable record of eight strings: CarNumbersId, VIN, COVERUNIT, COVERTYPE, COVERSTARTDATE,
 * COVERENDDATE, CARINSUREAMOUNT and Total. It is set through an eight-argument constructor or
 * through setters, and each getter returns its value as stored.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

//车辆保险
public class CarBaoxianModel implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String CarNumbersId;//车辆Id
    private String VIN;//车架号
    private String COVERUNIT;//车险公司
    private String COVERTYPE;//投保类型
    /**
     * Dates are stored as strings, so nothing checks their format or that the end date comes after
     * the start.
     */
    private String COVERSTARTDATE;//生效日期
    private String COVERENDDATE;//失效日期
    /**
     * Amounts are strings too, so sums or comparisons need parsing by the caller, and a blank
     * value is kept as blank.
     */
    private String CARINSUREAMOUNT;//保险价值
    private String Total;//预交保费

    /**
     * All parameters are Strings in field order, so two swapped arguments still compile and are
     * stored in the wrong fields.
     */
    public CarBaoxianModel(String CarNumbersId,String VIN, String COVERUNIT, String COVERTYPE, String COVERSTARTDATE, String COVERENDDATE, String CARINSUREAMOUNT, String Total) {
        this.CarNumbersId = CarNumbersId;
        this.VIN = VIN;
        this.COVERUNIT = COVERUNIT;
        this.COVERTYPE = COVERTYPE;
        this.COVERSTARTDATE = COVERSTARTDATE;
        this.COVERENDDATE = COVERENDDATE;
        this.CARINSUREAMOUNT = CARINSUREAMOUNT;
        this.Total = Total;
    }

    /**
     * Leaves every field null so that setters can fill them one by one.
     */
    public CarBaoxianModel() {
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

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getCOVERUNIT() {
        return COVERUNIT;
    }

    public void setCOVERUNIT(String COVERUNIT) {
        this.COVERUNIT = COVERUNIT;
    }

    public String getCOVERTYPE() {
        return COVERTYPE;
    }

    public void setCOVERTYPE(String COVERTYPE) {
        this.COVERTYPE = COVERTYPE;
    }

    public String getCOVERSTARTDATE() {
        return COVERSTARTDATE;
    }

    public void setCOVERSTARTDATE(String COVERSTARTDATE) {
        this.COVERSTARTDATE = COVERSTARTDATE;
    }

    public String getCOVERENDDATE() {
        return COVERENDDATE;
    }

    public void setCOVERENDDATE(String COVERENDDATE) {
        this.COVERENDDATE = COVERENDDATE;
    }

    public String getCARINSUREAMOUNT() {
        return CARINSUREAMOUNT;
    }

    public void setCARINSUREAMOUNT(String CARINSUREAMOUNT) {
        this.CARINSUREAMOUNT = CARINSUREAMOUNT;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }
}
