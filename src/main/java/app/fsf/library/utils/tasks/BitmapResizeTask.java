/*
 * execute starts a new thread for each call and runs resize there; the result, bitmap or null, is
 * then posted through a Handler bound to the main looper, so onBitmapReady always runs on the main
 * thread.
 */
package app.fsf.library.utils.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Decodes the image at a Uri (file or content) off the main thread, scales it to fit the given
 * width and height (keeping its proportions) and hands it to the listener on the main thread;
 * null when it can't be read.
 */
public class BitmapResizeTask {

    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    private final BitmapListener listener;

    public BitmapResizeTask(BitmapListener listener) {
        this.listener = listener;
    }

    public void execute(final Uri uri, final Context context, final int width, final int height) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = resize(context, uri, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapReady(bitmap);
                    }
                });
            }
        }).start();
    }

    private static Bitmap resize(Context context, Uri uri, int width, int height) {
        try {
            // The first pass decodes only the image's size. The stream is read to its end, so a
            // second stream is opened for the real decode.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size while both halved sides still reach the target. Example: a
            // 4000x3000 image for 1000x750 gives a sample size of 2, then 4 (1000x750), and stops
            // before 8 (500x375).
            while (bounds.outWidth / (options.inSampleSize * 2) >= width
                    && bounds.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (decoded == null) {
                return null;
            }

            // The smaller ratio makes the image fit both sides. Example: 1000x750 into 800x800
            // gives min(0.8, 1.07) = 0.8, so 800x600. A ratio of 1 or more returns the decoded
            // bitmap unchanged, so it is never enlarged.
            float scale = Math.min((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
            if (scale >= 1f) {
                return decoded;
            }
            return Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * scale),
                    Math.round(decoded.getHeight() * scale), true);
        } catch (Exception e) {
            // Any failure, such as an unreadable Uri or a null stream, ends with null for the
            // listener.
            return null;
        }
    }
}
