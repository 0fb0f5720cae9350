// Stand-in for the NetEase IM (NIM) chat SDK: works in process, no vendor cloud. Only the members the app calls.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

import java.io.File;

/** A file sent with a message. In process the file stays where it is: path is the local file. */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String displayName;
    protected String url;

    public FileAttachment() {
    }

    public FileAttachment(File file) {
        setPath(file.getAbsolutePath());
    }

    public String getPath() {
        return path != null && new File(path).exists() ? path : null;
    }

    public void setPath(String path) {
        this.path = path;
        File f = path == null ? null : new File(path);
        if (f != null && f.exists()) {
            size = f.length();
            if (displayName == null) {
                displayName = f.getName();
            }
        }
        if (url == null && path != null) {
            url = "file://" + path;
        }
    }

    /** The local thumbnail, when one has been made. */
    public String getThumbPath() {
        String p = getThumbPathForSave();
        return p != null && new File(p).exists() ? p : null;
    }

    /** Where a thumbnail of this file is kept. */
    public String getThumbPathForSave() {
        return path == null ? null : path + ".thumb";
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        try {
            o.put("path", path);
            o.put("size", size);
            o.put("name", displayName);
            o.put("url", url);
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
