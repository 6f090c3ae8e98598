package com.data.datasdk.util.http;

/**
 * The answer of one UrlHttpUtil request, delivered on the main thread.
 */
public abstract class CallBackUtil {

    /** A non-200 answer (its code) or a network error (code -1). */
    public abstract void onFailure(int code, String errorMessage);

    /**
     * Called only for code 200, with the body decoded as UTF-8.
     */
    public abstract void onResponse(String response);

    /** The answer's body as a string. */
    public static abstract class CallBackString extends CallBackUtil {
    }
}
