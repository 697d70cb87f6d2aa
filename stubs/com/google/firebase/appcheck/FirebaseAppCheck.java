// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck, not served here): keeps
// the installed provider factory; no attestation server answers here, so no token is ever made.
package com.google.firebase.appcheck;

import androidx.annotation.NonNull;

public final class FirebaseAppCheck {
    private static FirebaseAppCheck instance;
    private AppCheckProviderFactory providerFactory;

    private FirebaseAppCheck() {
    }

    @NonNull
    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    public void installAppCheckProviderFactory(@NonNull AppCheckProviderFactory factory) {
        providerFactory = factory;
    }
}
