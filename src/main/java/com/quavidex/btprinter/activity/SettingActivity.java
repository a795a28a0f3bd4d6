/*
 * Fills BaseHomeActivity's two hooks for the settings layout: once views are bound, it pads the
 * title bar, sets the back icon and title, and sends the left control's clicks to onClick.
 */
package com.quavidex.btprinter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.btprinter.R;

/**
 * Settings screen, opened from the home title bar. It shows its title bar; the back control
 * closes it.
 */
public class SettingActivity extends BaseHomeActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initAllMembersData(Bundle savedInstanceState) {
        // The padding is the status bar height, so the title sits below the see-through bar the
        // window now draws under.
        findViewById(R.id.title_bar).setPadding(0, createStatusView(this), 0, 0);
        ((ImageView) findViewById(R.id.iv_left)).setImageResource(R.mipmap.ic_back);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_title);
        findViewById(R.id.lay_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.lay_left) {
            finish();
        }
    }
}
