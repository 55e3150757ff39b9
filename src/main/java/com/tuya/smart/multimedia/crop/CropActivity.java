/*
 * Returns the largest centred square of a picture. The picture comes from the intent's data, or is
 * picked by the user when there is none. Reading or decoding failures end the activity with no
 * result.
 */
package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picture to the square of outputX by outputY (its middle) and gives it back in the "data"
 * extra. With no picture in the intent, the user picks one from the gallery first.
 */
public class CropActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity starts neither path, so an open picker is not launched twice; its
        // answer still reaches onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        if (getIntent().getData() != null) {
            crop(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an answer with no URI all end the activity
        // with no result.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            finish();
        }
    }

    private void crop(Uri uri) {
        Bitmap picture = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            picture = null;
        }
        if (picture == null) {
            finish();
            return;
        }
        // Example: a 400x300 picture gives side 300 and offsets 50 and 0, so the square covers x
        // 50 to 350.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        // Without outputX or outputY extras, the square keeps its own size.
        int outputX = getIntent().getIntExtra("outputX", side);
        int outputY = getIntent().getIntExtra("outputY", side);
        Intent result = new Intent();
        // Without return-data set to true, RESULT_OK comes back with an empty intent.
        if (getIntent().getBooleanExtra("return-data", false)) {
            result.putExtra("data", Bitmap.createScaledBitmap(square, outputX, outputY, true));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
