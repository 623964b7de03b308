/*
 * Turns a book directory into a MagicBook by reading magicbook.json, then, for each page entry,
 * resolving and checking its directory, script, marker and optional thumbnail. Every check throws
 * ParseException at the first problem, so a returned book has a positive page count and pages
 * whose script and marker are readable.
 */
package com.tmall.wireless.magicbook;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TextFileUtils;
import unnamed.MagicBook;
import unnamed.MagicBookPage;

public class MagicBookParser {

    public static class ParseException extends Exception {

        public ParseException(String detailMessage) {
            super(detailMessage);
        }

        public ParseException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

    }

    private static void checkReadable(File file) throws ParseException {
        if (!file.exists() || !file.canRead()) {
            throw new ParseException("file not exists or can't be read : " + file.getPath());
        }
    }

    public static MagicBook parse(String dirPath) throws ParseException {
        File dir = new File(dirPath);
        checkReadable(dir);

        File jsonFile = new File(dir, "magicbook.json");
        checkReadable(jsonFile);

        JSONObject json;
        try {
            // Only JSONException is wrapped here; whatever readText itself throws is not caught.
            json = new JSONObject(TextFileUtils.readText(jsonFile.getPath()));
        } catch (JSONException e) {
            throw new ParseException("Failed to parseDir magicbook.json", e);
        }

        MagicBook book = new MagicBook();
        // optInt yields 0 when the key is missing or not numeric, so such a file fails the check
        // below.
        book.pageCount = json.optInt("pageCount");
        if (book.pageCount <= 0) {
            throw new ParseException("pageCount must be larger than 0");
        }

        book.title = json.optString("title");

        JSONArray array = json.optJSONArray("pages");
        if (array != null && array.length() > 0) {
            book.pages = new LinkedList<>();
        } else {
            throw new ParseException("pages can't be empty");
        }

        for (int i = 0, size = array.length(); i < size; i++) {
            JSONObject pageJson = array.optJSONObject(i);
            // Non-object entries are skipped, so pages can hold fewer entries than pageCount;
            // duplicate numbers are not rejected.
            if (pageJson == null) {
                continue;
            }
            int number = pageJson.optInt("number");
            // Valid numbers run from 1 to pageCount, e.g. with pageCount 5 both 0 and 6 are
            // rejected.
            if (number <= 0 || number > book.pageCount) {
                throw new ParseException("Illegal page number : " + number);
            }

            File pageDir = new File(dir, pageJson.optString("dir"));
            checkReadable(pageDir);

            File script = new File(pageDir, "script.json");
            checkReadable(script);

            // marker.jpg is preferred; marker.png is tried only when it is absent, and the chosen
            // file must be readable.
            File marker = new File(pageDir, "marker.jpg");
            if (!marker.exists()) {
                marker = new File(pageDir, "marker.png");
            }
            checkReadable(marker);

            // The thumbnail is optional: jpg first, then png, and thumbPath is null when neither
            // exists.
            File thumb = new File(pageDir, "thumb.jpg");
            if (!thumb.exists()) {
                thumb = new File(pageDir, "thumb.png");
            }

            MagicBookPage page = new MagicBookPage();
            page.number = number;
            page.markerPath = marker.getPath();
            page.scriptPath = script.getPath();
            page.thumbPath = thumb.exists() ? thumb.getPath() : null;
            book.pages.add(page);
        }

        return book;
    }

}
