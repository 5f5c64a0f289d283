/*
 * Acts only on JPush ACTION_MESSAGE_RECEIVED broadcasts and ignores other actions. Each message is
 * first stored with the current time through NotificationDao. Then, only while
 * MainActivity.isForeground is true, it is re-sent as a broadcast limited to this app's package.
 */
package com.dm.mijia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dm.mijia.db.NotificationDao;
import com.dm.mijia.ui.activity.MainActivity;
import com.dm.mijia.utils.ExampleUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息：存入通知表（消息列表显示），首页在前台时转发给首页。
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRAS);
            Log.i("damai", "接收到推送下来的自定义消息: " + message);
            // Storing happens before the foreground check, so the message list gets every message
            // whether or not the home page is showing. The time recorded is when it arrived here.
            new NotificationDao(context).insert(title, message, System.currentTimeMillis());
            processCustomMessage(context, message, extras);
        }
    }

    // 首页在前台时，把消息转发给首页
    private void processCustomMessage(Context context, String message, String extras) {
        if (MainActivity.isForeground) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            // setPackage limits delivery to receivers in this app's own package.
            msgIntent.setPackage(context.getPackageName());
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
            // Extras are attached only when non-empty, so the receiver must cope with KEY_EXTRAS
            // being absent.
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
            }
            context.sendBroadcast(msgIntent);
        }
    }
}
