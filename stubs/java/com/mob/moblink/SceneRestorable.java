// Stand-in for MobLink (not served): an activity that accepts restored scene data.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
