/*
 * Holds one chart point as an x-axis label and a y value, both strings that callers must convert
 * before plotting numbers.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

public class ChartModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String xname;
	private String ydata;
	
	public String getXname() {
		return xname;
	}
	public void setXname(String xname) {
		this.xname = xname;
	}
	public String getYdata() {
		return ydata;
	}
	public void setYdata(String ydata) {
		this.ydata = ydata;
	}
}
