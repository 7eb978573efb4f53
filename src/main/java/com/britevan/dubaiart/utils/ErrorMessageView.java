/*
 * Callback a screen implements so an error display can ask it to retry.
 */
package com.britevan.dubaiart.utils;

public interface ErrorMessageView {
    void onRetry();
}
