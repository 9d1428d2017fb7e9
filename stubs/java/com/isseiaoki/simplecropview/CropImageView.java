// Stand-in for the crop view of the SimpleCropView library (com.isseiaoki.simplecropview), which is not
// served here. Written from its caller app.image.crop.ImageCropper: an ImageView that shows a bitmap
// (setImageBitmap, inherited), gives it cropped (getCroppedBitmap) and turns it (rotateImage).
// The crop frame is fixed: the largest centred portrait 3:4 frame, the shape the cropped photo is
// later resized to (300 x 400).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private static final int FRAME_WIDTH = 3;
    private static final int FRAME_HEIGHT = 4;

    public enum RotateDegrees {
        ROTATE_90D(90);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }

        public int getValue() {
            return degrees;
        }
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shown bitmap cut to the centred 3:4 frame, or null when no bitmap is shown.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getBitmap();
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int frameWidth = width;
        int frameHeight = width * FRAME_HEIGHT / FRAME_WIDTH;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * FRAME_WIDTH / FRAME_HEIGHT;
        }
        frameWidth = Math.max(1, frameWidth);
        frameHeight = Math.max(1, frameHeight);
        return Bitmap.createBitmap(source, (width - frameWidth) / 2, (height - frameHeight) / 2, frameWidth, frameHeight);
    }

    /**
     * Turns the shown bitmap clockwise by the given angle; nothing happens when no bitmap is shown.
     */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = getBitmap();
        if (source == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true));
    }

    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }
}
