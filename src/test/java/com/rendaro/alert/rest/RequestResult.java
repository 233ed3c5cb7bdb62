package com.rendaro.alert.rest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.rendaro.alert.rest.requests.CompoundRequestListener;

import org.robolectric.RuntimeEnvironment;

/**
 * Collects what a request delivers. Volley delivers on the main looper, which the tests run by hand.
 */
public class RequestResult<T> extends CompoundRequestListener<T> {

    public T value;
    public VolleyError error;
    private boolean mDone;

    @Override
    public void onResponse(T response) {
        value = response;
        mDone = true;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        error = volleyError;
        mDone = true;
    }

    /** Queues the request and runs the main looper until it is answered (at most ten seconds). */
    public RequestResult<T> send(Request<?> request) throws InterruptedException {
        VolleyRequestManager.getSharedInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request);
        long end = System.currentTimeMillis() + 10000;
        while (!mDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer to " + request.getUrl(), mDone);
        return this;
    }
}
