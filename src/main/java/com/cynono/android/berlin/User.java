/*
 * Plain holder for the logged-in user's account fields, with getters and setters and no logic;
 * MyApp keeps one shared instance in mUser.
 */
package com.cynono.android.berlin;

/**
 * 登录用户的信息 (MyApp.mUser)
 */
public class User {

	/**
	 * Strings start empty, so getters return "" until they are set; permissionStatus starts at 0.
	 */
	private String userName = "";
	private String userPswd = "";
	private String nickName = "";
	private String intro = "";
	private String pi = "";
	private String loginType = "";
	private String vUser = "";
	private byte permissionStatus;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPswd() {
		return userPswd;
	}

	public void setUserPswd(String userPswd) {
		this.userPswd = userPswd;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPI() {
		return pi;
	}

	public void setPI(String pi) {
		this.pi = pi;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getVUser() {
		return vUser;
	}

	public void setVUser(String vUser) {
		this.vUser = vUser;
	}

	public byte getPermissionStatus() {
		return permissionStatus;
	}

	public void setPermissionStatus(byte permissionStatus) {
		this.permissionStatus = permissionStatus;
	}
}
