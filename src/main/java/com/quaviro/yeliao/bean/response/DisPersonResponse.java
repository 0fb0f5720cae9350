/*
 * Holds a list of PersonBean rows with int fields Count, Offset and Total. PersonBean keeps
 * fifteen values: three ints, Level, Videocalltime and Voicecalltime, which read 0 until set, and
 * twelve Strings that read null until set. Setters copy the argument unchanged, with no range or
 * null check.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;
import java.util.List;

public class DisPersonResponse implements Serializable {

	private int Count;
	private int Offset;
	private int Total;
	/**
	 * Named List like the interface; inside this class a bare List in an expression refers to this
	 * field.
	 */
	private List<PersonBean> List;

	public int getCount() {
		return Count;
	}

	public List<PersonBean> getList() {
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

	public void setList(List<PersonBean> List) {
		this.List = List;
	}

	public void setOffset(int Offset) {
		this.Offset = Offset;
	}

	public void setTotal(int Total) {
		this.Total = Total;
	}

	/**
	 * Static and Serializable, so a PersonBean can be stored or passed on without its enclosing
	 * response.
	 */
	public static class PersonBean implements Serializable {

		private String Age;
		private String Distance;
		private String Nickname;
		private String Sex;
		private String Userid;
		private String Voicesign;
		private String Icon;
		private String Isauth;
		private String Isvip;
		/**
		 * An int here, while CardInfo keeps Level as a String, so a value moved between the two
		 * needs Integer.parseInt one way and String.valueOf the other.
		 */
		private int Level;
		private String Txtsign;
		private String Callsuccesrate;
		private String Ontime;
		/**
		 * This int and Voicecalltime default to 0, so an unset value and a real zero look the same
		 * to a caller.
		 */
		private int Videocalltime;
		private int Voicecalltime;

		public String getAge() {
			return Age;
		}

		public String getCallsuccesrate() {
			return Callsuccesrate;
		}

		public String getDistance() {
			return Distance;
		}

		public String getIcon() {
			return Icon;
		}

		public String getIsauth() {
			return Isauth;
		}

		public String getIsvip() {
			return Isvip;
		}

		public int getLevel() {
			return Level;
		}

		public String getNickname() {
			return Nickname;
		}

		public String getOntime() {
			return Ontime;
		}

		public String getSex() {
			return Sex;
		}

		public String getTxtsign() {
			return Txtsign;
		}

		public String getUserid() {
			return Userid;
		}

		public int getVideocalltime() {
			return Videocalltime;
		}

		public int getVoicecalltime() {
			return Voicecalltime;
		}

		public String getVoicesign() {
			return Voicesign;
		}

		public void setAge(String Age) {
			this.Age = Age;
		}

		/**
		 * Several setters in this class assign without this, which works only because their
		 * parameters are lowercase; a capitalized parameter of the same name would silently leave
		 * the field untouched.
		 */
		public void setCallsuccesrate(String callsuccesrate) {
			Callsuccesrate = callsuccesrate;
		}

		public void setDistance(String Distance) {
			this.Distance = Distance;
		}

		public void setIcon(String icon) {
			Icon = icon;
		}

		public void setIsauth(String isauth) {
			Isauth = isauth;
		}

		public void setIsvip(String isvip) {
			Isvip = isvip;
		}

		public void setLevel(int level) {
			Level = level;
		}

		public void setNickname(String Nickname) {
			this.Nickname = Nickname;
		}

		public void setOntime(String ontime) {
			Ontime = ontime;
		}

		public void setSex(String Sex) {
			this.Sex = Sex;
		}

		public void setTxtsign(String txtsign) {
			this.Txtsign = txtsign;
		}

		public void setUserid(String Userid) {
			this.Userid = Userid;
		}

		public void setVideocalltime(int videocalltime) {
			Videocalltime = videocalltime;
		}

		public void setVoicecalltime(int voicecalltime) {
			Voicecalltime = voicecalltime;
		}

		public void setVoicesign(String voicesign) {
			Voicesign = voicesign;
		}
	}
}
