/*
 * Holds one entry of lock-car command history as twelve String fields. The eleven-argument
 * constructor fills every field except LockID, which only setLockID assigns, while the no-argument
 * constructor leaves all twelve null for filling through setters. Getters and setters pass values
 * through unchanged, and the class is Serializable so an entry can be passed as one value.
 */
package com.android.intest.hualing.model;

import java.io.Serializable;

/**
 * <p>Description: 锁车历史记录实体类</p>
 */
public class SuocheliShiModel implements Serializable {
	/**
	 * Fixed at 1 so entries serialized earlier still deserialize after the field list changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 车辆Id */
	private String CarNumbersId;
	/** 车架号 */
	private String ChassisNumber;
	/** 操作类型 */
	private String Type;
	/** 执行状态 */
	private String ExecuteStatus;
	/** 执行提示信息  */
	private String ExecuteMessage;
	/** 锁车方式 */
	private String LockCarMode;
	/** 车辆发动机编号 */
	private String EngineNumber;
	/** 锁车功能状态 */
	private String DLockCarFunStatus;
	/** 锁定状态 */
	private String DLockCarStatus;
	/** 执行时间  */
	private String SendTime;
	/** 历史命令总数量  */
	private String Total;
	/**
	 * Not a constructor parameter, so an entry built with the long constructor keeps this null
	 * until setLockID is called.
	 */
	private String LockID;

	/**
	 * Arguments are assigned in the order listed, so swapping two String arguments at a call site
	 * still compiles yet stores the values in the wrong fields.
	 */
	public SuocheliShiModel(String carNumbersId, String chassisNumber, String type, String executeStatus, String executeMessage,String lockCarMode, String engineNumber, String dLockCarFunStatus, String dLockCarStatus, String sendTime, String total) {
		super();
		CarNumbersId = carNumbersId;
		ChassisNumber = chassisNumber;
		Type = type;
		ExecuteStatus = executeStatus;
		ExecuteMessage = executeMessage;
		LockCarMode = lockCarMode;
		EngineNumber = engineNumber;
		DLockCarFunStatus = dLockCarFunStatus;
		DLockCarStatus = dLockCarStatus;
		SendTime = sendTime;
		Total = total;
	}

	/**
	 * Leaves every field null, so each value must come from its setter.
	 */
	public SuocheliShiModel() {
		super();
	}


	public String getLockID() {
		return LockID;
	}

	public void setLockID(String lockID) {
		LockID = lockID;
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getExecuteStatus() {
		return ExecuteStatus;
	}

	public void setExecuteStatus(String executeStatus) {
		ExecuteStatus = executeStatus;
	}

	public String getExecuteMessage() {
		return ExecuteMessage;
	}

	public void setExecuteMessage(String executeMessage) {
		ExecuteMessage = executeMessage;
	}

	public String getLockCarMode() {
		return LockCarMode;
	}

	public void setLockCarMode(String lockCarMode) {
		LockCarMode = lockCarMode;
	}

	public String getEngineNumber() {
		return EngineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		EngineNumber = engineNumber;
	}

	public String getDLockCarFunStatus() {
		return DLockCarFunStatus;
	}

	public void setDLockCarFunStatus(String dLockCarFunStatus) {
		DLockCarFunStatus = dLockCarFunStatus;
	}

	public String getDLockCarStatus() {
		return DLockCarStatus;
	}

	public void setDLockCarStatus(String dLockCarStatus) {
		DLockCarStatus = dLockCarStatus;
	}

	public String getSendTime() {
		return SendTime;
	}

	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}

	/**
	 * The total is held as text, so a caller that needs a number must parse it and handle null or
	 * non-numeric values itself.
	 */
	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

}
