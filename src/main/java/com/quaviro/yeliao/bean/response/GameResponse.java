/*
 * Holds two strings, Initiator and Receiver, each null until set; the class is not Serializable.
 */
package com.quaviro.yeliao.bean.response;

public class GameResponse {

    private String Initiator;
    private String Receiver;

    public String getInitiator() {
        return Initiator;
    }

    public void setInitiator(String Initiator) {
        this.Initiator = Initiator;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String Receiver) {
        this.Receiver = Receiver;
    }
}
