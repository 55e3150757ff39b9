/*
 * Reports a single face for a signed-in home, opens FaceRecognitionActivity for camera "cam1" and
 * checks both of its fragment pages. The known-faces page shows its empty-list text, and the
 * strangers tab label carries a count of one. Tapping the single stranger starts
 * FaceRecognitionMemberActivity with the reported image path. A main-looper idle after setup lets
 * the pages fill before their views are read.
 */
package com.tuya.smart.ipc.recognition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.network.CloudApis;
import com.tuya.smart.deviceconfig.DeviceConfigTestSupport;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionFragmentTest {

    @Test
    public void facesTheHomesCamerasSawAreListedByKindAndOpenOnATap() {
        HomeBean home = DeviceConfigTestSupport.signInWithAHome();
        // This single face is the one expected later on the strangers page and in the member
        // intent's "path" extra.
        CloudApis.reportFace(home.getHomeId(), "file:///faces/1.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceRecognitionActivity.class).putExtra("extra_camera_uuid", "cam1");
        FaceRecognitionActivity activity = Robolectric.buildActivity(FaceRecognitionActivity.class, intent).setup().get();
        // Runs pending main-thread tasks so the fragments have their loaded data when their views
        // are read below.
        shadowOf(Looper.getMainLooper()).idle();

        // The test takes fragment order as page order: index 0 is the known-faces page and index 1
        // the strangers page.
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        TextView noKnownFaces = pages.get(0).getView().findViewById(R.id.tv_default_title);
        assertEquals(View.VISIBLE, noKnownFaces.getVisibility());
        assertEquals(activity.getString(R.string.ipc_ai_fr_list_empty), noKnownFaces.getText().toString());
        // The strangers tab label is the strangers string followed by the count in parentheses,
        // here one face.
        assertEquals(activity.getString(R.string.ipc_ai_fr_strangers) + " (1)",
                ((TextView) activity.findViewById(R.id.tv_tab_strangers)).getText().toString());

        RecyclerView strangers = pages.get(1).getView().findViewById(R.id.rv_face_detect_list);
        strangers.measure(0, 0);
        // Forcing a 1000 by 1000 layout binds the first stranger row so it can be clicked.
        strangers.layout(0, 0, 1000, 1000);
        strangers.getChildAt(0).performClick();
        Intent member = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceRecognitionMemberActivity.class.getName(), member.getComponent().getClassName());
        // The path extra must equal the image path reported for the home.
        assertEquals("file:///faces/1.jpg", member.getStringExtra("path"));
    }
}
