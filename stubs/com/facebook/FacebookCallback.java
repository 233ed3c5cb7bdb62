/*
 * Stand-in for the Facebook SDK's FacebookCallback: how the outcome of a Facebook login reaches
 * the app.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
