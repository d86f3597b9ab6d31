/*
 * Holds one profile's text fields in a single shared static instance that is created on first
 * request. Callers can fill every field at once through setUser, change fields one by one, blank
 * them in place with cleanUser, or drop the shared instance with setUserInfo. After setUserInfo,
 * the next getUserInfo starts from an object whose fields are all null.
 */
package com.app.tpdd.beans;

public class UserInfotest{
	private String userid;
	private String username;
	private String truename;
	private String email;
	private String phone;
	private String groupname;
	private String rnd;
	private static UserInfotest user;
	private String userpic;
	private String integral;
	private String saytext;

	public static UserInfotest getUserInfo() {
		if (user == null) {
			user = new UserInfotest();
		}
		return user;
	}

	/**
	 * Despite its name it takes no value and only clears the shared reference; objects already
	 * held by callers keep their data.
	 */
	public static void setUserInfo() {
		if (user != null) {
			user =null;
		}
	}
	/**
	 * Sets every field to an empty string rather than null and keeps the same object, so getters
	 * return "" afterwards.
	 */
	public void cleanUser() {
		userid = "";
		groupname = "";
		rnd = "";
		userid = "";
		userpic = "";
		truename = "";
		phone = "";
		saytext = "";
		email = "";
		username = "";
		integral = "";
	}
	/**
	 * Parameter order differs from field declaration order, so callers must follow this signature:
	 * userpic comes first and userid second-to-last.
	 */
	public void setUser(String userpic, String username, String saytext,
			String truename, String groupname, String phone, String email,
			String rnd , String userid,String integral) {
		this.userpic = userpic;
		this.username = username;
		this.groupname = groupname;
		this.rnd = rnd;
		this.userid = userid;
		this.saytext = saytext;
		this.truename = truename;
		this.phone = phone;
		this.email = email;
		this.integral = integral;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getRnd() {
		return rnd;
	}

	public void setRnd(String rnd) {
		this.rnd = rnd;
	}

	public String getSaytext() {
		return saytext;
	}

	public void setSaytext(String saytext) {
		this.saytext = saytext;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

}
