package com.galraria.fsf_library.Screens.Authorizations.CropImage.View;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.common.AppLogger;
import app.core.common.AppUtils;
import app.image.crop.ImageCropper;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo taken or picked for a guardian, lets the user turn it and crop it, and answers
 * with the local broadcast "complete-crop" carrying the Uri of the cropped JPEG under "uriImage".
 * Extras: "bitmap" (a Bitmap or a Uri), "gallery" (true for a picked image), "idToImage" (the
 * request code, which also names the saved file).
 */
public class CropImage extends AppCompatActivity implements View.OnClickListener, ImageCropper.CropListener {

    /**
     * Longest side a picked or captured image is decoded to.
     */
    private static final int MAX_SIDE = 1280;

    private CropImageView cropView;
    private ImageCropper cropper;
    private int idToImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.screen_crop_image);

        idToImage = getIntent().getIntExtra("idToImage", 0);

        cropper = new ImageCropper();
        cropper.setListener(this);

        cropView = findViewById(ViewIds.cropImageView);
        findViewById(ViewIds.crop_button).setOnClickListener(this);
        findViewById(ViewIds.rotate_button).setOnClickListener(this);

        Parcelable image = getIntent().getParcelableExtra("bitmap");
        if (image instanceof Bitmap) {
            cropView.setImageBitmap((Bitmap) image);
        } else if (image instanceof Uri) {
            cropView.setImageBitmap(decode((Uri) image));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.crop_button) {
            // Without an image there is nothing to crop; the screen closes with no answer.
            if (cropView.getDrawable() == null) {
                finish();
                return;
            }
            cropper.cropAndNotify(cropView, idToImage);
        } else if (view.getId() == ViewIds.rotate_button) {
            cropper.rotate90(cropView);
        }
    }

    @Override
    public void onCropped(int index, Uri uri) {
        Intent intent = new Intent("complete-crop");
        intent.putExtra("uriImage", uri);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Reads the image at a file or content Uri, scaled down by a power of two until its longest
     * side is at most MAX_SIDE. Null when it can't be read.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            AppLogger.log(AppUtils.getLogTag(), "Error reading image " + e.getLocalizedMessage());
            return null;
        }
    }
}
