package com.ralvotor.whitelabel.EPaper.desgin.grid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The e-paper home. Its grid of titles comes with the e-paper issue.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("E-Paper");
        setContentView(title);
    }
}
