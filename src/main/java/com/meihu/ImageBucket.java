/*
 * Holds one album for BucketAdapter: a stored count, a display name, and image file paths, the
 * first of which is shown as the cover.
 */
package com.meihu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（图片所在目录）：名称、图片数与图片路径列表。
 */
public class ImageBucket implements Serializable {
    public int count = 0;
    public String bucketName;
    public List<String> imageList = new ArrayList<>();
}
