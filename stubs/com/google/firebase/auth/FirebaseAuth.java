/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here. It starts
 * signed out; only a test's or a run's own call to signIn signs a user in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Not a Firebase method: it sets the user at once and checks nothing.
     */
    public void signIn(String phoneNumber) {
        currentUser = new FirebaseUser(phoneNumber);
    }
}
