/*
 * Holds a bill line's type, price, car info and time, all as strings with getters and setters, and
 * no logic.
 */
package com.dm.mijia.model;

/**
 * One line of the user's bill: a paid test ride (type "1") or drive ("2").
 */
public class UserAccount {
    private String type;
    /**
     * The amount is text and must be parsed before it is summed.
     */
    private String price;
    private String cartInfo;
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(String cartInfo) {
        this.cartInfo = cartInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
