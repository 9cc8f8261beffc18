/*
 * STAND-IN for the settings screen of ZXing's Barcode Scanner app (not served). The stand-in
 * CaptureActivity has no camera, so there is nothing to set: it only says so.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PreferencesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("扫码设置：从图片识别二维码，无可设置项");
        setContentView(text);
    }
}
