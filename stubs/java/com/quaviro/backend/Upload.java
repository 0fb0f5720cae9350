// Backend stand-in: one file received in a multipart request, stored and served back at url.
package com.quaviro.backend;

import java.io.File;

public class Upload {
    public final String field;
    public final String filename;
    public final String contentType;
    public final File file;
    public final String url;

    Upload(String field, String filename, String contentType, File file, String url) {
        this.field = field;
        this.filename = filename;
        this.contentType = contentType;
        this.file = file;
        this.url = url;
    }

    public long size() {
        return file.length();
    }
}
