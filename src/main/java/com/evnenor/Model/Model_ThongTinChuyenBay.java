/*
 * Holds one domestic flight, or one flight with a connecting leg, as plain public String fields
 * with a full constructor and a getter and setter per field. Nothing is parsed or checked here, so
 * prices, dates and flags stay text. Numbers must be parsed by whoever reads them. Data holds the
 * chosen outbound and return flights as instances created empty, so every field reads null until a
 * search result fills it.
 */
package com.evnenor.Model;

/**
 * One domestic flight as the providers' search returns it: dates "yyyy-MM-dd", times "HH:mm", prices
 * in VND as integer text. stop "1" means a second leg, held in the *2 fields; chieu_di is "1" for
 * the outbound list and "2" for the return list.
 */
public class Model_ThongTinChuyenBay {
    /**
     * First leg's departure and arrival, each as code, name and airport.
     */
    public String dep_code, dep_name, dep_airport, arv_code, arv_name, arv_airport;
    /**
     * First leg's dates and times, in the formats given above.
     */
    public String dep_date, dep_time, arv_date, arv_time, flight_no, ticket_class;
    /**
     * Prices are integer text. To add or show them, parse first: "1250000" becomes 1250000, which
     * Tool.formatNumber shows as "1,250,000".
     */
    public String ticket_type, stop, base_price, total_price, seat_left, hot_fare;
    public String notes, next_day, airline_name, airline_code, airline_country, airline_img_sqrt;
    /**
     * duration has no getter or setter, so it is read through the field. The second-leg fields
     * start at dep_code2.
     */
    public String duration, nice_duration, dep_code2, dep_name2, dep_airport2, arv_code2;
    public String arv_name2, arv_airport2, dep_date2, dep_time2, arv_date2, arv_time2;
    /**
     * chieu_di tells which list the flight belongs to: "1" outbound, "2" return.
     */
    public String flight_no2, chieu_di;

    /**
     * Leaves every field null. Callers must set fields or use the full constructor before reading.
     */
    public Model_ThongTinChuyenBay() {
    }

    /**
     * Takes 38 Strings by position. Two swapped arguments still compile and silently land in the
     * wrong fields, so keep this order the same as the field list.
     */
    public Model_ThongTinChuyenBay(String dep_code, String dep_name, String dep_airport,
            String arv_code, String arv_name, String arv_airport, String dep_date, String dep_time,
            String arv_date, String arv_time, String flight_no, String ticket_class,
            String ticket_type, String stop, String base_price, String total_price, String seat_left,
            String hot_fare, String notes, String next_day, String airline_name, String airline_code,
            String airline_country, String airline_img_sqrt, String duration, String nice_duration,
            String dep_code2, String dep_name2, String dep_airport2, String arv_code2,
            String arv_name2, String arv_airport2, String dep_date2, String dep_time2,
            String arv_date2, String arv_time2, String flight_no2, String chieu_di) {
        // References are stored as given. No trimming or null check is done.
        this.dep_code = dep_code;
        this.dep_name = dep_name;
        this.dep_airport = dep_airport;
        this.arv_code = arv_code;
        this.arv_name = arv_name;
        this.arv_airport = arv_airport;
        this.dep_date = dep_date;
        this.dep_time = dep_time;
        this.arv_date = arv_date;
        this.arv_time = arv_time;
        this.flight_no = flight_no;
        this.ticket_class = ticket_class;
        this.ticket_type = ticket_type;
        this.stop = stop;
        this.base_price = base_price;
        this.total_price = total_price;
        this.seat_left = seat_left;
        this.hot_fare = hot_fare;
        this.notes = notes;
        this.next_day = next_day;
        this.airline_name = airline_name;
        this.airline_code = airline_code;
        this.airline_country = airline_country;
        this.airline_img_sqrt = airline_img_sqrt;
        this.duration = duration;
        this.nice_duration = nice_duration;
        this.dep_code2 = dep_code2;
        this.dep_name2 = dep_name2;
        this.dep_airport2 = dep_airport2;
        this.arv_code2 = arv_code2;
        this.arv_name2 = arv_name2;
        this.arv_airport2 = arv_airport2;
        this.dep_date2 = dep_date2;
        this.dep_time2 = dep_time2;
        this.arv_date2 = arv_date2;
        this.arv_time2 = arv_time2;
        this.flight_no2 = flight_no2;
        this.chieu_di = chieu_di;
    }

    public String getDep_code() {
        return dep_code;
    }

    /**
     * Setters store the value unchecked, the same as writing the public field directly.
     */
    public void setDep_code(String dep_code) {
        this.dep_code = dep_code;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }

    public String getDep_airport() {
        return dep_airport;
    }

    public void setDep_airport(String dep_airport) {
        this.dep_airport = dep_airport;
    }

    public String getArv_code() {
        return arv_code;
    }

    public void setArv_code(String arv_code) {
        this.arv_code = arv_code;
    }

    public String getArv_name() {
        return arv_name;
    }

