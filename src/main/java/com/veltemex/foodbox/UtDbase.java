/*
 * Gives static access to a SQLite recipe database that is copied from the app's assets. Each query
 * method first calls createDBfromAssets, which deletes an older database file, copies the asset
 * into the app's databases directory if it is absent, and opens it into the shared static db
 * field. It then queries the table named by AtMain.DBTABLE[AtMain.tableIdx] and closes db before
 * returning. Dishes are matched by the suggest_text_1 column. getList and getFilterList pass their
 * SQL to getCategaryList, which uses and closes db, so it may only run straight after db has been
 * opened.
 */
package com.veltemex.foodbox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UtDbase {
    private static final String DB_NAME = "cookbook20140406.db3";
    private static final String DB_NAME_OLD = "cookbook20140206.db3";

    /**
     * Shared by all methods; each public query reopens it and closes it, so it is closed between
     * calls.
     */
    public static SQLiteDatabase db;

    /**
     * Upper bound for the random _id values drawn in getRandomList, which range from 1 to TOTAL.
     */
    public static final int TOTAL = 12;

    /**
     * 创建一个数据库，从assets复制内容
     */
    public static SQLiteDatabase createDBfromAssets(Context context) {

        File file = new File(context.getFilesDir().getPath());
        // The databases directory is built beside the files directory; for example, files dir
        // /data/data/pkg/files gives /data/data/pkg/databases/cookbook20140406.db3.
        String DB_PATH = file.getParent() + "/databases";
        String databaseFileLocation = DB_PATH + "/" + DB_NAME;
        String oldDBLoc = DB_PATH + "/" + DB_NAME_OLD;

        LogUtil.e("UtDbase", "databaseFileLocation: " + databaseFileLocation);
        LogUtil.e("UtDbase", "oldDBLoc: " + oldDBLoc);

        File dir = new File(DB_PATH);
        if (!dir.exists()) {
            dir.mkdir();
        }
        
        File databaseFile = new File(databaseFileLocation);
        File oldDBFile = new File(oldDBLoc);
        

        // Removes the older database file on every call while it still exists.
        if(oldDBFile.isFile()){
            oldDBFile.delete();
        }

        // The asset is copied only when the current file is absent, so an existing copy is never
        // overwritten.
        if (!databaseFile.isFile()) {

            try {
                LogUtil.e("UtDbase", "databaseFile is not exist--------------------");
                InputStream is = context.getAssets().open(DB_NAME);
                FileOutputStream fos = new FileOutputStream(databaseFile);
                byte[] buffer = new byte[8192];
                int count = 0;
                // Copies in 8192-byte chunks until read reports no more bytes.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();

            } catch (IOException e) {
                // The stack trace is printed and the method goes on to open the database file
                // anyway.
                e.printStackTrace();

            }
            db = SQLiteDatabase.openOrCreateDatabase(databaseFileLocation, null);

        } else {
            LogUtil.e("UtDbase", "databaseFile is  exist--------------------");
            db = SQLiteDatabase.openOrCreateDatabase(databaseFileLocation, null);

        }

        return db;

    }

    /**
     * 根据所给的菜名返回对应的做法
     * 
     * @param cookName 菜名
     * @return 做法
     */
    public static String getMethod(Context context, String cookName) {

        // Returns an empty string when no row has this dish name; otherwise it reads one column
        // from the first matching row.
        db = UtDbase.createDBfromAssets(context);

        String sql = "Select * from " + AtMain.DBTABLE[AtMain.tableIdx] + " where suggest_text_1=?";
        Cursor cursor = db.rawQuery(sql, new String[] { cookName });
        String method = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            method = cursor.getString(cursor.getColumnIndex("锟斤拷锟斤拷"));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        return method;

    }

    /**
     * 根据菜名返回这道菜的详细信息
     * 
     * @param cookName 菜名
     * @return 返回一个string型的带4元素的数组，列名由AtMain.COLUMNS_DETAIL给出
     */
    public static String[] getParams(Context context, String cookName) {

        db = UtDbase.createDBfromAssets(context);

        String sql = "Select * from " + AtMain.DBTABLE[AtMain.tableIdx] + " where suggest_text_1=?";
        Cursor cursor = db.rawQuery(sql, new String[] { cookName });
        // Filled in the order given by AtMain.COLUMNS_DETAIL; all four values stay null when no
        // row matches.
        String[] params = new String[4];

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            params[0] = cursor.getString(cursor.getColumnIndex(AtMain.COLUMNS_DETAIL[AtMain.tableIdx][0]));
            params[1] = cursor.getString(cursor.getColumnIndex(AtMain.COLUMNS_DETAIL[AtMain.tableIdx][1]));
            params[2] = cursor.getString(cursor.getColumnIndex(AtMain.COLUMNS_DETAIL[AtMain.tableIdx][2]));
            params[3] = cursor.getString(cursor.getColumnIndex(AtMain.COLUMNS_DETAIL[AtMain.tableIdx][3]));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }

        return params;
    }

    /**
     * 根据传入的Category信息获取所有符合的菜谱列表
     * 
     * @param categary 所传入的String[]应当为字段名和该字段所对应的信息
     * @return 所筛选到的菜列表
     */
    public static List<String> getList(Context context, String[] categary) {

        db = UtDbase.createDBfromAssets(context);

        String sql = null;
        List<String> categaryList;
        // categary[0] is a column name and categary[1] its value; only the time column,
        // COLUMNS_FILTER entry 4, is treated as a range. For example, "10~20分" gives low "10" and
        // high "20", and the query becomes column>=10 and column<=20.
        if(!categary[0].equals(AtMain.COLUMNS_FILTER[AtMain.tableIdx][4])) {
            sql = "Select * from " + AtMain.DBTABLE[AtMain.tableIdx] + " where " + categary[0] + "=?";
            categaryList = getCategaryList(sql, new String[] { categary[1] });
        }else {
            // 时间范围形如 "low~high分"
            int i = categary[1].indexOf('~');
            int j = categary[1].indexOf('分');
            String low = categary[1].substring(0,i);
            String high = categary[1].substring(i+1,j);
            sql = "Select * from " + AtMain.DBTABLE[AtMain.tableIdx] + " where " + categary[0] + ">=?"
                    + " and "+ categary[0] + "<=?";
            LogUtil.d("time", "low and high: "+low+"and"+high+" "+sql);
            categaryList = getCategaryList(sql, new String[] { low, high });
        }
        
        return categaryList;
    }
    
    /**
     * Reads suggest_text_1 from every result row in cursor order and returns an empty list when
     * nothing matches; it also closes the shared db.
     */
    private static List<String> getCategaryList(String sql, String[] args){

        Cursor cursor = db.rawQuery(sql, args);
        List<String> cookList = new ArrayList<String>();        
        
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            
            String name;
            int index = cursor.getColumnIndex("suggest_text_1");
            LogUtil.e("UtDbase", "index of caiming is:" + index);
            do {
                name = cursor.getString(index);
                cookList.add(name);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return cookList;
        
    }

    /**
     * 从数据库中获取随机排列的name，number代表随机个数
     */
    public static String[] getRandomList(Context context, int number) {

        // Opens once and runs one query per requested name; a number of 0 returns an empty array.
        db = UtDbase.createDBfromAssets(context);

        Cursor cursor = null;
        int[] random = new int[number];
        String[] cookList = new String[number];
        for (int i = 0; i < number; i++) {
            // Math.random() is in [0,1), so the id ranges from 1 to TOTAL; for example, 0.5 gives
            // 0.5*12+1 = 7. The same id can be drawn more than once.
            random[i] = (int) (Math.random() * TOTAL + 1);
            LogUtil.d("getRandomList", "random is: " + random[i]);
            String sql = "Select * from " + AtMain.DBTABLE[AtMain.tableIdx] + " where _id =\"" + random[i]
                    + "\"";
            // The previous pass's cursor is closed before it is replaced; the last one is closed below.
            if (cursor != null) {
                cursor.close();
            }
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                int index = cursor.getColumnIndex("suggest_text_1");
                cookList[i] = cursor.getString(index);
            }

        }

        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return cookList;
    }
    
    /**
     * 从数据库中获取经过过滤的name
     * @param filter 过滤信息
     */
    public static List<String> getFilterList(Context context, String[] filter) {

        db = UtDbase.createDBfromAssets(context);
        
        // filter has to hold six values: four exact matches, the time range text at index 4 and
        // one more exact match at index 5.
        int i = filter[4].indexOf('~');
        int j = filter[4].indexOf('分');
        String low = filter[4].substring(0,i);
        String high = filter[4].substring(i+1,j);
        
        LogUtil.d("time", "low and high: "+low+"and"+high);

        // The seven placeholders are bound in order: filter[0] to filter[3], then low and high for
        // the time column, then filter[5].
        String sql = "Select * from " + AtMain.DBTABLE[AtMain.tableIdx]
                + " where " + AtMain.COLUMNS_FILTER[AtMain.tableIdx][0] + "=?"
                + " and " + AtMain.COLUMNS_FILTER[AtMain.tableIdx][1] + "=?"
                + " and " + AtMain.COLUMNS_FILTER[AtMain.tableIdx][2] + "=?"
                + " and " + AtMain.COLUMNS_FILTER[AtMain.tableIdx][3] + "=?"
                + " and " + AtMain.COLUMNS_FILTER[AtMain.tableIdx][4] + ">=?"
                + " and " + AtMain.COLUMNS_FILTER[AtMain.tableIdx][4] + "<=?"
                + " and " + AtMain.COLUMNS_FILTER[AtMain.tableIdx][5] + "=?";

        return getCategaryList(sql, new String[] { filter[0], filter[1], filter[2], filter[3], low, high,
                filter[5] });
        
    }

}
