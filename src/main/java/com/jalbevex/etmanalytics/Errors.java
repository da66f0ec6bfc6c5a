/*
 * Turns exceptions and failed responses into log entries and, where asked, short on-screen
 * messages. The Throwable overloads all end in the Context variant, which logs the message, prints
 * the trace, picks a user message by exception type and hands it to logError, which either shows a
 * toast or logs.
 */
package com.jalbevex.etmanalytics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Response;

public class Errors {
    private static final String TAG = Globals.TAG;

    /**
     * An argument whose static type is Exception binds here rather than to the Throwable overload,
     * so it is only logged, never toasted.
     */
    public static void handleException(Exception ex) {
        Log.e(TAG, "" + ex.getMessage());
    }

    public static void handleException(Response response){
        Log.e(TAG, response.message());

    }

    public static void handleException(Throwable ex) {
        Errors.handleException(MyApp.getAppContext(), ex, true);
    }

    /**
     * getContext returns null for a fragment that is not attached, and logError then logs instead
     * of toasting.
     */
    public static void handleException(Fragment fragment, Throwable ex, boolean showToast) {
        Errors.handleException(fragment.getContext(), ex, showToast);
    }

    public static void handleException(Context context, Throwable ex, boolean showToast) {
        Log.e(TAG, "" + ex.getMessage());
        ex.printStackTrace();
        if (ex instanceof IOException) {
            if (ex instanceof UnknownHostException)
                Errors.logError(context, "Please check your internet connection, or DNS settings.", showToast);
            else
                Errors.logError(context, "Network error - please check your internet connection and try again.", showToast);
        } else {
            Errors.logError(context, "Unknown error. " + ex.getMessage(), showToast);
        }

    }

    private static void logError(Context context, String error, boolean showToast) {
        if (showToast && context != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, error);
        }
    }
}
