/*
 * Gathers every .jpg, .jpeg and .png file (ignoring case) under the public DCIM and Pictures
 * folders, searching subfolders too, into one list when the view is created. It shows them as a
 * grid of thumbnails loaded by ImageLoader. Tapping a thumbnail starts PhotoClipActivity with that
 * file's path, the gallery request type 2 and the fragment's "optype" argument, then pops this
 * fragment; the back control just pops it. The list is built once per view, so photos added later
 * appear only when the view is created again.
 */
package com.talletia.iptvclient.android.common.customview.photoalbum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.customview.photoalbum.clipphoto.PhotoClipActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uni.jdxt.app.R;
import unnamed.ImageLoader;

/**
 * The photos of the device (the camera and pictures folders), to pick one: the picked photo goes
 * to PhotoClipActivity to be cut and used as the "optype" argument says.
 */
public class AlbumFragment extends SupportFragment {

    private static final int PHOTO_REQUEST_GALLERY = 2;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_fragment, container, false);
        // Final so the click listener can read it; the adapter shares the same list.
        final List<File> photos = new ArrayList<File>();
        photos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), photos);
        photos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photos);
        GridView grid = (GridView) view.findViewById(R.id.album_grid);
        // Resource id 0 is never inflated, because getView below builds its own ImageView.
        grid.setAdapter(new ArrayAdapter<File>(_mActivity, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled ImageView when there is one, otherwise makes a new one.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                ImageLoader.with(getContext()).load(Uri.fromFile(getItem(position))).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(_mActivity, PhotoClipActivity.class);
                intent.putExtra("path", photos.get(position).getPath());
                intent.putExtra("type", PHOTO_REQUEST_GALLERY);
                // With no arguments, optype is null, which PhotoClipActivity treats as no upload.
                intent.putExtra("optype", getArguments() == null ? null : getArguments().getString("optype"));
                startActivity(intent);
                // The activity is started without a result request, so nothing returns to this
                // fragment; it pops at once.
                pop();
            }
        });
        view.findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }

    private static void photos(File folder, List<File> photos) {
        // A missing folder, or one that cannot be listed, gives null and is skipped.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                photos(file, photos);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file);
            }
        }
    }
}
