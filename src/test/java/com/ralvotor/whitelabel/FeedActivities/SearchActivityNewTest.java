/*
 * Drives SearchActivityNew: typing a prefix fills the suggestion list, tapping a suggestion copies
 * its title into the query and fills the results, and a keyword with no match shows the no-article
 * view. open() waits on searchView because it may still be null right after setup.
 */
package com.ralvotor.whitelabel.FeedActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.config.Post;
import com.ralvotor.whitelabel.starsamachar.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityNewTest extends MetaTest {

    private SearchActivityNew open() {
        SearchActivityNew search = Robolectric.buildActivity(SearchActivityNew.class).setup().get();
        waitFor(() -> search.searchView != null);
        return search;
    }

    @Test
    public void typingShowsSuggestionsAndATapListsTheMatchingPosts() {
        // The dark toolbar colour is set before the screen is built, so the screen reads it while
        // styling the search box; the check below wants the query text light, luminance above 0.5.
        AppConfig.currentInstance().design.toolbar.backgroundColor = "#263238";
        SearchActivityNew search = open();
        // Passing false fills the query without submitting it, so suggestions appear but no search
        // is run yet.
        search.searchView.setQuery("wi", false);
        // the typed query is light on the dark bar
        assertTrue(Color.luminance(((TextView) search.searchView.findViewById(R.id.search_src_text)).getCurrentTextColor()) > 0.5);
        waitFor(() -> search.suggestionList.getVisibility() == View.VISIBLE && search.suggestionAdapter.getCount() > 0);
        for (int i = 0; i < search.suggestionAdapter.getCount(); i++) {
            assertTrue(search.suggestionAdapter.getItem(i).toLowerCase().contains("wi"));
        }
        // The row is made by the adapter directly because the ListView may not have laid out
        // children yet; position 0 and id 0 match the title read on the next line.
        View row = search.suggestionAdapter.getView(0, null, search.suggestionList);
        String title = search.suggestionAdapter.getItem(0);
        search.suggestionList.performItemClick(row, 0, 0);
        waitFor(() -> search.posts.size() > 0);
        assertEquals(title, search.searchView.getQuery().toString());
        for (Post post : search.posts) {
            assertTrue(post.title.contains(title));
        }
        assertEquals(search.posts.size(), search.resultsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aKeywordWithNoMatchShowsTheNoArticleText() {
        SearchActivityNew search = open();
        // Passing true submits the keyword at once, with no suggestion step.
        search.searchView.setQuery("zebra", true);
        waitFor(() -> search.noArticleView.getVisibility() == View.VISIBLE);
        assertEquals(0, search.posts.size());
    }
}
