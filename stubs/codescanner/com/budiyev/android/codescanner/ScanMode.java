/*
 * Stand-in for the camera QR scanner library (see CodeScanner.java).
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE
}
