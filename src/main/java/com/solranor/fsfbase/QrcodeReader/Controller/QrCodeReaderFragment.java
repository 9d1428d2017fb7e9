/*
 * Tapping the camera button hides the last result and has the host activity start the
 * image-capture intent. The activity hands the outcome back to onActivityResult, which takes the
 * returned thumbnail and decodes it with ZXing. It then either shows the read error or posts the
 * decoded text with the user's session token. The progress bar and result text are looked up in
 * onCreateView and then used by every later step and by the request callbacks. So results and
 * answers rely on the view having been created first.
 */
package com.solranor.fsfbase.QrcodeReader.Controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.common.ApiUrls;

import com.android.volley.VolleyError;
import com.galraria.buscarme.R;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solranor.fsfbase.sections.SectionFragment;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;

/**
 * QR code reader: takes a picture with the device's camera, reads the QR code in it and sends
 * the code to the school server, then shows whether it was sent, could not be sent or could not
 * be read.
 */
public class QrCodeReaderFragment extends SectionFragment {

    /** The camera is started from the activity, which hands every result to this fragment. */
    public static final int REQUEST_CAMERA = 7301;

    /**
     * Made visible when the request starts and hidden again on both success and error, so it never
     * stays up after an answer.
     */
    private ProgressBar progressBar;
    /**
     * Hidden while a new picture is taken and shown again only through showResult, which always
     * sets its text first.
     */
    private TextView resultText;

    public static QrCodeReaderFragment newInstance() {
        return new QrCodeReaderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_qrcode_reader, container, false);

        progressBar = view.findViewById(R.id.pb_qrCodeReader);
        resultText = view.findViewById(R.id.tv_qrCodeReader_result);
        Button cameraButton = view.findViewById(R.id.bt_qrCodeReader_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the old result first keeps an earlier answer from standing next to a
                // picture that is still being taken.
                resultText.setVisibility(View.GONE);
                // Without an output file the camera returns its picture as a bitmap in "data".
                getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and a cancelled camera (RESULT_CANCELED) end here, leaving the
        // result text hidden.
        if (requestCode != REQUEST_CAMERA || resultCode != Activity.RESULT_OK)
            return;

        // A missing intent, missing extras or missing "data" bitmap all give null, which is then
        // handled exactly like a picture with no readable code.
        Bitmap picture = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        String qrCode = picture == null ? null : readQrCode(picture);
        if (qrCode == null) {
            showResult(R.string.qrCodeReader_error_read);
            return;
        }

        sendQrCode(qrCode);
    }

    /** The text of the QR code in the picture, or null when none can be read. */
    private static String readQrCode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One ARGB int per pixel in rows of width values; a 160 by 120 thumbnail, for example,
        // needs 19200 ints.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);

        try {
            // RGBLuminanceSource turns the ARGB pixels into brightness values, HybridBinarizer
            // turns those into black and white, and QRCodeReader decodes the pattern. Not finding
            // a code, a bad checksum and a bad format all surface as ReaderException.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            Log.d(AppConstants.getLogTag(), "No QR code read: " + e);
            return null;
        }
    }

    private void sendQrCode(String qrCode) {
        // Keys and values are parallel lists that the request pairs by index, so they must be
        // added in the same order.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add("qrCode");
        values.add(qrCode);

        HttpRequest httpRequest = new HttpRequest(getActivity());
        // The token of the logged-in user from AppSession authorises the post, so this screen
        // expects a user to be in the session.
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                Log.d(AppConstants.getLogTag(), response);
                progressBar.setVisibility(View.GONE);

                GetDefaultJSON defaultJSON = new Gson().fromJson(response, GetDefaultJSON.class);
                // Only returnID 1 counts as sent; any other ID shows the same text as a failed
                // connection.
                showResult(defaultJSON.getInfoReturn().getReturnID() == 1 ? R.string.qrCodeReader_connection_success : R.string.qrCodeReader_connection_error);
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                progressBar.setVisibility(View.GONE);
                showResult(R.string.qrCodeReader_connection_error);
            }
        });
        // The school's base URL joined with the QR code path gives the full endpoint.
        httpRequest.post(ApiUrls.getBaseUrl(getActivity()) + ApiUrls.QR_CODE_READ, values, keys);
    }

    /**
     * Takes a string resource ID, not the text itself.
     */
    private void showResult(int text) {
        resultText.setText(text);
        resultText.setVisibility(View.VISIBLE);
    }
}
