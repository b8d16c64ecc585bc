/*
 * Write-only holder with setters and no getters; quantity defaults to 0 and SKUID to null until
 * set.
 */
package com.zendeto.androidlelibrary.model;

/**
 * One product line of a vending transaction.
 */
public class ProductModel {
    private int ProductQuantity;
    private String SKUID;

    public void setProductQuantity(int productQuantity) {
        ProductQuantity = productQuantity;
    }

    public void setSKUID(String SKUID) {
        this.SKUID = SKUID;
    }
}
