/*
 * Persists records keyed by a name plus an integer identity in the templatedetailhistory table and
 * reads them back as TemplateDetailBean objects. Every public method uses the shared database from
 * DatabaseHelper.getInstance(). Writes go through initValues, which flattens a bean into column
 * values. Reads go through getTemplateDetailBean, which rebuilds a bean from the cursor's current
 * row. insertTemplateDetail updates or inserts on the name and identity pair, the deletes remove
 * rows by that pair or by name alone, and queryTemplateDetail collects every row with a given
 * name. The column names in initValues and getTemplateDetailBean must stay identical for every
 * field to survive a save and reload.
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

public class TemplateDetailHistoryManager {

    /**
     * Tag passed to logcat by logShow.
     */
    private static final String TAG = TemplateDetailHistoryManager.class.getSimpleName();

    public static void insertTemplateDetail(TemplateDetailBean templateDetailBean) {

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Looks for an existing row with the same key; both values are concatenated with an empty
        // string, so the int identity is bound as its decimal text and a null name is bound as the
        // text "null".
        Cursor cursor = db.rawQuery("select * from templatedetailhistory where name = ? and identity = ?",
                new String[]{templateDetailBean.getName() + "", templateDetailBean.getIdentity() + ""});

        // moveToFirst is true only when at least one matching row exists, and that result alone
        // decides between update and insert below.
        boolean toFirst = cursor.moveToFirst();

        logShow("toFirst: " + toFirst);

        //if exist in database then update
        if (toFirst) {
            // Rewrites every row matching the key, so duplicate rows would all receive the same
            // values; name and identity are rewritten with the same values they already hold.
            db.update(DatabaseHelper.getInstance().getTemplatedetailHistory(),
                    initValues(templateDetailBean), "name = ? and identity = ?",
                    new String[]{templateDetailBean.getName() + "",
                            templateDetailBean.getIdentity() + ""});
        } else {
            //else not exist then insert
            db.insert("templatedetailhistory",
                    null, initValues(templateDetailBean));
        }

        // The cursor stays open during the write and is closed afterwards on both paths.
        cursor.close();
    }

    //if exist in database then delete
    public static void deleteTemplateDetail(String name, int identity) {

        // Removes only rows with this exact name and identity; when nothing matches, no row
        // changes.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete(DatabaseHelper.getInstance().getTemplatedetailHistory(),
                "name = ? and identity = ?",
                new String[]{name,
                        identity + ""});
    }

    //if exist in database then delete
    public static void deleteTemplateDetail(String name) {

        // Removes every row with this name regardless of identity, e.g. rows (A,1), (A,2) and
        // (B,1) leave only (B,1) after deleting A.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete(DatabaseHelper.getInstance().getTemplatedetailHistory(),
                "name = ?",
                new String[]{name});
    }


    public static List<TemplateDetailBean> queryTemplateDetail(String name) {
        TemplateDetailBean templateDetailBean = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        List<TemplateDetailBean> list = new ArrayList<>();
        // Reads the whole table with no WHERE clause or ORDER BY and filters by name in Java, so
        // the match is exact and case-sensitive and rows come back in SQLite's unspecified scan
        // order.
        Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.getInstance().getTemplatedetailHistory(), null);
        if (cursor != null) {
            boolean toFirst = cursor.moveToFirst();

            while (toFirst) {
                String dbName = cursor.getString(cursor.getColumnIndex("name"));
                // name.equals runs for each row, so a null name throws on the first row; an empty
                // table returns an empty list without touching name.
                if (name.equals(dbName)) {

                    // Each match gets its own new bean; the outer variable only holds the latest
                    // one.
                    templateDetailBean = getTemplateDetailBean(cursor);
                    list.add(templateDetailBean);
                }
                toFirst = cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Builds a bean from the cursor's current row without moving the cursor, so the caller
     * controls positioning. Each column is looked up by name; a name absent from the result set
     * gives index -1 and the following getter fails.
     */
    @NonNull
    private static TemplateDetailBean getTemplateDetailBean(Cursor cursor) {
        TemplateDetailBean templateDetailBean;
        templateDetailBean = new TemplateDetailBean();
        templateDetailBean.setName(cursor.getString(cursor.getColumnIndex("name")));
        templateDetailBean.setIdentity(cursor.getInt(cursor.getColumnIndex("identity")));
        templateDetailBean.setChosedType(cursor.getInt(cursor.getColumnIndex("chosedType")));

        // Boolean columns are stored as integers; only the value 1 reads back as true, and 0 or
        // any other number gives false.
        int showLocked = cursor.getInt(cursor.getColumnIndex("showLocked"));
        if (showLocked == 1) {
            templateDetailBean.setShowLocked(true);
        } else {
            templateDetailBean.setShowLocked(false);
        }

        templateDetailBean.setContentString(cursor.getString(cursor.getColumnIndex("contentString")));
        templateDetailBean.setBarcodeFormat(cursor.getInt(cursor.getColumnIndex("barcodeFormat")));

        int isshowcontent = cursor.getInt(cursor.getColumnIndex("isShowContent"));
        if (isshowcontent == 1) {
            templateDetailBean.setShowContent(true);
        } else {
            templateDetailBean.setShowContent(false);
        }

        templateDetailBean.setTextLayout(cursor.getInt(cursor.getColumnIndex("textLayout")));
        templateDetailBean.setFontSize(cursor.getString(cursor.getColumnIndex("fontSize")));
        templateDetailBean.setLayoutAlign(cursor.getInt(cursor.getColumnIndex("layoutAlign")));


        int blod = cursor.getInt(cursor.getColumnIndex("blod"));
        if (blod == 1) {
            templateDetailBean.setBlod(true);
        } else {
            templateDetailBean.setBlod(false);
        }


        int italic = cursor.getInt(cursor.getColumnIndex("italic"));
        if (italic == 1) {
            templateDetailBean.setItalic(true);
        } else {
            templateDetailBean.setItalic(false);
        }

        int underline = cursor.getInt(cursor.getColumnIndex("underline"));
        if (underline == 1) {
            templateDetailBean.setUnderline(true);
        } else {
            templateDetailBean.setUnderline(false);
        }


        int strikethru = cursor.getInt(cursor.getColumnIndex("strikethru"));
        if (strikethru == 1) {
            templateDetailBean.setStrikethru(true);
        } else {
            templateDetailBean.setStrikethru(false);
        }

        templateDetailBean.setTextLineSpacing(cursor.getFloat(cursor.getColumnIndex("textLineSpacing")));
        templateDetailBean.setTextLetterSpacing(cursor.getFloat(cursor.getColumnIndex("textLetterSpacing")));
        templateDetailBean.setErrorLevel(cursor.getInt(cursor.getColumnIndex("errorLevel")));
        templateDetailBean.setWhite(cursor.getInt(cursor.getColumnIndex("white")));
        templateDetailBean.setPicType(cursor.getInt(cursor.getColumnIndex("picType")));

        boolean picScale = cursor.getInt(cursor.getColumnIndex("picScale")) == 1;
        if (picScale) {
            templateDetailBean.setPicScale(true);
        } else {
            templateDetailBean.setPicScale(false);
        }
        templateDetailBean.setDateFormat(cursor.getString(cursor.getColumnIndex("dateFormat")));
        templateDetailBean.setTimeFormat(cursor.getString(cursor.getColumnIndex("timeFormat")));
        templateDetailBean.setDateOffset(cursor.getInt(cursor.getColumnIndex("dateOffset")));

        boolean isSoildLine = cursor.getInt(cursor.getColumnIndex("isSoildLine")) == 1;
        if (isSoildLine) {
            templateDetailBean.setSoildLine(true);
        } else {
            templateDetailBean.setSoildLine(false);
        }

        templateDetailBean.setLineWidth(cursor.getFloat(cursor.getColumnIndex("lineWidth")));
        templateDetailBean.setDrawType(cursor.getInt(cursor.getColumnIndex("drawType")));
        boolean paintStyle = cursor.getInt(cursor.getColumnIndex("paintStyle")) == 1;

        if (paintStyle) {
            templateDetailBean.setPaintStyle(true);
        } else {
            templateDetailBean.setPaintStyle(false);
        }

        templateDetailBean.setRadius(cursor.getFloat(cursor.getColumnIndex("radius")));
        templateDetailBean.setResId(cursor.getInt(cursor.getColumnIndex("resId")));
        templateDetailBean.setMmLeft(cursor.getFloat(cursor.getColumnIndex("mmLeft")));
        templateDetailBean.setMmTop(cursor.getFloat(cursor.getColumnIndex("mmTop")));
        templateDetailBean.setMmWidth(cursor.getFloat(cursor.getColumnIndex("mmWidth")));
        templateDetailBean.setMmHeight(cursor.getFloat(cursor.getColumnIndex("mmHeight")));
        templateDetailBean.setUri(cursor.getString(cursor.getColumnIndex("uri")));
        templateDetailBean.setRotation(cursor.getFloat(cursor.getColumnIndex("rotation")));
        // These three column names are all lower case, unlike the bean's property names;
        // initValues writes the same lower-case keys, and the two spellings must keep matching.
        templateDetailBean.setPrintLeft(cursor.getFloat(cursor.getColumnIndex("printleft")));
        templateDetailBean.setPrintTop(cursor.getFloat(cursor.getColumnIndex("printtop")));
        templateDetailBean.setBarcodeMinWidth(cursor.getFloat(cursor.getColumnIndex("barcodeminwidth")));
        templateDetailBean.setTextLineCount(cursor.getInt(cursor.getColumnIndex("textLineCount")));
        templateDetailBean.setTextLineCountContent(cursor.getString(cursor.getColumnIndex("textLineCountContent")));
        templateDetailBean.setQr_unit_width(cursor.getInt(cursor.getColumnIndex("qr_unit_width")));
        return templateDetailBean;
    }


    /**
     * Puts each bean field under the column name that getTemplateDetailBean reads, so a new field
     * must be added here, there and to the table. Boolean getters go in as Boolean values, which
     * SQLite stores as 1 or 0 and which are read back by comparing with 1.
     */
    private static ContentValues initValues(TemplateDetailBean templateDetailBean) {

        ContentValues values = new ContentValues();

        // The key columns are included, so an update also writes them, with the values already
        // matched in its WHERE clause.
        values.put("name", templateDetailBean.getName());

        values.put("identity", templateDetailBean.getIdentity());

        values.put("chosedType", templateDetailBean.getChosedType());

        values.put("showLocked", templateDetailBean.isShowLocked());

        values.put("contentString", templateDetailBean.getContentString());

        values.put("barcodeFormat", templateDetailBean.getBarcodeFormat());

        values.put("isShowContent", templateDetailBean.isShowContent());

        values.put("textLayout", templateDetailBean.getTextLayout());

        values.put("fontSize", templateDetailBean.getFontSize());

        values.put("layoutAlign", templateDetailBean.getLayoutAlign());

        values.put("blod", templateDetailBean.isBlod());

        values.put("italic", templateDetailBean.isItalic());

        values.put("underline", templateDetailBean.isUnderline());

        values.put("strikethru", templateDetailBean.isStrikethru());

        values.put("textLineSpacing", templateDetailBean.getTextLineSpacing());

        values.put("textLetterSpacing", templateDetailBean.getTextLetterSpacing());

        values.put("errorLevel", templateDetailBean.getErrorLevel());

        values.put("white", templateDetailBean.getWhite());

        values.put("picType", templateDetailBean.getPicType());

        values.put("picScale", templateDetailBean.isPicScale());

        values.put("dateFormat", templateDetailBean.getDateFormat());

        values.put("timeFormat", templateDetailBean.getTimeFormat());

        values.put("dateOffset", templateDetailBean.getDateOffset());

        values.put("isSoildLine", templateDetailBean.isSoildLine());

        values.put("lineWidth", templateDetailBean.getLineWidth());

        values.put("drawType", templateDetailBean.getDrawType());

        values.put("paintStyle", templateDetailBean.isPaintStyle());

        values.put("radius", templateDetailBean.getRadius());

        values.put("resId", templateDetailBean.getResId());

        values.put("mmLeft", templateDetailBean.getMmLeft());

        values.put("mmTop", templateDetailBean.getMmTop());

        values.put("mmWidth", templateDetailBean.getMmWidth());

        values.put("mmHeight", templateDetailBean.getMmHeight());

        values.put("uri", templateDetailBean.getUri());

        values.put("rotation", templateDetailBean.getRotation());

        values.put("printleft", templateDetailBean.getPrintLeft());

        values.put("printtop", templateDetailBean.getPrintTop());

        values.put("barcodeminwidth", templateDetailBean.getBarcodeMinWidth());

        values.put("textLineCount", templateDetailBean.getTextLineCount());

        values.put("textLineCountContent", templateDetailBean.getTextLineCountContent());

        values.put("qr_unit_width", templateDetailBean.getQr_unit_width());
        return values;
    }

    /**
     * Logs at error level regardless of the message's nature; it is used here only to report
     * whether insertTemplateDetail found an existing row.
     */
    private static void logShow(String content) {
        Log.e(TAG, content);
    }
}
