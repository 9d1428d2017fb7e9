package app.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import app.core.common.AppUtils;

import com.galraria.fsf_library.Beans.Beans.BannerBeans;
import com.google.gson.Gson;
import com.solranor.fsfbase.util.AppSession;
import com.solranor.fsfbase.util.DataSync;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Storage helper: values in named preference files, the current banner, photos written to JPEG
 * files or encoded as text for upload, and resource ids looked up by name.
 */
public class BannerRemote {

    public String getString(Context context, String prefsName, String key, String defaultValue) {
        return new DataSync().getPreference(context, prefsName, key, defaultValue);
    }

    public void putString(Context context, String prefsName, String key, String value) {
        new DataSync().savePreference(context, prefsName, key, value);
    }

    public void saveValue(String value, String key, Context context) {
        putString(context, AppUtils.getPrefsName(), key, value);
    }

    /**
     * Saves the session's current banner under the key.
     */
    public void saveBanner(String key, Context context) {
        BannerBeans banner = AppSession.getInstance().getCurrentBanner();
        saveValue(banner == null ? "" : new Gson().toJson(banner), key, context);
    }

    /**
     * The banner saved under the key, null when none was saved.
     */
    public BannerBeans loadBanner(String key, Context context) {
        String json = getString(context, AppUtils.getPrefsName(), key, "");
        if (json.equals("")) {
            return null;
        }
        return new Gson().fromJson(json, BannerBeans.class);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality to the app's temporary directory.
     */
    public File saveBitmapToFile(Bitmap bitmap, String fileName, int quality) {
        File file = new File(System.getProperty("java.io.tmpdir"), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The bitmap as a JPEG of quality 70 in Base64 (with line breaks).
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The value of the static int field of that name in the id class, 0 when there is none.
     */
    public static int getResourceId(String name, Class<?> idClass) {
        try {
            Field field = idClass.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
