/*
 * Holds the explanation of one fault code as a code number plus several descriptive text fields,
 * all strings. Fields are set either through the six-argument constructor or through the
 * no-argument constructor followed by setters. toString renders every field in one line for
 * logging.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * 故障码解析
 */
public class GeCarStateModel implements Serializable{
	/**
	 * 故障码解析
	 */
	private static final long serialVersionUID = 1L;
	private String NO;
	private String DESCRITIONCHINESE; 
	private String WHEREFORE;
	private String CAUSEDPHENOMENON;
	private String DIAGNOSISMETHOD;
	private String NOURL;
	
	
	/**
	 * Arguments map to fields in declaration order, and all six are Strings, so a misordered call
	 * such as passing the diagnosis method third still compiles.
	 */
	public GeCarStateModel(String nO, String dESCRITIONCHINESE,
			String wHEREFORE, String cAUSEDPHENOMENON, String dIAGNOSISMETHOD,
			String nOURL) {
		super();
		NO = nO;
		DESCRITIONCHINESE = dESCRITIONCHINESE;
		WHEREFORE = wHEREFORE;
		CAUSEDPHENOMENON = cAUSEDPHENOMENON;
		DIAGNOSISMETHOD = dIAGNOSISMETHOD;
		NOURL = nOURL;
	}


	public GeCarStateModel() {
	}


	public String getNO() {
		return NO;
	}


	public void setNO(String nO) {
		NO = nO;
	}


	public String getDESCRITIONCHINESE() {
		return DESCRITIONCHINESE;
	}


	public void setDESCRITIONCHINESE(String dESCRITIONCHINESE) {
		DESCRITIONCHINESE = dESCRITIONCHINESE;
	}


	public String getWHEREFORE() {
		return WHEREFORE;
	}


	public void setWHEREFORE(String wHEREFORE) {
		WHEREFORE = wHEREFORE;
	}


	public String getCAUSEDPHENOMENON() {
		return CAUSEDPHENOMENON;
	}


	public void setCAUSEDPHENOMENON(String cAUSEDPHENOMENON) {
		CAUSEDPHENOMENON = cAUSEDPHENOMENON;
	}


	public String getDIAGNOSISMETHOD() {
		return DIAGNOSISMETHOD;
	}


	public void setDIAGNOSISMETHOD(String dIAGNOSISMETHOD) {
		DIAGNOSISMETHOD = dIAGNOSISMETHOD;
	}


	public String getNOURL() {
		return NOURL;
	}


	public void setNOURL(String nOURL) {
		NOURL = nOURL;
	}


	@Override
	public String toString() {
		// Prints every field including unset ones, which string concatenation renders as the text
		// null.
		return "GeCarStateModel [NO=" + NO + ", DESCRITIONCHINESE="
				+ DESCRITIONCHINESE + ", WHEREFORE=" + WHEREFORE
				+ ", CAUSEDPHENOMENON=" + CAUSEDPHENOMENON
				+ ", DIAGNOSISMETHOD=" + DIAGNOSISMETHOD + ", NOURL=" + NOURL
				+ "]";
	}


	/**
	 * Static accessor that only returns the fixed 1L version constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
