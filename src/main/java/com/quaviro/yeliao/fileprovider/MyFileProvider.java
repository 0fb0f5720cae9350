/*
 * Declares an app-specific FileProvider subclass with no added behaviour.
 */
package com.quaviro.yeliao.fileprovider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
