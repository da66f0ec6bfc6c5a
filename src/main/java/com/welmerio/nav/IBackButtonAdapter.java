/*
 * Back navigation contract; true means a pager page was changed.
 */
package com.welmerio.nav;

public interface IBackButtonAdapter {
    boolean scrollAll();

    boolean resetFirstChildToFirstPage(boolean scrollChildren);
}
