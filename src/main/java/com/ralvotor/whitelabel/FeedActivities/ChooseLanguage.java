/*
 * Shows the languages from Helper.getMenuItems as a single-choice list and ticks the one whose key
 * was saved earlier. A tap saves the chosen key and name in the preferences file named after this
 * class, then calls Helper.fetchAppConfig with that item's position. Row i of the list is always
 * languages.get(i), because names is built from languages in the same order, so a row position
 * indexes languages directly.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralvotor.whitelabel.commonActivites.BaseActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.starsamachar.R;

import java.util.ArrayList;

/**
 * The language picker. Its class name is also the name of the preferences file that holds the chosen language.
 */
public class ChooseLanguage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        // Final so the click listener below can read it.
        final ArrayList<LanguageItem> languages = Helper.getMenuItems();
        ArrayList<String> names = new ArrayList<>();
        for (LanguageItem language : languages) {
            names.add(language.getName());
        }
        ListView list = (ListView) findViewById(R.id.language_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The key from an earlier pick; when no language's key equals it, no row is ticked.
        String selected = Helper.getPrefString(this, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY");
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getKey().equals(selected)) {
                // With CHOICE_MODE_SINGLE, ticking a row unticks any other, so at most one row
                // ends up checked.
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LanguageItem language = languages.get(position);
                // The meta URL is built from the saved key, so it is saved before the refetch.
                Helper.putStringPref(ChooseLanguage.this, ChooseLanguage.class.getName(), "SELECTED_LANGUAGE_KEY", language.getKey());
                Helper.putStringPref(ChooseLanguage.this, ChooseLanguage.class.getName(), "selected_language_value", language.getName());
                // Passes the item's own position field, not the tapped row's index; the two need
                // not be equal.
                Helper.fetchAppConfig(ChooseLanguage.this, language.getPosition());
            }
        });
    }
}
