// Stand-in for OkGo 3's com.lzy.okgo.convert.Converter (not served): turns an okhttp response into T.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
