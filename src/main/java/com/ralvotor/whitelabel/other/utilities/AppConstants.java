/*
 * Holds one shared constant: an empty-string default value.
 */
package com.ralvotor.whitelabel.other.utilities;

public class AppConstants {
    public static final String DEFAULT_VALUE = "";
}
