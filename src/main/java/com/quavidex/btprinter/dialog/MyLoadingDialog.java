/*
 * Builds a dialog that shows the dialog_loading layout with its image running the loading
 * animation, and returns it unshown so the caller decides when to show and dismiss it.
 */
package com.quavidex.btprinter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavidex.btprinter.R;

public class MyLoadingDialog {

    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        ImageView imageview = (ImageView) v.findViewById(R.id.imageView1);
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // setAnimation only attaches the animation, and it plays once the view is drawn, so it
        // starts when the dialog is shown.
        imageview.setAnimation(loadingAnimation);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // The back key can close it, so callers should not count on it staying up until they
        // dismiss it.
        loadingDialog.setCancelable(true);
        // The view was inflated with a null parent, so the fill-parent params are supplied here to
        // make it fill the dialog window.
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        return loadingDialog;

    }
}
