/*
 * Gson matches these public fields by name; missing numbers stay 0 and texts null.
 */
package com.zendeto.androidlelibrary.model;

/**
 * One slot of an asset's product matrix (legacy API, read by Gson).
 */
public class SummaryItemMatrixModel {
    public int Id;
    public String Position;
    public String Product;
    public int Capacity;
    public int Refill;
}
