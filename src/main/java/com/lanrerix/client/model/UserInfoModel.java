/*
 * Immutable holder for six profile strings. They are set once through the constructor and read
 * back through getters, and none is checked, so any may be null or empty.
 */
package com.lanrerix.client.model;

/**
 * The profile fields sent by IUserLogic.UpdateUser.
 */
public class UserInfoModel {
	private String nick;
	private String region;
	private String birthday;
	private String sex;
	private String sing;
	private String head;

	/**
	 * Argument order is nick, region, birthday, sex, sing, head; all are plain strings, so
	 * swapping two still compiles.
	 */
	public UserInfoModel(String nick, String region, String birthday, String sex, String sing, String head) {
		this.nick = nick;
		this.region = region;
		this.birthday = birthday;
		this.sex = sex;
		this.sing = sing;
		this.head = head;
	}

	public String getNick() {
		return nick;
	}

	public String getRegion() {
		return region;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSex() {
		return sex;
	}

	public String getSing() {
		return sing;
	}

	public String getHead() {
		return head;
	}
}
