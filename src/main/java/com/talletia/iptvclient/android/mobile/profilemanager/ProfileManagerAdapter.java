/*
 * Backs a RecyclerView of profile names; each row is profile_manager_item with only its name text
 * bound. The names are copied into the adapter's own list, so removeItem changes that copy and not
 * the caller's list.
 */
package com.talletia.iptvclient.android.mobile.profilemanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;

/**
 * The profiles of the profile manager, a row each: the avatar, the name and the delete button.
 */
public class ProfileManagerAdapter extends RecyclerView.Adapter<ProfileManagerAdapter.ProfileHolder> {

    private final LayoutInflater mInflater;

    private final List<String> mNames;

    public ProfileManagerAdapter(Context context, List<String> names) {
        mInflater = LayoutInflater.from(context);
        mNames = new ArrayList<String>(names);
    }

    /** Takes the row at position out of the list. */
    public void removeItem(int position) {
        // position must be from 0 to getItemCount() - 1, or ArrayList.remove throws;
        // notifyItemRemoved lets the RecyclerView animate just that row out.
        mNames.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileHolder(mInflater.inflate(R.layout.profile_manager_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProfileHolder holder, int position) {
        holder.name.setText(mNames.get(position));
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    static class ProfileHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ProfileHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.profile_item_name);
        }
    }
}
