// Stand-in for the NetEase IM UI kit (uikit), which is not served. Only the members the app calls.
package com.netease.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app, with the title-bar hooks of UI and onBaseRefresh, which a screen
 * calls to have the fragment reload; all do nothing unless a fragment overrides them.
 */
public class TFragment extends Fragment {

    public void left() {
    }

    public void right() {
    }

    public void search() {
    }

    public void onBaseRefresh() {
    }
}
