package com.cyrarex.kakalib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.LogUtils;

/**
 * Stand-in for the analytics SDK the scan library reports to (not served here): it records each
 * page and click event as a line "kind page [value]" and logs it. The AR camera context
 * unnamed.TrackerManager is another class.
 */
public class TrackerManager {

    private static final TrackerManager instance = new TrackerManager();

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static TrackerManager getInstance() {
        return instance;
    }

    private void record(String kind, String page, Object value) {
        String line = kind + " " + page + (value == null ? "" : " " + value);
        events.add(line);
        LogUtils.d("KakaTracker", line);
    }

    public List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    public void onPageStart(String page) {
        record("pageStart", page, null);
    }

    public void onPageResume(String page) {
        record("pageResume", page, null);
    }

    public void onPagePause(String page) {
        record("pagePause", page, null);
    }

    public void onPageEnd(String page) {
        record("pageEnd", page, null);
    }

    public void trackEvent(String event) {
        record("event", event, null);
    }

    public void trackEvent(String page, String event) {
        record("event", page, event);
    }

    public void trackPageStay(String page, int millis) {
        record("pageStay", page, millis);
    }
}
