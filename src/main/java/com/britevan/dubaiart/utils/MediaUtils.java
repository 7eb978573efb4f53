/*
 * Image helpers for a fragment. openGallery launches the system image picker with
 * PICK_IMAGE_REQUEST_CODE, and a picked Uri can be passed to startCrop. startCrop sets up uCrop to
 * write into a fixed "cropped" file in the cache directory and returns its result to the same
 * fragment. createImageFile makes a timestamped JPEG temp file in app-specific pictures storage,
 * and copyStream copies bytes from one stream to another.
 */
package com.britevan.dubaiart.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.britevan.dubaiart.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaUtils {

    /**
     * The request code that the fragment's onActivityResult must match for the gallery pick.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 0;


    public static void openGallery(Fragment fragment) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(photoPickerIntent, MediaUtils.PICK_IMAGE_REQUEST_CODE);
    }

    public static void startCrop(Fragment fragment, Uri uri, Activity activity) {
        Log.d("profilePicture", "startCrop started..");
        // The output name is fixed, so each crop overwrites the previous cropped file.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), "cropped")));

        // The toolbar, widget and status bar colours and the title are passed as uCrop intent
        // extras under their string keys.
        uCrop.getIntent(activity).putExtra("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(activity, R.color.yellow_dark));
        uCrop.getIntent(activity).putExtra("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(activity, R.color.white));
        uCrop.getIntent(activity).putExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", true);
        uCrop.getIntent(activity).putExtra("com.yalantis.ucrop.UcropToolbarTitleText", "Crop image");
        // The status bar colour extra is added only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uCrop.getIntent(activity).putExtra("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(activity, R.color.yellow_dark));
        }
        uCrop.start(activity, fragment);
    }

    public static File createImageFile(Activity activity) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random characters after the timestamp prefix, so two files made in
        // the same second get different names. If getExternalFilesDir returns null, the system
        // temp directory is used.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in 1 KB chunks until read returns -1; neither stream is flushed or closed here.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
