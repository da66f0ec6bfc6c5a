/*
 * Declares an empty class with no fields or methods.
 */
package com.jalbevex.etmanalytics;

public class Client {
}
