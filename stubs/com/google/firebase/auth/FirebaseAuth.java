// Stands in for com.google.firebase.auth.FirebaseAuth (Firebase Auth). A sign-in service, not served
// by the registry here and not reachable: nobody is signed in, and an anonymous sign-in fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApiNotAvailableException;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInAnonymously() {
        return Tasks.forException(new FirebaseApiNotAvailableException("Sign-in is not available"));
    }
}
