package app.core.net;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Loads an image from its address into an ImageView (with an optional placeholder and error
 * image; 0 or a negative id means none), or opens an image file kept in the app's files.
 */
public class ImageLoader {

    private Context context;
    private String url;
    private ImageView imageView;
    private int placeholder;
    private int errorImage;

    public ImageLoader() {
    }

    public ImageLoader(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public void setErrorImage(int errorImage) {
        this.errorImage = errorImage;
    }

    public void load() {
        if (imageView == null) {
            return;
        }
        RequestBuilder<?> request = Glide.with(context).load(url);
        if (placeholder > 0) {
            request = request.placeholder(placeholder);
        }
        if (errorImage > 0) {
            request = request.error(errorImage);
        }
        request.into(imageView);
    }

    /**
     * The image file of that name in the app's files, null when there is none.
     */
    public InputStream openImage(Context context, String fileName) {
        if (fileName == null || fileName.equals("")) {
            return null;
        }
        try {
            return new FileInputStream(new File(context.getFilesDir(), fileName));
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
