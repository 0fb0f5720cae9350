// Stand-in for Banner 1.x (not served): page click listener (position in the image list).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
