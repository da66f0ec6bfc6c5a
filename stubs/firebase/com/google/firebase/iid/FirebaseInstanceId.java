// Stand-in for Firebase's instance id, which no registry here serves: not the real library.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out this install's push token, made on first use and kept for the life of the process.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
