/*
 * Logs every registered security provider with each algorithm it offers, then posts a sample
 * notification under content ID 0 to show that notifications appear; MyApp calls it only when the
 * TEST flag is set.
 */
package com.jalbevex.etmanalytics;

import android.content.Context;
import android.util.Log;

import com.jalbevex.etmanalytics.fcm.MyFirebaseMessagingService;

import java.security.Provider;
import java.security.Security;
import java.util.Date;

public class Tests {
    public static void Test(Context context) {

        Provider [] providers = Security.getProviders();

        for (Provider p :
                providers) {
            Log.i("T", "Provider: " + p.getName());

            for (Provider.Service alg :
                    p.getServices()) {

                Log.i("T", "  Algorithm: " + alg.getAlgorithm());
            }
        }

        MyFirebaseMessagingService.sendNotification(context, 0, "App Started", "This is a test message to show that th app has just started.\n\nThere is no associated content.", new Date());
    }
}
