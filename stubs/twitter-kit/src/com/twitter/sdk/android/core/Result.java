/*
 * Stand-in for Twitter Kit's Result (Twitter Kit is not served): a successful call's data.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
