// Test helper: signs a seeded user of the backend stand-in in, as LoginActivity does (the USER preferences).
package com.dm.mijia;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

public final class Users {
    private Users() {
    }

    /** Writes the stand-in's login record of user id into the USER preferences, key by key as LoginActivity does. */
    public static void signIn(String id) {
        JSONObject record = Store.loginData(Store.user(id));
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : Store.LOGIN_KEYS) {
            editor.putString(key, record.optString(key));
        }
        editor.commit();
    }

    /** The USER preferences. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
    }

    /** Clicks the first shown TextView under root whose text is text; fails when there is none. */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no view with text " + text);
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
