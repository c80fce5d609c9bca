package com.ralnetor.powerhouse.sensorPairing.profile;

/**
 * Events of a BLE profile manager: connection, service discovery and errors. The profile service
 * receives them and tells the bound screens.
 */
public interface BleManagerCallbacks {

    public void onDeviceConnected();

    public void onDeviceDisconnected();

    /**
     * The required service was found; optionalServicesFound tells whether the sensor also has the
     * optional parts (the bike profile characteristic).
     */
    public void onServicesDiscovered(final boolean optionalServicesFound);

    public void onDeviceNotSupported();

    public void onError(final String message, final int errorCode);
}
