/*
 * Holds one recipe's summary fields as package-visible strings, plus a view count, with plain
 * getters and setters. No setter validates or copies its argument, so callers get back exactly
 * what they stored.
 */
package com.lannolix.app.premium;

public class Recipe {

	String recipeid, recipename, category, cooktime, submitter;
	/**
	 * An int field, so a new Recipe reports 0 views until setViewcount is called.
	 */
	int viewcount;

	public String getRecipeid() {
		return recipeid;
	}

	public void setRecipeid(String recipeid) {
		this.recipeid = recipeid;
	}

	public String getRecipename() {
		return recipename;
	}

	public void setRecipename(String recipename) {
		this.recipename = recipename;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCooktime() {
		return cooktime;
	}

	public void setCooktime(String cooktime) {
		this.cooktime = cooktime;
	}

	public String getSubmitter() {
		return submitter;
	}

	public void setSubmitter(String submitter) {
		this.submitter = submitter;
	}

	public int getViewcount() {
		return viewcount;
	}

	public void setViewcount(int viewcount) {
		this.viewcount = viewcount;
	}
}
