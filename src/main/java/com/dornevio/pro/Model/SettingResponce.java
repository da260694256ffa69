/*
 * Wraps one settings response: status text fields and a SettingData object, with plain accessors.
 */
package com.dornevio.pro.Model;

public class SettingResponce {

	/**
	 * The four strings start as "" and are private, while data starts null and is package-private,
	 * so getData() needs a null check before use.
	 */
	private String is_expire = "", success = "", message = "",
			subscription_flag = "";
	SettingData data;

	public SettingData getData() {
		return data;
	}

	public void setData(SettingData data) {
		this.data = data;
	}

	public String getIs_expire() {
		return is_expire;
	}

	public void setIs_expire(String is_expire) {
		this.is_expire = is_expire;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubscription_flag() {
		return subscription_flag;
	}

	public void setSubscription_flag(String subscription_flag) {
		this.subscription_flag = subscription_flag;
	}

}
