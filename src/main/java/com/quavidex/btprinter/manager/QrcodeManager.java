/*
 * Builds and resizes the QR code shown inside a MoveLayout. The code's content, error level and
 * white margin are stored on the view, and EncodingUtils renders the bitmap from that view.
 * changeCode and changeMimWidth then post a 100 ms delayed update. That update sizes the child
 * ImageView iv_detail, records half the leftover space as the white distance on each axis, and
 * shows the bitmap. changeCodeUp picks a module width from a list of discrete steps so the code
 * fits the view's smaller side.
 */
package com.quavidex.btprinter.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.model.QRBean;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.EncodingUtils;
import com.quavidex.btprinter.weight.MoveLayout;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.ArrayList;

public class QrcodeManager {

    private static final String TAG = "QrcodeManager";

    /**
     * Stores every setting before rendering, since the encoder reads them from the view itself.
     * White is stored doubled, so 3 is kept as 6.
     */
    public static void createCode(MoveLayout moveView, boolean isLocked, String contentStr, int errorLevel, int white) {
        moveView.setLocked(isLocked);
        moveView.setContentString(contentStr);
        moveView.setErrorLevel(errorLevel);
        moveView.setWhite(white * 2);
        moveView.setChosedType(MoveLayout.TEMPLATE_QR);
        Bitmap bitmap = getCodeWidth(moveView);
        changeCode(bitmap, moveView);
    }

    /**
     * Same as the five-argument form, but qrUnitWidth is passed through to the encoder.
     */
    public static void createCode(MoveLayout moveView, boolean isLocked, String contentStr, int errorLevel, int white, int qrUnitWidth) {
        moveView.setLocked(isLocked);
        moveView.setContentString(contentStr);
        moveView.setErrorLevel(errorLevel);
        moveView.setWhite(white * 2);
        moveView.setChosedType(MoveLayout.TEMPLATE_QR);
        Bitmap bitmap = getCodeWidth(moveView, qrUnitWidth);
        changeCode(bitmap, moveView);
    }

