package com.dm.mijia.receiver;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.dm.mijia.db.MyDB;
import com.dm.mijia.db.NotificationTable;
import com.dm.mijia.ui.activity.MainActivity;
import com.dm.mijia.ui.activity.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: PushReceiver stores them for MessageActivity and relays them to the home screen in front. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        Net.startBackend();
        app = RuntimeEnvironment.getApplication();
        clear();
    }

    /** MyDB keeps one database for the whole run: each test starts and ends with no messages. */
    @After
    public void clear() {
        MyDB.getInstance(RuntimeEnvironment.getApplication()).getDB().delete(NotificationTable.TABLE_NAME, null, null);
    }

    private void push(String title, String message, String extras) {
        JPushInterface.deliver(app, title, message, extras);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The relays to the home screen sent so far. */
    private List<Intent> relays() {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (MainActivity.MESSAGE_RECEIVED_ACTION.equals(i.getAction())) {
                out.add(i);
            }
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A long press on a row, as the list reports it to its OnItemLongClickListener. */
    private static void longPress(ListView list, int position) {
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position,
                list.getItemIdAtPosition(position)));
    }

    @Test
    public void aPushIsStoredAndListedByMessageActivity() {
        push("订单消息", "有新的试驾订单", "{}");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.inform_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("订单消息", text(row, R.id.tv_msg_title));
        assertEquals("有新的试驾订单", text(row, R.id.tv_msg_content));
        assertTrue(text(row, R.id.listItemTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void whileTheHomeScreenIsInFrontThePushReachesItsReceiver() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        push("通知", "审核通过", "{\"type\":\"1\"}");
        List<Intent> relays = relays();
        assertEquals(1, relays.size());
        Intent relay = relays.get(0);
        assertEquals("审核通过", relay.getStringExtra(MainActivity.KEY_MESSAGE));
        assertEquals("{\"type\":\"1\"}", relay.getStringExtra(MainActivity.KEY_EXTRAS));
        boolean homeListens = false;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(relay)) {
            homeListens |= r instanceof MainActivity.MessageReceiver;
        }
        assertTrue(homeListens);

        // once the home screen has gone to the background, a push is only stored
        home.pause();
        push("通知", "第二条", "");
        assertEquals(1, relays().size());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(2, ((ListView) messages.findViewById(R.id.inform_list)).getAdapter().getCount());
    }

    @Test
    public void aLongPressDeletesAfterConfirmationAndCancelKeepsIt() {
        push("一", "第一条", "");
        push("二", "第二条", "");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.inform_list);
        shadowOf(list).populateItems();

        longPress(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除吗?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("您取消删除操作", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());

        View second = list.getAdapter().getView(1, null, list);
        String kept = text(second, R.id.tv_msg_content);
        longPress(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept, text(list.getAdapter().getView(0, null, list), R.id.tv_msg_content));
        // reopened, the list still lacks the deleted one
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.inform_list)).getAdapter().getCount());
    }

    @Test
    public void anEmptyTableShowsTheEmptyState() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.GONE, messages.findViewById(R.id.inform_list).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.iv_no).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_no).getVisibility());
    }

    @Test
    public void aPushWhileTheEmptyListIsInTheBackgroundShowsOnReturn() {
        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class).setup();
        messages.pause();
        push("通知", "审核通过", "");
        messages.resume();
        assertEquals(View.VISIBLE, messages.get().findViewById(R.id.inform_list).getVisibility());
        assertEquals(View.GONE, messages.get().findViewById(R.id.tv_no).getVisibility());
    }
}
