// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck, not served here): the
// factory type that FirebaseAppCheck installs.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
