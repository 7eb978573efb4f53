/*
 * Shows one image, loaded with Picasso from the string passed in the "key" intent extra, on a
 * screen whose back text closes the activity. onCreate reads the extra, finds the views and then
 * wires them, and it also sends an analytics event.
 */
package com.britevan.dubaiart.galleries.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.utils.GoogleAnalyticsHelper;
import com.squareup.picasso.Picasso;

public class FullImageActivity extends AppCompatActivity {

    private ImageView vp_images;
    private TextView tv_back;

    String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is forced off before super.onCreate, so the theme is applied in light mode
        // from the first frame.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        if (getIntent() != null) {
            if (getIntent().hasExtra("key")) {
                image = getIntent().getStringExtra("key");

            }
        }

        // A missing or empty extra is replaced with "a", so Picasso's load is never given a null
        // or empty string.
        if (image == null || image.isEmpty()) {
            image = "a";
        }

        // findViews must run first, because initViews uses both fields.
        findViews();
        initViews();

        GoogleAnalyticsHelper.getInstance().sendEvent("MAP_DETAIL_SCREEN");
    }

    private void findViews() {
        vp_images = findViewById(R.id.vp_images);
        tv_back = findViewById(R.id.tv_back);
    }


    private void initViews() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FullImageActivity.this.finish();
            }
        });

        // Picasso fetches the image asynchronously and sets it on the ImageView when it arrives.
        Picasso.get()
                .load(image)
                .into(vp_images);
    }
}
