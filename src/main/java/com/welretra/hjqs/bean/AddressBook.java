/*
 * Holds one delivery address, with payer, receiver and region names and codes, and saves a single
 * copy of it to the app's private storage using Java serialization. saveToLocation marks the
 * object as local and writes it over the stored file. fromLocal reads that file back. Only one
 * address is kept, so each save replaces the one before it. Both methods catch every exception and
 * print its stack trace instead of passing it to the caller.
 */
package com.welretra.hjqs.bean;

import android.content.Context;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class AddressBook implements Serializable {
	/**
	 * Name of the private file that both saveToLocation and fromLocal use; changing it leaves data
	 * saved earlier unreachable.
	 */
	private static final String LOCAL_ADDR_FILE = "loc_addr";
	/** 来自服务器 */
	public static int FROM_SERVER = 0;
	/** 来自本地 */
	public static int FROM_LOCAL = 1;

	/**
	 * Returns null when the file does not exist yet, cannot be read, or does not hold an
	 * AddressBook, because the exception is caught and objData keeps its null value; callers must
	 * check for null.
	 */
	public static AddressBook fromLocal(Context context) {
		AddressBook objData = null;
		try {
			InputStream is = context.openFileInput(LOCAL_ADDR_FILE);
			ObjectInputStream os = new ObjectInputStream(is);
			objData = (AddressBook) os.readObject();
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objData;
	}

	String consignee_id;// [string] 地址ID
	String pay_username;// [string] 付款人姓名
	String pay_usertel;// [string] 付款人电话
	String receiveUserName;//收货人
	String receiveUserTel;// 收货电话
	String provice;// [string] 省名称
	String provicecode;// [string] 省code
	String city;// [string] 城市名称
	String citycode;// [string] 城市code
	String deliveryArea;// [string] 地区名称
	String deliveryAreacode;// [string] 地区code
	String deliveryAddress;// [string] 详细地址
	String deliveryZip;// [string] 邮政编码
	int isdefult;// 是否是默认地址 1：是 0：否
	/**
	 * Holds FROM_SERVER or FROM_LOCAL; as an int it starts at 0, which equals FROM_SERVER, so a
	 * new instance counts as from the server until saveToLocation runs.
	 */
	int from;// 地址来源
	/**
	 * Has no getter or setter in this class, but it is not transient, so it is written and
	 * restored along with the other fields.
	 */
	boolean isSelected;

	/**
	 * Sets every string field to an empty string so the getters never return null on a new
	 * instance; isdefult and from are left at 0.
	 */
	public AddressBook() {
		this.consignee_id = "";
		this.pay_username = "";
		this.pay_usertel = "";
		this.receiveUserName = "";
		this.receiveUserTel = "";
		this.provice = "";
		this.provicecode = "";
		this.city = "";
		this.citycode = "";
		this.deliveryArea = "";
		this.deliveryAreacode = "";
		this.deliveryAddress = "";
		this.deliveryZip = "";
	}

	public String getCity() {
		return city;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getConsignee_id() {
		return consignee_id;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public String getDeliveryArea() {
		return deliveryArea;
	}

	public String getDeliveryAreacode() {
		return deliveryAreacode;
	}

	public String getDeliveryZip() {
		return deliveryZip;
	}

	public int getFrom() {
		return this.from;
	}

	public int getIsdefult() {
		return isdefult;
	}

	public String getPay_username() {
		return pay_username;
	}

	public String getPay_usertel() {
		return pay_usertel;
	}

	public String getProvice() {
		return provice;
	}

	public String getProvicecode() {
		return provicecode;
	}

	public String getReceiveUserName() {
		return receiveUserName;
	}

	public String getReceiveUserTel() {
		return receiveUserTel;
	}

	/**
	 * Sets from before writing, so both this object and the stored copy report FROM_LOCAL; the
	 * field stays changed even if the write fails.
	 */
	public void saveToLocation(Context context) {
		this.from = FROM_LOCAL;
		try {
			// MODE_PRIVATE overwrites the file rather than appending to it, so only the latest
			// address survives.
			OutputStream os = context.openFileOutput(LOCAL_ADDR_FILE,
					Context.MODE_PRIVATE);
			ObjectOutputStream stream = new ObjectOutputStream(os);
			stream.writeObject(this);
			stream.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setConsignee_id(String consigneeId) {
		consignee_id = consigneeId;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setDeliveryArea(String deliveryArea) {
		this.deliveryArea = deliveryArea;
	}

	public void setDeliveryAreacode(String deliveryAreacode) {
		this.deliveryAreacode = deliveryAreacode;
	}

	public void setDeliveryZip(String deliveryZip) {
		this.deliveryZip = deliveryZip;
	}

	public void setIsdefult(int isdefult) {
		this.isdefult = isdefult;
	}

	public void setPay_username(String payUsername) {
		pay_username = payUsername;
	}

	public void setPay_usertel(String payUsertel) {
		pay_usertel = payUsertel;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public void setProvicecode(String provicecode) {
		this.provicecode = provicecode;
	}

	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}

	public void setReceiveUserTel(String receiveUserTel) {
		this.receiveUserTel = receiveUserTel;
	}
}
