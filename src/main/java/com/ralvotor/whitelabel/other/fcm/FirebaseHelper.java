package com.ralvotor.whitelabel.other.fcm;

import android.content.Context;

import com.google.android.gms.b.c_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.b_2;
import com.google.firebase.auth.m;

/**
 * Lazily cached statics; the null checks are not synchronized.
 */
public class FirebaseHelper {

    private static FirebaseAnalytics analytics;
    private static FirebaseAuth auth;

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

    public static void syncUserId(final Context context)
    {
        try
        {
            FirebaseAuth authInternal = getAuth();
            // Runs only when an instance exists and its a() returns null.
            if(authInternal!=null && authInternal.a() == null)
            {
                FirebaseAuth.getInstance().c()
                        .a(new c_2<b_2>() {
                            // Runs later on completion, outside the try below, so its exceptions
                            // are not caught there.
                            @Override
                            public void a(b_2 task) {
                                m user = task.a();
                                // A null user leaves the analytics user id untouched.
                                if (user != null) {
                                    String uid = user.a();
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
