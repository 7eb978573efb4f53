/*
 * Shows dining entries with a name, a description and a remote image, and opens an entry's link in
 * a viewing app when its row is tapped. setList supplies the entries and redraws them. Each click
 * handler closes over the model bound to that row.
 */
package com.britevan.dubaiart.arounddubai.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.arounddubai.model.CulinaryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CulinaryAdapter extends RecyclerView.Adapter<CulinaryAdapter.ViewHolder> {
    private final Context mContext;
    private List<CulinaryModel> culinaryModels = new ArrayList<>();

    public CulinaryAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_culinary,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CulinaryModel culinaryModel = culinaryModels.get(position);

        holder.tv_culinary_desc.setText(culinaryModel.getDesc());
        holder.tv_culinary_title.setText(culinaryModel.getName());
        // Picasso loads the image asynchronously, so the row's text appears before the picture
        // does.
        Picasso.get().load(culinaryModel.getImage_url()).into(holder.iv_culinary);

        // The listener is replaced on each bind, so a recycled row's tap follows the model it now
        // shows rather than the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (culinaryModel.getLink() != null && !culinaryModel.getLink().isEmpty() && culinaryModel.getLink().toLowerCase().startsWith("http")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(culinaryModel.getLink()));
                    mContext.startActivity(browserIntent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return culinaryModels.size();
    }

    /**
     * Stores the given list itself and redraws all rows.
     */
    public void setList(List<CulinaryModel> culinaryModels) {
        this.culinaryModels = culinaryModels;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_culinary_title;
        private final TextView tv_culinary_desc;
        private final ImageView iv_culinary;
        private final ImageView iv_link;

        ViewHolder(View v) {
            super(v);
            tv_culinary_title = v.findViewById(R.id.tv_culinary_title);
            tv_culinary_desc = v.findViewById(R.id.tv_culinary_desc);
            iv_culinary = v.findViewById(R.id.iv_culinary);
            iv_link = v.findViewById(R.id.iv_link);
        }
    }
}
