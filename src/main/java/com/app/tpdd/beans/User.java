/*
 * Holds a status number, a text and a UserInfo, plus one shared static instance.
 */
package com.app.tpdd.beans;

public class User {

	private int zt;
	private String text;
	private UserInfo info;
	private static User user;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static User getUser() {
		if (user == null) {
			user = new User();
		}
		return user;
	}

	/**
	 * Passing null makes the next getUser call build a fresh, empty User.
	 */
	public static void setUser(User usr) {
		user = usr;
	}

	public int getZt() {
		return zt;
	}

	public void setZt(int zt) {
		this.zt = zt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

}
