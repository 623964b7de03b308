/*
 * Stores and reads scan history rows in the scanner_history table through DatabaseHelper, mapping
 * each row to a ScanResult. create hands out one shared instance, and both readers project the
 * same historyColumns list, so their cursor-to-object copies line up. updateHistory treats
 * scannerText as the identifying key: it calls findByScanCode first, then either updates the
 * matching rows or inserts a new one. The readers and the merge absorb or log exceptions and
 * return what they have, while deleteHistory lets database errors reach its caller.
 */
package com.tmall.wireless.scanner.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import unnamed.DatabaseHelper;
import unnamed.AppLog;
import unnamed.ScanResult;

public class TMScannerDatabaseUtils {

    /**
     * Filled lazily by create; the constructor is private, so create is the only way to get an
     * instance.
     */
    private static TMScannerDatabaseUtils instance = null;
    /**
     * Rows are read by name through getColumnIndexOrThrow, so the order here does not matter, but
     * a name dropped from this array makes both readers throw inside their try blocks and return
     * empty results.
     */
    private String[] historyColumns = new String[]{ "_id", "actionType", "content", "scannerDate", "resultType", "scannerText", "sellerId", "sellerNick", "targetUrl", "imageUrl", "scanCodeType", "scanSubType", "scanExtraField" };

