package com.ralvotor.whitelabel.EPaper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ralvotor.whitelabel.EPaper.coreClasses.Article;

/**
 * One e-paper title (extra "title_object", an Article).
 */
public class TitleDescriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Article article = (Article) getIntent().getSerializableExtra("title_object");
        TextView title = new TextView(this);
        if (article != null)
            title.setText(article.getTitle());
        setContentView(title);
    }
}
