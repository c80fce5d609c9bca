/*
 * Callbacks that a cycling speed and cadence manager uses to report crank and wheel revolution
 * counts with their event times, plus raw profile bytes tagged with a profile type.
 */
package com.ralnetor.powerhouse.sensorPairing.csc;

import com.ralnetor.powerhouse.sensorPairing.profile.BleManagerCallbacks;

public interface CSCManagerCallbacks extends BleManagerCallbacks {
	static final int NOT_AVAILABLE = -1;

	public void onCrankMeasurementReceived(final int crankRevolutions, final int lastCrankEventTime);

	public void onWheelMeasurementReceived(final int wheelRevolutions, final int lastWheelEventTime, final int wheelCircumferenceMm);

	public void onProfileDataReceived(final String profile_type,final byte[] data);

	}
