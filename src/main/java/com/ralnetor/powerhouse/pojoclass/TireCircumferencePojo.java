/*
 * Pairs a tire size with its circumference, both held as strings, so any distance arithmetic must
 * parse the circumference first.
 */
package com.ralnetor.powerhouse.pojoclass;

public class TireCircumferencePojo {

    private String tireSize;
    private String circumference;

    public String getCircumference() {
        return circumference;
    }

    public void setCircumference(String circumference) {
        this.circumference = circumference;
    }

    public String getTireSize() {
        return tireSize;
    }

    public void setTireSize(String tireSize) {
        this.tireSize = tireSize;
    }
}
