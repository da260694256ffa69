/*
 * Holds one module's search results: the module name and key, two lists of column strings and the
 * data rows, where each row is a list of strings.
 */
package com.dornevio.pro.Model;

import java.util.ArrayList;

public class SearchData {

	String module_name = "", module_key = "";
	/**
	 * The three lists start null, and the getters return the stored list itself, so a caller that
	 * adds to a returned list changes this object's contents.
	 */
	ArrayList<String> module_columns_name;
	ArrayList<String> module_columns_key;
	ArrayList<ArrayList<String>> module_data;

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getModule_key() {
		return module_key;
	}

	public void setModule_key(String module_key) {
		this.module_key = module_key;
	}

	public ArrayList<String> getModule_columns_name() {
		return module_columns_name;
	}

	public void setModule_columns_name(ArrayList<String> module_columns_name) {
		this.module_columns_name = module_columns_name;
	}

	public ArrayList<String> getModule_columns_key() {
		return module_columns_key;
	}

	public void setModule_columns_key(ArrayList<String> module_columns_key) {
		this.module_columns_key = module_columns_key;
	}

	public ArrayList<ArrayList<String>> getModule_data() {
		return module_data;
	}

	public void setModule_data(ArrayList<ArrayList<String>> module_data) {
		this.module_data = module_data;
	}

}
