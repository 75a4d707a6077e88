/*
 * Carries six text values for one item, set all at once through the six-argument constructor or
 * one by one through the setters. Nothing is parsed or validated. Because the fields are public,
 * the accessors and direct field access reach the same storage.
 */
package com.evnenor.Model;

public class Model_Bagage {
    public String weight;
    public String name;
    /**
     * Both amounts are Strings, so any arithmetic on them needs parsing by the caller, and a
     * malformed value is only caught there.
     */
    public String sell_amt;
    public String buy_amt;
    public String provider_code;
    public String ticket_class;

    public Model_Bagage(String weight, String name, String sell_amt, String buy_amt, String provider_code, String ticket_class) {
        this.weight = weight;
        this.name = name;
        this.sell_amt = sell_amt;
        this.buy_amt = buy_amt;
        this.provider_code = provider_code;
        this.ticket_class = ticket_class;
    }

    public String getBuy_amt() {
        return buy_amt;
    }

    public String getName() {
        return name;
    }

    public String getProvider_code() {
        return provider_code;
    }

    public String getSell_amt() {
        return sell_amt;
    }

    public String getTicket_class() {
        return ticket_class;
    }

    public String getWeight() {
        return weight;
    }

    public void setBuy_amt(String buy_amt) {
        this.buy_amt = buy_amt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvider_code(String provider_code) {
        this.provider_code = provider_code;
    }

    public void setSell_amt(String sell_amt) {
        this.sell_amt = sell_amt;
    }

    public void setTicket_class(String ticket_class) {
        this.ticket_class = ticket_class;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Leaves every field null until it is set.
     */
    public Model_Bagage() {
    }
}
