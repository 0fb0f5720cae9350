// Stand-in for MobLink (com.mob.moblink.MobLink, not served): when an activity is opened by a deep
// link (intent data uri), hands the link's path and query parameters to the activity as a Scene.
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MobLink {
    public static void updateNewIntent(Intent intent, Activity activity) {
        if (intent == null || !(activity instanceof SceneRestorable)) return;
        Uri uri = intent.getData();
        if (uri == null) return;
        Scene scene = new Scene();
        scene.path = uri.getPath();
        scene.source = uri.getScheme();
        for (String name : uri.getQueryParameterNames()) {
            scene.params.put(name, uri.getQueryParameter(name));
        }
        ((SceneRestorable) activity).onReturnSceneData(scene);
    }
}
