/*
 * Gson binds each public field to the JSON key of the same name; absent address lines stay null.
 */
package com.zendeto.androidlelibrary.model;

/**
 * One outlet of the location list (legacy API, read by Gson).
 */
public class LocationItem {
    public String Name;
    public String Street;
    public String Street2;
    public String Street3;
    public String City;
    public String State;
    public String Country;
    public String Zip;
    public boolean IsKeyAccount;
}
