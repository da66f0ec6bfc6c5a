/*
 * Empty marker type; an instance carries no data beyond its class.
 */
package com.jalbevex.etmanalytics.net;

public class LogoutEvent {
}
