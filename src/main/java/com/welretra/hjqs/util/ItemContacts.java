/*
 * Holds a single private name field, with no accessors or behavior.
 */
package com.welretra.hjqs.util;

public class ItemContacts {
    private String name;
}
