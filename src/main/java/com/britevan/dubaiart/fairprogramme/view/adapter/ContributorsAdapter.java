/*
 * Lists contributors with a name, position, description and a remotely loaded picture, and reports
 * a tapped row through the click callback. Each bind starts an image load whose result sets the
 * picture's height. Long descriptions are wrapped in a collapsible read-more control. The list
 * starts empty, and setList replaces it whole and redraws every row.
 */
package com.britevan.dubaiart.fairprogramme.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.fairprogramme.model.ContributorModel;
import com.britevan.dubaiart.fairprogramme.view.ContributorClickView;
import com.britevan.dubaiart.utils.view.ReadMoreTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ContributorsAdapter extends RecyclerView.Adapter<ContributorsAdapter.ViewHolder> {
    private final Context mContext;
    private final ContributorClickView contributorClickView;

    private List<ContributorModel> contributorModels =new ArrayList<>();

    public ContributorsAdapter(Context context, ContributorClickView contributorClickView) {
        mContext = context;
        this.contributorClickView=contributorClickView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contributor, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ContributorModel contributorModel = contributorModels.get(position);
        holder.tv_contributor_name.setText(contributorModel.getName());
        holder.tv_contributor_desc.setText(contributorModel.getDesc());
        holder.tv_contributor_position.setText(contributorModel.getPosition());

        // Hide the image area when the picture cannot be loaded
        Picasso.get().load(contributorModel.getImage_url()).into(holder.iv_contributor, new Callback() {
            @Override
            public void onSuccess() {
                // The height is set on every successful load, not only on failure, because a
                // recycled row may still carry the 0 height from an earlier failed picture. The
                // value is in pixels, so 150 gives a different physical size on each screen
                // density.
                holder.iv_contributor.getLayoutParams().height=150;
                holder.iv_contributor.requestLayout();
            }

            @Override
            public void onError(Exception e) {
                // Collapsing to 0 height removes the empty picture area, and requestLayout makes
                // the new height take effect.
                holder.iv_contributor.getLayoutParams().height=0;
                holder.iv_contributor.requestLayout();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contributorClickView.onClickContributorDetails(contributorModel);
            }
        });

        // The length test reads the text just bound from getDesc, so only descriptions over 300
        // characters get the read-more control. One of 300 characters or fewer is shown in full.
        if (holder.tv_contributor_desc.getText().toString().length()>300) {
            // The control is built from the view's own text size and set to show 10 lines before
            // collapsing, with its hide and read-more labels taken from string resources.
            ReadMoreTextView readMoreTextView = new ReadMoreTextView(holder.tv_contributor_desc.getTextSize());
            readMoreTextView.setTextView(holder.tv_contributor_desc);
            readMoreTextView.setMaximumLine(10);
            readMoreTextView.setCollapseText(mContext.getString(R.string.hide));
            readMoreTextView.setExpandText(mContext.getString(R.string.read_more));
            readMoreTextView.setColorCode("#BC863D");
            readMoreTextView.setReadMore();
        }
    }

    @Override
    public int getItemCount() {
        return contributorModels.size();
    }

    /**
     * Holds the caller's list rather than a copy and redraws every row.
     */
    public void setList(List<ContributorModel> contributorModels) {
        this.contributorModels = contributorModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_contributor_name;
        private final TextView tv_contributor_position;
        private final TextView tv_contributor_desc;
        private final ImageView iv_contributor;

        ViewHolder(View itemView) {
            super(itemView);
            tv_contributor_name = (TextView) itemView.findViewById(R.id.tv_contributor_name);
            tv_contributor_position = (TextView) itemView.findViewById(R.id.tv_contributor_position);
            tv_contributor_desc = (TextView) itemView.findViewById(R.id.tv_contributor_desc);
            iv_contributor = (ImageView) itemView.findViewById(R.id.iv_contributor);
        }
    }
}
