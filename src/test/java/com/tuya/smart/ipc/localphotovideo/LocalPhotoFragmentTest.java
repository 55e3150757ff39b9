/*
 * Seeds camera "cam1" with two snapshot files and one recording, then drives the local photo and
 * video screen through listing, opening, selecting, deleting and switching to the video tab. The
 * laidOut helper forces a layout so the RecyclerView has child views that can be clicked.
 * toolbarAction finds the select action by its text, because the Toolbar children are scanned
 * instead of being looked up by id. Main-looper idles are placed after steps whose UI updates are
 * posted rather than applied at once.
 */
package com.tuya.smart.ipc.localphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.messagecenter.activity.CameraPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class LocalPhotoFragmentTest {

    @Test
    public void savedPhotosAreListedOpenedAndDeletedAndVideosHaveTheirPage() throws IOException {
        // Photos go into the snapshot directory and the mp4 into the record directory, which is
        // why the photo list counts 2 and the video list 1.
        File older = new File(IPCCameraUtils.recordSnapshotPath("cam1"), "1.jpg");
        File newer = new File(IPCCameraUtils.recordSnapshotPath("cam1"), "2.jpg");
        older.createNewFile();
        newer.createNewFile();
        // Modification times of 1000 and 2000 ms fix the order: the newer 2.jpg must be the first
        // row, as the url asserted after the first tap shows.
        older.setLastModified(1000);
        newer.setLastModified(2000);
        new File(IPCCameraUtils.recordPath("cam1"), "3.mp4").createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPhotoOrVideoActivity.class).putExtra("extra_camera_uuid", "cam1");
        LocalPhotoOrVideoActivity activity = Robolectric.buildActivity(LocalPhotoOrVideoActivity.class, intent).setup().get();

        RecyclerView photos = laidOut(activity.findViewById(R.id.rcv_photo_or_video));
        assertEquals(2, photos.getAdapter().getItemCount());
        // Row 0 is the newer photo, and tapping it starts CameraPhotoActivity with that file's
        // absolute path in the "url" extra.
        photos.getChildAt(0).performClick();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPhotoActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), shown.getStringExtra("url"));

        activity.findViewById(R.id.tv_tab_photo).performClick();
        // The select action puts the list into selection mode, so the tap on row 1 (the older
        // photo) marks it instead of opening it.
        toolbarAction(activity).performClick();
        photos.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button delete = activity.findViewById(R.id.camera_photo_delete_confirm);
        // The delete button's label is the confirm string followed by the number of selected items
        // in parentheses, here one.
        assertEquals(activity.getString(R.string.confirm_delete) + " (1)", delete.getText().toString());
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletion removes the file from disk and the adapter shrinks from 2 to 1.
        assertFalse(older.exists());
        assertEquals(1, photos.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_tab_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, laidOut(activity.findViewById(R.id.rcv_videos)).getAdapter().getItemCount());
    }

    /**
     * Measuring and laying out at 1000 by 1000 px makes the RecyclerView bind its rows, without
     * which getChildAt returns null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static android.view.View toolbarAction(LocalPhotoOrVideoActivity activity) {
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar_top_view);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.TextView
                    && activity.getString(R.string.ipc_select).contentEquals(((android.widget.TextView) toolbar.getChildAt(i)).getText())) {
                return toolbar.getChildAt(i);
            }
        }
        // Fails the test with a readable message when no TextView child of the toolbar carries the
        // select text.
        throw new AssertionError("no select action");
    }
}
