// Stand-in for OkGo 3's com.lzy.okgo.request.base.BodyRequest (not served): requests with a body
// (a raw string/JSON, a url-encoded form or a multipart form with files).
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    protected String content;
    protected MediaType mediaType;
    protected boolean isMultipart;

    public BodyRequest(String url) {
        super(url);
    }

    public R isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return (R) this;
    }

    public R upString(String string, MediaType mediaType) {
        this.content = string;
        this.mediaType = mediaType;
        return (R) this;
    }

    public R upString(String string) {
        return upString(string, MediaType.parse("text/plain;charset=utf-8"));
    }

    public R upJson(String json) {
        return upString(json, MEDIA_TYPE_JSON);
    }

    public R upJson(JSONObject jsonObject) {
        return upString(jsonObject == null ? "" : jsonObject.toString(), MEDIA_TYPE_JSON);
    }

    public R params(String key, File file) {
        if (key != null && file != null) {
            List<File> list = fileParams.get(key);
            if (list == null) {
                list = new java.util.ArrayList<>();
                fileParams.put(key, list);
            }
            list.add(file);
        }
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        if (key != null && files != null) {
            for (File f : files) params(key, f);
        }
        return (R) this;
    }

    protected RequestBody buildBody() {
        if (content != null && mediaType != null) {
            return RequestBody.create(mediaType, content);
        }
        if (isMultipart || !fileParams.isEmpty()) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String v : e.getValue()) mb.addFormDataPart(e.getKey(), v);
            }
            for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
                for (File f : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    MediaType mt = type == null ? MEDIA_TYPE_STREAM : MediaType.parse(type);
                    mb.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(mt, f));
                }
            }
            // OkHttp's MultipartBody.Builder.build() throws IllegalStateException when no part was
            // added, so here a multipart request with no params or files (isMultipart set) gets
            // one blank form part instead.
            if (params.isEmpty() && fileParams.isEmpty()) mb.addFormDataPart("", "");
            return mb.build();
        }
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            for (String v : e.getValue()) fb.add(e.getKey(), v);
        }
        return fb.build();
    }
}
