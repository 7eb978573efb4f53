/*
 * Renders CategoriesModel entries in a spinner. isEventHomePage picks the item_cate_spinner
 * layouts; otherwise the item_cate_grey_spinner layouts are used, each with a _drop variant for
 * the open list. getView and getDropDownView both go through initView, which shows the category
 * name, showing imageView9 only in the closed view. Position 0 is disabled so its placeholder
 * cannot be picked from the drop-down.
 */
package com.britevan.dubaiart.program_events.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.program_events.model.CategoriesModel;

import java.util.List;

public class CategorySpinnerAdapter extends ArrayAdapter<CategoriesModel> {
    boolean isEventHomePage;

    public CategorySpinnerAdapter(@NonNull Context context, @NonNull List<CategoriesModel> objects,boolean isEventHomePage) {
        // A resource id of 0 is passed because initView inflates its own layouts rather than
        // relying on ArrayAdapter's default.
        super(context, 0, objects);
        this.isEventHomePage = isEventHomePage;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(this.isEventHomePage){
            return initView(position, convertView, parent, false,R.layout.item_cate_spinner);
        }
        return initView(position, convertView, parent, false,R.layout.item_cate_grey_spinner);

    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(this.isEventHomePage){
            return initView(position, convertView, parent, true,R.layout.item_cate_spinner_drop);
        }
        return initView(position, convertView, parent, true,R.layout.item_cate_grey_spinner_drop);
    }

    @Nullable
    @Override
    public CategoriesModel getItem(int position) {
        return super.getItem(position);
    }


    /**
     * Inflates only when no recycled view is supplied. imageView9's visibility is set on both
     * branches, so a reused view never keeps a state from an earlier bind.
     */
    private View initView(int position, View convertView, ViewGroup parent, boolean isDropDown,int layoutID) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutID, parent, false);
        }

        TextView tv_cat_title = convertView.findViewById(R.id.tv_cat_title);
        ImageView imageView9 = convertView.findViewById(R.id.imageView9);

        CategoriesModel currentItem = getItem(position);

        if (isDropDown) {
            imageView9.setVisibility(View.GONE);
        } else {
            imageView9.setVisibility(View.VISIBLE);
        }

        if (currentItem != null) {
            tv_cat_title.setText(currentItem.geCategory());
        }

        return convertView;
    }

    /**
     * Position 0 holds the "Choose Category" placeholder the presenter inserts. It can stay as the
     * initial selection but cannot be chosen from the list.
     */
    @Override
    public boolean isEnabled(int i) {
        return i != 0;
    }
}
