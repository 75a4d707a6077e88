/*
 * Stores thirteen String values describing one flight result, filled positionally by the
 * thirteen-argument constructor or one at a time through the setters. No value is converted or
 * checked, so times, price, direction and the transit flag stay as the text they were given.
 * Comparing them as Strings orders them by characters, not by value, unless a caller parses them
 * first. The fields are public, so direct writes bypass the setters with the same effect.
 */
package com.evnenor.Model;

public class Model_GetChuyenBay {
    public String flight_no;
    public String aircode;
    public String ticket_class;
    public String dep_code;
    public String arv_code;
    public String dep_datetime;
    public String arv_datetime;
    /**
     * Held as text: as Strings, "900".compareTo("1000") is positive because '9' comes after '1',
     * so numeric ordering needs parsing first.
     */
    public String base_price;
    /**
     * CheapFlight keeps direction as an int, but here it is a String, so moving a value between
     * the two types needs a conversion.
     */
    public String direction;
    public String nice_duration;
    public String is_transit;
    public String descripton;
    public String stop;

    /**
     * All thirteen parameters are Strings in field order, so swapping two arguments still compiles
     * and silently stores values in the wrong fields; keep call sites in this exact order.
     */
    public Model_GetChuyenBay(String flight_no, String aircode, String ticket_class, String dep_code, String arv_code, String dep_datetime, String arv_datetime, String base_price, String direction, String nice_duration, String is_transit, String descripton, String stop) {
        this.flight_no = flight_no;
        this.aircode = aircode;
        this.ticket_class = ticket_class;
        this.dep_code = dep_code;
        this.arv_code = arv_code;
        this.dep_datetime = dep_datetime;
        this.arv_datetime = arv_datetime;
        this.base_price = base_price;
        this.direction = direction;
        this.nice_duration = nice_duration;
        this.is_transit = is_transit;
        this.descripton = descripton;
        this.stop = stop;
    }

    public String getAircode() {
        return aircode;
    }

    public String getArv_code() {
        return arv_code;
    }

    public String getArv_datetime() {
        return arv_datetime;
    }

    public String getBase_price() {
        return base_price;
    }

    public String getDep_code() {
        return dep_code;
    }

    public String getDep_datetime() {
        return dep_datetime;
    }

    public String getDescripton() {
        return descripton;
    }

    public String getDirection() {
        return direction;
    }

    public String getFlight_no() {
        return flight_no;
    }

    public String getIs_transit() {
        return is_transit;
    }

    public String getNice_duration() {
        return nice_duration;
    }

    public String getStop() {
        return stop;
    }

    public String getTicket_class() {
        return ticket_class;
    }

    public void setAircode(String aircode) {
        this.aircode = aircode;
    }

    public void setArv_code(String arv_code) {
        this.arv_code = arv_code;
    }

    public void setArv_datetime(String arv_datetime) {
        this.arv_datetime = arv_datetime;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public void setDep_code(String dep_code) {
        this.dep_code = dep_code;
    }

    public void setDep_datetime(String dep_datetime) {
        this.dep_datetime = dep_datetime;
    }

    public void setDescripton(String descripton) {
        this.descripton = descripton;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setFlight_no(String flight_no) {
        this.flight_no = flight_no;
    }

    public void setIs_transit(String is_transit) {
        this.is_transit = is_transit;
    }

    public void setNice_duration(String nice_duration) {
        this.nice_duration = nice_duration;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public void setTicket_class(String ticket_class) {
        this.ticket_class = ticket_class;
    }

    /**
     * Leaves every field null.
     */
    public Model_GetChuyenBay() {
    }
}
