/*
 * Stores template header rows in the template table, keyed by name together with an integer mode,
 * and reads them back as TemplateBean objects. Saves go through initValues and either update the
 * matching row or insert a new one. Both queryTemplate overloads scan the whole table newest id
 * first and filter in Java. Deleting a template also deletes its detail rows through
 * TemplateDetailManager with the same mode, which picks the history table for mode 1.
 * queryTemplateExit matches on name alone, while queryTemplateIsSave matches on name and mode.
 */
package com.quavidex.btprinter.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavidex.btprinter.model.TemplateBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateManager {

    private static final String TAG = TemplateManager.class.getSimpleName();


    /**
     * Updates an existing row that has this name and mode, or inserts a new row when none matches.
     * Returns true on every path that does not throw, so the result does not report whether a row
     * was written.
     */
    public static boolean insertTemplate(TemplateBean templateBean) {

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from template where name = ? and mode = ?",
                new String[]{templateBean.getName(),
                        templateBean.getMode() + ""});
        boolean toFirst = cursor.moveToFirst();

        // Rewrites every row with this name and mode, including the name and mode columns, which
        // get their unchanged values.
        if (toFirst) {
            db.update(DatabaseHelper.getInstance().getTemplate(),
                    initValues(templateBean), "name = ? and mode = ? ",
                    new String[]{templateBean.getName(),
                            templateBean.getMode() + ""});

        } else {
            db.insert("template",
                    null, initValues(templateBean));
        }

        cursor.close();
        return true;
    }


    /**
     * Rewrites every column of the rows matching name and mode from the bean, not just printer
     * density, so the bean must carry all current values. When no row matches, nothing is
     * inserted, yet the result is still true.
     */
    public static boolean updataTemplatePrinterDesity(TemplateBean templateBean) {

        boolean res = false;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        db.update(DatabaseHelper.getInstance().getTemplate(),
                initValues(templateBean), "name = ? and mode = ? ",
                new String[]{templateBean.getName(),
                        templateBean.getMode() + ""});
        // Closes the helper instance that every method here obtains through getInstance, once the
        // update has run.
        databaseHelper.close();
        res = true;

        return res;

    }


    /**
     * True when any row has this name, in any mode; queryTemplateIsSave checks a single mode.
     */
    public static boolean queryTemplateExit(String templatename) {

        boolean exist = false;
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from template where name = ?", new String[]{templatename});

        boolean toFirst = cursor.moveToFirst();
        if (toFirst) {
            exist = true;
            cursor.close();
        } else {
            exist = false;
            cursor.close();
        }

        return exist;
    }


    /**
     * Deletes the header rows for this name and mode, then the detail rows for the same name in
     * the table that mode selects.
     */
    public static void deleteTemplate(String name, int mode) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete(DatabaseHelper.getInstance().getTemplate(), "name = ? and mode = ?", new String[]{name, mode + ""});
        //delete templatedetail database
        TemplateDetailManager.deleteTemplateDetail(mode, name);

    }


    /**
     * Column names here must match those read back in both queryTemplate overloads. The id column
     * is not written here, yet both queries order by it. cable goes in as a Boolean and reads back
     * as true only when the stored integer is 1.
     */
    private static ContentValues initValues(TemplateBean templateBean) {

        ContentValues values = new ContentValues();

        values.put("name", templateBean.getName());

        values.put("width", templateBean.getWidth());

        values.put("height", templateBean.getHeight());

        values.put("scale", templateBean.getScale());

        values.put("paperType", templateBean.getPaperType());

        values.put("cable", templateBean.isCable());

        values.put("direction", templateBean.getDirection());

        values.put("directionLength", templateBean.getDirectionLength());

        values.put("bitmapUrl", templateBean.getBitmapUrl());

        values.put("createTime", templateBean.getCreateTime());

        values.put("mode", templateBean.getMode());

        values.put("printerDensity", templateBean.getPrinterDensity());

        values.put("printhorizonOffset", templateBean.getPrinthorizonOffset());

        values.put("lableDivideSize", templateBean.getLableDivideSize());

        return values;
    }

    /**
     * Returns every row of this mode, highest id first, e.g. ids 5 (mode 1), 4 (mode 2) and 3
     * (mode 1) give [5, 3] for mode 1. An empty table or an unknown mode yields an empty list.
     */
    public static List<TemplateBean> queryTemplate(int mode) {

        TemplateBean templateBean;
        List<TemplateBean> list = new ArrayList<>();

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // The read runs inside a transaction that is marked successful and ended after the cursor
        // closes; nothing is written within it.
        db.beginTransaction();
        Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.getInstance().getTemplate() + " order by id desc", null);
        if (cursor != null) {

            boolean toFirst = cursor.moveToFirst();
            while (toFirst) {
                // A new bean is created for every row but is filled and added only when the mode
                // matches.
                templateBean = new TemplateBean();
                int dbMode = cursor.getInt(cursor.getColumnIndex("mode"));
                if (mode == dbMode) {
                    templateBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    templateBean.setWidth(cursor.getFloat(cursor.getColumnIndex("width")));
                    templateBean.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                    templateBean.setScale(cursor.getFloat(cursor.getColumnIndex("scale")));
                    templateBean.setPaperType(cursor.getInt(cursor.getColumnIndex("paperType")));
                    int cable = cursor.getInt(cursor.getColumnIndex("cable"));
                    if (cable == 1) {
                        templateBean.setCable(true);
                    } else {
                        templateBean.setCable(false);
                    }
                    templateBean.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                    templateBean.setDirectionLength(cursor.getFloat(cursor.getColumnIndex("directionLength")));
                    templateBean.setBitmapUrl(cursor.getString(cursor.getColumnIndex("bitmapUrl")));
                    templateBean.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    templateBean.setMode(cursor.getInt(cursor.getColumnIndex("mode")));

                    templateBean.setPrinterDensity(cursor.getInt(cursor.getColumnIndex("printerDensity")));
                    templateBean.setPrinthorizonOffset(cursor.getInt(cursor.getColumnIndex("printhorizonOffset")));
                    templateBean.setLableDivideSize(cursor.getFloat(cursor.getColumnIndex("lableDivideSize")));

                    list.add(templateBean);
                }
                toFirst = cursor.moveToNext();
            }

            cursor.close();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        return list;
    }


    /**
     * Returns the row with the highest id that has this mode and the given name.
     * With no match, an empty new TemplateBean is returned, never null, so absence can't be
     * detected by a null check. A null name throws on the first row.
     */
    public static TemplateBean queryTemplate(int mode, String name) {

        TemplateBean templateBean;
        templateBean = new TemplateBean();
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Unlike queryTemplate(int), this read runs without a transaction, and any field no row
        // fills keeps the value a new TemplateBean holds.
        Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.getInstance().getTemplate() + " order by id desc", null);
        if (cursor != null) {

            boolean toFirst = cursor.moveToFirst();
            while (toFirst) {
                int dbMode = cursor.getInt(cursor.getColumnIndex("mode"));
                String dbName = cursor.getString(cursor.getColumnIndex("name"));
                // The mode is compared first, so name.equals runs only on rows of the requested
                // mode, and a null name throws at the first such row.
                if (mode == dbMode && name.equals(dbName)) {

                    templateBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    templateBean.setWidth(cursor.getFloat(cursor.getColumnIndex("width")));
                    templateBean.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                    templateBean.setScale(cursor.getFloat(cursor.getColumnIndex("scale")));
                    templateBean.setPaperType(cursor.getInt(cursor.getColumnIndex("paperType")));
                    int cable = cursor.getInt(cursor.getColumnIndex("cable"));
                    if (cable == 1) {
                        templateBean.setCable(true);
                    } else {
                        templateBean.setCable(false);
                    }
                    templateBean.setDirection(cursor.getInt(cursor.getColumnIndex("direction")));
                    templateBean.setDirectionLength(cursor.getFloat(cursor.getColumnIndex("directionLength")));
                    templateBean.setBitmapUrl(cursor.getString(cursor.getColumnIndex("bitmapUrl")));
                    templateBean.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
                    templateBean.setMode(cursor.getInt(cursor.getColumnIndex("mode")));

                    templateBean.setPrinterDensity(cursor.getInt(cursor.getColumnIndex("printerDensity")));
                    templateBean.setPrinthorizonOffset(cursor.getInt(cursor.getColumnIndex("printhorizonOffset")));
                    templateBean.setLableDivideSize(cursor.getFloat(cursor.getColumnIndex("lableDivideSize")));
                    break;
                }
                toFirst = cursor.moveToNext();
            }

            cursor.close();
        }
        return templateBean;
    }


    /**
     * True when at least one row has this name and mode. A new cursor sits before the first row,
     * so moveToNext succeeds only if a row exists.
     */
    public static boolean queryTemplateIsSave(String templatename , int mode) {

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.getInstance().getTemplate() +
                        " where name = ? and mode = ?",
                new String[]{templatename, mode + ""});
        boolean hasNext = cursor.moveToNext();
        cursor.close();

        return hasNext;
    }

}
