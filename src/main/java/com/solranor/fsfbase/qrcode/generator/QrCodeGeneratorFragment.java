package com.solranor.fsfbase.qrcode.generator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.common.ApiUrls;

import com.android.volley.VolleyError;
import com.galraria.buscarme.R;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.beans.GetQrCodeJson;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;

/**
 * The user's QR code: gets the user's code from the school server and shows it as a QR image.
 * A failed request shows the connection error with a retry button.
 */
public class QrCodeGeneratorFragment extends Fragment implements MenuActivity.FragmentMenuCallbacks {

    private static final int QR_CODE_SIZE = 512;

    private ProgressBar progressBar;
    private ImageView qrCodeImage;
    private TextView errorText;
    private Button tryAgainButton;

    public static QrCodeGeneratorFragment newInstance() {
        return new QrCodeGeneratorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_qrcode_generator, container, false);

        progressBar = view.findViewById(R.id.pb_qrCodeGenerator);
        qrCodeImage = view.findViewById(R.id.iv_qrCodeGenerator);
        errorText = view.findViewById(R.id.tv_qrCodeGenerator_error);
        tryAgainButton = view.findViewById(R.id.bt_qrCodeGenerator_tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQrCode();
            }
        });

        loadQrCode();
        return view;
    }

    private void loadQrCode() {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                qrCodeImage.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                Log.d(AppConstants.getLogTag(), response);
                progressBar.setVisibility(View.GONE);

                GetQrCodeJson qrCodeJson = new Gson().fromJson(response, GetQrCodeJson.class);
                if (qrCodeJson.getInfoReturn().getReturnID() != 1 || qrCodeJson.getInfo() == null) {
                    showError();
                    return;
                }

                try {
                    qrCodeImage.setImageBitmap(toBitmap(new QRCodeWriter().encode(qrCodeJson.getInfo().getQrCode(), BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE)));
                    qrCodeImage.setVisibility(View.VISIBLE);
                } catch (WriterException | IllegalArgumentException e) {
                    Log.d(AppConstants.getLogTag(), "QR code not encoded: " + e);
                    showError();
                }
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                progressBar.setVisibility(View.GONE);
                showError();
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(getActivity()) + ApiUrls.QR_CODE_USER, new ArrayList<String>(), new ArrayList<String>());
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void showError() {
        errorText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleOptionsItem(MenuItem item) {
    }

    @Override
    public boolean canLeave() {
        return true;
    }

    @Override
    public boolean createOptionsMenu(Menu menu, Activity activity) {
        return true;
    }
}
