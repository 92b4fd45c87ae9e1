/*
 * Payment settings that reach the payment screen as JSON. Plain Gson fills this class by field
 * name, so JSON keys must match the field names exactly, including case: KEY, VECTOR, APPID,
 * mHostName, userCode, CommonKey, token, goodsname and money.
 */
package com.dorderel.entity;

import java.io.Serializable;

public class PayParamsBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * KEY and VECTOR go unchanged to PayUtil.setPayParam, together with the app ID, host name,
	 * user code and common key.
	 */
	private String KEY;
	private String VECTOR;
	/**
	 *  请求唯一ID，由平台统一分配后提供商用
	 */
	private String APPID;
	/**
	 * 商用请求hostname
	 */
	private String mHostName;
	/**
	 * 用户在运营商平台注册的账号信息
	 */
	private String userCode;
	/**
	 * 平台系统标识符(项目重要判定依据)
	 */
	private String CommonKey;
	/**
	 * 游戏分配给渠道的引入参数
	 */
	private String  token;


	/**
	 * 支付商品名称
	 */
	private String goodsname;
	/**
	 * 支付金额
	 */
	private String  money;

	public String getKEY() {
		return KEY;
	}
	public void setKEY(String kEY) {
		KEY = kEY;
	}
	public String getVECTOR() {
		return VECTOR;
	}
	public void setVECTOR(String vECTOR) {
		VECTOR = vECTOR;
	}
	public String getAPPID() {
		return APPID;
	}
	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}
	public String getmHostName() {
		return mHostName;
	}
	public void setmHostName(String mHostName) {
		this.mHostName = mHostName;
	}
	public String getuserCode() {
		return userCode;
	}
	public void setuserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getCommonKey() {
		return CommonKey;
	}
	public void setCommonKey(String commonKey) {
		CommonKey = commonKey;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	/**
	 * Kept as a string, and the payment screen shows it with 元 appended.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
