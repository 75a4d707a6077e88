package com.evnenor.Model;

import java.io.Serializable;

/**
 * One international fare: the outbound trip and, for a round trip, the return (the *2 fields), the
 * per-passenger prices and taxes and the total in VND as integer text, and json_str, the server's
 * whole fare object, which Activity_Details_Flights reads the legs from. The first and last leg of each
 * trip give its airports and times; stop is its number of transits.
 */
public class Flights_Inter implements Serializable {
    public String dep, arv, deptime, arvtime, airline, flightno, stop;
    public String dep2, arv2, deptime2, arvtime2, airline2, flightno2, stop2;
    public String adtprice, chdprice, infprice, adttaxfee, chdtaxfee, inftaxfee, total;
    public String json_str;

    public Flights_Inter() {
    }

    public Flights_Inter(String dep, String arv, String deptime, String arvtime, String airline,
            String flightno, String stop, String dep2, String arv2, String deptime2, String arvtime2,
            String airline2, String flightno2, String stop2, String adtprice, String chdprice,
            String infprice, String adttaxfee, String chdtaxfee, String inftaxfee, String total,
            String json_str) {
        this.dep = dep;
        this.arv = arv;
        this.deptime = deptime;
        this.arvtime = arvtime;
        this.airline = airline;
        this.flightno = flightno;
        this.stop = stop;
        this.dep2 = dep2;
        this.arv2 = arv2;
        this.deptime2 = deptime2;
        this.arvtime2 = arvtime2;
        this.airline2 = airline2;
        this.flightno2 = flightno2;
        this.stop2 = stop2;
        this.adtprice = adtprice;
        this.chdprice = chdprice;
        this.infprice = infprice;
        this.adttaxfee = adttaxfee;
        this.chdtaxfee = chdtaxfee;
        this.inftaxfee = inftaxfee;
        this.total = total;
        this.json_str = json_str;
    }

    public String getDep() {
        return dep;
    }

    public String getArv() {
        return arv;
    }

    public String getDeptime() {
        return deptime;
    }

    public String getArvtime() {
        return arvtime;
    }

    public String getAirline() {
        return airline;
    }

    public String getFlightno() {
        return flightno;
    }

    public String getStop() {
        return stop;
    }

    public String getDep2() {
        return dep2;
    }

    public String getArv2() {
        return arv2;
    }

    public String getDeptime2() {
        return deptime2;
    }

    public String getArvtime2() {
        return arvtime2;
    }

    public String getAirline2() {
        return airline2;
    }

    public String getFlightno2() {
        return flightno2;
    }

    public String getStop2() {
        return stop2;
    }

    public String getAdtprice() {
        return adtprice;
    }

    public String getChdprice() {
        return chdprice;
    }

    public String getInfprice() {
        return infprice;
    }

    public String getAdttaxfee() {
        return adttaxfee;
    }

    public String getChdtaxfee() {
        return chdtaxfee;
    }

    public String getInftaxfee() {
        return inftaxfee;
    }

    public String getTotal() {
        return total;
    }

    public String getJson_str() {
        return json_str;
    }
}
