/*
 * Generic envelope holding Message, Status and a Values payload of type T; the fields are public,
 * so direct field writes and the setters reach the same state.
 */
package com.quaviro.yeliao.bean.response;

import java.io.Serializable;

public class CommonResponse<T> implements Serializable {

	public String Message;
	public String Status;
	public T Values;

	public String getMessage() {
		return Message;
	}

	public String getStatus() {
		return Status;
	}

	public T getValues() {
		return Values;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public void setValues(T Values) {
		this.Values = Values;
	}
}
