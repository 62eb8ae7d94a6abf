package com.android.viewerlib.epubviewer;

import android.content.DialogInterface;

class EpubBookMarkDisplayActivity$2$1 implements DialogInterface.OnClickListener {
    final EpubBookMarkDisplayActivity$2 listener;

    EpubBookMarkDisplayActivity$2$1(EpubBookMarkDisplayActivity$2 listener) {
        this.listener = listener;
    }

    /**
     * The Cancel button does nothing itself; the dialog closes on click.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
