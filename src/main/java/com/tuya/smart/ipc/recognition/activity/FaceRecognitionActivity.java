/*
 * A two-page pager of faces with clickable tab labels. The pager adapter receives this activity as
 * its IFaceRecognitionListener, the page count and the device id. Each page reports its faces back
 * through getFaceDetectItems, which rewrites that tab's label with the count. mTabIds and
 * mTabNames are parallel arrays whose index is both the page number and the face type.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.FaceRecognitionViewPagerAdapter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.fragment.IFaceRecognitionListener;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * The faces the home's cameras saw, a page each for the known ones (face type 0) and the
 * strangers (1), each tab with its number of faces.
 */
public class FaceRecognitionActivity extends BaseActivity implements IFaceRecognitionListener {
    /**
     * Index 0 is the known faces and index 1 the strangers. Both arrays must keep the same length
     * and order, since one index reads both.
     */
    private final int[] mTabIds = {R.id.tv_tab_known, R.id.tv_tab_strangers};
    private final int[] mTabNames = {R.string.ipc_ai_fr_known, R.string.ipc_ai_fr_strangers};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_recognition);
        initToolbar();
        setTitle(getString(R.string.ipc_ai_fr_title));
        setDisplayHomeAsUpEnabled();
        final ViewPager pager = (ViewPager) findViewById(R.id.vp_face_recognition);
        // The page count comes from mTabIds.length, so adding a tab means adding to both arrays.
        pager.setAdapter(new FaceRecognitionViewPagerAdapter(getSupportFragmentManager(), this, mTabIds.length,
                getIntent().getStringExtra("extra_camera_uuid")));
        for (int i = 0; i < mTabIds.length; i++) {
            // The anonymous listener can capture only an effectively final local, so the changing
            // loop index is copied into one for each tab.
            final int page = i;
            findViewById(mTabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
    }

    /**
     * faceType indexes the arrays directly, so a value outside 0..1 throws
     * ArrayIndexOutOfBoundsException. For example, three strangers set tab 1 to the strangers
     * label followed by " (3)".
     */
    @Override
    public void getFaceDetectItems(List<FaceDetectItem> items, int faceType) {
        ((TextView) findViewById(mTabIds[faceType])).setText(getString(mTabNames[faceType]) + " (" + items.size() + ")");
    }
}
