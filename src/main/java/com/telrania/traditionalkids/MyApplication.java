/*
 * Application subclass that stores itself in a static field on creation, so other code can reach
 * the queue and the URL helper. The Volley queue is created lazily, on first use, from the
 * application context.
 */
package com.telrania.traditionalkids;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app and the content server's base URL.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * The content server's URL of a path such as "1543"; the system property content.base.url
     * overrides the string resource content_base_url.
     */
    public String contentUrl(String path) {
        String base = System.getProperty("content.base.url", getString(R.string.content_base_url));
        // Exactly one slash joins base and path. For example, base "a" or "a/" with path "1543"
        // both give "a/1543".
        return base.endsWith("/") ? base + path : base + "/" + path;
    }
}
