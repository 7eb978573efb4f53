/*
 * Stand-in for the camera QR scanner library (com.budiyev.android.codescanner), which no registry
 * serves. A camera is a device: this one keeps the settings the screen gives it and never
 * decodes a frame, so a pass is entered through the screen's typed-code field.
 */
package com.budiyev.android.codescanner;

import android.content.Context;

import com.google.zxing.BarcodeFormat;

import java.util.List;

public class CodeScanner {
    public static final int CAMERA_BACK = -1;

    private final CodeScannerView view;
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
    }

    public void setCamera(int cameraId) {
    }

    public void setFormats(List<BarcodeFormat> formats) {
    }

    public void setAutoFocusEnabled(boolean enabled) {
    }

    public void setTouchFocusEnabled(boolean enabled) {
    }

    public void setScanMode(ScanMode scanMode) {
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public void startPreview() {
        previewActive = true;
    }

    public void releaseResources() {
        previewActive = false;
    }
}
