/*
 * Gives the app one shared Firebase Analytics and one shared Firebase Auth instance, and links
 * analytics to an anonymous Firebase user. getAnalytics and getAuth create their instance on first
 * use and keep it in a static field. syncUserId signs in anonymously when nobody is signed in, and
 * once sign-in succeeds it sets the analytics user id to the new user's uid.
 */
package com.ralvotor.whitelabel.other.fcm;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

public class FirebaseHelper {

    private static FirebaseAnalytics analytics;
    private static FirebaseAuth auth;

    /**
     * The context passed on the first call builds the instance; later contexts are ignored.
     */
    public static FirebaseAnalytics getAnalytics(Context context) {
        if (analytics == null)
        {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }

    public static FirebaseAuth getAuth() {
        if (auth == null)
        {
            auth = FirebaseAuth.getInstance();
        }
        return auth;
    }

    /**
     * When a user is already signed in, this does nothing, so the analytics user id is set only on
     * the call that creates the anonymous user. A failed sign-in has no listener and passes
     * silently.
     */
    public static void syncUserId(final Context context)
    {
        try
        {
            FirebaseAuth authInternal = getAuth();
            // Runs only when an instance exists and nobody is signed in.
            if(authInternal!=null && authInternal.getCurrentUser() == null)
            {
                FirebaseAuth.getInstance().signInAnonymously()
                        .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult result) {
                                FirebaseUser user = result.getUser();
                                if (user != null) {
                                    String uid = user.getUid();
                                    // Runs later in the callback, after syncUserId has returned,
                                    // so callers cannot rely on the id being set when the method
                                    // ends.
                                    getAnalytics(context).setUserId(uid);
                                }
                            }
                        });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
