/*
 * Keeps one process-wide UserInfo, created lazily on the first getUserInfo call and reused
 * afterwards; setUser overwrites every profile field at once, and the getters read some of them
 * back.
 */
package com.app.tpdd.beans;

/**
 * The signed-in member, one shared instance (cf. UserInfotest); empty fields until someone signs
 * in.
 */
public class UserInfo {
	private String userid;
	private String username;
	private String truename;
	private String phone;
	private String groupname;
	private String rnd;
	private String userpic;
	private String saytext;
	private int integral;
	/**
	 * Static, so the shared instance lives as long as the class stays loaded.
	 */
	private static UserInfo user;

	public static UserInfo getUserInfo() {
		if (user == null) {
			user = new UserInfo();
		}
		return user;
	}

	public void setUser(String userpic, String username, String saytext, String truename,
			String groupname, String phone, String rnd, int userid, int integral) {
		this.userpic = userpic;
		this.username = username;
		this.saytext = saytext;
		this.truename = truename;
		this.groupname = groupname;
		this.phone = phone;
		this.rnd = rnd;
		// The numeric id is stored as text, so 42 becomes "42", matching the String that getUserid
		// returns.
		this.userid = String.valueOf(userid);
		this.integral = integral;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getTruename() {
		return truename;
	}

	public String getPhone() {
		return phone;
	}

	public String getRnd() {
		return rnd;
	}

	public String getUserpic() {
		return userpic;
	}
}
