/*
 * Holds five strings, Title, Button, Target, Explain and Time, each null until set, with getters,
 * setters and a toString.
 */
package com.quaviro.yeliao.bean;

import java.io.Serializable;

public class WindownBean implements Serializable {

	private String Title;
	private String Button;
	private String Target;
	private String Explain;
	private String Time;

	public String getTime() {
		return Time;
	}

	/**
	 * Assigns without this only because the parameter is lowercase; renaming the parameter to Time
	 * would turn this into a self-assignment.
	 */
	public void setTime(String time) {
		Time = time;
	}

	public String getButton() {
		return Button;
	}

	public String getExplain() {
		return Explain;
	}

	public String getTarget() {
		return Target;
	}

	public String getTitle() {
		return Title;
	}

	public void setButton(String Button) {
		this.Button = Button;
	}

	public void setExplain(String Explain) {
		this.Explain = Explain;
	}

	public void setTarget(String Target) {
		this.Target = Target;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	/**
	 * Prints Title, Button, Target and Explain only; Time never appears in this text.
	 */
	@Override
	public String toString() {
		return "WindownBean{" +
				"Title='" + Title + '\'' +
				", Button='" + Button + '\'' +
				", Target='" + Target + '\'' +
				", Explain='" + Explain + '\'' +
				'}';
	}
}
