// Stands in for com.android.rwconnectlib.ConnectManager, the maker's sign-in and session library.
// It is not served anywhere and its service cannot be reached: nobody is signed in, so there is no
// session key.
package com.android.rwconnectlib;

import android.content.Context;

public class ConnectManager {

    private static ConnectManager instance;

    public static ConnectManager getInstance() {
        if (instance == null) {
            instance = new ConnectManager();
        }
        return instance;
    }

    public String getSessionKey(Context context) {
        return null;
    }
}
