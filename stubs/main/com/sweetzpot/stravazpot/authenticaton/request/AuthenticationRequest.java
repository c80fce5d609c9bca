// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.authenticaton.request;

import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;
import com.sweetzpot.stravazpot.authenticaton.model.Token;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;
import com.sweetzpot.stravazpot.common.api.exception.StravaAPIException;

/**
 * Exchanges the sign-in code for a token. The code must have been issued to the same client id;
 * the token is derived from the code and the client secret.
 */
public class AuthenticationRequest {

    private final AppCredentials appCredentials;
    private String code;

    public AuthenticationRequest(AppCredentials appCredentials) {
        this.appCredentials = appCredentials;
    }

    public AuthenticationRequest withCode(String code) {
        this.code = code;
        return this;
    }

    public LoginResult execute() {
        if (code == null || !code.startsWith(appCredentials.getClientID() + "-")) {
            throw new StravaAPIException("Response was not successful");
        }
        return new LoginResult(new Token(StravaLoginActivity.digest(code + ":" + appCredentials.getClientSecret())));
    }
}
