/*
 * Declares a public class with no fields or methods.
 */
package com.example.unique.carddiary;

public class BottomNavigationViewEx {
}
