/*
 * Applies frame settings to a frame element. Each setter stores the value on the MoveLayout and
 * passes it to the FrameView child that draws it. Line width and radius are kept on the MoveLayout
 * in template units and multiplied by the canvas scale only for the FrameView. Draw type and paint
 * style pass through unchanged.
 */
package com.quavidex.btprinter.manager;

import android.util.Log;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.FrameView;
import com.quavidex.btprinter.weight.MoveLayout;

public class FrameManager {

    private static final String TAG = FrameManager.class.getSimpleName();


    /**
     * 创建矩形模板
     * @param dragView
     * @param frameView
     * @param locked
     * @param lineWidth
     * @param radiusWidth
     * @param drawType
     * @param paintStyle
     */
    public static void createFrame(DragView dragView,MoveLayout frameView,boolean locked, float lineWidth,
                                   float radiusWidth,int drawType,boolean paintStyle) {
        frameView.setLocked(locked);
        frameView.setChosedType(MoveLayout.TEMPLATE_FRAME);
        frameView.setLineWidth(lineWidth);
        frameView.setRadius(radiusWidth);
        frameView.setDrawType(drawType);
        frameView.setPaintStyle(paintStyle);

        // Values are read back from the MoveLayout after storing and then scaled. A line width of
        // 2 at scale 8 is drawn 16 px wide.
        FrameView fv = (FrameView) frameView.findViewById(R.id.fv_detail);
        fv.setLineWidth(frameView.getLineWidth()*dragView.getScale());
        fv.setRadius(frameView.getRadius()*dragView.getScale());
        fv.setDrawType(drawType);
        fv.setPaintStyle(paintStyle);
    }

    /**
     * 设置绘制类型
     *
     * @param frameView
     * @param drawType
     */
    public static void setDrawType(MoveLayout frameView, int drawType) {
        frameView.setDrawType(drawType);
        FrameView fv = (FrameView) frameView.findViewById(R.id.fv_detail);
        fv.setDrawType(drawType);
    }



    public static int getDrawType(MoveLayout frameView) {
        return frameView.getDrawType();
    }


    public static void setPaintStyle(MoveLayout frameView, boolean paintStyle) {
        frameView.setPaintStyle(paintStyle);
        FrameView fv = (FrameView) frameView.findViewById(R.id.fv_detail);
        fv.setPaintStyle(paintStyle);
    }



    public static boolean getPaintStyle(MoveLayout frameView) {
        return frameView.getPaintStyle();
    }


    /**
     * 设置绘制框的线条粗细
     *
     * @param dragView
     * @param frameView
     * @param lineWidth
     */
    public static void setLineWidth(DragView dragView,MoveLayout frameView, float lineWidth) {
        frameView.setLineWidth(lineWidth);
        FrameView fv = (FrameView) frameView.findViewById(R.id.fv_detail);
        // The stored value stays unscaled, so getLineWidth returns the value passed in, not the
        // drawn width.
        fv.setLineWidth(lineWidth*dragView.getScale());
    }


    public static float getLineWidth(MoveLayout frameView) {
        return frameView.getLineWidth();
    }


    /**
     * 设置圆角半径
     * @param dragView
     * @param frameView
     * @param radius
     */
    public static void setRadius(DragView dragView,MoveLayout frameView, float radius) {
        frameView.setRadius(radius);
        FrameView fv = (FrameView) frameView.findViewById(R.id.fv_detail);
        // The radius scales with the canvas in the same way as the line width.
        fv.setRadius(radius*dragView.getScale());
    }


    public static float getRadius(MoveLayout frameView){
        return  frameView.getRadius();
    }


    private static void logShow(String msg){
        // Logs at error level, using the class's simple name as the tag.
        Log.e(TAG,msg);
    }
}
