/*
 * Drives the trade-record screen under Robolectric against the in-process backend that
 * Net.startBackend brings up before each test. Each test stores a user id in the USER preferences
 * before the activity is built, then uses Net.idleUntil to wait until the asynchronous answer has
 * filled the list or raised a toast, and only then asserts.
 */
package com.dm.mijia.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** Trade records (RecordActivity, opened from the booking screen's bt_record). */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    @Before
    public void setUp() {
        Net.startBackend();
    }

    private RecordActivity open(String userId) {
        // The id is committed synchronously before the activity is built, so it is already in the
        // USER preferences when setup() runs the lifecycle.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("id", userId).commit();
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFinishedTrades() {
        RecordActivity activity = open("1");
        final ListView list = (ListView) activity.findViewById(R.id.lv_trades);
        // The load is asynchronous, so the adapter is polled until it holds exactly one row, which
        // is user 1's one finished trade.
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        ListAdapter adapter = list.getAdapter();
        // Passing a null convertView makes the adapter inflate a fresh row, so the assertions read
        // what it binds for position 0 without laying out the ListView.
        View row = adapter.getView(0, null, list);
        assertEquals("乘客姓名：user1", text(row, R.id.tv_user_name));
        assertEquals("预约车系：大众速腾", text(row, R.id.tv_driving_car));
        assertEquals("所选服务：试乘服务", text(row, R.id.tv_service));
    }

    @Test
    public void noRecordsSaysSo() {
        // A freshly added user has no trades, and its id is taken from the stored record so the
        // screen asks about an id the backend knows.
        String id = Store.addUser("user9", "13800000009", Store.md5("123456")).optString("id");
        final RecordActivity activity = open(id);
        Net.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂时没有数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_trades)).getAdapter().getCount());
    }
}
