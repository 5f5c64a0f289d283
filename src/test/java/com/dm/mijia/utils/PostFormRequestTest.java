package com.dm.mijia.utils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dm.mijia.Net;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PostFormRequestTest {
    private final Object[] answer = new Object[2];

    @Before
    public void setUp() {
        Net.startBackend();
    }

    @After
    public void tearDown() {
        Backend.start();
    }

    private void post() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", "1001");
        map.put("json", "{}");
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        queue.add(new PostFormRequest("http://api.example/index.php/Api/Index/Index", map,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer[1] = error;
                    }
                }));
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null || answer[1] != null;
            }
        });
    }

    @Test
    public void postsCodeThroughTheProxyAndHandsOnTheAnswer() throws Exception {
        post();
        assertNull(answer[1]);
        JSONObject json = new JSONObject((String) answer[0]);
        assertEquals(1, json.getInt("resCode"));
        assertEquals(3, json.getJSONObject("resData").getJSONArray("Bottom_banner").length());
    }

    @Test
    public void anUnreachableBackendReachesOnErrorResponse() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(port));
        post();
        assertNull(answer[0]);
    }
}
