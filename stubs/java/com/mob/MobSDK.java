// Stand-in for MobSDK (com.mob.MobSDK, not served): records the user's privacy-policy consent.
package com.mob;

public class MobSDK {
    private static volatile Boolean policyGranted;

    /** Records whether the user agreed to the privacy policy; the callback (if any) gets the result. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }

    /** null until a result was submitted. */
    public static Boolean isPolicyGranted() {
        return policyGranted;
    }
}
