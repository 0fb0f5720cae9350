// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.common.activity;

import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen of the app: an AppCompatActivity with the app's title-bar hooks. back() closes the
 * screen; left(), right() and search() do nothing unless a screen overrides them.
 */
public class UI extends AppCompatActivity {

    private Handler handler;

    /** A handler on the main thread, for delayed work of the screen. */
    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    public void back() {
        finish();
    }

    public void left() {
    }

    public void right() {
    }

    public void search() {
    }

    /** findViewById under the kit's name. */
    public View getViewById(int id) {
        return findViewById(id);
    }
}
