// Stands in for com.google.firebase.auth.FirebaseUser (Firebase Auth). A sign-in service, not served
// by the registry here: nobody is signed in, so no user is ever made.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
