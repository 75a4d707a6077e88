/*
 * Holds one date, a price kept as text and an integer direction; the constructors and setters only
 * store values without checking them, and since the class is Serializable these three fields make
 * up its serialized state.
 */
package com.evnenor.Model;

import java.io.Serializable;

/**
 * viết class chuyến bay kèm giá tiền
 */
public class CheapFlight implements Serializable {

    public String date,price;
    /**
     * Defaults to 0 when the no-argument constructor is used, and no range is checked.
     */
    public int direction;

    public CheapFlight() {
    }

    public String getDate() {
        return date;
    }

    public int getDirection() {
        return direction;
    }

    public String getPrice() {
        return price;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public CheapFlight(String date, String price, int direction) {
        this.date = date;
        this.price = price;
        this.direction = direction;
    }
}
