package com.jalbevel.blesdk.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 *
 * Provides a synchronous/asynchronous interfaces for the Android BLE GATT client.
 * `SyncGatt.Exception` is thrown when a failure occurred while any of the operations was executed
 * or when {@link SyncGatt#interrupt()} is called. Connection operations can be retried automatically until they
 * succeed or a timeout occurs.
 *
 * {@link SyncGatt} offers the wrappers for the following operations:
 *  - connect / disconnect
 *  - service discovery
 *  - characteristic read / write
 *  - descriptor read / write
 *  - connection priority set
 *  - MTU request
 *
 */
public class SyncGatt extends BluetoothGattCallback{
    /**
     * Default wait for connect(): 30 s. Other operations default to OPERATION_TIMEOUT, 15 s.
     */
    private static final int CONNECTION_TIMEOUT = 30 * 1000;
    private static final int OPERATION_TIMEOUT = 15 * 1000;
    /**
     * connect() makes this many attempts at most, and only attempts that fail quickly are retried.
     */
    private static final int RECONNECT_TRIES = 3;
    /**
     * An attempt that fails in under this many milliseconds is retried. A slower failure is
     * rethrown at once.
     */
    private static final int CONNECT_FAST_FAIL = 3 * 1000;

    /**
     * One pending GATT request. The calling thread waits on this object's monitor until a GATT
     * callback, the watchdog thread or interrupt() wakes it.
     */
    private static class Operation{
        enum Type{
            connect,
            changePriority,
            discoverServices,
            read,
            write,
            readDescriptor,
            writeDescriptor,
            disconnect,
            requestMtu
        }
        private Operation.Type mType;
        /**
         * The characteristic or descriptor the request was issued for, or null. unlockOperation
         * matches it by reference.
         */
        private Object mTarget;
        private boolean isTimedOut;
        private Exception opException;
        private boolean isActive = true;

        Operation(Operation.Type type, Object target){
            mType = type;
            mTarget = target;
        }

        /**
         * The first completion wins. Once isActive is false, later calls are ignored. A null
         * exception means success.
         */
        synchronized void done(Exception exception){
            if(!isActive)
                return;
            isActive = false;
            opException = exception;
            notifyAll();
        }

        /**
         * Called by the watchdog thread in runSync. runSync reports a timeout whenever isTimedOut
         * is set, ahead of any stored exception.
         */
        synchronized void timedOut(){
            if(!isActive)
                return;
            isActive = true;
            isTimedOut = true;
            notifyAll();
        }
    }

    /**
     * Result receiver for the asynchronous operations
     */
    public static abstract class Callback{
        /**
         * Attempts left. runAsync decrements it before each result is delivered, so Callback(3, d)
         * allows up to three runs. The no-argument constructor gives 0, which means a single run
         * and no retry.
         */
        private int repeatCounter;
        /**
         * Milliseconds between a failed attempt and the next retry.
         */
        private int repeatDelay;

        protected Callback(){
            this(0, 0);
        }

        protected Callback(int repeatCounter, int repeatDelay){
            this.repeatCounter = repeatCounter;
            this.repeatDelay = repeatDelay;
        }

        protected int getRepeatCounter() {
            return repeatCounter;
        }

        /**
         * Runs on the thread that runs onPostExecute.
         */
        public abstract void success(SyncGatt gatt);
        /**
         * Return true to request a retry. retry is true only while attempts remain, and a retry
         * happens only if both are true.
         */
        public abstract boolean error(SyncGatt gatt, Exception e, boolean retry);
        /**
         * Called after success or error, before any retry is scheduled.
         */
        public void always(SyncGatt gatt){}
    }

    private final BluetoothGattCallback mCallback;
    private final String mMacAddress;
    /**
     * A single thread, so async operations run one at a time in the order they were submitted.
     */
    private final Executor asyncExecutor = Executors.newSingleThreadExecutor();
     private Operation currentOperation;
    private BluetoothDevice mDevice;
    private BluetoothGatt mGatt;
    private BluetoothAdapter mAdapter;
    private final Context mCtx;
    /**
     * Set by close(). The next connect() then builds a new BluetoothGatt.
     */
    private boolean isClosed = false;
    private boolean isConnected = false;
    /**
     * Set only by interrupt(), and nothing in this class resets it. Every later runSync and
     * connect retry fails.
     */
    private boolean needInterrupt = false;

    private int mtu;
    private int interval;
    private int latency;
    private int timeout;

    private static final HashSet<String> connected = new LinkedHashSet<>();

    public SyncGatt(final Context context, final String macAddress){
        this(context, macAddress, null);
    }

    /**
     * callback receives forwarded GATT events after this class has handled them. It may be null.
     */
    public SyncGatt(final Context context, final String macAddress, final BluetoothGattCallback callback){
        mCallback = callback;
        mCtx = context;
        mMacAddress = macAddress;
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    private interface Action { boolean run(); }
    private interface ThrowableAction { void run() throws Exception; }

    private void runSync(final Operation.Type opType, final int timeout, final Action action) throws Exception {
        runSync(opType, timeout, null, action);
    }

    /**
     * Starts a GATT request and blocks the calling thread until the matching callback, the timeout
     * or interrupt(). oper is the identity a callback must present to complete it.
     */
    private void runSync(final Operation.Type opType, final int timeout, Object oper, final Action action) throws Exception {
        final Operation op = new Operation(opType, oper);
        // Watchdog thread. It sleeps for |timeout|, with a floor of 100 ms: -5000 gives 5000 ms,
        // and 20 gives 100 ms.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            try {
                Thread.sleep(Math.max(Math.abs(timeout), 100));
            } catch (java.lang.InterruptedException ignored) {
            }
            synchronized (op){
                op.timedOut();
            }
        }});
        // op's monitor is held from before action.run() until op.wait() releases it. done() and
        // timedOut() are synchronized on op, so a callback that arrives right after the request
        // starts blocks until the waiter is waiting, and its notification is not lost.
        synchronized (op) {
            try {
                // Published under the class lock, the same lock interrupt() takes to read it.
                synchronized (SyncGatt.class) {
                    currentOperation = op;
                }
                // After interrupt(), operations fail here before any request is sent.
                if(needInterrupt)
                    throw (op.opException = new InterruptedException(op.mType));
                thread.start();
                // false means the request was refused and no callback will arrive, so fail
                // immediately instead of waiting for the timeout.
                if (!action.run()) {
                    throw (op.opException = new SyncGatt.Exception("start error", op.mType, null));
                }
                op.wait();
            } catch (java.lang.Exception e) {
                // Marks op inactive so that late callbacks or the watchdog no longer change it.
                op.isActive = false;
                if (op.opException == null)
                    op.opException = new SyncGatt.Exception(String.valueOf(e), op.mType, null);
            }
            // Wakes the watchdog early. Its timedOut() call then does nothing if op is already
            // inactive.
            thread.interrupt();
        }
        // A timeout is reported in preference to any exception stored in opException.
        if (op.isTimedOut) {
            throw new SyncGatt.Exception("Timeout reached", op.mType, null);
        } else if(op.opException != null){
            throw op.opException;
        }

    }

    private void unlockOperation(final Operation.Type target, int status){
        unlockOperation(target, status, null);
    }

    /**
     * Completes the current operation only if its type matches and its target is the same object
     * instance. A status other than GATT_SUCCESS becomes an Exception carrying that status.
     */
    private void unlockOperation(final Operation.Type target, int status, Object oper){
        if (currentOperation != null && currentOperation.mType == target && currentOperation.mTarget == oper) {
            synchronized (target) {
                if (!currentOperation.isActive)
                    return;
                currentOperation.done(
                        status == BluetoothGatt.GATT_SUCCESS ?
                                null :
                                new Exception(String.format("execute error - %d", status), target, status));
            }
        }
    }

    /**
     * Runs action on asyncExecutor and delivers the outcome to callback in onPostExecute. Retries
     * re-enter this method with the same callback, so the attempt count carries over.
     */
    private void runAsync(final ThrowableAction action, final Callback callback) {
        AsyncTask<Void, Void, Object> runner = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // Within this file the simple name Exception means SyncGatt.Exception. Only that
                // type is caught and turned into a result here.
                try {
                    action.run();
                } catch (Exception e) {
                    return e;
                }
                return null;
            }
            @Override
            protected void onPostExecute(Object e) {
                if(callback != null) {
                    // Decremented before error() is called, so the retry flag reflects the
                    // attempts left after this one. Example: a counter of 2 becomes 1, so retry is
                    // true; on the next failure it becomes 0, so retry is false.
                    callback.repeatCounter -= 1;
                    boolean isError = e instanceof Exception, flag = false;
                    if (isError) {
                        flag = callback.error(SyncGatt.this, (Exception) e, callback.repeatCounter > 0);
                    } else {
                        callback.success(SyncGatt.this);
                    }
                    callback.always(SyncGatt.this);
                    if (flag && callback.repeatCounter > 0) {
                        // Created inside onPostExecute, which AsyncTask runs on the main thread,
                        // so the delayed retry is posted to the main looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runAsync(action, callback);
                            }
                        }, callback.repeatDelay);
                    }
                }
            }
        };
        // Uses this instance's single-thread executor instead of AsyncTask's default executor.
        runner.executeOnExecutor(asyncExecutor);
    }

    /**
     * The last value reported by onMtuChanged, or 0 before the first report.
     */
    public int getCurrentMtu() {
        return mtu;
    }

    /**
     * The last value reported by onConnectionUpdated, or 0 before the first report. The same holds
     * for latency and timeout.
     */
    public int getCurrentConnectionInterval(){
        return interval;
    }

    public int getCurrentConnectionLatency(){
        return latency;
    }

    public int getCurrentConnectionTimeout(){
        return timeout;
    }

    /**
     * Interrupts the currently running operation and makes all following operations fail
     */
    public void interrupt(){
        synchronized (SyncGatt.class) {
            needInterrupt = true;
            if(currentOperation == null)
                return;
            synchronized (currentOperation){
                if(!currentOperation.isActive)
                    return;
                currentOperation.done(new InterruptedException(currentOperation.mType));
            }
        }
    }

    /**
     * Lets callers tell an interrupt() apart from a GATT failure. Its status is null.
     */
    public static class InterruptedException extends Exception{
        public InterruptedException(Operation.Type type){
            super("Interrupted", type, null);
        }
    }

    /**
     * Performs `connect` | `reconnect` to remote device
     */
    public void connect() throws Exception {
        connect(CONNECTION_TIMEOUT);
    }

    /**
     * Performs `connect` | `reconnect` to remote device
     * @param timeout maximum delay to wait for reaction
     */
    public void connect(final int timeout) throws Exception {
        synchronized (SyncGatt.class) {
            if (isConnected)
                return;
        }
        if (mAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) mCtx.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                throw new Exception("Unable to obtain BluetoothManager", Operation.Type.connect, null);
            }
            mAdapter = bluetoothManager.getAdapter();
            if (mAdapter == null) {
                throw new Exception("Unable to obtain BluetoothAdapter", Operation.Type.connect, null);
            }
            if (!mAdapter.isEnabled()) {
                throw new Exception("Bluetooth is switched off", Operation.Type.connect, null);
            }
        }
        if (mDevice == null) {
            mDevice = mAdapter.getRemoteDevice(mMacAddress);
        }
        // A new client is created only on first use or after close(), with autoConnect set to
        // false. The loop below then waits for the connection state callback.
        if (mGatt == null || isClosed) {
            mGatt = mDevice.connectGatt(mCtx, false, this);
            isClosed = false;
        }
        // i is decremented only on a failed attempt. A success breaks out of the loop.
        for(int i = RECONNECT_TRIES; i > 0; ){
            long opStart = System.currentTimeMillis();
            try {
                runSync(Operation.Type.connect, timeout, new Action() {
                    @Override
                    public boolean run() {
                        return mGatt.connect();
                    }
                });
                break;
            }catch (Exception e){
                // After interrupt(), the failure is rethrown without retrying.
                if(needInterrupt){
                    throw e;
                }else {
                    i--;
                }
                long opTime = System.currentTimeMillis() - opStart;
                // Rethrows if the attempt took at least CONNECT_FAST_FAIL, took longer than
                // timeout, or was the last try. Example: with the default timeout, a failure after
                // 1 s is retried, but a failure after 5 s is thrown.
                if(opTime > timeout || opTime >= CONNECT_FAST_FAIL || i == 0){
                    // no more retries, throwing
                    throw e;
                }
                try {
                    // Random pause of 500 to 1500 ms, because nextInt(1001) returns 0 to 1000.
                    Thread.sleep(500 + new Random().nextInt(1001));
                } catch (java.lang.InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Asynchronously connects to remote device
     * @param callback {@link Callback}
     */
    public void connectAsync(final Callback callback){
        // Uses OPERATION_TIMEOUT (15 s), whereas connect() uses CONNECTION_TIMEOUT (30 s).
        connectAsync(callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronously connects to remote device
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void connectAsync(final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.connect(timeout);
            }
        }, callback);
    }

    /**
     * Closes the BluetoothGatt client and clears all internal gatt client resources.
     * If you don't call this method will be able to 'reconnect' to device.
     */
    public void close(){
        // Marks the client closed and not connected. The next connect() replaces mGatt.
        if(mGatt != null) {
            isClosed = true;
            mGatt.close();
            synchronized (SyncGatt.class) {
                isConnected = false;
            }
        }
    }

    /**
     * Disconnects from remote device
     */
    public void disconnect() throws Exception {
        // BluetoothGatt.disconnect() returns void, so the start always counts as accepted. The
        // call then waits for STATE_DISCONNECTED or the timeout. Unlike the other operations, it
        // has no isConnected precondition.
        runSync(Operation.Type.disconnect, OPERATION_TIMEOUT, new Action() {
            @Override
            public boolean run() {
                mGatt.disconnect();
                return true;
            }
        });
    }

    /**
     * Disconnects from remote device
     * @param callback {@link Callback}
     */
    public void disconnectAsync(final Callback callback){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                disconnect();
            }
        }, callback);
    }

    /**
     * Requests a connection priority update
     */
    public void requestConnectionPriority(int connectionPriority) throws Exception {
        requestConnectionPriority(connectionPriority, OPERATION_TIMEOUT);
    }

    /**
     * Requests a connection priority update
     * @param connectionPriority
     * @param timeout maximum delay to wait for reaction
     */
    public void requestConnectionPriority(final int connectionPriority, final int timeout) throws Exception {
        // isConnected changes only in onConnectionStateChange, so the check reflects the last
        // state the stack reported.
        synchronized (SyncGatt.class) {
            if(!isConnected){
                throw new Exception("Not connected", Operation.Type.changePriority, null);
            }
        }
        runSync(Operation.Type.changePriority, timeout, new Action() {
            @Override
            public boolean run() {
                return mGatt.requestConnectionPriority(connectionPriority);
            }
        });
    }

    /**
     * Asynchronously requests a connection priority update
     * @param connectionPriority
     * @param callback {@link Callback}
     */
    public void requestConnectionPriorityAsync(final int connectionPriority, final Callback callback){
        requestConnectionPriorityAsync(connectionPriority, callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronously requests a connection priority update
     * @param connectionPriority
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void requestConnectionPriorityAsync(final int connectionPriority, final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.requestConnectionPriority(connectionPriority, timeout);
            }
        }, callback);
    }

    /**
     * Requests negotiated MTU length
     * @param mtu length
     */
    public void requestMtu(final int mtu) throws Exception {
        requestMtu(mtu, OPERATION_TIMEOUT);
    }

    /**
     * Requests negotiated MTU length
     * @param mtu length
     * @param timeout maximum delay to wait for reaction
     */
    public void requestMtu(final int mtu, final int timeout) throws Exception {
        synchronized (SyncGatt.class) {
            if(!isConnected){
                throw new Exception("Not connected", Operation.Type.requestMtu, null);
            }
        }
        runSync(Operation.Type.requestMtu, timeout, new Action() {
            @Override
            public boolean run() {
                return mGatt.requestMtu(mtu);
            }
        });
    }

    /**
     * Asynchronously requests negotiated MTU length
     * @param mtu length
     * @param callback {@link Callback}
     */
    public void requestMtuAsync(final int mtu, final Callback callback){
        requestMtuAsync(mtu, callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronously requests negotiated MTU length
     * @param mtu length
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void requestMtuAsync(final int mtu, final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.requestMtu(mtu, timeout);
            }
        }, callback);
    }

    /**
     * Wrapper for {@link BluetoothGatt#discoverServices()} method
     *
     */
    public void discoverServices() throws Exception {
        discoverServices(OPERATION_TIMEOUT);
    }

    /**
     * Wrapper for {@link BluetoothGatt#discoverServices()} method
     * @param timeout maximum delay to wait for reaction
     */
    public void discoverServices(final int timeout) throws Exception {
        synchronized (SyncGatt.class) {
            if(!isConnected){
                throw new Exception("Not connected", Operation.Type.discoverServices, null);
            }
        }
        runSync(Operation.Type.discoverServices, timeout, new Action() {
            @Override
            public boolean run() {
                return mGatt.discoverServices();
            }
        });
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#discoverServices()} method
     * @param callback {@link Callback}
     */
    public void discoverServicesAsync(final Callback callback){
        discoverServicesAsync(callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#discoverServices()} method
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void discoverServicesAsync(final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.discoverServices(timeout);
            }
        }, callback);
    }

    /**
     * Wrapper for {@link BluetoothGatt#readCharacteristic(BluetoothGattCharacteristic)} method
     * @param characteristic {@link BluetoothGattCharacteristic}
     */
    public void readCharacteristic(final BluetoothGattCharacteristic characteristic) throws Exception {
        readCharacteristic(characteristic, OPERATION_TIMEOUT);
    }

    /**
     * Wrapper for {@link BluetoothGatt#readCharacteristic(BluetoothGattCharacteristic)} method
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param timeout maximum delay to wait for reaction
     */
    public void readCharacteristic(final BluetoothGattCharacteristic characteristic, final int timeout) throws Exception {
        synchronized (SyncGatt.class) {
            if(!isConnected){
                throw new Exception("Not connected", Operation.Type.read, null);
            }
        }
        // Passing the characteristic as the target means only a callback for this same instance
        // completes the wait.
        runSync(Operation.Type.read, timeout, characteristic, new Action() {
            @Override
            public boolean run() {
                return mGatt.readCharacteristic(characteristic);
            }
        });
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#readCharacteristic(BluetoothGattCharacteristic)} method
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param callback {@link Callback}
     */
    public void readCharacteristicAsync(final BluetoothGattCharacteristic characteristic, final Callback callback){
        readCharacteristicAsync(characteristic, callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#readCharacteristic(BluetoothGattCharacteristic)} method
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void readCharacteristicAsync(final BluetoothGattCharacteristic characteristic, final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.readCharacteristic(characteristic, timeout);
            }
        }, callback);
    }

    /**
     * Wrapper for {@link BluetoothGatt#writeCharacteristic(BluetoothGattCharacteristic)} method
     * @param characteristic {@link BluetoothGattCharacteristic}
     */
    public void writeCharacteristic(final BluetoothGattCharacteristic characteristic) throws Exception {
        writeCharacteristic(characteristic, OPERATION_TIMEOUT);
    }

    /**
     * Wrapper for {@link BluetoothGatt#writeCharacteristic(BluetoothGattCharacteristic)} method
     * @param timeout maximum delay to wait for reaction
     * @param characteristic {@link BluetoothGattCharacteristic}
     */
    public void writeCharacteristic(final BluetoothGattCharacteristic characteristic, final int timeout) throws Exception {
        synchronized (SyncGatt.class) {
            if(!isConnected){
                throw new Exception("Not connected", Operation.Type.write, null);
            }
        }
        runSync(Operation.Type.write, timeout, characteristic, new Action() {
            @Override
            public boolean run() {
                return mGatt.writeCharacteristic(characteristic);
            }
        });
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#writeCharacteristic(BluetoothGattCharacteristic)} method
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param callback {@link Callback}
     */
    public void writeCharacteristicAsync(final BluetoothGattCharacteristic characteristic, final Callback callback){
        writeCharacteristicAsync(characteristic, callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#writeCharacteristic(BluetoothGattCharacteristic)} method
     * @param characteristic {@link BluetoothGattCharacteristic}
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void writeCharacteristicAsync(final BluetoothGattCharacteristic characteristic, final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.writeCharacteristic(characteristic, timeout);
            }
        }, callback);
    }

    /**
     * Wrapper for {@link BluetoothGatt#readDescriptor(BluetoothGattDescriptor)} method
     * @param descriptor {@link BluetoothGattDescriptor}
     */
    public synchronized void readDescriptor(final BluetoothGattDescriptor descriptor) throws Exception {
        readDescriptor(descriptor, OPERATION_TIMEOUT);
    }

    /**
     * Wrapper for {@link BluetoothGatt#readDescriptor(BluetoothGattDescriptor)} method
     * @param descriptor {@link BluetoothGattDescriptor}
     * @param timeout maximum delay to wait for reaction
     */
    public void readDescriptor(final BluetoothGattDescriptor descriptor, final int timeout) throws Exception {
        synchronized (SyncGatt.class) {
            if(!isConnected){
                throw new Exception("Not connected", Operation.Type.readDescriptor, null);
            }
        }
        // The descriptor is the target, so callbacks for other descriptors are ignored.
        runSync(Operation.Type.readDescriptor, timeout, descriptor, new Action() {
            @Override
            public boolean run() {
                return mGatt.readDescriptor(descriptor);
            }
        });
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#readDescriptor(BluetoothGattDescriptor)} method
     * @param descriptor {@link BluetoothGattDescriptor}
     * @param callback {@link Callback}
     */
    public void readDescriptorAsync(final BluetoothGattDescriptor descriptor, final Callback callback){
        readDescriptorAsync(descriptor, callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronous wrapper for {@link BluetoothGatt#readDescriptor(BluetoothGattDescriptor)} method
     * @param descriptor {@link BluetoothGattDescriptor}
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void readDescriptorAsync(final BluetoothGattDescriptor descriptor, final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.readDescriptor(descriptor, timeout);
            }
        }, callback);
    }

    /**
     * Wrapper for {@link BluetoothGatt#writeDescriptor(BluetoothGattDescriptor)} method
     * @param descriptor {@link BluetoothGattDescriptor}
     */
    public void writeDescriptor(final BluetoothGattDescriptor descriptor) throws Exception {
        writeDescriptor(descriptor, OPERATION_TIMEOUT);
    }

    /**
     * Wrapper for {@link BluetoothGatt#writeDescriptor(BluetoothGattDescriptor)} method
     * @param descriptor {@link BluetoothGattDescriptor}
     * @param timeout maximum delay to wait for reaction
     */
    public void writeDescriptor(final BluetoothGattDescriptor descriptor, final int timeout) throws Exception {
        synchronized (SyncGatt.class) {
            if(!isConnected){
                throw new Exception("Not connected", Operation.Type.writeDescriptor, null);
            }
        }
        runSync(Operation.Type.writeDescriptor, timeout, descriptor, new Action() {
            @Override
            public boolean run() {
                return mGatt.writeDescriptor(descriptor);
            }
        });
    }

    /**
     * Asynchronous wrapper for writeDescriptor(descriptor) method
     * @param descriptor {@link BluetoothGattDescriptor}
     * @param callback {@link Callback}
     */
    public void writeDescriptorAsync(final BluetoothGattDescriptor descriptor, final Callback callback){
        writeDescriptorAsync(descriptor, callback, OPERATION_TIMEOUT);
    }

    /**
     * Asynchronous wrapper for writeDescriptor(descriptor) method
     * @param descriptor {@link BluetoothGattDescriptor}
     * @param timeout maximum delay to wait for reaction
     * @param callback {@link Callback}
     */
    public void writeDescriptorAsync(final BluetoothGattDescriptor descriptor, final Callback callback, final int timeout){
        runAsync(new ThrowableAction() {
            @Override
            public void run() throws Exception {
                SyncGatt.this.writeDescriptor(descriptor, timeout);
            }
        }, callback);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        synchronized (SyncGatt.class) {
            // Updated before operations are unlocked, so a woken caller already sees the new
            // state.
            isConnected = newState == BluetoothProfile.STATE_CONNECTED;
        }
        if(newState == BluetoothProfile.STATE_CONNECTED){
            unlockOperation(Operation.Type.connect, status);
        }else if(newState == BluetoothProfile.STATE_DISCONNECTED){
            unlockOperation(Operation.Type.connect, status);
            unlockOperation(Operation.Type.disconnect, status);
        }
        // Forwarded after internal handling, so mCallback sees the event after any waiter has been
        // released.
        if(mCallback != null){
            mCallback.onConnectionStateChange(gatt, status, newState);
        }
    }

    @Override
    public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status){
        this.interval = interval;
        this.latency = latency;
        this.timeout = timeout;
        unlockOperation(Operation.Type.changePriority, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status){
        // Stored whatever the status.
        this.mtu = mtu;
        unlockOperation(Operation.Type.requestMtu, status);
        if(mCallback != null){
            mCallback.onMtuChanged(gatt, mtu, status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        unlockOperation(Operation.Type.discoverServices, status);
        if(mCallback != null){
            mCallback.onServicesDiscovered(gatt, status);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status){
        unlockOperation(Operation.Type.read, status, characteristic);
        if(mCallback != null){
            mCallback.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status){
        unlockOperation(Operation.Type.write, status, characteristic);
        if(mCallback != null){
            mCallback.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status){
        unlockOperation(Operation.Type.writeDescriptor, status, descriptor);
        if(mCallback != null){
            mCallback.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status){
        unlockOperation(Operation.Type.readDescriptor, status, descriptor);
        if(mCallback != null){
            mCallback.onDescriptorRead(gatt, descriptor, status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if(mCallback != null){
            mCallback.onCharacteristicChanged(gatt, characteristic);
        }
    }

    /**
     * Within this file it shadows java.lang.Exception. status is null when the failure is not a
     * GATT status.
     */
    public static class Exception extends java.lang.Exception {

        private Operation.Type operation;
        private final Integer status;

        public Integer getStatus(){
            return status;
        }

        public Operation.Type getOperation() {
            return operation;
        }

        public Exception(String text, Integer status){
            super(text);
            this.status = status;
        }

        public Exception(final String text, final Operation.Type operation, Integer status){
            // The message is prefixed with the operation name, e.g. "connect - Timeout reached".
            this(String.format("%s - %s", operation.name(), text), status);
            this.operation = operation;
        }

    }

}
