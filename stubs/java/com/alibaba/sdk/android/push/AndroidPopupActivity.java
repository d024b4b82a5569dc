/*
 * Stand-in for the Alibaba push SDK's AndroidPopupActivity (push service, not served). It reads
 * the notification from the opening intent (extras "title", "summary" and "extraMap", the last a
 * JSON object of strings) and calls onSysNoticeOpened; an intent without title and summary calls
 * onNotPushData, and a malformed extraMap calls onParseFailed.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_SUMMARY = "summary";
    private static final String KEY_EXTRA_MAP = "extraMap";

    private static final String TAG = "AndroidPopupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent == null ? null : intent.getStringExtra(KEY_TITLE);
        String summary = intent == null ? null : intent.getStringExtra(KEY_SUMMARY);
        if (title == null && summary == null) {
            onNotPushData(intent);
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        String extra = intent.getStringExtra(KEY_EXTRA_MAP);
        if (extra != null && !extra.isEmpty()) {
            try {
                JSONObject json = new JSONObject(extra);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extMap.put(key, json.getString(key));
                }
            } catch (JSONException e) {
                onParseFailed(intent);
                return;
            }
        }
        onSysNoticeOpened(title == null ? "" : title, summary == null ? "" : summary, extMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);

    protected void onNotPushData(Intent intent) {
        Log.i(TAG, "no push data in " + intent);
    }

    protected void onParseFailed(Intent intent) {
        Log.i(TAG, "push data could not be parsed: " + intent);
    }
}
