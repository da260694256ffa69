/*
 * Holds one response: a list of TypeData, success and message text, several account id strings and
 * a qb_options JSON object, each with a plain getter and setter.
 */
package com.dornevio.pro.Model;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class ProjectTypeResponce
{
	/**
	 * data and qb_options start null, unlike the String fields, so callers must null-check them
	 * before iterating or reading keys.
	 */
	ArrayList<TypeData> data;
	String success = "";
	String message = "";
	/**
	 * The account id fields default to "" and stay strings, so an unset id reads as empty rather
	 * than null.
	 */
	String expense_account_id="";
	String expense_credit_account_id="";
	String bill_account_id="";
	String deposit_account_id="";

	String bill_payment_account_id="";
	/**
	 * qb_options is a Gson JsonObject kept as a tree, so its keys are read by name where it is
	 * used rather than mapped to fields here.
	 */
	JsonObject qb_options;

	public String getBill_payment_account_id() {
		return bill_payment_account_id;
	}

	public void setBill_payment_account_id(String bill_payment_account_id) {
		this.bill_payment_account_id = bill_payment_account_id;
	}

	public JsonObject getQb_options() {
		return qb_options;
	}

	public void setQb_options(JsonObject qb_options) {
		this.qb_options = qb_options;
	}

	public String getDeposit_account_id() {
		return deposit_account_id;
	}

	public void setDeposit_account_id(String deposit_account_id) {
		this.deposit_account_id = deposit_account_id;
	}

	public String getExpense_credit_account_id() {
		return expense_credit_account_id;
	}

	public void setExpense_credit_account_id(String expense_credit_account_id) {
		this.expense_credit_account_id = expense_credit_account_id;
	}

	public String getBill_account_id() {
		return bill_account_id;
	}

	public void setBill_account_id(String bill_account_id) {
		this.bill_account_id = bill_account_id;
	}

	public String getExpense_account_id() {
		return expense_account_id;
	}

	public void setExpense_account_id(String expense_account_id) {
		this.expense_account_id = expense_account_id;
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

	public ArrayList<TypeData> getData() {
		return data;
	}

	public void setData(ArrayList<TypeData> data) {
		this.data = data;
	}
	
	
	
	
}