    private TMScannerDatabaseUtils () {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static TMScannerDatabaseUtils create() {
        if (null == instance) {
            instance = new TMScannerDatabaseUtils();
        }
        return instance;
    }

    public List<ScanResult> getScanHistory() {
        final List<ScanResult> scanHistoryInfoList = new ArrayList<ScanResult>();

        // The arguments follow the SQLiteDatabase.query order: no filter, scannerText as the
        // grouping column, and rows ordered newest scannerDate first.
        Cursor cursor = DatabaseHelper.getInstance().query("scanner_history", historyColumns, null, null, "scannerText", null, "scannerDate DESC");
        try {
            if (cursor != null) {
                // Indexes are resolved once before the loop. A missing column throws
                // IllegalArgumentException, which the catch below absorbs, leaving the list empty.
                final int idIndex = cursor.getColumnIndexOrThrow("_id");
                final int actionTypeIndex = cursor.getColumnIndexOrThrow("actionType");
                final int contentIndex = cursor.getColumnIndexOrThrow("content");
                final int scannerDateIndex = cursor.getColumnIndexOrThrow("scannerDate");
                final int resultTypeIndex = cursor.getColumnIndexOrThrow("resultType");
                final int scannerTextIndex = cursor.getColumnIndexOrThrow("scannerText");
                final int sellerIdIndex = cursor.getColumnIndexOrThrow("sellerId");
                final int sellerNickIndex = cursor.getColumnIndexOrThrow("sellerNick");
                final int targetUrlIndex = cursor.getColumnIndexOrThrow("targetUrl");
                final int imageUrlIndex = cursor.getColumnIndexOrThrow("imageUrl");
                final int scanCodeTypeIndex = cursor.getColumnIndexOrThrow("scanCodeType");
                final int scanSubTypeIndex = cursor.getColumnIndexOrThrow("scanSubType");
                final int scanExtraFieldIndex = cursor.getColumnIndexOrThrow("scanExtraField");

                // Each row becomes a new ScanResult; an empty table yields an empty list, never
                // null.
                while (cursor.moveToNext()) {
                    //遍历
                    final ScanResult info = new ScanResult();
                    final int primaryKey = cursor.getInt(idIndex);
                    final String actionType = cursor.getString(actionTypeIndex);
                    final String content = cursor.getString(contentIndex);
                    final String scanTime = cursor.getString(scannerDateIndex);
                    final String resultType = cursor.getString(resultTypeIndex);
                    final String scannerText = cursor.getString(scannerTextIndex);
                    final String sellerId = cursor.getString(sellerIdIndex);
                    final String sellerNick = cursor.getString(sellerNickIndex);
                    final String targetUrl = cursor.getString(targetUrlIndex);
                    final String imageUrl = cursor.getString(imageUrlIndex);
                    final String scanCodeType = cursor.getString(scanCodeTypeIndex);
                    // The scanSubType column feeds extraData and scanExtraField feeds extraInfo,
                    // matching how updateHistory writes them back.
                    final String extraData = cursor.getString(scanSubTypeIndex);
                    final String extraInfo = cursor.getString(scanExtraFieldIndex);

                    // The integer key is kept as text, e.g. 42 becomes "42", which deleteHistory
                    // later binds as its _id argument.
                    info.primaryKey = primaryKey + "";
                    info.actionType = actionType;
                    info.content = content;
                    info.date = scanTime;
                    info.resultType = resultType;
                    info.scannerText = scannerText;
                    info.sellerId = sellerId;
                    info.sellerNick = sellerNick;
                    info.targetUrl = targetUrl;
                    info.imageUrl = imageUrl;
                    info.scanCodeType = scanCodeType;
                    info.extraData = extraData;
                    info.extraInfo = extraInfo;

                    scanHistoryInfoList.add(info);
                }
            }
        } catch (SQLException e) {

        } catch (Exception ex) {
            //其他错误
        } finally {
            // Closing in finally releases the cursor whether the loop finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        // If an exception occurs mid-loop, the rows read before the failure are still returned.
        return scanHistoryInfoList;
    }

    public ScanResult findByScanCode(String scanCode) {
        ScanResult info = null;
        Cursor cursor = null;

        // The scan code is bound through the ? placeholder rather than spliced into the SQL text.
        final String selection = "scannerText = ?";
        final String[] selectionArgs = { scanCode };

        try {
            // No ordering is given, so when several rows share the text, the database decides
            // which one comes first.
            cursor = DatabaseHelper.getInstance().query("scanner_history", historyColumns, selection, selectionArgs, null, null, null);

            if (cursor != null) {
                final int idIndex = cursor.getColumnIndexOrThrow("_id");
                final int actionTypeIndex = cursor.getColumnIndexOrThrow("actionType");
                final int contentIndex = cursor.getColumnIndexOrThrow("content");
                final int scannerDateIndex = cursor.getColumnIndexOrThrow("scannerDate");
                final int resultTypeIndex = cursor.getColumnIndexOrThrow("resultType");
                final int scannerTextIndex = cursor.getColumnIndexOrThrow("scannerText");
                final int sellerIdIndex = cursor.getColumnIndexOrThrow("sellerId");
                final int sellerNickIndex = cursor.getColumnIndexOrThrow("sellerNick");
                final int targetUrlIndex = cursor.getColumnIndexOrThrow("targetUrl");
                final int imageUrlIndex = cursor.getColumnIndexOrThrow("imageUrl");
                final int scanCodeTypeIndex = cursor.getColumnIndexOrThrow("scanCodeType");
                final int scanSubTypeIndex = cursor.getColumnIndexOrThrow("scanSubType");
                final int scanExtraFieldIndex = cursor.getColumnIndexOrThrow("scanExtraField");

                // Only the first row is read. With no match, a null cursor or any exception, info
                // stays null.
                if (cursor.moveToNext()) {
                    info = new ScanResult();
                    final int primaryKey = cursor.getInt(idIndex);
                    final String actionType = cursor.getString(actionTypeIndex);
                    final String content = cursor.getString(contentIndex);
                    final String scanTime = cursor.getString(scannerDateIndex);
                    final String resultType = cursor.getString(resultTypeIndex);
                    final String scannerText = cursor.getString(scannerTextIndex);
                    final String sellerId = cursor.getString(sellerIdIndex);
                    final String sellerNick = cursor.getString(sellerNickIndex);
                    final String targetUrl = cursor.getString(targetUrlIndex);
                    final String imageUrl = cursor.getString(imageUrlIndex);
                    final String scanCodeType = cursor.getString(scanCodeTypeIndex);
                    final String extraData = cursor.getString(scanSubTypeIndex);
                    final String extraInfo = cursor.getString(scanExtraFieldIndex);

                    info.primaryKey = primaryKey + "";
                    info.actionType = actionType;
                    info.content = content;
                    info.date = scanTime;
                    info.resultType = resultType;
                    info.scannerText = scannerText;
                    info.sellerId = sellerId;
                    info.sellerNick = sellerNick;
                    info.targetUrl = targetUrl;
                    info.imageUrl = imageUrl;
                    info.scanCodeType = scanCodeType;
                    info.extraData = extraData;
                    info.extraInfo = extraInfo;
                }
            }
        } catch (SQLException e) {

        } catch (Exception ex) {
            //其他错误
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // updateHistory relies on a null result here to choose insert over update.
        return info;
    }

    /**
     * Deletes by primary key only. info must be non-null, and its primaryKey is the text form set
     * by the readers or by updateHistory after an insert. Database errors are not caught here.
     */
    public void deleteHistory(ScanResult info) {
        final String selection = "_id = ? ";
        final String[] selectionArgs = { info.primaryKey };
        DatabaseHelper.getInstance().delete("scanner_history", selection, selectionArgs);
    }

    /**
     * Removes every history row; a failure is logged and otherwise ignored.
     */
    public void clearHistory() {
        try {
            DatabaseHelper.getInstance().delete("scanner_history", null, null);
        } catch (Exception e) {
            AppLog.log(e);
        }
    }

    /**
     * Merges info into history keyed by scannerText and returns the resulting entry. Only
     * non-null, non-empty fields are written, so an empty field never blanks a stored value, and
     * scannerDate is always refreshed. Example: a stored row has content "a" and sellerId "7";
     * passing content "b" and an empty sellerId sets content to "b", keeps "7", and returns the
     * stored object carrying both values and the new date.
     */
    public ScanResult updateHistory(ScanResult info) {
        try {
            if (null != info) {
                //把转入项更新到数据库中，如果scannerText 不重复则新增
                ContentValues values = new ContentValues();
                //如果存在相同scanText则更新
                final ScanResult updateActionInfo = findByScanCode(info.scannerText);

                // The "".equalsIgnoreCase check is only an emptiness test; null and empty values
                // are left out of values.
                if (null != info.actionType && !"".equalsIgnoreCase(info.actionType)) {
                    values.put("actionType", info.actionType);
                    if (null != updateActionInfo) {
                        updateActionInfo.actionType = info.actionType;
                    }
                }
                if (null != info.content && !"".equalsIgnoreCase(info.content)) {
                    values.put("content", info.content);
                    if (null != updateActionInfo) {
                        updateActionInfo.content = info.content;
                    }
                }
                // The timestamp goes into the database as a number but onto the returned object as
                // its decimal string, e.g. 5000 becomes "5000".
                final long millis = System.currentTimeMillis();
                values.put("scannerDate", millis);
                if (null != updateActionInfo) {
                    updateActionInfo.date = String.valueOf(millis);
                }
                if (null != info.resultType && !"".equalsIgnoreCase(info.resultType)) {
                    values.put("resultType", info.resultType);
                    if (null != updateActionInfo) {
                        updateActionInfo.resultType = info.resultType;
                    }
                }
                if (null != info.scannerText && !"".equalsIgnoreCase(info.scannerText)) {
                    values.put("scannerText", info.scannerText);
                    if (null != updateActionInfo) {
                        updateActionInfo.scannerText = info.scannerText;
                    }
                }
                if (null != info.sellerId && !"".equalsIgnoreCase(info.sellerId)) {
                    values.put("sellerId", info.sellerId);
                    if (null != updateActionInfo) {
                        updateActionInfo.sellerId = info.sellerId;
                    }
                }
                if (null != info.sellerNick && !"".equalsIgnoreCase(info.sellerNick)) {
                    values.put("sellerNick", info.sellerNick);
                    if (null != updateActionInfo) {
                        updateActionInfo.sellerNick = info.sellerNick;
                    }
                }
                if (null != info.targetUrl && !"".equalsIgnoreCase(info.targetUrl)) {
                    values.put("targetUrl", info.targetUrl);
                    if (null != updateActionInfo) {
                        updateActionInfo.targetUrl = info.targetUrl;
                    }
                }
                if (null != info.imageUrl && !"".equalsIgnoreCase(info.imageUrl)) {
                    values.put("imageUrl", info.imageUrl);
                    if (null != updateActionInfo) {
                        updateActionInfo.imageUrl = info.imageUrl;
                    }
                }
                if (null != info.scanCodeType && !"".equalsIgnoreCase(info.scanCodeType)) {
                    values.put("scanCodeType", info.scanCodeType);
                    if (null != updateActionInfo) {
                        updateActionInfo.scanCodeType = info.scanCodeType;
                    }
                }
                if (null != info.extraData && !"".equalsIgnoreCase(info.extraData)) {
                    values.put("scanSubType", info.extraData);
                    if (null != updateActionInfo) {
                        updateActionInfo.extraData = info.extraData;
                    }
                }
                if (null != info.extraInfo && !"".equalsIgnoreCase(info.extraInfo)) {
                    values.put("scanExtraField", info.extraInfo);
                    if (null != updateActionInfo) {
                        updateActionInfo.extraInfo = info.extraInfo;
                    }
                }
                // Updating by scannerText changes every row holding that text, not only the one
                // findByScanCode returned.
                if (null != updateActionInfo) {
                    final String where = "scannerText = ? ";
                    final String[] whereArgs = { updateActionInfo.scannerText };
                    DatabaseHelper.getInstance().update("scanner_history", values, where, whereArgs);
                    info = updateActionInfo;
                }
                else {
                    // The new row's id is whatever insert returns, stored as text so deleteHistory
                    // can use it.
                    final long returnId = DatabaseHelper.getInstance().insert("scanner_history", null, values);
                    info.primaryKey = returnId + "";
                }
            }
        } catch (SQLException e) {
            // Failures are logged and the method still returns, so the result may be the input
            // without a stored match or new key.
            AppLog.log(e);
        } catch (Exception e) {
            AppLog.log(e);
        }
        // Returns null only when info was null. Otherwise it returns the stored entry on update,
        // or the input carrying its new primaryKey on insert.
        return info;
    }

}
