// Stand-in for MobLink (com.mob.moblink.Scene, not served): the scene a deep link restores.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public String source;
    public HashMap<String, Object> params = new HashMap<>();

    public String getPath() {
        return path;
    }

    public String getSource() {
        return source;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
