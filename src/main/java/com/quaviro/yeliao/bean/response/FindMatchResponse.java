/*
 * Holds one set of match values: Matchval as an int that reads 0 until set, and six strings,
 * Matchhobby, Matchprefer, Usergift, Userid, Userphoto and Uservoice, that read null until set.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so renaming or retyping any field changes the computed one and
 * copies serialized before the change stop reading back.
 */
public class FindMatchResponse implements Serializable {

	private String Matchhobby;
	private String Matchprefer;
	private int Matchval;
	private String Usergift;
	private String Userid;
	private String Userphoto;
	private String Uservoice;

	public String getMatchhobby() {
		return Matchhobby;
	}

	public String getMatchprefer() {
		return Matchprefer;
	}

	public int getMatchval() {
		return Matchval;
	}

	public String getUsergift() {
		return Usergift;
	}

	public String getUserid() {
		return Userid;
	}

	public String getUserphoto() {
		return Userphoto;
	}

	public String getUservoice() {
		return Uservoice;
	}

	public void setMatchhobby(String Matchhobby) {
		this.Matchhobby = Matchhobby;
	}

	public void setMatchprefer(String Matchprefer) {
		this.Matchprefer = Matchprefer;
	}

	public void setMatchval(int Matchval) {
		this.Matchval = Matchval;
	}

	public void setUsergift(String Usergift) {
		this.Usergift = Usergift;
	}

	public void setUserid(String Userid) {
		this.Userid = Userid;
	}

	public void setUserphoto(String Userphoto) {
		this.Userphoto = Userphoto;
	}

	public void setUservoice(String Uservoice) {
		this.Uservoice = Uservoice;
	}
}
