// The start: run by the README's start command (mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false).
// It starts the backend stand-in, starts the launcher activity under Robolectric as Android would,
// waits for its first answers, prints the texts on the screen and saves a screenshot under target/.
package com.dm.mijia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Net.startBackend();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            System.out.println("[start] the manifest names no MAIN/LAUNCHER activity");
            return;
        }
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] launcher activity " + name + " is not in the build yet");
            return;
        }
        intent.setClassName(context, name);
        System.out.println("[start] starting " + name);
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        // first answers: the banner pager filled from the stand-in (or 10 s)
        try {
            Net.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    ViewPager pager = findPager(activity.getWindow().getDecorView());
                    return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
                }
            });
        } catch (AssertionError e) {
            System.out.println("[start] no banner answer after 10 s");
        }
        Net.idleFor(1500); // images

        View decor = activity.getWindow().getDecorView();
        ViewPager pager = findPager(decor);
        if (pager != null && pager.getAdapter() != null) {
            System.out.println("[start] banners: " + pager.getAdapter().getCount());
        }
        System.out.println("[start] texts on the screen:");
        printTexts(decor);

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launch.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + decor.getWidth() + "x" + decor.getHeight() + ": " + png);
    }

    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
