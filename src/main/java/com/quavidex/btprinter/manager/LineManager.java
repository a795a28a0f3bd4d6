/*
 * Applies line settings to a line element, storing each value on the MoveLayout and passing it to
 * its LineView child. The width is stored unscaled and drawn multiplied by the canvas scale, while
 * the solid or dashed flag passes through as is.
 */
package com.quavidex.btprinter.manager;

import android.util.Log;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.LineView;
import com.quavidex.btprinter.weight.MoveLayout;

public class LineManager {

    private static final String TAG = LineManager.class.getSimpleName();

    /**
     * 创建直线模板
     * @param dragView
     * @param lineView
     * @param locked
     * @param soildLine
     * @param lineWidth
     */
    public static void createLine(DragView dragView, MoveLayout lineView, boolean locked, boolean soildLine, float lineWidth) {
        lineView.setLocked(locked);
        lineView.setSoildLine(soildLine);
        lineView.setLineWidth(lineWidth);
        lineView.setChosedType(MoveLayout.TEMPLATE_LINE);

        // The flag and width are read back from the MoveLayout after storing. A width of 1.5 at
        // scale 8 is drawn 12 px thick.
        LineView lv = (LineView) lineView.findViewById(R.id.lv_detail);
        lv.setSoildLine(lineView.isSoildLine());
        lv.setLineWidth(lineView.getLineWidth()*dragView.getScale());
    }


    /**
     * 设置直线为实线/虚线
     * @param lineView
     * @param soildLine
     */
    public static void setSoildLine(MoveLayout lineView, boolean soildLine) {
        lineView.setSoildLine(soildLine);
        LineView lv = (LineView) lineView.findViewById(R.id.lv_detail);
        lv.setSoildLine(soildLine);
    }


    public static boolean getSoildLine(MoveLayout lineView) {
        return lineView.isSoildLine();
    }


    /**
     * 设置直线的粗细
     * @param dragView
     * @param lineView
     * @param lineWidth
     */
    public static void setLineWidth(DragView dragView, MoveLayout lineView, float lineWidth) {
        lineView.setLineWidth(lineWidth);
        LineView lv = (LineView) lineView.findViewById(R.id.lv_detail);
        // getLineWidth keeps returning the unscaled value given here.
        lv.setLineWidth(lineWidth*dragView.getScale());
    }


    public static float getLineWidth(MoveLayout lineView) {
        return lineView.getLineWidth();
    }

    private static void logShow(String msg){
        Log.e(TAG,msg);
    }
}
