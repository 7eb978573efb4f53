/*
 * Shows one artwork's images in a horizontal pager with a back control that closes the screen.
 * onCreate reads the artwork parcel from the intent, then findViews binds the pager, indicator and
 * back text, and initViews wires them. The order matters because initViews uses both the views
 * found by findViews and the artwork read before them. The image URLs are handed to
 * FullImagesAdapter, which draws each page.
 */
package com.britevan.dubaiart.artworkcatalogue.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager2.widget.ViewPager2;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.view.adapter.FullImagesAdapter;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class FullImagesActivity extends AppCompatActivity {

    private ViewPager2 vp_images;
    private TabLayout tl_indicator;
    private TextView tv_back;
    ArtworkCatalogueModel artworkCatalogueModel;
    private FullImagesAdapter fullImagesAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Forces the app-wide default night mode to off before the activity is created, so this
        // screen inflates with day resources.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_images);
        // The artwork arrives as a Parcelable under the extra "key"; without that extra the field
        // keeps its default null.
        if (getIntent()!=null && getIntent().hasExtra("key"))
            artworkCatalogueModel = getIntent().getParcelableExtra("key");
        findViews();
        initViews();
    }


    private void findViews() {
        vp_images = findViewById(R.id.vp_images);
        tl_indicator = findViewById(R.id.tl_indicator);
        tv_back = findViewById(R.id.tv_back);
    }

    private void initViews() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fullImagesAdapter = new FullImagesAdapter(this);
        vp_images.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // User swipes are disabled, so drags never change the page and are left to the zoomable
        // image on each page.
        vp_images.setUserInputEnabled(false);
        vp_images.setAdapter(fullImagesAdapter);
        tl_indicator.setVisibility(View.GONE);
        // The mediator still builds one tab per page and keeps it in step with the pager, though
        // the indicator is hidden just above and the tabs get no text or icon.
        new TabLayoutMediator(tl_indicator, vp_images, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab (@NonNull TabLayout.Tab tab, int position) {
            }
        }).attach();
        // Passing the URL list last triggers the adapter's notifyDataSetChanged, which the
        // attached mediator also observes to rebuild its tabs.
        fullImagesAdapter.setList(artworkCatalogueModel.getImages());

    }



}
