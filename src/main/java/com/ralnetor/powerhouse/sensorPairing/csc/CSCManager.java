/*
 * A connection runs in three steps. connect opens the link; onConnectionStateChange publishes this
 * manager in sConnectedManager and starts service discovery; onServicesDiscovered queues the
 * notification enable. After that, each CSC Measurement notification is parsed in onMeasurement
 * and reported through the callbacks. Reads, writes and the descriptor write pass through mQueue,
 * with mBusy marking the one operation in flight, and every GATT completion callback calls
 * requestDone to start the next. A disconnect clears the queue, the profile characteristic and the
 * static reference.
 */
package com.ralnetor.powerhouse.sensorPairing.csc;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Talks to a Cycling Speed and Cadence sensor: connects, finds the CSC service (0x1816), enables
 * notifications of the CSC Measurement characteristic (0x2A5B) through its Client Characteristic
 * Configuration descriptor (0x2902) and hands the wheel and crank revolutions to
 * CSCManagerCallbacks, with the tyre circumference of IBPBike. GATT operations run one at a time
 * from a queue; the static profile calls go to the manager whose sensor is connected.
 */
public class CSCManager {
    public final static UUID CYCLING_SPEED_AND_CADENCE_SERVICE_UUID = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");
    public final static UUID CSC_MEASUREMENT_CHARACTERISTIC_UUID = UUID.fromString("00002A5B-0000-1000-8000-00805f9b34fb");
    public final static UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The bike profile record of a PowerPod, in its CSC service (read and write). A plain CSC
     * sensor lacks it, and then the profile calls answer false / do nothing.
     */
    public final static UUID BIKE_PROFILE_CHARACTERISTIC_UUID = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");

    private static final byte WHEEL_REVOLUTIONS_DATA_PRESENT = 0x01;
    private static final byte CRANK_REVOLUTION_DATA_PRESENT = 0x02;
    /**
     * Used when the ibp_bike table gives no positive circumference: a stored 0 or a negative value
     * yields 2096.
     */
    private static final int DEFAULT_TIRE_CIRCUMFERENCE_MM = 2096;

    /**
     * Request types. nextRequest handles any value other than these two as a read.
     */
    private static final int REQUEST_ENABLE_NOTIFICATIONS = 0;
    private static final int REQUEST_WRITE = 1;
    private static final int REQUEST_READ = 2;

    /**
     * The manager whose sensor is connected, or null.
     */
    private static CSCManager sConnectedManager;

    private final Context mContext;
    private final CSCManagerCallbacks mCallbacks;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothGattCharacteristic mProfileCharacteristic;
    private final LinkedList<Request> mQueue = new LinkedList<>();
    /**
     * True while one GATT operation awaits its completion callback. Android's BluetoothGatt takes
     * one outstanding operation at a time and refuses a second one started meanwhile.
     */
    private boolean mBusy;
    /**
     * Profile number of the latest read request, reported with the read result. There is one field
     * for all queued reads, so a read answered after a later readBikeProfileData call carries the
     * later number.
     */
    private String mProfileType = "";

    private static class Request {
        final int type;
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;

        Request(int type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    public CSCManager(final Context context, final CSCManagerCallbacks callbacks) {
        mContext = context;
        mCallbacks = callbacks;
    }

    public void connect(final BluetoothDevice device) {
        // autoConnect false asks for a direct connection attempt. The GATT object is kept now and
        // set again in the connected callback.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Only asks to disconnect; the cleanup and close happen in onConnectionStateChange
            // when STATE_DISCONNECTED arrives.
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Asks the connected sensor for its bike profile record; the answer comes back through
     * CSCManagerCallbacks.onProfileDataReceived with the given profile number as its type.
     */
    public static void readBikeProfileData(final int profile) {
        final CSCManager manager = sConnectedManager;
        if (manager == null || manager.mProfileCharacteristic == null) {
            return;
        }
        manager.mProfileType = "" + profile;
        manager.enqueue(new Request(REQUEST_READ, manager.mProfileCharacteristic, null));
    }

    /**
     * Queues a write of the bike profile bytes to the connected sensor. Returns false when no
     * sensor is connected or it has no bike profile characteristic.
     */
    public static boolean writeProfileData(final byte[] data, final int profile) {
        final CSCManager manager = sConnectedManager;
        if (manager == null || manager.mProfileCharacteristic == null) {
            return false;
        }
        // true means queued, not written; a failed write is reported later through onError.
        manager.enqueue(new Request(REQUEST_WRITE, manager.mProfileCharacteristic, data));
        return true;
    }

    /**
     * Synchronized together with nextRequest and requestDone, because requests come from callers'
     * threads while completions arrive on the Bluetooth callback thread.
     */
    private synchronized void enqueue(final Request request) {
        mQueue.add(request);
        nextRequest();
    }

    private synchronized void nextRequest() {
        // Nothing starts before a GATT object exists; queued requests wait for the next enqueue or
        // requestDone.
        if (mBusy || mBluetoothGatt == null) {
            return;
        }
        final Request request = mQueue.poll();
        if (request == null) {
            return;
        }
        mBusy = true;
        boolean started;
        switch (request.type) {
            case REQUEST_ENABLE_NOTIFICATIONS:
                started = enableNotifications(request.characteristic);
                break;
            case REQUEST_WRITE:
                request.characteristic.setValue(request.value);
                started = mBluetoothGatt.writeCharacteristic(request.characteristic);
                break;
            default:
                started = mBluetoothGatt.readCharacteristic(request.characteristic);
                break;
        }
        // A request the stack refused to start never gets a completion callback. It is dropped and
        // the next one is tried at once, recursing until one starts or the queue is empty.
        if (!started) {
            mBusy = false;
            nextRequest();
        }
    }

    private synchronized void requestDone() {
        mBusy = false;
        nextRequest();
    }

    private boolean enableNotifications(final BluetoothGattCharacteristic characteristic) {
        // Turning notifications on locally only routes them to onCharacteristicChanged; the sensor
        // itself starts sending after the descriptor write.
        mBluetoothGatt.setCharacteristicNotification(characteristic, true);
        final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID);
        // Without the 0x2902 descriptor, the request counts as not started.
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return mBluetoothGatt.writeDescriptor(descriptor);
    }

    private int getTireCircumference() {
        // Read on each wheel measurement, so a circumference changed in the database applies from
        // the next notification.
        final int circumference = DbGetDataFromDataBase.getInstance(mContext)
                .getASimpleOneIngeterData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM);
        return circumference > 0 ? circumference : DEFAULT_TIRE_CIRCUMFERENCE_MM;
    }

