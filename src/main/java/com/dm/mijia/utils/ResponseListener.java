package com.dm.mijia.utils;

import com.android.volley.Response;

/**
 * Volley推荐使用 onResponse 相应成功 和 onErrorResponse 响应失败
 * 
 */
public interface ResponseListener<T> extends Response.Listener<T>,
		Response.ErrorListener {

}
