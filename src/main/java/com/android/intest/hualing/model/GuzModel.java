/*
 * Holds one fault occurrence for a vehicle as fourteen string fields: the fault's type, several
 * code fields and descriptions, the vehicle identifiers, and start and end times. There is no
 * declared constructor, so instances start with every field null and are filled through setters.
 * Nothing links the fields to each other; for instance, ENDTIME is not checked against STARTTIME.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

public class GuzModel implements Serializable{
	/**
	 * 故障信息
	 */
	private static final long serialVersionUID = 1L;
	
	private String FAULTTYPE;
	private String DESCRIPTION_CHINESE;
	/**
	 * Accessor names follow each field's spelling exactly, so callers must write
	 * getDESCRITION_ENGLISH beside getDESCRIPTION_CHINESE.
	 */
	private String DESCRITION_ENGLISH;
	private String CARID;
	private String CARNUMBERSID;
	private String CHASSISNUMBER;
	private String DESCRIPTION;
	/**
	 * Times are stored as text, so ordering or duration must be computed by the caller after
	 * parsing.
	 */
	private String STARTTIME;
	private String ENDTIME;
	private String SA;
	private String FMI;
	private String SPN;
	private String FAULTCODE;
	private String PCODE;
	public String getFAULTTYPE() {
		return FAULTTYPE;
	}
	public void setFAULTTYPE(String fAULTTYPE) {
		FAULTTYPE = fAULTTYPE;
	}
	public String getDESCRIPTION_CHINESE() {
		return DESCRIPTION_CHINESE;
	}
	public void setDESCRIPTION_CHINESE(String dESCRIPTION_CHINESE) {
		DESCRIPTION_CHINESE = dESCRIPTION_CHINESE;
	}
	public String getDESCRITION_ENGLISH() {
		return DESCRITION_ENGLISH;
	}
	public void setDESCRITION_ENGLISH(String dESCRITION_ENGLISH) {
		DESCRITION_ENGLISH = dESCRITION_ENGLISH;
	}
	public String getCARID() {
		return CARID;
	}
	public void setCARID(String cARID) {
		CARID = cARID;
	}
	public String getCARNUMBERSID() {
		return CARNUMBERSID;
	}
	public void setCARNUMBERSID(String cARNUMBERSID) {
		CARNUMBERSID = cARNUMBERSID;
	}
	public String getCHASSISNUMBER() {
		return CHASSISNUMBER;
	}
	public void setCHASSISNUMBER(String cHASSISNUMBER) {
		CHASSISNUMBER = cHASSISNUMBER;
	}
	public String getDESCRIPTION() {
		return DESCRIPTION;
	}
	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}
	public String getSTARTTIME() {
		return STARTTIME;
	}
	public void setSTARTTIME(String sTARTTIME) {
		STARTTIME = sTARTTIME;
	}
	public String getENDTIME() {
		return ENDTIME;
	}
	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}
	public String getSA() {
		return SA;
	}
	public void setSA(String sA) {
		SA = sA;
	}
	public String getFMI() {
		return FMI;
	}
	public void setFMI(String fMI) {
		FMI = fMI;
	}
	public String getSPN() {
		return SPN;
	}
	public void setSPN(String sPN) {
		SPN = sPN;
	}
	public String getFAULTCODE() {
		return FAULTCODE;
	}
	public void setFAULTCODE(String fAULTCODE) {
		FAULTCODE = fAULTCODE;
	}
	public String getPCODE() {
		return PCODE;
	}
	public void setPCODE(String pCODE) {
		PCODE = pCODE;
	}
	
}
