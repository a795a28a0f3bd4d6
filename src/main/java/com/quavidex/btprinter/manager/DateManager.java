/*
 * Configures date elements on the label canvas. The MoveLayout stores a date pattern, a time
 * pattern and a day offset, and its text view shows the current date shifted by that offset and
 * formatted with both patterns. createDate stores every setting, fills the text and font size
 * through changeSize, then reapplies bold, underline, italic, strikethrough and alignment in that
 * order. The format and offset setters call changeTime, which regenerates the text but leaves the
 * font size and paint flags as they are. A localized "none" choice is stored as an empty pattern
 * and turned back into that label by the getters.
 */
package com.quavidex.btprinter.manager;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavidex.btprinter.R;
import com.quavidex.btprinter.util.BTPrinterApplication;
import com.quavidex.btprinter.util.TemplateUtils;
import com.quavidex.btprinter.weight.DragView;
import com.quavidex.btprinter.weight.MoveLayout;
import com.quavidex.btprinter.weight.ShangshabanChangeTextSpaceView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateManager {

    private static final String TAG = DateManager.class.getSimpleName();


    /**
     * 创建日期
     *
     * @param dragView
     * @param dateView
     * @param locked
     * @param dateOffset   改变的天数
     * @param content      输入的字符
     * @param dateFormat   日期格式
     * @param timeFormat   时间格式
     * @param layoutAlign  对齐方式
     * @param fontSize     字体大小
     * @param textBold     加粗
     * @param textUnberline 下划线
     * @param textItalic    斜体
     * @param textStrikethru 删除线
     * @param keepSize 保持原有内容
     */
    public static void createDate(DragView dragView, MoveLayout dateView, boolean locked,
                                  String dateFormat, String timeFormat, int dateOffset,int layoutAlign,
                                  String content,String fontSize,boolean textBold, boolean textUnberline,
                                  boolean textItalic,boolean textStrikethru,boolean keepSize) {
        dateView.setLocked(locked);
        dateView.setDateFormat(dateFormat);
        dateView.setTimeFormat(timeFormat);
        dateView.setDateOffset(dateOffset);
        dateView.setChosedType(MoveLayout.TEMPLATE_DATE);
        dateView.setLayoutAlign(layoutAlign);

        dateView.setContentString(content);
        dateView.setFontSize(fontSize);
        dateView.setTextBold(textBold);
        dateView.setUnderline(textUnberline);
        dateView.setItalic(textItalic);
        dateView.setStrikethru(textStrikethru);
        // With keepSize true, changeSize shows the stored content unchanged instead of
        // regenerating it from today's date, so text passed in as content is kept.
        changeSize(dragView,dateView,keepSize);
        // The bold and italic setters replace the text with a new SpannableString of the stored
        // content, so they must come after changeSize has set that content.
        setTextBold(dateView, dateView.getTextBlod());
        setTextUnderline(dateView, dateView.hasUnderline());
        setTextItalic(dateView, dateView.isItalic());
        setTextStrikethru(dateView, dateView.hasStrikethru());
        setTextAlign(dateView, dateView.getLayoutAlign());
    }

    /**
     * 日期偏移
     * @param moveLayout
     * @param offsetDays
     */
    public static void setDateOffset(MoveLayout moveLayout, int offsetDays) {
        moveLayout.setDateOffset(offsetDays);
        changeTime(moveLayout);
    }

    public static int getDateOffset(MoveLayout moveLayout) {
        return moveLayout.getDateOffset();
    }


    /**
     * 设置日期格式
     * @param moveLayout
     * @param dateFormat
     */
    public static void setDataFormat(MoveLayout moveLayout, String dateFormat) {
        // Choosing the localized none entry, compared ignoring case, stores an empty pattern;
        // getDataFormat maps it back for display.
        moveLayout.setDateFormat(dateFormat.equalsIgnoreCase(BTPrinterApplication.getInstance().getString(R.string.format_none)) ? "" : dateFormat);
        changeTime(moveLayout);
    }

    public static String getDataFormat(MoveLayout moveLayout) {
        if ("".equalsIgnoreCase(moveLayout.getDateFormat()))
            return BTPrinterApplication.getInstance().getString(R.string.format_none);
        else
            return moveLayout.getDateFormat();
    }


    /**
     * 设置时间格式
     * @param moveLayout
     * @param timeFormat
     */
    public static void setTimeFormat(MoveLayout moveLayout, String timeFormat) {
        moveLayout.setTimeFormat(timeFormat.equalsIgnoreCase(BTPrinterApplication.getInstance().getString(R.string.format_none)) ? "" : timeFormat);
        changeTime(moveLayout);
    }

    public static String getTimeFormat(MoveLayout moveLayout) {
        if ("".equalsIgnoreCase(moveLayout.getTimeFormat()))
            return BTPrinterApplication.getInstance().getString(R.string.format_none);
        else
            return moveLayout.getTimeFormat();
    }


    /**
     * 修改时间
     * @param moveLayout
     */
    private static void changeTime(MoveLayout moveLayout) {
        TextView detail = (TextView) moveLayout.findViewById(R.id.tv_detail);
        // The two patterns are joined by a space. With one of them empty, the result keeps a
        // leading or trailing space, and with both empty the text is a single space.
        String fullFormat = moveLayout.getDateFormat() + " " + moveLayout.getTimeFormat();
        // The generated text becomes the stored content, so later style setters read the new date
        // rather than the old one.
        moveLayout.setContentString(getOffset(moveLayout.getDateOffset(), fullFormat));
        detail.setText(moveLayout.getContentString());
    }


    /**
     * 更新显示内容和字体大小
     * @param dragView
     * @param moveLayout
     */
    private static void changeSize(DragView dragView, MoveLayout moveLayout,boolean isSaveSize) {
        TextView detail = (TextView) moveLayout.findViewById(R.id.tv_detail);

        String fullFormat = moveLayout.getDateFormat() + " " + moveLayout.getTimeFormat();
        logShow("dateFormat: " + fullFormat);

        // Without keepSize the content is regenerated from the current patterns and offset.
        if (!isSaveSize){
            moveLayout.setContentString(getOffset(moveLayout.getDateOffset(), fullFormat));
        }
        detail.setText(moveLayout.getContentString());
        // Font size in pixels is the template size divided by 8 and multiplied by the canvas
        // scale, the same rule the barcode text uses.
        detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, TemplateUtils.getFontSize(moveLayout.getFontSize()) / 8f * dragView.getScale());

    }


    /**
     * 获取偏移后的时间
     * @param date_offset
     * @param dateFormat
     * @return
     */
    private static String getOffset(int date_offset, String dateFormat) {
        // Stays null when SimpleDateFormat rejects the pattern, and callers then store that null
        // as the content.
        String ret_str = null;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
            // The calendar starts at the current time in the default time zone. The offset counts
            // whole days, with negative values going back, and month or year boundaries roll over
            // as needed.
            Calendar cal = new GregorianCalendar();
            cal.add(Calendar.DATE, date_offset);
            ret_str = formatter.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret_str;
    }


    private static void setTextBold(MoveLayout moveLayout, boolean textBold) {
        ShangshabanChangeTextSpaceView detail = (ShangshabanChangeTextSpaceView) moveLayout.findViewById(R.id.tv_detail);
        moveLayout.setTextBold(textBold);
        // The style is handed to the custom view through setStyleSpan; the SpannableString itself
        // carries no span.
        SpannableString ss = new SpannableString(moveLayout.getContentString());
        // Stored italic plus new bold select the style: both gives BOLD_ITALIC, italic only gives
        // ITALIC, bold only gives BOLD, and neither gives NORMAL.
        StyleSpan styleSpan = moveLayout.isItalic()&&textBold ? new StyleSpan(Typeface.BOLD_ITALIC) :
                moveLayout.isItalic()&&!textBold? new StyleSpan(Typeface.ITALIC) :
                        !moveLayout.isItalic()&&textBold? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL);
        detail.setStyleSpan(styleSpan);
        detail.setText(ss);
    }


    private static void setTextUnderline(MoveLayout moveLayout, boolean underline) {
        TextView detail = (TextView) moveLayout.findViewById(R.id.tv_detail);
        moveLayout.setUnderline(underline);
        // Only the underline bit changes, so strikethrough and other paint flags remain.
        if (underline)
            detail.setPaintFlags(detail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        else
            detail.setPaintFlags(detail.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
    }


    private static void setTextItalic(MoveLayout moveLayout, boolean textItalic) {
        ShangshabanChangeTextSpaceView detail = (ShangshabanChangeTextSpaceView) moveLayout.findViewById(R.id.tv_detail);
        moveLayout.setItalic(textItalic);
        SpannableString ss = new SpannableString(moveLayout.getContentString());
        StyleSpan styleSpan = moveLayout.getTextBlod()&&textItalic ? new StyleSpan(Typeface.BOLD_ITALIC) :
                moveLayout.getTextBlod()&&!textItalic? new StyleSpan(Typeface.BOLD) :
                        !moveLayout.getTextBlod()&&textItalic? new StyleSpan(Typeface.ITALIC) : new StyleSpan(Typeface.NORMAL);
        detail.setStyleSpan(styleSpan);
        detail.setText(ss);
    }


    private static void setTextStrikethru(MoveLayout moveLayout, boolean strikethru) {
        TextView detail = (TextView) moveLayout.findViewById(R.id.tv_detail);
        moveLayout.setStrikethru(strikethru);
        if (strikethru)
            detail.setPaintFlags(detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        else
            detail.setPaintFlags(detail.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
    }

    private static void setTextAlign(MoveLayout moveLayout, int layoutIndex) {
        TextView detail = (TextView) moveLayout.findViewById(R.id.tv_detail);
        LinearLayout ll = (LinearLayout) moveLayout.findViewById(R.id.template_self_view);

        // Indices 0, 1 and 2 map to center, left and right. Other values keep the stored
        // alignment, which is then applied as gravity.
        switch (layoutIndex) {
            case 0:
                moveLayout.setLayoutAlign(Gravity.CENTER);
                break;
            case 1:
                moveLayout.setLayoutAlign(Gravity.LEFT);
                break;
            case 2:
                moveLayout.setLayoutAlign(Gravity.RIGHT);
                break;
        }
        ll.setGravity(moveLayout.getLayoutAlign());
        detail.setGravity(moveLayout.getLayoutAlign());
    }


    private static void logShow(String msg){
        Log.e(TAG,msg);
    }
}
