/*
 * Creates a page's fragment; Page calls it on first use and caches.
 */
package com.welmerio.nav;

import android.support.v4.app.Fragment;

public interface IFragmentLoader {
    Fragment getFragment();
}
