/*
 * Gathers the app's diagnostic logs into one file and uploads it to the server. sendLogs calls
 * writeLogFile, which rebuilds final_log.txt in the app's private files folder from a device and
 * app version header plus the contents of every file whose name contains ".log". encodeFile then
 * turns that file into one Base64 string, which is posted with the session user's token. The
 * result goes to the optional Listener: onSuccess with the server's return ID, or onFailure on any
 * request error. The listener field is read only when the response arrives, so setListener may be
 * called after sendLogs.
 */
package app.errorlog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.core.common.ApiUrls;
import app.school.login.SchoolLogin;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.galraria.fsf_library.Utils.Others.HttpRequest.ResponseListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class ErrorLogSender {

    public interface Listener {
        void onSuccess(int returnId);
        void onFailure();
    }

    private final Activity activity;
    private Listener listener;

    public ErrorLogSender(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the stream line by line and ends every line with "\n", so "\r\n" endings become "\n"
     * and a last line without a newline still gets one. It uses the default charset, and closing
     * the reader also closes the given stream.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        reader.close();
        return sb.toString();
    }

    private String writeLogFile() {
        try {
            // The delete is needed because the file is opened below in append mode; without it
            // each send would add to the previous report.
            if (this.activity.deleteFile("final_log.txt")) {
                AppLogger.log(AppUtils.getLogTag(), "Deleted!");
            }

            // Open Filehandle
            FileOutputStream finalLogOutputStream = this.activity.openFileOutput("final_log.txt", Context.MODE_PRIVATE|Context.MODE_APPEND);
            // Write OS-Version and APP-Version
            String os = "Not Available";
            String app = "";
            // BASE_OS exists only from API level 23, so older devices keep "Not Available".
            if(Build.VERSION.SDK_INT>22){
                os = Build.VERSION.BASE_OS;
            }
            try {
                PackageInfo pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
                app = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String infos = "\n OS Version: " + System.getProperty("os.version") + " | " + Build.VERSION.INCREMENTAL + " \n OS API Level: " + Build.VERSION.SDK_INT + " - " + os + "\n Manufacture: " + Build.MANUFACTURER + " - " + Build.BRAND + "\n Model (and Product): " + Build.MODEL + " - " + Build.PRODUCT + " \n Device: " + Build.DEVICE + "\n APP Version: "+app;
            byte[] info = infos.getBytes(Charset.forName("UTF-8"));
            finalLogOutputStream.write(info);

            // Append all with the extension *.log
            File folder = this.activity.getFilesDir();
            // list() returns null if the folder can't be read; the loop then throws and the outer
            // catch returns an empty path.
            String[] files = folder.list();
            for (String file : files) {
                // The match can be anywhere in the name, so "a.log" and "a.log.1" are both
                // appended, but "final_log.txt" is not, since it holds "_log" rather than ".log".
                // Files come in the order list() gives, which is not sorted.
                if (file.contains(".log")) {
                    String filePath = folder.getAbsolutePath() + "/" + file;
                    File source = new File(filePath);
                    FileInputStream inputStream = new FileInputStream(source);

                    // Each log is written in the default charset and followed by "\n\r" to mark
                    // where the next one starts.
                    finalLogOutputStream.write((readStream(inputStream) + "\n\r").getBytes());
                }
            }

            // Close the log file and return its path
            finalLogOutputStream.close();
            return folder.getAbsolutePath() + "/" + "final_log.txt";

        } catch (Exception e) {
            AppLogger.log(AppUtils.getLogTag(), "Error storing File = " + e.toString());
            return "";
        }
    }

    /**
     * Returns the whole file as Base64 with line breaks (Base64.DEFAULT), or "" when the path is
     * empty, the file is missing, it has no bytes or reading fails.
     */
    private String encodeFile(String filename) {
        if (filename.equals("")){
            return "";
        }
        String encodedBase64 = "";
        try {
            File file = new File(filename);
            if (file.exists()) {
                FileInputStream fileInputStreamReader = new FileInputStream(file);
                // The buffer is sized from available() and filled by a single read; for an empty
                // file read returns 0, so the result stays "".
                byte[] bytes = new byte[fileInputStreamReader.available()];
                if (fileInputStreamReader.read(bytes) > 0) {
                    encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                }
                fileInputStreamReader.close();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodedBase64;
    }

    public void sendLogs() {
        String url = ApiUrls.getBaseUrl(this.activity) +
                "v1/user/sendErrorLogs";

        // The two lists are parallel: entry 0 of file is the payload and entry 0 of name_file is
        // its field name.
        ArrayList<String> file = new ArrayList<>();
        ArrayList<String> name_file = new ArrayList<>();


        String filePath = this.writeLogFile();
        String base64File = this.encodeFile(filePath);
        file.add(base64File);
        name_file.add("log_file");

        HttpRequest request = new HttpRequest(this.activity);
        request.setToken(AppSession.getInstance().getUser().getToken());
        request.setListener(new ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);

                // The reply is parsed as GetDefaultJSON; its return ID is logged with its
                // description and passed to the listener unchanged.
                GetDefaultJSON json = new Gson().fromJson(response,GetDefaultJSON.class);
                AppLogger.log(AppUtils.getLogTag(), json.getInfoReturn().getReturnID()+" "+json.getInfoReturn().getReturnDescr());

                if (ErrorLogSender.this.listener != null) {
                    ErrorLogSender.this.listener.onSuccess(json.getInfoReturn().getReturnID());
                }
            }

            @Override
            public void onError(int statusCode, VolleyError error) {
                // Status -3 makes a SchoolLogin restore the session; the listener still gets
                // onFailure afterwards.
                if (statusCode == -3){
                    SchoolLogin login = new SchoolLogin(activity);
                    login.restoreSession();
                }
                if (ErrorLogSender.this.listener != null) {
                    ErrorLogSender.this.listener.onFailure();
                }
            }
        });

        request.post(url,file,name_file);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
