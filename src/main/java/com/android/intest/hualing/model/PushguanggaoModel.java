/*
 * Holds one pushed advertisement slot as a picture value, a hyperlink and PNUMBER. It is filled
 * through the three-argument constructor or the setters, and toString prints every field.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * 推送广告位
 * 
 *
 */
public class PushguanggaoModel implements Serializable{
	/**
	 * 推送广告位
	 */
	private static final long serialVersionUID = 1L;
	private String PICTURE;
	private String HYPERLINK;
	private String PNUMBER;
	
	
	/**
	 * Arguments go to PICTURE, HYPERLINK and PNUMBER in that order, and all are Strings, so
	 * swapping two of them compiles unnoticed.
	 */
	public PushguanggaoModel(String pICTURE, String hYPERLINK, String pNUMBER) {
		super();
		this.PICTURE = pICTURE;
		this.HYPERLINK = hYPERLINK;
		this.PNUMBER = pNUMBER;
	}


	public PushguanggaoModel() {
	}


	public String getPICTURE() {
		return PICTURE;
	}


	public void setPICTURE(String pICTURE) {
		PICTURE = pICTURE;
	}


	public String getHYPERLINK() {
		return HYPERLINK;
	}


	public void setHYPERLINK(String hYPERLINK) {
		HYPERLINK = hYPERLINK;
	}


	public String getPNUMBER() {
		return PNUMBER;
	}


	public void setPNUMBER(String pNUMBER) {
		PNUMBER = pNUMBER;
	}


	@Override
	public String toString() {
		return "PushguanggaoModel [PICTURE=" + PICTURE + ", HYPERLINK="
				+ HYPERLINK + ", PNUMBER=" + PNUMBER + "]";
	}


	/**
	 * Static method that only returns the fixed 1L constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
