/*
 * Does all its work in onCreate and finishes there, without setting a content view. It decodes the
 * picture from the file path, or else from the content Uri, then crops it. The saved file's path
 * goes back through setResult to whoever started it with startActivity.
 */
package com.tortatix.pwim.qcloud.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen. It cuts the centred square out of the picture, writes it as a JPEG into the
 * app's files folder and returns that path under "crop_image". A picture that can't be read
 * returns RESULT_CANCELED.
 */
public class UpLoadImageActivity extends Activity {

    private static final String TAG = "UpLoadImageActivity";
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_URI = "uri";
    /**
     * Result extra holding the absolute path of the saved JPEG.
     */
    public static final String CROP_IMAGE = "crop_image";

    /**
     * Either path or uri may be null, but one of them must lead to a readable picture, or the
     * result is RESULT_CANCELED.
     */
    public static void startActivity(Activity activity, String path, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, UpLoadImageActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_URI, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        Uri uri = getIntent().getParcelableExtra(EXTRA_URI);

        // The path may be missing or unreadable (scoped storage); the Uri is tried next.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null && uri != null) {
            // The stream is closed by try-with-resources. A missing target throws
            // FileNotFoundException, an IOException, so it lands in the catch below.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.e(TAG, "can't read " + uri, e);
            }
        }
        if (bitmap == null) {
            Log.e(TAG, "no picture at " + path + " / " + uri);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Side of the largest centred square: for a 300x200 picture it is 200, so the crop starts
        // at x = 50, y = 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // The fixed name means each crop overwrites the last one in the app's private files
        // folder.
        File f = new File(getFilesDir(), "crop_image.jpg");
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // Saved as JPEG at quality 90, keeping the square's full resolution.
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            Log.e(TAG, "can't write " + f, e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CROP_IMAGE, f.getAbsolutePath()));
        finish();
    }
}
