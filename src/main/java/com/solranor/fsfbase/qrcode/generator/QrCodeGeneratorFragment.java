/*
 * Fetches the user's code and draws it as a QR image. onCreateView binds the image and the shared
 * load views, which starts load(). Before each request, SectionFragment.post hides the image
 * through hideContent. It then passes the answer to showResponse, which parses it with Gson,
 * encodes the code with ZXing's QRCodeWriter and turns the matrix into a bitmap with toBitmap. A
 * false return makes the base class show the connection error and the retry button.
 */
package com.solranor.fsfbase.qrcode.generator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.common.ApiUrls;

import com.galraria.buscarme.R;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solranor.fsfbase.beans.GetQrCodeJson;
import com.solranor.fsfbase.sections.SectionFragment;
import com.solranor.fsfbase.util.AppConstants;

import java.util.ArrayList;

/**
 * The user's QR code: gets the user's code from the school server and shows it as a QR image.
 * A failed request shows the connection error with a retry button.
 */
public class QrCodeGeneratorFragment extends SectionFragment {

    /**
     * Width and height in pixels asked of ZXing, which scales the modules and quiet zone to fill
     * this size.
     */
    private static final int QR_CODE_SIZE = 512;

    /**
     * Hidden while a request runs (hideContent) and shown again only after an encode succeeds.
     */
    private ImageView qrCodeImage;

    public static QrCodeGeneratorFragment newInstance() {
        return new QrCodeGeneratorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_qrcode_generator, container, false);

        qrCodeImage = view.findViewById(R.id.iv_qrCodeGenerator);
        // This must come after qrCodeImage is found: bindLoadViews calls load() at once, and the
        // request's onStart calls hideContent, which uses the image.
        bindLoadViews(view, R.id.pb_qrCodeGenerator, R.id.tv_qrCodeGenerator_error, R.id.bt_qrCodeGenerator_tryAgain, R.string.qrCodeGenerator_connection_error);
        return view;
    }

    @Override
    protected void load() {
        // Only the token that post() attaches goes with the request, so both lists are empty.
        post(ApiUrls.QR_CODE_USER, new ArrayList<String>(), new ArrayList<String>());
    }

    @Override
    protected void hideContent() {
        // Replaces the base version, which clears itemsLayout; this screen never calls
        // createListView, so that layout is never bound here.
        qrCodeImage.setVisibility(View.GONE);
    }

    @Override
    protected boolean showResponse(String response) {
        GetQrCodeJson qrCodeJson = new Gson().fromJson(response, GetQrCodeJson.class);
        // Return ID 1 is the only accepted answer; any other ID, or a missing info block, returns
        // false so the connection error shows.
        if (qrCodeJson.getInfoReturn().getReturnID() != 1 || qrCodeJson.getInfo() == null)
            return false;

        try {
            // ZXing throws IllegalArgumentException on an empty code, which is caught below like a
            // WriterException, so the retry button shows in place of a crash.
            qrCodeImage.setImageBitmap(toBitmap(new QRCodeWriter().encode(qrCodeJson.getInfo().getQrCode(), BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE)));
            qrCodeImage.setVisibility(View.VISIBLE);
            return true;
        } catch (WriterException | IllegalArgumentException e) {
            Log.d(AppConstants.getLogTag(), "QR code not encoded: " + e);
            return false;
        }
    }

    /**
     * Set modules become black pixels and the rest white, row by row. Pixel (x, y) lands at index
     * y * width + x, so (3, 2) in a 512-wide matrix goes to 1027, the layout setPixels reads with
     * stride width.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;

        // ARGB_8888 keeps Color.BLACK and Color.WHITE exactly at four bytes per pixel, so 512 x
        // 512 takes 1 MiB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
