/*
 * Write-only from code: the fields are filled through setters and nothing here reads them back, so
 * their names and values matter only to whatever turns the object into JSON.
 */
package com.zendeto.androidlelibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A vending transaction as the device reports it, sent on as JSON.
 */
public class ProductListModel {
    private String TransactionID;
    private int TotalProductsLifted;
    /**
     * Starts as an empty list, but setProductList stores the caller's list as given, so passing
     * null replaces it with null.
     */
    private List<ProductModel> ProductList = new ArrayList<>();

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public void setTotalProductsLifted(int totalProductsLifted) {
        TotalProductsLifted = totalProductsLifted;
    }

    public void setProductList(List<ProductModel> productList) {
        ProductList = productList;
    }
}
