package app.image.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import app.remote.BannerRemote;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;

/**
 * Saves a cropped image to a file and passes its Uri to the listener, tagged with the caller's
 * index.
 */
public class ImageCropper {
    private CropListener listener;

    /**
     * setListener must be called first, since listener is not null-checked. The file name comes
     * from index, so the same index reuses the same name; 70 is passed as the quality argument to
     * saveBitmapToFile.
     */
    public void cropAndNotify(CropImageView cropView, int index) {
        Bitmap cropped = cropView.getCroppedBitmap();
        BannerRemote bannerRemote = new BannerRemote();
        File file = bannerRemote.saveBitmapToFile(cropped, "JPEG_" + index + ".jpg", 70);
        Uri uri = Uri.fromFile(file);
        listener.onCropped(index, uri);
    }
    public void rotate90(CropImageView cropView) {
        cropView.rotateImage( CropImageView.RotateDegrees.ROTATE_90D );
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }
    public interface CropListener{
        void onCropped(int index, Uri uri);
    }
}
