/*
 * Represents one person entry as ten String values, filled by the ten-argument constructor or
 * through the setters. It is Serializable, so this field set defines what gets serialized. The ob_
 * and ib_ fields come in matching pairs for bag_wgt, sell_amt and buy_amt; no code here links
 * them, derives one from another or parses them.
 */
package com.evnenor.Model;

import java.io.Serializable;

public class Model_NguoiDi implements Serializable {

    public String name;
    public String title;
    public String dob;
    public String type;
    /**
     * The weight and amount fields are Strings, so a missing entry is null or whatever text the
     * caller chose, not a numeric zero.
     */
    public String ob_bag_wgt;
    public String ib_bag_wgt;
    public String ob_sell_amt;
    public String ib_sell_amt;
    public String ob_buy_amt;
    public String ib_buy_amt;

    public Model_NguoiDi() {
    }

    public String getDob() {
        return dob;
    }

    public String getIb_bag_wgt() {
        return ib_bag_wgt;
    }

    public String getIb_buy_amt() {
        return ib_buy_amt;
    }

    public String getIb_sell_amt() {
        return ib_sell_amt;
    }

    public String getName() {
        return name;
    }

    public String getOb_bag_wgt() {
        return ob_bag_wgt;
    }

    public String getOb_buy_amt() {
        return ob_buy_amt;
    }

    public String getOb_sell_amt() {
        return ob_sell_amt;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setIb_bag_wgt(String ib_bag_wgt) {
        this.ib_bag_wgt = ib_bag_wgt;
    }

    public void setIb_buy_amt(String ib_buy_amt) {
        this.ib_buy_amt = ib_buy_amt;
    }

    public void setIb_sell_amt(String ib_sell_amt) {
        this.ib_sell_amt = ib_sell_amt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOb_bag_wgt(String ob_bag_wgt) {
        this.ob_bag_wgt = ob_bag_wgt;
    }

    public void setOb_buy_amt(String ob_buy_amt) {
        this.ob_buy_amt = ob_buy_amt;
    }

    public void setOb_sell_amt(String ob_sell_amt) {
        this.ob_sell_amt = ob_sell_amt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Parameter order alternates ob_ and ib_ within each pair (ob_bag_wgt, ib_bag_wgt,
     * ob_sell_amt, and so on). Since all ten are Strings, a shifted or swapped argument compiles
     * without error.
     */
    public Model_NguoiDi(String name, String title, String dob, String type, String ob_bag_wgt, String ib_bag_wgt, String ob_sell_amt, String ib_sell_amt, String ob_buy_amt, String ib_buy_amt) {
        this.name = name;
        this.title = title;
        this.dob = dob;
        this.type = type;
        this.ob_bag_wgt = ob_bag_wgt;
        this.ib_bag_wgt = ib_bag_wgt;
        this.ob_sell_amt = ob_sell_amt;
        this.ib_sell_amt = ib_sell_amt;
        this.ob_buy_amt = ob_buy_amt;
        this.ib_buy_amt = ib_buy_amt;
    }
}
