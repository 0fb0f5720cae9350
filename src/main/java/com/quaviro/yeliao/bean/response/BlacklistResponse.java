/*
 * Holds a list of BlackBean rows together with three int fields, Count, Offset and Total, which
 * default to 0; BlackBean carries six string fields about one listed user, all null until set.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class BlacklistResponse implements Serializable {

	private int Count;
	private int Offset;
	private int Total;
	/**
	 * The field is named List while its type is java.util.List; in an expression inside this class
	 * a bare List is read as this field, so a call such as List.of(...) written here would not
	 * reach the interface.
	 */
	private List<BlackBean> List;

	public int getCount() {
		return Count;
	}

	public List<BlackBean> getList() {
		return List;
	}

	public int getOffset() {
		return Offset;
	}

	public int getTotal() {
		return Total;
	}

	public void setCount(int Count) {
		this.Count = Count;
	}

	public void setList(List<BlackBean> List) {
		this.List = List;
	}

	public void setOffset(int Offset) {
		this.Offset = Offset;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

	/**
	 * Static, so rows can exist and be serialized without an enclosing BlacklistResponse.
	 */
	public static class BlackBean implements Serializable{

		private String Age;
		private String Icon;
		private String Id;
		private String Nickname;
		private String Sex;
		private String Userid;

		public String getAge() {
			return Age;
		}

		public String getIcon() {
			return Icon;
		}

		public String getId() {
			return Id;
		}

		public String getNickname() {
			return Nickname;
		}

		public String getSex() {
			return Sex;
		}

		public String getUserid() {
			return Userid;
		}

		public void setAge(String Age) {
			this.Age = Age;
		}

		public void setIcon(String Icon) {
			this.Icon = Icon;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setNickname(String Nickname) {
			this.Nickname = Nickname;
		}

		public void setSex(String Sex) {
			this.Sex = Sex;
		}

		public void setUserid(String Userid) {
			this.Userid = Userid;
		}
	}
}
