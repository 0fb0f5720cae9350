/*
 * Smooths and brightens an ARGB frame in place, reading each pixel's neighbourhood from an
 * untouched copy. The setters clamp both strengths to 0..1.
 */
package com.meihu;

/**
 * 美颜算法：磨皮（与 3x3 邻域均值按 smooth 比例混合）+ 美白（提亮 brighten）。
 */
public class BeautyFilterImpl {
    private float smooth = 0.6f;   // 磨皮 0..1
    private float brighten = 0.1f; // 美白 0..1

    public void setSmooth(float smooth) {
        this.smooth = Math.max(0, Math.min(1, smooth));
    }

    public void setBrighten(float brighten) {
        this.brighten = Math.max(0, Math.min(1, brighten));
    }

    public void apply(int[] argb, int width, int height) {
        // Reading neighbours from the copy keeps pixels that are already processed out of later
        // averages.
        int[] src = argb.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    int yy = y + dy;
                    // Edge pixels average only the neighbours that exist. The centre pixel is
                    // always counted, so n is at least 1 for any non-empty frame.
                    if (yy < 0 || yy >= height) continue;
                    for (int dx = -1; dx <= 1; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) continue;
                        int c = src[yy * width + xx];
                        sr += (c >> 16) & 0xff;
                        sg += (c >> 8) & 0xff;
                        sb += c & 0xff;
                        n++;
                    }
                }
                int c = src[y * width + x];
                int r = mix((c >> 16) & 0xff, sr / n);
                int g = mix((c >> 8) & 0xff, sg / n);
                int b = mix(c & 0xff, sb / n);
                // Alpha is kept unchanged; only red, green and blue change.
                argb[y * width + x] = (c & 0xff000000) | r << 16 | g << 8 | b;
            }
        }
    }

    private int mix(int v, int avg) {
        // With smooth 0.6 and brighten 0.1, v=100 and avg=200 give 160, then 160+95*0.1=169.5,
        // which rounds to 170.
        float s = v + (avg - v) * smooth;
        s = s + (255 - s) * brighten;
        return Math.max(0, Math.min(255, Math.round(s)));
    }
}
