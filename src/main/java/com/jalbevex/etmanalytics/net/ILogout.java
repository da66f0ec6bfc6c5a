/*
 * Callback TokenAuthenticator invokes when no valid access token can be obtained.
 */
package com.jalbevex.etmanalytics.net;

public interface ILogout {
    void onLogout();
}
