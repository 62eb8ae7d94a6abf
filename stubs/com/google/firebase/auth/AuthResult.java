// Stands in for com.google.firebase.auth.AuthResult (Firebase Auth). A sign-in service, not served
// by the registry here: nobody is signed in, so no result is ever made.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
