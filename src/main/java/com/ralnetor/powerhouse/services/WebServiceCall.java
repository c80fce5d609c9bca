/*
 * Sends a JSON body by POST on a background thread and reports the outcome to an INetworkResponse
 * callback. execute first checks connectivity and, when offline, reports an error at once without
 * starting any request. Otherwise the inner AsyncTask sends the request with the token stored
 * under stravaLoginToken as the Authorization header and reads the whole reply as text. Back on
 * the UI thread it calls onSuccess with that text or onError with a message. The outer errorMsg
 * field is shared: the background step writes it when a request fails, and the completion step
 * reads it.
 */
package com.ralnetor.powerhouse.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.utils.UtilsMethods;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class WebServiceCall {
    Context context;
    INetworkResponse iNetworkResponse;
    private String errorMsg;
    private String dialogMsg;

    public WebServiceCall(Context context, String dailogMsg, INetworkResponse iNetworkResponse) {
        this.context = context;
        this.iNetworkResponse = iNetworkResponse;
        dialogMsg = dailogMsg;
    }

    /**
     * param is held by the task and serialized only when the task runs, and url becomes the task's
     * single parameter.
     */
    public void execute(JSONObject param, String url) {
        if (UtilsMethods.isInternetOn(context)) {
            WebCall call = new WebCall(param);
            call.execute(url);
        } else {
            // Sets the offline resource text so the callback does not receive an errorMsg left
            // over from an earlier failed call.
            if (!UtilsMethods.isInternetOn(context)) {
                errorMsg = context.getResources().getString(R.string.internet_not_available_please_turn_on);
            }
            iNetworkResponse.onError(errorMsg);
        }
    }


    /**
     * An AsyncTask instance can run only once, so execute builds a new WebCall for each request. A
     * true result means responseString holds the body, and false means errorMsg was set.
     */
    private class WebCall extends AsyncTask<String, Void, Boolean> {
        private String responseString;
        private static final String USER_AGENT = "Mozilla/5.0";
        JSONObject jsonObject;
        private ProgressDialog progressDialog;

        public WebCall(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // params[0] must be a full URL string, because a bad one raises
                // MalformedURLException, whose message becomes the error.
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                // Connecting and reading each give up after 10000 ms (10 seconds), which surfaces
                // as SocketTimeoutException and the slow-connection message.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                // The stored token is sent unchanged as the whole Authorization value, and no
                // scheme prefix is added here.
                String token = (String) StoreUtils.getStravaLoginToken(context,"stravaLoginToken");
                urlConnection.setRequestProperty("Authorization",token);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Users-Agent", USER_AGENT);
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.setRequestProperty("Content-Language", "en-US");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setUseCaches(false);
                urlConnection.setDoInput(true);
                // Output must be enabled before getOutputStream is called, or the body cannot be
                // written.
                urlConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                // The body is the JSON text encoded as UTF-8 bytes, which matches the
                // application/json content type declared above.
                wr.write(jsonObject.toString().getBytes("UTF-8"));
                wr.flush();
                wr.close();
                // HttpURLConnection throws from getInputStream for status 400 and above, so a 4xx
                // or 5xx reply ends in the IOException branch rather than counting as success.
                InputStream in = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder("");
                String line;
                // readLine drops line breaks, so the lines "{" and "}" are joined as "{}".
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                responseString = response.toString();
                return true;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                errorMsg = context.getResources().getString(R.string.something_went_worng);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                errorMsg = context.getResources().getString(R.string.opps_internet_connection_is_too_slow);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                errorMsg = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                errorMsg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = context.getResources().getString(R.string.something_went_worng);

            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so the callbacks may touch views.
            if (result) {
                iNetworkResponse.onSuccess(responseString);
            } else {
                // Connectivity is checked again after a failure, so losing the network during the
                // request is reported with the offline message instead of the exception's text.
                if (!UtilsMethods.isInternetOn(context)) {
                    errorMsg = context.getResources().getString(R.string.internet_not_available_please_turn_on);
                }
                iNetworkResponse.onError(errorMsg);
            }
        }
    }

}
