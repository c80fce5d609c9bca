// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.common.api.exception;

public class StravaAPIException extends RuntimeException {

    public StravaAPIException(String message) {
        super(message);
    }
}
