/*
 * A screen without a title bar that asks whether to open Bluetooth and reports the choice to its
 * caller as a result code. The open text returns RESULTCODE_OPEN_BLE, while the cancel text and
 * the back key return RESULTCODE_CLOSE_BLE.
 */
package com.quavidex.btprinter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.util.Constants;

public class OpenBleActivity extends Activity {
    private static final String TAG = "OpenBleActivity";
    View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Constants.RESULTCODE_OPEN_BLE);
            finish();
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Constants.RESULTCODE_CLOSE_BLE);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the window does not close it, so the screen is left through the two
        // texts or the back key.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_open_ble);
        TextView tv_open = (TextView) findViewById(R.id.tv_open);
        tv_open.setOnClickListener(openListener);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(cancelListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and treated as cancel. Other keys keep their default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(Constants.RESULTCODE_CLOSE_BLE);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
