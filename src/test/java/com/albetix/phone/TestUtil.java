package com.albetix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.albetix.phone.utils.SpUtil;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** Shared by the tests: points the app at a test server and waits for the main thread to get there. */
public final class TestUtil {

    private TestUtil() {
    }

    public static void useServer(MockWebServer server) {
        SpUtil.getInstance().setStringValue("server", server.url("/").toString());
    }

    /** An envelope {"code":0,"msg":"","info":[info]} around one JSON object text. */
    public static String ok(String info) {
        return "{\"code\":0,\"msg\":\"\",\"info\":[" + info + "]}";
    }

    /** Runs the main looper until the condition holds; fails after 5 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