    public void setArv_name(String arv_name) {
        this.arv_name = arv_name;
    }

    public String getArv_airport() {
        return arv_airport;
    }

    public void setArv_airport(String arv_airport) {
        this.arv_airport = arv_airport;
    }

    public String getDep_date() {
        return dep_date;
    }

    public void setDep_date(String dep_date) {
        this.dep_date = dep_date;
    }

    public String getDep_time() {
        return dep_time;
    }

    public void setDep_time(String dep_time) {
        this.dep_time = dep_time;
    }

    public String getArv_date() {
        return arv_date;
    }

    public void setArv_date(String arv_date) {
        this.arv_date = arv_date;
    }

    public String getArv_time() {
        return arv_time;
    }

    public void setArv_time(String arv_time) {
        this.arv_time = arv_time;
    }

    public String getFlight_no() {
        return flight_no;
    }

    public void setFlight_no(String flight_no) {
        this.flight_no = flight_no;
    }

    public String getTicket_class() {
        return ticket_class;
    }

    public void setTicket_class(String ticket_class) {
        this.ticket_class = ticket_class;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    /**
     * stop is text. Test it with "1".equals(getStop()), not with == or a number.
     */
    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    /**
     * Base price before taxes and fees, as integer text.
     */
    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    /**
     * Price including taxes and fees, as integer text. Integer.parseInt throws on null or
     * non-numeric text.
     */
    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * Seats left, kept as text.
     */
    public String getSeat_left() {
        return seat_left;
    }

    public void setSeat_left(String seat_left) {
        this.seat_left = seat_left;
    }

    public String getHot_fare() {
        return hot_fare;
    }

    public void setHot_fare(String hot_fare) {
        this.hot_fare = hot_fare;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNext_day() {
        return next_day;
    }

    public void setNext_day(String next_day) {
        this.next_day = next_day;
    }

    public String getAirline_name() {
        return airline_name;
    }

    public void setAirline_name(String airline_name) {
        this.airline_name = airline_name;
    }

    public String getAirline_code() {
        return airline_code;
    }

    public void setAirline_code(String airline_code) {
        this.airline_code = airline_code;
    }

    public String getAirline_country() {
        return airline_country;
    }

    public void setAirline_country(String airline_country) {
        this.airline_country = airline_country;
    }

    public String getAirline_img_sqrt() {
        return airline_img_sqrt;
    }

    public void setAirline_img_sqrt(String airline_img_sqrt) {
        this.airline_img_sqrt = airline_img_sqrt;
    }

    /**
     * Duration in a form ready for display. The raw duration has no getter.
     */
    public String getNice_duration() {
        return nice_duration;
    }

    public void setNice_duration(String nice_duration) {
        this.nice_duration = nice_duration;
    }

    /**
     * The *2 getters mean something only when stop is "1". Otherwise they may return null or
     * whatever the provider sent.
     */
    public String getDep_code2() {
        return dep_code2;
    }

    public void setDep_code2(String dep_code2) {
        this.dep_code2 = dep_code2;
    }

    public String getDep_name2() {
        return dep_name2;
    }

    public void setDep_name2(String dep_name2) {
        this.dep_name2 = dep_name2;
    }

    public String getDep_airport2() {
        return dep_airport2;
    }

    public void setDep_airport2(String dep_airport2) {
        this.dep_airport2 = dep_airport2;
    }

    public String getArv_code2() {
        return arv_code2;
    }

    public void setArv_code2(String arv_code2) {
        this.arv_code2 = arv_code2;
    }

    public String getArv_name2() {
        return arv_name2;
    }

    public void setArv_name2(String arv_name2) {
        this.arv_name2 = arv_name2;
    }

    public String getArv_airport2() {
        return arv_airport2;
    }

    public void setArv_airport2(String arv_airport2) {
        this.arv_airport2 = arv_airport2;
    }

    /**
     * Second-leg date, "yyyy-MM-dd" like dep_date. It can differ from dep_date when the connection
     * crosses midnight.
     */
    public String getDep_date2() {
        return dep_date2;
    }

    public void setDep_date2(String dep_date2) {
        this.dep_date2 = dep_date2;
    }

    public String getDep_time2() {
        return dep_time2;
    }

    public void setDep_time2(String dep_time2) {
        this.dep_time2 = dep_time2;
    }

    public String getArv_date2() {
        return arv_date2;
    }

    public void setArv_date2(String arv_date2) {
        this.arv_date2 = arv_date2;
    }

    public String getArv_time2() {
        return arv_time2;
    }

    public void setArv_time2(String arv_time2) {
        this.arv_time2 = arv_time2;
    }

    public String getFlight_no2() {
        return flight_no2;
    }

    public void setFlight_no2(String flight_no2) {
        this.flight_no2 = flight_no2;
    }

    /**
     * Returns "1" or "2", as text. Compare with equals.
     */
    public String getChieu_di() {
        return chieu_di;
    }

    public void setChieu_di(String chieu_di) {
        this.chieu_di = chieu_di;
    }
}
