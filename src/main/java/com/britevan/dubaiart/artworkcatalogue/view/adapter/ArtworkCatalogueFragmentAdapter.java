/*
 * Binds a paged list of artworks for the chosen catalogue section into a RecyclerView, showing
 * gallery, artist, price, image and favourite state in each row. Taps on a row or on its heart go
 * to ArtworkClickView. When no user or a guest user is stored, a heart tap opens a sign-in or
 * QR-scan dialog instead. Near the end of a full page, binding asks LoadMoreListener for more
 * rows. setList replaces the rows when the section's action changes and appends the next page when
 * it matches.
 */
package com.britevan.dubaiart.artworkcatalogue.view.adapter;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.artworkcatalogue.model.ArtworkCatalogueSection;
import com.britevan.dubaiart.artworkcatalogue.view.ArtworkClickView;
import com.britevan.dubaiart.homepage.model.ArtworkCatalogueModel;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.program_events.view.LoadMoreListener;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.permissionx.guolindev.PermissionX;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArtworkCatalogueFragmentAdapter extends RecyclerView.Adapter<ArtworkCatalogueFragmentAdapter.ViewHolder> {
    /**
     * Backing rows. setList may replace this reference with the caller's list or append to it, so
     * whichever list was last passed in is the one then grown and shown.
     */
    private List<ArtworkCatalogueModel> artworkCatalogueModels = new ArrayList<>();
    /**
     * Section whose rows are shown; its action string decides whether setList replaces or appends.
     * Null until the first setList.
     */
    private ArtworkCatalogueSection artworkCatalogueSection;
    private final FragmentActivity mContext;
    private final ArtworkClickView artworkClickView;
    private final LoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    public ArtworkCatalogueFragmentAdapter(FragmentActivity mContext, ArtworkClickView artworkClickView, LoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        this.mContext = mContext;
        this.artworkClickView = artworkClickView;
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artwork_catalogue_fragment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ArtworkCatalogueModel artworkCatalogueModel = artworkCatalogueModels.get(position);
        // The description line shows the gallery and the title line shows the artist.
        holder.tv_artwork_catalogue_desc.setText(artworkCatalogueModel.getGallery());
        holder.tv_artwork_catalogue_title.setText(artworkCatalogueModel.getArtist());
        holder.tv_artwork_catalogue_price.setText(artworkCatalogueModel.getPrice());
        // The heart icon reflects the favourite flag at bind time; the click handler below flips
        // the flag and rebinds this row.
        if (artworkCatalogueModel.isFavourite())
            holder.iv_fav.setImageResource(R.drawable.icon_favourite);
        else
            holder.iv_fav.setImageResource(R.drawable.icon_not_favourite);
        // Picasso loads the artwork file into the row image; the progress spinner is hidden on
        // both success and error, so a failed load does not leave it visible.
        Picasso.get()
                .load(artworkCatalogueModel.getFile())
                .into(holder.iv_artwork_catalogue, new Callback() {
                    @Override
                    public void onSuccess(){
                        holder.progress.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError(Exception e){
                        holder.progress.setVisibility(View.GONE);
                    }
                });
        // The listener captures this bind's model, so a tap reports the artwork bound to the row
        // at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artworkClickView.onClickArtwork(artworkCatalogueModel);
            }
        });
        holder.iv_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing stored user or a guest is shown the sign-in dialog instead of toggling
                // the favourite.
                final UserModel user = SharedPreferencesUtils.getUser();
                if (user == null || user.isGuest()) {
                    // The first button opens email entry. The second asks for camera permission
                    // and opens QR scanning only when it is granted, otherwise showing a toast.
                    // The third button does nothing.
                    DialogHelper.showSignInRegisterForFavoritesDialog(mContext,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EnterEmailActivity.openActivity(mContext);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PermissionX.init(mContext)
                                            .permissions(Manifest.permission.CAMERA)
                                            .request((allGranted, grantedList, deniedList) -> {
                                                if (allGranted) {
                                                    QRScanningActivity.openActivity(mContext, QRCodeScanningType.FromWelcome);

                                                } else {
                                                    DialogHelper.showToast(mContext, mContext.getString(R.string.camera_permission));
                                                }
                                            });
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

                } else {
                // The listener is told first, then the local flag is flipped and the row rebound,
                // so the heart icon changes at once without a reload.
                artworkClickView.onClickFavArtwork(artworkCatalogueModel);
                artworkCatalogueModel.setFavourite(!artworkCatalogueModel.isFavourite());
                artworkCatalogueModels.set(position, artworkCatalogueModel);
                notifyItemChanged(position);
                }
            }
        });
        // Requests the next page when the second-to-last row binds and the row count is a whole
        // multiple of 12. Example: with 24 rows, binding row 22 calls loadMore(24); after a short
        // page of 10 the count is 34, 34 % 12 is 10, so no further requests follow.
        if (position == getItemCount() - 2 && getItemCount()>=12 && getItemCount() % 12 == 0) {
            loadMoreListener.loadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return artworkCatalogueModels.size();
    }

    /**
     * Looks up each row's views once at creation, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_artwork_catalogue_title;
        private final TextView tv_artwork_catalogue_desc;
        private final TextView tv_artwork_catalogue_price;
        private final TextView tv_artwork_catalogue_sold;
        private final ImageView iv_artwork_catalogue;
        private final ImageView iv_fav;
        private final ProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_artwork_catalogue_title = itemView.findViewById(R.id.tv_artwork_catalogue_title);
            tv_artwork_catalogue_desc = itemView.findViewById(R.id.tv_artwork_catalogue_desc);
            tv_artwork_catalogue_price = itemView.findViewById(R.id.tv_artwork_catalogue_price);
            tv_artwork_catalogue_sold = itemView.findViewById(R.id.tv_artwork_catalogue_sold);
            iv_artwork_catalogue = itemView.findViewById(R.id.iv_artwork_catalogue);
            iv_fav = itemView.findViewById(R.id.iv_fav);
            progress = itemView.findViewById(R.id.progress);
        }
    }

    /**
     * The section last accepted by setList, or null before the first call.
     */
    public ArtworkCatalogueSection getArtworkCatalogueSection() {
        return artworkCatalogueSection;
    }

    public void setList(List<ArtworkCatalogueModel> artworkCatalogueModels, ArtworkCatalogueSection artworkCatalogueSection) {
        // On the first call, or when the new section's action differs from the current one
        // (ignoring case), both section and rows are swapped and every row is redrawn.
        if (this.artworkCatalogueSection == null || !this.artworkCatalogueSection.getAction().equalsIgnoreCase(artworkCatalogueSection.getAction())) {
            this.artworkCatalogueSection = artworkCatalogueSection;
            this.artworkCatalogueModels = artworkCatalogueModels;
            notifyDataSetChanged();
        } else if (this.artworkCatalogueSection.getAction().equalsIgnoreCase(artworkCatalogueSection.getAction())) {
            // An empty current list is replaced rather than appended to, with a full refresh.
            if (this.artworkCatalogueModels.isEmpty()) {
                this.artworkCatalogueModels = artworkCatalogueModels;
                notifyDataSetChanged();
            } else {
                // Otherwise the page is appended and only the new range is announced. Example: 12
                // rows plus a page of 12 notifies an insert starting at 12 with count 12, covering
                // positions 12 to 23.
                int curSize = this.artworkCatalogueModels.size();
                this.artworkCatalogueModels.addAll(artworkCatalogueModels);
                notifyItemRangeInserted(curSize, artworkCatalogueModels.size());
            }
        }
    }
}
