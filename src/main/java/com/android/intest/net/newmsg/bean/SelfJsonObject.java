/*
 * Wraps org.json's JSONObject so the int, string, boolean and double getters return 0, "", false
 * or 0.0 instead of throwing when a key is missing or its value can't be converted, so callers
 * can't tell a missing key from a real default.
 */
package com.android.intest.net.newmsg.bean;

import org.json.JSONObject;

/**
 * 扩展json包，防止调用错
 *
 */
public class SelfJsonObject extends JSONObject {
	public SelfJsonObject() {
		super();
	}

	public SelfJsonObject(String string) throws Exception {
		super(string);

	}





	public int getInt(String key) {
		int tem = 0;
		try {

			tem = super.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tem;

	}

	public String getString(String key) {

		String tem = "";
		try {
			tem = super.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tem;
	}

	public boolean getBoolean(String key) {

		boolean tem = false;
		try {
			tem = super.getBoolean(key);
		} catch (Exception e) {

		}
		return tem;
	}

	public double getDouble(String key) {
		double tem = 0.0;
		try {
			tem = super.getDouble(key);
		} catch (Exception e) {
		}
		return tem;
	}

}
