// Stand-in for the outside game SDK: a store product as the billing stand-in lists it.
package com.wpsdk.gateway.core.bean;

public class Product {
    private final String productId;
    private final String symbolPrice;

    public Product(String productId, String symbolPrice) {
        this.productId = productId;
        this.symbolPrice = symbolPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getSymbolPrice() {
        return symbolPrice;
    }
}
