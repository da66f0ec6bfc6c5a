/*
 * Holds the message, type and detail fields of an API error.
 */
package com.jalbevex.etmanalytics.api;

public class ApiError {
    public String Message;
    public String Type;
    public String Detail;
}
