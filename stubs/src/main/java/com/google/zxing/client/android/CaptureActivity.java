/*
 * STAND-IN for the capture screen of ZXing's Barcode Scanner app (com.google.zxing.client.android),
 * which no registry serves. No camera here: it decodes a picture file instead, with ZXing's served
 * core library. The picture is the intent's data Uri, or else one the user picks. The decoded text
 * goes to ScanKit.scanResult and back to the caller as the "SCAN_RESULT" extra (RESULT_OK); a picture
 * without a readable code gives RESULT_CANCELED.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ixdalio.scankit.ScanKit;
import com.ixdalio.scankit.ScanLog;
import com.ixdalio.scankit.ScanResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri picture = getIntent().getData();
        if (picture != null) {
            decodeAndFinish(picture);
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) return;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeAndFinish(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void decodeAndFinish(Uri picture) {
        String text = null;
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap != null) text = decode(bitmap);
        } catch (IOException e) {
            ScanLog.INSTANCE.e("cannot read " + picture + ": " + e);
        }
        if (text == null) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            ScanLog.INSTANCE.d("scan result: " + text);
            ScanResult callback = ScanKit.getScanResult();
            if (callback != null) callback.onScanResult(text);
            setResult(RESULT_OK, new Intent(ScanKit.INTENT_ACTION).putExtra(ScanKit.SCAN_RESULT, text));
        }
        finish();
    }

    /** The text of the code in the picture, or null when none is found. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
