/*
 * Drives the language picker through Robolectric, using ServerTest's waitFor to poll for
 * asynchronous results. Each test first fetches the app config and waits for the callback. The
 * first test picks the second language and checks three things: the stored key, the AppConfig
 * singleton's feedKey, and the home screen that opens with that language's category and posts. The
 * second test stores the multilingual key so that the splash routes to the picker, then checks
 * that a second splash start skips it. The third test sets the DOWN property and checks that the
 * picker stays open with an error text. The static shows helper searches a view tree for visible
 * text, and HomeDialogsTest reuses it.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.commonActivites.AppConfigSplashScreen;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loadConfig() {
        // The callback sets the flag whatever ok is, so this waits for the fetch to finish, not
        // for it to succeed.
        AtomicBoolean done = new AtomicBoolean();
        AppConfig.getInstance(app).fetchConfig(ok -> done.set(true));
        waitFor(done::get);
    }

    @Test
    public void choosingASecondLanguageRefetchesItsMetaAndTheHomeScreenShowsItsCategories() {
        ChooseLanguage choose = Robolectric.buildActivity(ChooseLanguage.class).setup().get();
        ListView list = choose.findViewById(R.id.language_list);
        // The served config offers exactly two languages. Index 1 is the second one, whose key is
        // checked below as starsamachar_hi.
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        // The home screen starts only after the chosen language's meta is fetched, so the test
        // polls. peekNextStartedActivity leaves the intent queued for getNextStartedActivity on
        // the next line.
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Intent home = shadowOf(choose).getNextStartedActivity();
        assertEquals(MainActivityNewDesign.class.getName(), home.getComponent().getClassName());
        // The pick is stored in ChooseLanguage's own preference file, and the shared AppConfig
        // singleton now carries that language's feed key.
        assertEquals("starsamachar_hi", Helper.getPrefString(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY"));
        assertEquals("feed-hi", AppConfig.getInstance(app).feedKey);
        // The home screen is built from the exact intent the picker started. The category title
        // appears before the posts, and each loads on its own, hence the two separate waits.
        MainActivityNewDesign main = Robolectric.buildActivity(MainActivityNewDesign.class, home).setup().get();
        waitFor(() -> shows(main.getWindow().getDecorView(), "खेल"));
        // the home page: that language's posts
        waitFor(() -> shows(main.getWindow().getDecorView(), "संसद में नया विधेयक पेश"));
    }

    @Test
    public void theLanguagePickedAtTheFirstStartIsNotAskedForAgain() {
        // a meta whose languages are offered at the start; its English is itself
        Helper.putStringPref(app, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", "multilingual");
        // With the multilingual key stored, the splash must route to the picker rather than to the
        // home screen.
        Intent picker = start();
        assertEquals(ChooseLanguage.class.getName(), picker.getComponent().getClassName());
        ChooseLanguage choose = Robolectric.buildActivity(ChooseLanguage.class, picker).setup().get();
        shadowOf((ListView) choose.findViewById(R.id.language_list)).performItemClick(0);
        waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null);
        assertEquals(MainActivityNewDesign.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        // A second splash start after one pick goes straight home, which shows the pick was stored
        // and not just used once.
        assertEquals(MainActivityNewDesign.class.getName(), start().getComponent().getClassName());
    }

    /** Starts the launcher activity, the splash, and returns the screen it opens. */
    private Intent start() {
        // The package's real launcher intent is used, so the splash gets the intent the system
        // would give it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(AppConfigSplashScreen.class, launcher).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aLanguageWhoseMetaFailsStaysOnThePicker() {
        // DOWN makes the replacement server fail its requests. The finally block clears it so
        // later tests in the same JVM get a working server.
        System.setProperty(replacement.ReplacementServer.DOWN, "true");
        try {
            ChooseLanguage choose = Robolectric.buildActivity(ChooseLanguage.class).setup().get();
            shadowOf((ListView) choose.findViewById(R.id.language_list)).performItemClick(1);
            waitFor(() -> shows(choose.getWindow().getDecorView(), "Some thing went wrong"));
            // No queued intent means the failed meta left the user on the picker.
            assertNull(shadowOf(choose).getNextStartedActivity());
        } finally {
            System.clearProperty(replacement.ReplacementServer.DOWN);
        }
    }

    /**
     * Depth-first search of the view tree. A TextView matches only on its whole text, ignoring
     * case, and then counts only if isShown, which requires it and all its ancestors to be
     * visible. For example, "sports" matches "Sports", but "Sports news" does not match "Sports".
     * The loop condition tests instanceof ViewGroup, so leaf views end the recursion.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) return view.isShown();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
