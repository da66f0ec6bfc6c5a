/*
 * Wraps a single role ID, with an empty constructor and one that sets it.
 */
package com.jalbevex.etmanalytics.api;

public class Role {
    public int RoleID;

    public Role() {

    }

    public Role(int roleID) {
        RoleID = roleID;
    }
}
