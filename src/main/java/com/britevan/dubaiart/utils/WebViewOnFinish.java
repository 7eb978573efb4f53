/*
 * A single-method callback through which a page string is handed to whatever implements onFinish.
 */
package com.britevan.dubaiart.utils;

public interface WebViewOnFinish {
    void onFinish(String page);
}
