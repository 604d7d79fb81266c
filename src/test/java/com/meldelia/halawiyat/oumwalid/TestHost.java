package com.meldelia.halawiyat.oumwalid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.room.RoomDatabase;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubs.blogger.BloggerServer;

/** Test host: starts the Blogger stand-in and points the app at it, launches screens, waits for async work. */
public class TestHost {
    private static HttpServer server;

    public static void start() throws Exception {
        if (server == null) {
            server = BloggerServer.start(0);
        }
        // Retrofit calls back on the main thread only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        // A device creates the manifest's content providers when the app starts; Picasso.get() needs its one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The databases are app singletons: each test starts from empty ones.
        for (Class<?> db : new Class<?>[]{com.meldelia.halawiyat.oumwalid.webview.data.AppDatabase.class,
                com.meldelia.halawiyat.oumwalid.halawiyat.data.AppDatabase.class}) {
            RoomDatabase open = ReflectionHelpers.getStaticField(db, "instance");
            if (open != null) {
                open.close();
            }
            ReflectionHelpers.setStaticField(db, "instance", null);
        }
        BloggerConfig.BLOG_ID = BloggerServer.BLOG_ID;
        BloggerConfig.API_KEY = "test-key";
        BloggerConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort()
                + "/blogger/v3/blogs/" + BloggerConfig.BLOG_ID + "/";
    }

    /** Starts the screen that an intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets pending work (database reads, posted callbacks) finish. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the condition holds (network replies and AsyncTasks arrive on it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Lays a list out twice at once, as two frames would before any reply arrives; each pass calls its scroll listener. */
    public static void layOutTwice(ListView list) {
        for (int i = 0; i < 2; i++) {
            list.forceLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
    }
}
