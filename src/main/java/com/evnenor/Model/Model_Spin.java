/*
 * Pairs a text with a value, both Strings, set by the two-argument constructor or the setters; it
 * is Serializable, so these two fields are its whole serialized state.
 */
package com.evnenor.Model;

import java.io.Serializable;

public class Model_Spin implements Serializable {
    public String text;
    public String value;

    public Model_Spin() {
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Model_Spin(String text, String value) {
        this.text = text;
        this.value = value;
    }
}
