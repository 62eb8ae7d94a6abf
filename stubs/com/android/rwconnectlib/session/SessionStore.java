// Stands in for com.android.rwconnectlib.session.SessionStore, the maker's sign-in and session
// library. It is not served anywhere and its service cannot be reached: nobody is signed in, so
// there is no session key.
package com.android.rwconnectlib.session;

import android.content.Context;

public class SessionStore {

    public static String getSessionKey(Context context) {
        return null;
    }
}
