// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.common.api;

public class StravaConfig {

    private final String token;

    private StravaConfig(String token) {
        this.token = token;
    }

    public static Builder withToken(String token) {
        return new Builder(token);
    }

    public String getToken() {
        return token;
    }

    public static class Builder {
        private final String token;

        private Builder(String token) {
            this.token = token;
        }

        public StravaConfig build() {
            return new StravaConfig(token);
        }
    }
}
