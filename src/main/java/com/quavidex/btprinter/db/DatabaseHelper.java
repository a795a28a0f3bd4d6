/*
 * Owns the app's SQLite database file. It creates three tables the first time the file is opened,
 * and it adds columns when the stored schema is older than version 8. A single shared instance is
 * built from the application object. Other classes get table names through its getters, so their
 * queries and the DDL here use the same strings. SQLiteOpenHelper calls onCreate or onUpgrade when
 * the database is first opened. Both check sqlite_master or a table's columns before changing
 * anything, so tables that already exist do not make them fail.
 */
package com.quavidex.btprinter.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavidex.btprinter.util.BTPrinterApplication;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Table names used by the CREATE statements, by the ALTER statements in onUpgrade and, through
     * the getters, by the queries in TemplateDetailCreateManager.
     */
    private final String template = "template";
    private final String templatedetail = "templatedetail";
    private final String templatedetailhistory = "templatedetailhistory";

    private static DatabaseHelper mInstance = null;

    /**
     * Creates the helper on the first call and returns that same one afterwards. The method is
     * synchronized so that two threads calling at once cannot build two helpers over one file. The
     * context comes from BTPrinterApplication.getInstance(), so the first call must come after
     * that returns the application object.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (mInstance == null)
            mInstance = new DatabaseHelper(BTPrinterApplication.getInstance());
        return mInstance;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplatedetail() {
        return templatedetail;
    }
    public String getTemplatedetailHistory() {
        return templatedetailhistory;
    }


    /**
     * Opens music.db at schema version 8. A missing file leads to onCreate, and a file stored with
     * a lower version leads to onUpgrade. A new column needs this number raised together with a
     * matching onUpgrade branch.
     */
    public DatabaseHelper(Context context) {
        super(context, "music.db", null, 8);
    }

    /**
     * These fields are assigned after super() returns. That is in time, because SQLiteOpenHelper
     * only calls onCreate later, when the database is first opened.
     */
    private final String TEMPLATE = "CREATE TABLE " + template
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT , name VARCHAR(256) DEFAULT '',width REAL DEFAULT 0,height REAL DEFAULT 0,scale REAL DEFAULT 0,paperType INTEGER DEFAULT 0,cable INTEGER DEFAULT 0,direction INTEGER DEFAULT 0,directionLength REAL DEFAULT 0,bitmapUrl VARCHAR(256) DEFAULT '',mode INTEGER DEFAULT 0,printerDensity INTEGER DEFAULT 0,printhorizonOffset INTEGER DEFAULT 0,lableDivideSize REAL DEFAULT 0,createTime VARCHAR(256) DEFAULT '');";

    /**
     * templatedetail and templatedetailhistory share this exact column list. The names must match
     * the keys used by TemplateDetailCreateManager, and booleans are kept as INTEGER 0 or 1.
     */
    private final String TEMPLATEDETAIL = "CREATE TABLE " + templatedetail
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT , name VARCHAR(256) DEFAULT '',"
            + "identity INTEGER DEFAULT 0,chosedType INTEGER DEFAULT 0,"
            + "showLocked INTEGER DEFAULT 0,contentString VARCHAR(256) DEFAULT '',barcodeFormat INTEGER DEFAULT 0,"
            + "isShowContent INTEGER DEFAULT 0,textLayout INTEGER DEFAULT 0,fontSize VARCHAR(256) DEFAULT '',"
            + "layoutAlign INTEGER DEFAULT 0,blod INTEGER DEFAULT 0,italic INTEGER DEFAULT 0,underline INTEGER DEFAULT 0,"
            + "strikethru INTEGER DEFAULT 0,textLineSpacing REAL DEFAULT 0,textLetterSpacing REAL DEFAULT 0,"
            + "errorLevel INTEGER DEFAULT 0,white INTEGER DEFAULT 0,picType INTEGER DEFAULT 0,picScale INTEGER DEFAULT 0,"
            + "dateFormat VARCHAR(256) DEFAULT '',timeFormat VARCHAR(256) DEFAULT '',dateOffset INTEGER DEFAULT 0,"
            + "isSoildLine INTEGER DEFAULT 0,lineWidth REAL DEFAULT 0,drawType INTEGER DEFAULT 0,paintStyle INTEGER DEFAULT 0,"
            + "radius REAL DEFAULT 0,resId INTEGER DEFAULT 0,mmLeft REAL DEFAULT 0,mmTop REAL DEFAULT 0,mmWidth REAL DEFAULT 0,"
            + "mmHeight REAL DEFAULT 0,rotation REAL DEFAULT 0,printleft REAL DEFAULT 0,printtop REAL DEFAULT 0,"
            + "barcodeminwidth REAL DEFAULT 0,uri VARCHAR(256) DEFAULT '',textLineCount INTEGER DEFAULT 0,textLineCountContent VARCHAR(256) DEFAULT '',qr_unit_width INTEGER DEFAULT 0);";

    private final String TEMPLATEDETAILHISTORY = "CREATE TABLE " + templatedetailhistory
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT , name VARCHAR(256) DEFAULT '',"
            + "identity INTEGER DEFAULT 0,chosedType INTEGER DEFAULT 0,"
            + "showLocked INTEGER DEFAULT 0,contentString VARCHAR(256) DEFAULT '',barcodeFormat INTEGER DEFAULT 0,"
            + "isShowContent INTEGER DEFAULT 0,textLayout INTEGER DEFAULT 0,fontSize VARCHAR(256) DEFAULT '',"
            + "layoutAlign INTEGER DEFAULT 0,blod INTEGER DEFAULT 0,italic INTEGER DEFAULT 0,underline INTEGER DEFAULT 0,"
            + "strikethru INTEGER DEFAULT 0,textLineSpacing REAL DEFAULT 0,textLetterSpacing REAL DEFAULT 0,"
            + "errorLevel INTEGER DEFAULT 0,white INTEGER DEFAULT 0,picType INTEGER DEFAULT 0,picScale INTEGER DEFAULT 0,"
            + "dateFormat VARCHAR(256) DEFAULT '',timeFormat VARCHAR(256) DEFAULT '',dateOffset INTEGER DEFAULT 0,"
            + "isSoildLine INTEGER DEFAULT 0,lineWidth REAL DEFAULT 0,drawType INTEGER DEFAULT 0,paintStyle INTEGER DEFAULT 0,"
            + "radius REAL DEFAULT 0,resId INTEGER DEFAULT 0,mmLeft REAL DEFAULT 0,mmTop REAL DEFAULT 0,mmWidth REAL DEFAULT 0,"
            + "mmHeight REAL DEFAULT 0,rotation REAL DEFAULT 0,printleft REAL DEFAULT 0,printtop REAL DEFAULT 0,"
            + "barcodeminwidth REAL DEFAULT 0,uri VARCHAR(256) DEFAULT '',textLineCount INTEGER DEFAULT 0,textLineCountContent VARCHAR(256) DEFAULT '',qr_unit_width INTEGER DEFAULT 0);";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is created only if sqlite_master has no entry with that name. A file that
        // already holds some of the tables keeps them and gains the rest.
        if (!checkTable(db, template)) {
            db.execSQL(TEMPLATE);
        }
        if (!checkTable(db, templatedetail)) {
            db.execSQL(TEMPLATEDETAIL);
        }
        if (!checkTable(db, templatedetailhistory)) {
            db.execSQL(TEMPLATEDETAILHISTORY);
        }
    }

    private boolean checkTable(SQLiteDatabase db, String tableName) {
        Cursor c = null;
        boolean result = false;
        try {
            // Any sqlite_master row with this name counts, whether table, index or view. A query
            // error is swallowed and reported as false. In onCreate that leads to a CREATE
            // attempt, and in onUpgrade it skips the ALTER.
            c = db.rawQuery("select * from sqlite_master where name = ?", new String[] { tableName });
            if (null != c && c.moveToFirst())
                result = true;
        } catch (Exception e) {
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return result;
    }
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false; Cursor cursor = null;
        try{
            // 只读取列信息，不取数据
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 for an unknown name, so a present column gives true even
            // on an empty table. A missing table makes rawQuery throw, which yields false.
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        }catch (Exception e){
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion == 7 && newVersion > oldVersion){
            if (checkTable(db, templatedetail)) {
                db.execSQL("ALTER TABLE " + templatedetail + " ADD textLineCount INTEGER DEFAULT 0 ");
                db.execSQL("ALTER TABLE " + templatedetail + " ADD textLineCountContent VARCHAR(256) DEFAULT ''");
            }
            if (checkTable(db, templatedetailhistory)) {
                db.execSQL("ALTER TABLE " + templatedetailhistory + " ADD textLineCount INTEGER DEFAULT 0 ");
                db.execSQL("ALTER TABLE " + templatedetailhistory + " ADD textLineCountContent VARCHAR(256) DEFAULT ''  ");
            }
        }else if(newVersion == 8 && newVersion > oldVersion){//新增二维码单位模块大小
            if (checkTable(db, templatedetail)) {
                db.execSQL("ALTER TABLE " + templatedetail + " ADD qr_unit_width INTEGER DEFAULT 0 ");
            }
            if (checkTable(db, templatedetailhistory)) {
                db.execSQL("ALTER TABLE " + templatedetailhistory + " ADD qr_unit_width INTEGER DEFAULT 0 ");
            }
            // 若缺少文本行数和内容字段则补上
            if (checkTable(db, templatedetail)) {
                // Only textLineCount is probed. textLineCountContent is taken to be present or
                // absent along with it, since every ALTER path adds the two as a pair.
                if(checkColumnExist(db, templatedetail, "textLineCount")){

                }else{
                    db.execSQL("ALTER TABLE " + templatedetail + " ADD textLineCount INTEGER DEFAULT 0 ");
                    db.execSQL("ALTER TABLE " + templatedetail + " ADD textLineCountContent VARCHAR(256) DEFAULT ''");
                }
            }
            if (checkTable(db, templatedetailhistory)) {
                if(checkColumnExist(db, templatedetailhistory, "textLineCount")){

                }else{
                    db.execSQL("ALTER TABLE " + templatedetailhistory + " ADD textLineCount INTEGER DEFAULT 0 ");
                    db.execSQL("ALTER TABLE " + templatedetailhistory + " ADD textLineCountContent VARCHAR(256) DEFAULT ''  ");
                }
            }
        }
    }
}
