package com.ralvotor.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.ralvotor.whitelabel.starsamachar.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity of the manifest under Robolectric against the replacement
 * server, followed from screen to screen up to the home screen. Each screen it reaches is saved to
 * target/screens/<n>-<Activity>.png, its first start's tooltips tapped away (a long list also
 * scrolled down a screenful at a time, -down<k>.png; a screen with category
 * pages also on its second category's page, one with a drawer also with the drawer open), and the
 * texts it shows are printed. Run it with
 * mvn -q -o -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        // a device's clock is the real date (Helper is instrumented, so it reads Robolectric's clock)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (int n = 1; intent != null && n <= 5; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = settle(activity, 8000);
            String name = n + "-" + type.getSimpleName();
            // the first start's tooltips, tapped away as a user does
            for (TapTargetView tip; next == null && (tip = find(activity.getWindow().getDecorView(), TapTargetView.class)) != null; ) {
                tip.performClick();
                next = settle(activity, 300);
            }
            show(activity, new File(screens, name + ".png"));
            // a long page also scrolled down, a screenful at a time
            RecyclerView feed = find(activity.getWindow().getDecorView(), RecyclerView.class);
            for (int k = 1; next == null && feed != null && feed.canScrollVertically(1) && k <= 10; k++) {
                feed.scrollBy(0, feed.getHeight());
                settle(activity, 1500);
                show(activity, new File(screens, name + "-down" + k + ".png"));
            }
            // a screen of category pages also with its second category's page
            View pages = activity.findViewById(R.id.pager);
            if (next == null && pages instanceof ViewPager && ((ViewPager) pages).getAdapter().getCount() > 2) {
                ((ViewPager) pages).setCurrentItem(2, false);
                settle(activity, 4000);
                show(activity, new File(screens, name + "-" + ((ViewPager) pages).getAdapter().getPageTitle(2) + ".png"));
            }
            DrawerLayout drawer = find(activity.getWindow().getDecorView(), DrawerLayout.class);
            if (drawer != null) {
                drawer.openDrawer(GravityCompat.START, false);
                settle(activity, 500);
                show(activity, new File(screens, name + "-drawer.png"));
            }
            intent = next;
        }
    }

    /** Idles the main Looper (its clock too) for up to ms, or until the activity starts another. */
    private static Intent settle(Activity activity, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png.getName());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
