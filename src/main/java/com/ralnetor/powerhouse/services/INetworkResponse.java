/*
 * Callback contract through which a network call reports either its response text or an error
 * message.
 */
package com.ralnetor.powerhouse.services;

public interface INetworkResponse {
    public void onSuccess(String response);
    public void onError(String errorMessage);
}
