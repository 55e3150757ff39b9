/*
 * Exercises the account page of user iptv002: binding a TV box account through the result
 * callback, refusing an unknown box, and setting an avatar from a picture in the photo album. Each
 * test signs in and builds a new MineScreens first and closes it after; the page is opened through
 * screens.open with isSideMenu false. Dialogs, the pop-up menu and started activities are reached
 * through Robolectric shadows, and waits go through MineScreens.waitFor.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.customview.photoalbum.clipphoto.PhotoClipActivity;
import com.talletia.iptvclient.android.common.customview.photoalbum.fragment.AlbumFragment;
import com.talletia.iptvclient.android.mobile.MineScreens;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private MineScreens screens;

    @Before
    public void signIn() {
        // Sign-in comes before MineScreens is built, so the screens open signed in.
        MineScreens.signIn("iptv002", "654321");
        screens = new MineScreens();
    }

    @After
    public void close() {
        screens.close();
    }

    private AccountFragment openAccount() {
        AccountFragment account = new AccountFragment();
        Bundle args = new Bundle();
        // The page is opened as a full page, not from the side menu.
        args.putBoolean("isSideMenu", false);
        account.setArguments(args);
        return screens.open(account);
    }

    @Test
    public void aBoundTvAccountIsShown() {
        AccountFragment account = openAccount();
        // Feeds the callback request code 0 and the stbid and deviceid extras as a returned result
        // would, which shows a confirmation dialog.
        account.bindAccountCallback(0, new Intent().putExtra("stbid", "stb002").putExtra("deviceid", "D2"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rl_button_ok).performClick();
        // After the bind is confirmed the page removes itself; the wait ends once it is no longer
        // added.
        MineScreens.waitFor(() -> !account.isAdded());

        // A second page loads the bound account; its text is the box label followed by the stb id.
        TextView bound = (TextView) openAccount().getView().findViewById(R.id.account_iptv_txt);
        MineScreens.waitFor(() -> bound.getText().toString().endsWith("stb002"));
        assertEquals(screens.activity.getString(R.string.account_stb_name) + "stb002", bound.getText().toString());
    }

    @Test
    public void aTvAccountThatDoesNotExistIsRefused() {
        AccountFragment account = openAccount();
        // The stub server does not know stb999, so the bind is refused with a toast.
        account.bindAccountCallback(0, new Intent().putExtra("stbid", "stb999").putExtra("deviceid", "D9"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_button_ok).performClick();
        MineScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // Checked with startsWith because the toast may add more after the not-exist message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screens.activity.getString(R.string.connect_iptv_account_not_exsit)));
    }

    @Test
    public void aPictureOfTheAlbumBecomesTheAvatar() throws Exception {
        // Writes a 64 by 48 PNG into the public DCIM directory, so the album has one picture to
        // list.
        File photos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        photos.mkdirs();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FileOutputStream out = new FileOutputStream(new File(photos, "me.png"));
        out.write(png.toByteArray());
        out.close();

        AccountFragment account = openAccount();
        account.getView().findViewById(R.id.account_deafutl_img).performClick();
        // Tapping the avatar shows a pop-up menu, found as the latest one through the
        // application's shadow.
        PopupWindow menu = shadowOf(screens.activity.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_camera_pop_album).performClick();
        MineScreens.idle();
        AlbumFragment album = (AlbumFragment) screens.activity.getTopFragment();
        GridView grid = (GridView) album.getView().findViewById(R.id.album_grid);
        // An item click at position 0 with no view picks the first picture.
        grid.performItemClick(null, 0, 0);

        // The album starts the clip activity only as an intent; the test builds that activity from
        // the same intent.
        Intent clip = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(PhotoClipActivity.class.getName(), clip.getComponent().getClassName());
        PhotoClipActivity clipper = Robolectric.buildActivity(PhotoClipActivity.class, clip).setup().get();
        clipper.findViewById(R.id.clip_ok).performClick();
        // The clip page finishes once the avatar upload has answered.
        MineScreens.waitFor(clipper::isFinishing);

        // the app server took the avatar
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(clipper).getResultCode());
    }
}
