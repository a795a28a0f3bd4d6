package com.quavidex.btprinter.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout from getContentViewId, binds its views with
 * ButterKnife, then hands over to initAllMembersData.
 */
public abstract class BaseHomeActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract int getContentViewId();

    /**
     * Runs once the views are bound.
     */
    protected abstract void initAllMembersData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        initAllMembersData(savedInstanceState);
    }

    /**
     * Subclasses handle their own clicks and call through here first.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Lays the window out under a see-through status bar and returns the status bar height, which
     * the caller pads its title bar by.
     */
    protected int createStatusView(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
