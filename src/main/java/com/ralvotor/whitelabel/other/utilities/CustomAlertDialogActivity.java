/*
 * Activity that only shows a yes/no dialog with the message from its intent, and ends according to
 * the answer.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks the question in the "MSG" extra. Yes leaves the app, no (or dismissing) returns to it.
 */
public class CustomAlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set; the dialog is this activity's only content.
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("MSG"))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and every activity below it in the
                        // task that shares its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes only this activity, so the screen beneath it shows again.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Pressing back or tapping outside the dialog cancels it, which is handled
                        // the same as No.
                        finish();
                    }
                })
                .show();
    }
}
