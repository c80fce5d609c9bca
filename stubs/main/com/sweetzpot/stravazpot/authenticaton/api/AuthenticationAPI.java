// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.authenticaton.api;

import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.request.AuthenticationRequest;
import com.sweetzpot.stravazpot.common.api.AuthenticationConfig;

public class AuthenticationAPI {

    public AuthenticationAPI(AuthenticationConfig config) {
    }

    public AuthenticationRequest getTokenForApp(AppCredentials appCredentials) {
        return new AuthenticationRequest(appCredentials);
    }
}
