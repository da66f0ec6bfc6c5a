/*
 * Declares an empty class, used as the response type of setPushUuid.
 */
package com.jalbevex.etmanalytics.api;

public class Result {
}