    /**
     * Null or empty text becomes "". Text longer than 80 characters keeps only its first 80. The
     * view is resized to the code bitmap plus the margin dimension on each side.
     */
    public static void setQrcodeText(Context context, MoveLayout moveView, String qrCodeText) {
        if (TextUtils.isEmpty(qrCodeText)) {
            qrCodeText = "";
        } else if (qrCodeText.length() > 80) {
            qrCodeText = qrCodeText.substring(0, 80);
        }
        moveView.setContentString(qrCodeText);
        Bitmap bitmap = getCodeWidth(moveView);
        int paramsMagin = (int)context.getResources().getDimension(R.dimen.magin_template_all);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth() + paramsMagin,
                bitmap.getHeight() + paramsMagin);
        // paramsRight and paramsBottom stay at zero because nothing in this class assigns them.
        // The view therefore keeps its left and top position and gets no right or bottom margin.
        layoutParams.setMargins(moveView.getLeft(), moveView.getTop(), paramsRight, paramsBottom);
        moveView.setLayoutParams(layoutParams);
        changeCode(bitmap, moveView);
    }

    public static String getQrcodeText(MoveLayout moveView) {
        return moveView.getContentString();
    }

    public static int getErrorLevel(MoveLayout moveView) {
        return moveView.getErrorLevel();
    }

    public static void setErrorLevel(MoveLayout moveView, int errorLevel) {
        moveView.setErrorLevel(errorLevel);
    }

    public static int getWhite(MoveLayout moveView) {
        // Integer division undoes the doubling done by setWhite; a stored 7 would read back as 3.
        return moveView.getWhite() / 2;
    }

    public static void setWhite(MoveLayout moveView, int white) {
        moveView.setWhite(white * 2);
    }

    private static int paramsRight;
    private static int paramsBottom;

    /**
     * Aligns the container to the view's gravity, then targets the ImageView's current size.
     * Before layout that size is zero, so 360 by 360 is used instead.
     */
    private static Bitmap getCodeWidth(MoveLayout moveView) {
        LinearLayout selfView = moveView.findViewById(R.id.template_self_view);
        selfView.setGravity(moveView.getLayoutAlign());
        ImageView ivDetail = moveView.findViewById(R.id.iv_detail);
        int width = ivDetail.getWidth();
        int height = ivDetail.getHeight();
        if (width == 0 || height == 0) {
            width = 360;
            height = 360;
        }
        return EncodingUtils.createQRCode(moveView, width, height);
    }

    private static Bitmap getCodeWidth(MoveLayout moveView, int qrUnitWidth) {
        LinearLayout selfView = moveView.findViewById(R.id.template_self_view);
        selfView.setGravity(moveView.getLayoutAlign());
        ImageView ivDetail = moveView.findViewById(R.id.iv_detail);
        int width = ivDetail.getWidth();
        int height = ivDetail.getHeight();
        if (width == 0 || height == 0) {
            width = 360;
            height = 360;
        }
        return EncodingUtils.createQRCode(moveView, width, height, qrUnitWidth);
    }

    /**
     * Does nothing for a null bitmap. The 100 ms delay lets the MoveLayout's width and height
     * reflect layout params set just before this call. Each white distance is half the leftover
     * space: a view width of 400 and a bitmap width of 360 give 20.
     */
    private static void changeCode(Bitmap bitmap, final MoveLayout moveView) {
        LinearLayout selfView = moveView.findViewById(R.id.template_self_view);
        selfView.setGravity(moveView.getLayoutAlign());
        final ImageView ivDetail = moveView.findViewById(R.id.iv_detail);
        if (bitmap != null) {
            moveView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = ivDetail.getLayoutParams();
                    params.width = bitmap.getWidth();
                    params.height = bitmap.getHeight();
                    int width = moveView.getWidth();
                    int height = moveView.getHeight();
                    moveView.setQr_distance_width_wihte((width - bitmap.getWidth()) / 2);
                    moveView.setQr_distance_height_wihte((height - bitmap.getHeight()) / 2);
                    logShow("width1=="+width);
                    logShow("bitmap.getWidth()");
                    ivDetail.setImageBitmap(bitmap);
                }
            }, 100);
        }
    }

    /**
     * Maps L, M, Q and H to 0 through 3. The final return 0 is needed because the compiler does
     * not treat an enum switch as exhaustive, and a null level throws NullPointerException at the
     * switch.
     */
    public static int getLevel(ErrorCorrectionLevel level){
        switch (level) {
            case L:
                return 0;

            case M:
                return 1;

            case Q:
                return 2;

            case H:
                return 3;
        }
        return 0;
    }



    public static void changeCodeUp(MoveLayout moveView){
        // The room available is the view size minus the template margin dimension, read through
        // the application instance, so no Context is needed.
        int width = (int)(moveView.getWidth() - BTPrinterApplication.getInstance().getResources().getDimension(R.dimen.magin_template_all));
        int height = (int)(moveView.getHeight() - BTPrinterApplication.getInstance().getResources().getDimension(R.dimen.magin_template_all));

        logShow("changeCodeUp getWidth=="+width);
        logShow("changeCodeUp getHeight=="+height);

        LinearLayout selfView = moveView.findViewById(R.id.template_self_view);
        selfView.setGravity(moveView.getLayoutAlign());
        ImageView ivDetail = moveView.findViewById(R.id.iv_detail);
        final ArrayList<QRBean> listQR = new ArrayList<QRBean>();
        // Candidate steps i from 4 to 32 give module widths of i / 8, which is 0.5 to 4.0 before
        // scaling.
        for(int i = 4;i < 33;i ++){
            double width_float = i * 0.125;
            // This is the fractional part of the scaled module width, in hundredths. At scale 2, i
            // = 5 gives 1.25 and multiply 25, while i = 6 gives 1.5 and multiply 50.
            double multiply = moveView.getDragView().getScale() * width_float * 100.0 % 100.0;

            int qrVersion = moveView.getQrVersion();
            // With this flag set, the smallest step i = 4 is always kept whatever its fraction.
            // Otherwise every step, including 4, must score under 30.
            if(BTPrinterApplication.getInstance().isOnePointFive()){
                if(i == 4){
                    // 21 + (version - 1) * 4 is the QR module count per side. Version 1 at i = 4
                    // and scale 2 gives 21 * 0.5 * 2 = 21.
                    int width_qr = (int)((21 + (qrVersion - 1) * 4) * i * 0.125 * moveView.getDragView().getScale());
                    listQR.add(new QRBean(width_qr, i));
                }else{
                    if(multiply < 30){
                        int width_qr = (int)((21 + (qrVersion - 1) * 4) * i * 0.125 * moveView.getDragView().getScale());
                        listQR.add(new QRBean(width_qr, i));
                    }
                }
            }else{
                if(multiply < 30){
                    int width_qr = (int)((21 + (qrVersion - 1) * 4) * i * 0.125 * moveView.getDragView().getScale());
                    Log.e("fafafafafa","width float =="+(width_float * moveView.getDragView().getScale())+",qrversion="+qrVersion+",i=="+i+",width_qr=="+width_qr);
                    listQR.add(new QRBean(width_qr, i));
                }
            }

        }
        if(listQR == null || listQR.size() ==0)return ;

        // stop at the first size step that fits the smaller side
        for(int i = 0;i < listQR.size();i ++){
            if(width > height){
                if(changeMimWidth(moveView,
                        height, ivDetail, listQR, i)){
                    break;
                }
            }else {
                if(changeMimWidth(moveView,
                        width, ivDetail, listQR, i)){
                    break;
                }

            }
        }
    }

    /**
     * A middle entry matches when the side is at least its width and below the next entry's width.
     * The last entry matches any side at least its width. A match renders with that entry's step
     * and posts the same delayed update as changeCode. Only a middle match returns true; the last
     * entry returns false even after scheduling, and the caller's loop ends there anyway.
     */
    private static boolean changeMimWidth(final MoveLayout moveView, int width, final ImageView ivDetail, final ArrayList<QRBean> listQR, final int i){
        if(i < listQR.size() - 1){
            if(width >= listQR.get(i).getWidth() && width < listQR.get(i + 1).getWidth()){
                final Bitmap bitmap = EncodingUtils.createQRCodeMove(moveView, listQR.get(i).getMin());
                moveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = ivDetail.getLayoutParams();
                        params.width = bitmap.getWidth();
                        params.height = bitmap.getHeight();
                        int width1 = moveView.getWidth();
                        int height1 = moveView.getHeight();
                        logShow("moveView width1=="+width1);
                        logShow("moveView height1=="+height1);

                        logShow("bitmap width=="+listQR.get(i).getWidth());
                        logShow("bitmap i=="+i);
                        logShow("bitmap min=="+listQR.get(i).getMin());
                        moveView.setQr_distance_width_wihte((width1 - bitmap.getWidth()) / 2);
                        moveView.setQr_distance_height_wihte((height1 - bitmap.getHeight()) / 2);
                        ivDetail.setImageBitmap(bitmap);
                    }
                }, 100);
                return true;
            }
        }else{
            if(width >= listQR.get(i).getWidth()){
                final Bitmap bitmap = EncodingUtils.createQRCodeMove(moveView, listQR.get(i).getMin());
                moveView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = ivDetail.getLayoutParams();
                        params.width = bitmap.getWidth();
                        params.height = bitmap.getHeight();
                        int width1 = moveView.getWidth();
                        int height1 = moveView.getHeight();
                        moveView.setQr_distance_width_wihte((width1 - bitmap.getWidth()) / 2);
                        moveView.setQr_distance_height_wihte((height1 - bitmap.getHeight()) / 2);
                        ivDetail.setImageBitmap(bitmap);
                    }
                }, 100);
            }
        }
        return false;
    }

    private static void logShow(String msg) {
        Log.e(TAG, msg);
    }
}
