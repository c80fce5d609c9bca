// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.authenticaton.model;

public class Token {

    private final String value;

    public Token(String value) {
        this.value = value;
    }

    /** The Authorization header value, as the library gives it. */
    @Override
    public String toString() {
        return "Bearer " + value;
    }
}
