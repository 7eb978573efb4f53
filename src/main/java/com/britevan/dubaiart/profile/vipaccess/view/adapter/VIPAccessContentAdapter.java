/*
 * Shows the VIP benefit items in a RecyclerView, one TextView row per item, and renders each
 * item's content as HTML. The list starts empty. setList replaces it wholesale and refreshes every
 * row. Rows use a link movement method so links produced by the HTML can be tapped.
 */
package com.britevan.dubaiart.profile.vipaccess.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.vipaccess.model.VIPAccessDescItemModel;
import com.britevan.dubaiart.utils.MailHelper;

import java.util.ArrayList;
import java.util.List;

public class VIPAccessContentAdapter extends RecyclerView.Adapter<VIPAccessContentAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_desc;

        ViewHolder(View itemView) {
            super(itemView);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            // Without LinkMovementMethod, links from Html.fromHtml would be drawn but would not
            // respond to taps.
            tv_desc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private final Context mContext;

    private List<VIPAccessDescItemModel> vipAccessDescItemModels;

    public VIPAccessContentAdapter(Context context) {
        vipAccessDescItemModels = new ArrayList<>();
        mContext = context;
    }

    @Override
    public VIPAccessContentAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vip_access, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position always falls below getItemCount(), which is the size of this same list.
        VIPAccessDescItemModel vipAccessDescItemModel = vipAccessDescItemModels.get(position);
        // Empty content is set as plain text, so HTML parsing is skipped for it.
        if (vipAccessDescItemModel.getContent().isEmpty()) {
            holder.tv_desc.setText(vipAccessDescItemModel.getContent());
        } else {
            holder.tv_desc.setText(Html.fromHtml(vipAccessDescItemModel.getContent()));
        }

    }

    @Override
    public int getItemCount() {
        return vipAccessDescItemModels.size();
    }

    public void setList(List<VIPAccessDescItemModel> vipAccessDescItemModels) {
        // The caller's list is kept as is, not copied. Later changes to it show only after another
        // notify call.
        this.vipAccessDescItemModels = vipAccessDescItemModels;
        notifyDataSetChanged();
    }

    /**
     * A span that, when tapped, passes its stored address to MailHelper.openMailIntent with an
     * empty second argument. Any exception from that call is caught and ignored.
     */
    private static class CustomerTextClick extends ClickableSpan {
        private String mUrl;
        private Context context;

        CustomerTextClick(Context context, String url) {
            mUrl = url;
            this.context = context;
        }

        @Override
        public void onClick(View theView) {
            try {
                MailHelper.openMailIntent(context, mUrl, "");
            } catch (Exception exception) {

            }
        }
    }

}
