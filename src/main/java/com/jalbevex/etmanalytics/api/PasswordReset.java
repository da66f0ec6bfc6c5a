/*
 * Pairs an email address with a token for a password reset.
 */
package com.jalbevex.etmanalytics.api;

public class PasswordReset {
    public String Email;
    public String Token;
}
