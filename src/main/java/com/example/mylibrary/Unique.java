/*
 * Holds the intent extra key that turns on the tinted feedback status bar.
 */
package com.example.mylibrary;

public class Unique {
    public static final String STATUSBAR_COLOR = "statusbarColor";
}
