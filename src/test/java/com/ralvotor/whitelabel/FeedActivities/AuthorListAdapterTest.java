/*
 * Checks, under Robolectric, what a row built by AuthorListAdapter shows. The adapter gets one
 * Category parsed from JSON whose image_url is empty. The row must show the category's name, and
 * its image must be the bundled default profile drawable.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.ralvotor.whitelabel.config.Category;
import com.ralvotor.whitelabel.starsamachar.R;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorListAdapterTest {

    @Test
    public void aRowShowsTheAuthorsNameAndWithoutAnImageTheDefaultProfile() throws Exception {
        ArrayList<Category> authors = new ArrayList<>();
        // The empty image_url is the case under test. The expected image is identified by the
        // resource id its drawable was created from, so it must come from a resource, not from a
        // download.
        authors.add(new Category(new JSONObject("{\"name\":\"Staff\",\"image_url\":\"\"}")));
        AuthorListAdapter adapter = new AuthorListAdapter(RuntimeEnvironment.getApplication(), R.layout.author_item, authors);
        // A null convertView makes the adapter build a new row instead of reusing one, so every
        // view checked below comes from this call.
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("Staff", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.profile_default_image,
                shadowOf(((ImageView) row.findViewById(R.id.author_image)).getDrawable()).getCreatedFromResId());
    }
}
