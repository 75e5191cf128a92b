/*
 * Plain mutable holder of an id, a text string and two int colour values.
 */
package com.calnoza.photography.model;

public class PaopaoBean {
    public int id;
    public String str;
    public int txtColor;
    public int txtBgColor;
}