    private void onMeasurement(final BluetoothGattCharacteristic characteristic) {
        // Byte 0 is the flags field, and the data after it holds only the parts whose flags are
        // set. With flags 0x03, wheel revolutions (uint32) sit at bytes 1-4 and the wheel event
        // time (uint16) at 5-6, so offset becomes 7 and the crank fields are read at 7 and 9. With
        // flags 0x02 alone, the crank fields start at byte 1.
        final int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int offset = 1;
        if ((flags & WHEEL_REVOLUTIONS_DATA_PRESENT) > 0) {
            final int wheelRevolutions = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, offset);
            final int lastWheelEventTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 4);
            offset += 6;
            mCallbacks.onWheelMeasurementReceived(wheelRevolutions, lastWheelEventTime, getTireCircumference());
        }
        if ((flags & CRANK_REVOLUTION_DATA_PRESENT) > 0) {
            final int crankRevolutions = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
            final int lastCrankEventTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset + 2);
            mCallbacks.onCrankMeasurementReceived(crankRevolutions, lastCrankEventTime);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            // A successful connect sets this manager as the static target before discovery.
            // Profile calls made before discovery ends find it but return early while
            // mProfileCharacteristic is still null.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mBluetoothGatt = gatt;
                sConnectedManager = CSCManager.this;
                mCallbacks.onDeviceConnected();
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A non-success status means the link failed or was lost; the cleanup below runs
                // either way.
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    mCallbacks.onError("Error on connection state change", status);
                }
                // Pending requests are dropped, because a closed connection will never deliver
                // their completion callbacks.
                synchronized (CSCManager.this) {
                    mQueue.clear();
                    mBusy = false;
                }
                if (sConnectedManager == CSCManager.this) {
                    sConnectedManager = null;
                }
                mProfileCharacteristic = null;
                mBluetoothGatt = null;
                // close releases the GATT client; a later connect creates a new one.
                gatt.close();
                mCallbacks.onDeviceDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("Error on discovering services", status);
                return;
            }
            final BluetoothGattService service = gatt.getService(CYCLING_SPEED_AND_CADENCE_SERVICE_UUID);
            final BluetoothGattCharacteristic measurement = service == null ? null
                    : service.getCharacteristic(CSC_MEASUREMENT_CHARACTERISTIC_UUID);
            // A missing service and a missing characteristic both count as unsupported, and
            // nothing is queued.
            if (measurement == null) {
                mCallbacks.onDeviceNotSupported();
                return;
            }
            // May be null on a plain CSC sensor; the boolean passed on tells the callback whether
            // the profile calls can work.
            mProfileCharacteristic = service.getCharacteristic(BIKE_PROFILE_CHARACTERISTIC_UUID);
            mCallbacks.onServicesDiscovered(mProfileCharacteristic != null);
            enqueue(new Request(REQUEST_ENABLE_NOTIFICATIONS, measurement, null));
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("Error on writing descriptor", status);
            }
            // requestDone also runs on failure, so a failed operation never stalls the queue.
            requestDone();
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError("Error on writing characteristic", status);
            }
            requestDone();
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // mProfileType is the number set by the latest readBikeProfileData call, passed on
                // with the bytes as read.
                mCallbacks.onProfileDataReceived(mProfileType, characteristic.getValue());
            } else {
                mCallbacks.onError("Error on reading characteristic", status);
            }
            requestDone();
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Notifications from other characteristics are ignored; this class enables
            // notifications only for the measurement characteristic.
            if (CSC_MEASUREMENT_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                onMeasurement(characteristic);
            }
        }
    };
}
