/*
 * Holds one row of a mileage ranking as strings set through setters. Each row holds the rank,
 * vehicle identifiers, yesterday's mileage, a creation date and the fdjxh and carbrand fields.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * 里程排名
 * 
 */

public class MileModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The rank is text, so sorting rows by it compares characters. The string 10 sorts before 9,
	 * so numeric order needs Integer.parseInt first.
	 */
	private String ranking;
	private String carnumbersid;
	/**
	 * Mileage is also text, so summing or comparing it requires parsing, which throws on null or
	 * empty text.
	 */
	private String yesterdayMileage;
	private String CreateDate;
	private String chassisnumber;
	private String fdjxh;
	private String carbrand;
	

	public String getChassisnumber() {
		return chassisnumber;
	}

	public void setChassisnumber(String chassisnumber) {
		this.chassisnumber = chassisnumber;
	}

	public String getFdjxh() {
		return fdjxh;
	}

	public void setFdjxh(String fdjxh) {
		this.fdjxh = fdjxh;
	}

	public String getCarbrand() {
		return carbrand;
	}

	public void setCarbrand(String carbrand) {
		this.carbrand = carbrand;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getCarnumbersid() {
		return carnumbersid;
	}

	public void setCarnumbersid(String carnumbersid) {
		this.carnumbersid = carnumbersid;
	}

	public String getYesterdayMileage() {
		return yesterdayMileage;
	}

	public void setYesterdayMileage(String yesterdayMileage) {
		this.yesterdayMileage = yesterdayMileage;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}

}
