package com.albetix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.utils.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, not a test: launches MainActivity under Robolectric against the server setting
 * (stubs/server on this machine by default), taps the views named in -Dstart.clicks (ids, comma
 * separated) one after another, following each screen they open, and saves a PNG of the last screen.
 * It runs in the app's language, Simplified Chinese; -Dstart.settings (key=value, comma separated,
 * e.g. default_old_view=true,language=en) are written to the app's settings before MainActivity opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        for (String setting : System.getProperty("start.settings", "").split(",")) {
            String[] pair = setting.trim().split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[1].equals("true") || pair[1].equals("false")) {
                SpUtil.getInstance().setBooleanValue(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                SpUtil.getInstance().setStringValue(pair[0], pair[1]);
            }
        }
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        for (String name : System.getProperty("start.clicks", "").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            int id = activity.getResources().getIdentifier(name.trim(), "id", activity.getPackageName());
            root.findViewById(id).performClick();
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
            }
        }
        settle();
        File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            int gravity = dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int space = screen.getHeight() - top.getHeight();
            canvas.translate(0, gravity == Gravity.BOTTOM ? space : gravity == Gravity.TOP ? 0 : space / 2);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
    }

    /** Lets replies from the server arrive and the main thread handle them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
