// Stand-in for OnekeyShare: keeps what is to be shared and reports the share complete on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

    // The action number handed to the callback for a share.
    private static final int ACTION_SHARE = 9;

    private final HashMap<String, Object> content = new HashMap<>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        content.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        content.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        content.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        content.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        content.put("url", url);
    }

    public void setComment(String comment) {
        content.put("comment", comment);
    }

    public void setSite(String site) {
        content.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        content.put("siteUrl", siteUrl);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Reports the share complete, with what was shared, to the callback. */
    public void show(Context context) {
        final PlatformActionListener listener = callback;
        final HashMap<String, Object> shared = new HashMap<>(content);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onComplete(new Platform(), ACTION_SHARE, shared));
        }
    }
}
