/*
 * Holds one lock-car record as fourteen String fields, each reached only through a plain getter
 * and setter that neither checks nor converts, so status codes, times and identifiers stay exactly
 * as the caller stored them. Being Serializable, a filled instance can be passed whole, for
 * example as an Intent extra, and every field serializes as a String.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * @ClassName: SuoCModel
 * @Description: (锁车实体类)
 * 
 */
public class SuoCModel implements Serializable {

	/**
	 * Kept at 1 so an instance serialized earlier still deserializes after fields are added;
	 * fields it lacks come back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields start null and stay null until their setter runs; splitting them across two
	 * declarations changes nothing.
	 */
	private String CARID, TYPE, EXECUTESTATUS, LOCKCARMODE, CARNUMBERSID;
	
	private String CHASSISNUMBER, FDJXH, CARBRAND, TERMINALCODE, BARCODE, USERNAME, 
	
			CREATEDATE, EXETIME,EXECUTEMESSAGE;

	public String getCARID() {
		return CARID;
	}

	/**
	 * Each setter parameter differs from its field only in the case of the first letter, so the
	 * bare assignment targets the field.
	 */
	public void setCARID(String cARID) {
		CARID = cARID;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getEXECUTESTATUS() {
		return EXECUTESTATUS;
	}

	public void setEXECUTESTATUS(String eXECUTESTATUS) {
		EXECUTESTATUS = eXECUTESTATUS;
	}

	public String getLOCKCARMODE() {
		return LOCKCARMODE;
	}

	public void setLOCKCARMODE(String lOCKCARMODE) {
		LOCKCARMODE = lOCKCARMODE;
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

	public String getFDJXH() {
		return FDJXH;
	}

	public void setFDJXH(String fDJXH) {
		FDJXH = fDJXH;
	}

	public String getCARBRAND() {
		return CARBRAND;
	}

	public void setCARBRAND(String cARBRAND) {
		CARBRAND = cARBRAND;
	}

	public String getTERMINALCODE() {
		return TERMINALCODE;
	}

	public void setTERMINALCODE(String tERMINALCODE) {
		TERMINALCODE = tERMINALCODE;
	}

	public String getBARCODE() {
		return BARCODE;
	}

	public void setBARCODE(String bARCODE) {
		BARCODE = bARCODE;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getCREATEDATE() {
		return CREATEDATE;
	}

	public void setCREATEDATE(String cREATEDATE) {
		CREATEDATE = cREATEDATE;
	}

	public String getEXETIME() {
		return EXETIME;
	}

	public void setEXETIME(String eXETIME) {
		EXETIME = eXETIME;
	}

	public String getEXECUTEMESSAGE() {
		return EXECUTEMESSAGE;
	}

	public void setEXECUTEMESSAGE(String eXECUTEMESSAGE) {
		EXECUTEMESSAGE = eXECUTEMESSAGE;
	}

}
