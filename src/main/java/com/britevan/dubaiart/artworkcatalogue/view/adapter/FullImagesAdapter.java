/*
 * Feeds image URLs to a pager, one zoomable TouchImageView page per URL, each loaded with Glide.
 * Whenever a finger lifts, the page's image animates back to its unzoomed state 200 ms later, so
 * zoom lasts only while the user keeps touching. setList swaps the whole URL list and redraws
 * every page.
 */
package com.britevan.dubaiart.artworkcatalogue.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.britevan.dubaiart.R;
import com.ortiz.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class FullImagesAdapter extends RecyclerView.Adapter<FullImagesAdapter.ViewHolder> {
    private List<String> urls = new ArrayList<>();
    private final Context mContext;

    public FullImagesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_full_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = urls.get(position);
        // Glide, bound to the adapter's context, loads the URL into the page image; binding a
        // recycled holder replaces that view's earlier request.
        Glide.with(mContext).load(url).into(holder.iv_image);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TouchImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    // The reset is scheduled both when the last finger lifts and when an extra
                    // finger lifts, so ending a pinch also triggers it.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                        // A new Handler on the touch thread runs the animated reset 200 ms after
                        // the lift.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_image.resetZoomAnimated();
                                //reset image here
                            }
                        }, 200);
                    }

                    // Returning false leaves the event unconsumed, so TouchImageView still handles
                    // pinch and pan itself.
                    return false;
                }
            });
        }
    }

    /**
     * Takes the given list reference as is and redraws every page.
     */
    public void setList(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }
}
