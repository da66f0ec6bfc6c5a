/*
 * Lets fragments with their own pager receive forwarded back navigation.
 */
package com.welmerio.nav;

public interface IPagerNavigationHandler {
    IBackButtonAdapter getBackButtonAdapter();
}
