/*
 * Describes one gift by id, name and icon string. Giftinfo uses it both as a list and as a single
 * echoed gift.
 */
package com.quaviro.yeliao.ui.discover.bean;

import java.io.Serializable;

public class GiftDetail implements Serializable {
    private String Giftid;
    private String Giftname;
    private String Gifticon;

    public String getGifticon() {
        return Gifticon;
    }

    public String getGiftid() {
        return Giftid;
    }

    public String getGiftname() {
        return Giftname;
    }

    public void setGifticon(String gifticon) {
        Gifticon = gifticon;
    }

    public void setGiftid(String giftid) {
        Giftid = giftid;
    }

    public void setGiftname(String giftname) {
        Giftname = giftname;
    }

    @Override
    public String toString() {
        // Output starts with the label Gift{ rather than the class name, which matters when
        // searching logs.
        return "Gift{" +
                "Giftid='" + Giftid + '\'' +
                ", Giftname='" + Giftname + '\'' +
                ", Gifticon='" + Gifticon + '\'' +
                '}';
    }
}
