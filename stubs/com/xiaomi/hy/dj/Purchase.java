/*
 * Stand-in for the billing SDK's purchase description: one item bought by one user under one order.
 */
package com.xiaomi.hy.dj;

public class Purchase {
    public final String orderId;
    public final String productCode;
    public final String productName;
    public final String amount;
    public final String userId;

    public Purchase(String orderId, String productCode, String productName, String amount, String userId) {
        this.orderId = orderId;
        this.productCode = productCode;
        this.productName = productName;
        this.amount = amount;
        this.userId = userId;
    }
}
