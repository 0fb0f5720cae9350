/*
 * Call-record attachment that carries a channel type, a state and a duration, and round-trips them
 * through JSON. packData and parseData use the same three keys, so a packed object parses back to
 * equal values.
 */
package com.netease.nim.demo.session.extension;

import com.alibaba.fastjson.JSONObject;

public class AVChatAttachment extends CustomAttachment {

    /**
     * State codes for the state field; neither the setters nor the constructor check that a value
     * is one of these.
     */
    public final static int Missed   = 0;
    public final static int Success  = 1;
    public final static int Rejected = 2;
    public final static int Canceled = 3;
    public final static int Busy     = 4;

    private final String KEY_CHANNEL_TYPE = "AV_CHANNEL_TYPE";
    private final String KEY_STATE        = "AV_STATE";
    private final String KEY_DURATION     = "AV_DURATION";

    private int channelType;
    private int state;
    private int duration;

    public int getChannelType() {
        return channelType;
    }

    public int getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }

    public AVChatAttachment() {
        // Passes the fixed value 10 to the CustomAttachment constructor; the three-argument
        // constructor chains here first so that it gets the same value.
        super(10);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CHANNEL_TYPE, channelType);
        data.put(KEY_STATE, state);
        data.put(KEY_DURATION, duration);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each key must be present with a numeric value: getInteger returns an Integer, and
        // unboxing a null into these int fields throws.
        channelType = data.getInteger(KEY_CHANNEL_TYPE);
        state = data.getInteger(KEY_STATE);
        duration = data.getInteger(KEY_DURATION);
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setState(int state) {
        this.state = state;
    }

    public AVChatAttachment(int channelType, int state, int duration) {
        this();
        this.channelType = channelType;
        this.state = state;
        this.duration = duration;
    }
}
