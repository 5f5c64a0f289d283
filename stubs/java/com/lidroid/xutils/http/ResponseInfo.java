// Stand-in for xUtils 2: a successful answer; result is the response body as a String.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
