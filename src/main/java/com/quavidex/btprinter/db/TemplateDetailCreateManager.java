/*
 * Moves TemplateDetailBean objects in and out of the templatedetail table, one row per element,
 * keyed by the pair of name and identity. Writes go through initValues, which turns a bean into
 * column values. Reads go through getTemplateDetailBean, which rebuilds a bean from the current
 * cursor row. The two must agree on every column name and on booleans being stored as 1 or 0. Each
 * public method gets the writable database from the shared DatabaseHelper and leaves it open,
 * closing only the cursors it opened itself.
 */
package com.quavidex.btprinter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quavidex.btprinter.model.TemplateDetailBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateDetailCreateManager {

    private static final String TAG = "TemplateDetailCreateManager";

    // 将TemplateDetailBean插入数据库，当有相同的name和identity时更新
    public static void insertTemplateDetail(TemplateDetailBean detailBean) {
        // Works as an upsert: the select only decides between update and insert, so a name and
        // identity pair maps to one row as long as writes go through here. Both values are bound
        // as text by string concatenation, so a null name is matched as the text "null".
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from "
                + DatabaseHelper.getInstance().getTemplatedetail()
                + " where name = ? and identity = ?", new String[] { "" + detailBean.getName(), "" +
                detailBean.getIdentity() });
        // moveToFirst is true when at least one row matches. The cursor is used only for this test
        // and is closed after the write.
        boolean toFirst = cursor.moveToFirst();
        logShow("toFirst: " + toFirst);
        if (toFirst) {
            // update rewrites every column from the bean but leaves id alone, since initValues
            // puts no id. insert lets AUTOINCREMENT assign one.
            db.update(DatabaseHelper.getInstance().getTemplatedetail(),
                    initValues(detailBean), "name = ? and identity = ?",
                    new String[] { "" + detailBean.getName(),"" + detailBean.getIdentity() });
        } else {
            db.insert(DatabaseHelper.getInstance().getTemplatedetail(), null,
                    initValues(detailBean));
        }
        cursor.close();
    }

    // 删除数据库中的TemplateDetail数据
    public static void deleteTemplateDetail(String name, int identity) {
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance()
                .getWritableDatabase();
        // Removes only the row for this one element. identity is bound as text, and SQLite applies
        // the column's INTEGER affinity, so "3" matches a stored 3.
        writableDatabase.delete(
                DatabaseHelper.getInstance().getTemplatedetail(),
                "name = ? and identity = ?", new String[] { name, identity
                        + "" });
    }
    /**
     * Removes every element row under this name, whatever its identity. Matching nothing deletes
     * nothing and is not an error.
     */
    public static void deleteTemplateDetail(String name) {
        SQLiteDatabase writableDatabase = DatabaseHelper.getInstance()
                .getWritableDatabase();
        writableDatabase.delete(DatabaseHelper.getInstance().getTemplatedetail(),"name = ?", new String[] {name });
    }
    // 根据name查询TemplateDetail的所有数据并返回
    public static List<TemplateDetailBean> queryTemplateDetail(String name) {
        // An empty list, not null, is returned when nothing matches.
        List<TemplateDetailBean> detailBeans = new ArrayList<TemplateDetailBean>();
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Reads the whole table and filters by name in Java, so name must be non-null or equals
        // throws. Rows come back in whatever order SQLite returns them, since there is no ORDER
        // BY.
        Cursor cursor = db.rawQuery("select * from "
                + DatabaseHelper.getInstance().getTemplatedetail(), null);
        if (cursor != null) {
            boolean toHead = cursor.moveToFirst();
            while (toHead) {
                final String queryName = cursor.getString(cursor
                        .getColumnIndex("name"));
                if (name.equals(queryName)) {
                    detailBeans.add(getTemplateDetailBean(cursor));
                }
                toHead = cursor.moveToNext();
            }
            cursor.close();
        }
        return detailBeans;
    }

    // 得到TemplateDetailBean的对象
    @NonNull
    private static TemplateDetailBean getTemplateDetailBean(Cursor cursor) {
        // Each column is looked up by name, so the column order in the CREATE statement does not
        // matter, but every name used here must exist in the table.
        TemplateDetailBean detailBean = new TemplateDetailBean();
        detailBean.setName(cursor.getString(cursor.getColumnIndex("name")));
        detailBean.setIdentity(cursor.getInt(cursor.getColumnIndex("identity")));
        detailBean.setChosedType(cursor.getInt(cursor
                .getColumnIndex("chosedType")));

        // Booleans are read as "exactly 1 means true", so a stored 0, 2 or -1 all become false.
        // The same pattern is used for isShowContent, blod, italic, underline, strikethru,
        // picScale, isSoildLine and paintStyle.
        int showLocked = cursor.getInt(cursor.getColumnIndex("showLocked"));
        showLocked = showLocked == 1 ? 1 : 0;
        if (showLocked == 1) {
            detailBean.setShowLocked(true);
        } else {
            detailBean.setShowLocked(false);
        }
        detailBean.setContentString(cursor.getString(cursor
                .getColumnIndex("contentString")));
        detailBean.setBarcodeFormat(cursor.getInt(cursor
                .getColumnIndex("barcodeFormat")));

        int showContent = cursor.getInt(cursor.getColumnIndex("isShowContent"));
        showContent = showContent == 1 ? 1 : 0;
        if (showContent == 1) {
            detailBean.setShowContent(true);
        } else {
            detailBean.setShowContent(false);
        }
        detailBean.setTextLayout(cursor.getInt(cursor
                .getColumnIndex("textLayout")));
        detailBean.setFontSize(cursor.getString(cursor
                .getColumnIndex("fontSize")));
        detailBean.setLayoutAlign(cursor.getInt(cursor
                .getColumnIndex("layoutAlign")));

        int blod = cursor.getInt(cursor.getColumnIndex("blod"));
        blod = blod == 1 ? 1 : 0;
        if (blod == 1) {
            detailBean.setBlod(true);
        } else {
            detailBean.setBlod(false);
        }
        int italic = cursor.getInt(cursor.getColumnIndex("italic"));
        italic = italic == 1 ? 1 : 0;
        if (italic == 1) {
            detailBean.setItalic(true);
        } else {
            detailBean.setItalic(false);
        }
        int underline = cursor.getInt(cursor.getColumnIndex("underline"));
        underline = underline == 1 ? 1 : 0;
        if (underline == 1) {
            detailBean.setUnderline(true);
        } else {
            detailBean.setUnderline(false);
        }
        int strikethru = cursor.getInt(cursor.getColumnIndex("strikethru"));
        strikethru = strikethru == 1 ? 1 : 0;
        if (strikethru == 1) {
            detailBean.setStrikethru(true);
        } else {
            detailBean.setStrikethru(false);
        }
        // REAL columns are read with getFloat, which narrows SQLite's double to a Java float.
        detailBean.setTextLineSpacing(cursor.getFloat(cursor
                .getColumnIndex("textLineSpacing")));
        detailBean.setTextLetterSpacing(cursor.getFloat(cursor
                .getColumnIndex("textLetterSpacing")));
        detailBean.setErrorLevel(cursor.getInt(cursor
                .getColumnIndex("errorLevel")));
        detailBean.setWhite(cursor.getInt(cursor.getColumnIndex("white")));
        detailBean.setPicType(cursor.getInt(cursor.getColumnIndex("picType")));

        int picScale = cursor.getInt(cursor.getColumnIndex("picScale"));
        picScale = picScale == 1 ? 1 : 0;
        if (picScale == 1) {
            detailBean.setPicScale(true);
        } else {
            detailBean.setPicScale(false);
        }
        detailBean.setDateFormat(cursor.getString(cursor
                .getColumnIndex("dateFormat")));
        detailBean.setTimeFormat(cursor.getString(cursor
                .getColumnIndex("timeFormat")));
        detailBean.setDateOffset(cursor.getInt(cursor
                .getColumnIndex("dateOffset")));

        int isSoildLine = cursor.getInt(cursor.getColumnIndex("isSoildLine"));
        isSoildLine = isSoildLine == 1 ? 1 : 0;
        if (isSoildLine == 1) {
            detailBean.setSoildLine(true);
        } else {
            detailBean.setSoildLine(false);
        }
        detailBean.setLineWidth(cursor.getFloat(cursor
                .getColumnIndex("lineWidth")));
        detailBean.setDrawType(cursor.getInt(cursor.getColumnIndex("drawType")));

        int paintStyle = cursor.getInt(cursor.getColumnIndex("paintStyle"));
        paintStyle = paintStyle == 1 ? 1 : 0;
        if (paintStyle == 1) {
            detailBean.setPaintStyle(true);
        } else {
            detailBean.setPaintStyle(false);
        }

        detailBean.setRadius(cursor.getFloat(cursor.getColumnIndex("radius")));
        detailBean.setResId(cursor.getInt(cursor.getColumnIndex("resId")));
        detailBean.setMmLeft(cursor.getFloat(cursor.getColumnIndex("mmLeft")));
        detailBean.setMmTop(cursor.getFloat(cursor.getColumnIndex("mmTop")));
        detailBean.setMmWidth(cursor.getFloat(cursor.getColumnIndex("mmWidth")));
        detailBean.setMmHeight(cursor.getFloat(cursor
                .getColumnIndex("mmHeight")));
        detailBean.setUri(cursor.getString(cursor.getColumnIndex("uri")));
        detailBean.setRotation(cursor.getFloat(cursor
                .getColumnIndex("rotation")));
        detailBean.setPrintLeft(cursor.getFloat(cursor
                .getColumnIndex("printleft")));
        detailBean.setPrintTop(cursor.getFloat(cursor
                .getColumnIndex("printtop")));
        detailBean.setBarcodeMinWidth(cursor.getFloat(cursor.getColumnIndex("barcodeminwidth")));

        // textLineCount, textLineCountContent and qr_unit_width exist only in a fresh schema or
        // after DatabaseHelper's onUpgrade has added them.
        detailBean.setTextLineCount(cursor.getInt(cursor
                .getColumnIndex("textLineCount")));
        detailBean.setTextLineCountContent(cursor.getString(cursor
                .getColumnIndex("textLineCountContent")));

        detailBean.setQr_unit_width(cursor.getInt(cursor
                .getColumnIndex("qr_unit_width")));

        return detailBean;
    }

    private static ContentValues initValues(TemplateDetailBean detailBean) {
        // Keys must match getTemplateDetailBean and the CREATE statement. Boolean getters are put
        // as Boolean, which Android's SQLite binding stores as 1 or 0, the value the reader tests
        // for.
        ContentValues values = new ContentValues();
        values.put("name", detailBean.getName());
        values.put("identity", detailBean.getIdentity());
        values.put("chosedType", detailBean.getChosedType());
        values.put("showLocked", detailBean.isShowLocked());
        values.put("contentString", detailBean.getContentString());
        values.put("barcodeFormat", detailBean.getBarcodeFormat());
        values.put("isShowContent", detailBean.isShowContent());
        values.put("textLayout", detailBean.getTextLayout());
        values.put("fontSize", detailBean.getFontSize());
        values.put("layoutAlign", detailBean.getLayoutAlign());
        values.put("blod", detailBean.isBlod());
        values.put("italic", detailBean.isItalic());
        values.put("underline", detailBean.isUnderline());
        values.put("strikethru", detailBean.isStrikethru());
        values.put("textLineSpacing", detailBean.getTextLineSpacing());
        values.put("textLetterSpacing", detailBean.getTextLetterSpacing());
        values.put("errorLevel", detailBean.getErrorLevel());
        values.put("white", detailBean.getWhite());
        values.put("picType", detailBean.getPicType());
        values.put("picScale", detailBean.isPicScale());
        values.put("dateFormat", detailBean.getDateFormat());
        values.put("timeFormat", detailBean.getTimeFormat());
        values.put("dateOffset", detailBean.getDateOffset());
        values.put("isSoildLine", detailBean.isSoildLine());
        values.put("lineWidth", detailBean.getLineWidth());
        values.put("drawType", detailBean.getDrawType());
        values.put("paintStyle", detailBean.isPaintStyle());
        values.put("radius", detailBean.getRadius());
        values.put("resId", detailBean.getResId());
        values.put("mmLeft", detailBean.getMmLeft());
        values.put("mmTop", detailBean.getMmTop());
        values.put("mmWidth", detailBean.getMmWidth());
        values.put("mmHeight", detailBean.getMmHeight());
        values.put("uri", detailBean.getUri());
        values.put("rotation", detailBean.getRotation());
        values.put("printleft", detailBean.getPrintLeft());
        values.put("printtop", detailBean.getPrintTop());
        values.put("barcodeminwidth", detailBean.getBarcodeMinWidth());
        values.put("textLineCount", detailBean.getTextLineCount());
        values.put("textLineCountContent", detailBean.getTextLineCountContent());
        values.put("qr_unit_width", detailBean.getQr_unit_width());

        return values;
    }

    /**
     * Logs at error priority for every message, so the insert trace appears even when lower log
     * levels are filtered out.
     */
    private static void logShow(String message) {
        Log.e(TAG, message);
    }
}
