/*
 * Wraps one BLE controller reached through a BrivotecBLEManager and turns high-level calls into
 * GATT writes and Modbus-style request frames. These calls cover the name, passwords, identifiers,
 * time, temperature, setpoint, log files and firmware upload. Request methods write a frame to the
 * TX characteristic of BRIVOTEC_SERVICE_UUID_1 and then poll the answers list for up to maxms
 * milliseconds; mRWListener fills that list from incoming RX values. Characteristic reads on
 * BRIVOTEC_SERVICE_UUID_2 are answered through readAnswers, which mRListener fills. fun_mutex runs
 * these exchanges one at a time, while separate semaphores guard each shared list and the
 * log_buffer staging array. Log reads go through read14, which appends file-record bytes to
 * log_buffer; the log methods then copy from its start and lower log_buffer_offset to consume
 * them.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEManager;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLERWListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEReadListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEStatusListener;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEUtils;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;
import com.brivotec.carelbtlesdk.utils.Utils;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.tuple.Triple;

/**
 * Class to represent a Brivotec BLE Device.
 */
public class BrivotecBLEDevice
{
    /**
     * The Android device this object wraps. connect, bind, unbind, getAddress, getName and the log
     * messages all dereference it, so setDevice must be called before any of them.
     */
    private BluetoothDevice device;
    /**
     * Set to 1 by the constructor and changed afterwards only through setStatus; nothing in this
     * class reads it apart from getStatus.
     */
    private int status = 0;

    /**
     * Performs the GATT work. Most methods treat a null manager as a failed write and return their
     * failure code without sending anything. setNameSpace, setNameProxUuid and enableOperations
     * call it without that check, so they need a manager to be set.
     */
    private BrivotecBLEManager mManager;

    /**
     * Receives RX notification values and queues them in answers under mutex. Every request method
     * below takes its reply with answers.remove(0) under the same semaphore, so this listener and
     * the pollers never touch the list at the same time.
     */
    private BrivotecBLERWListener mRWListener = new BrivotecBLERWListener()
    {
        @Override
        public void onRXChanged(byte[] newValue) throws InterruptedException
        {
            acquireMutex();
            answers.add(newValue);
            releaseMutex();
        }
    };

    /**
     * Same pattern for characteristic reads: each value lands at the end of readAnswers under
     * read_mutex, and the password methods take them from the front.
     */
    private BrivotecBLEReadListener mRListener = new BrivotecBLEReadListener()
    {
        @Override
        public void onCharacteristicRead(byte[] newValue) throws InterruptedException
        {
            acquireReadMutex();
            readAnswers.add(newValue);
            releaseReadMutex();
        }
    };

    /**
     * Services keyed by their GATT service UUID. The operations look characteristics up with
     * chained get calls and no null check, so a service that was never added makes the calling
     * method throw NullPointerException.
     */
    private HashMap<UUID, BrivotecBLEService> map = new HashMap<UUID, BrivotecBLEService>();

    private Semaphore mutex = new Semaphore(1, true); //Used to protect the array 'answers'! Fair semaphore
    /**
     * Held from before a request is written until its answer is parsed, so at most one request
     * waits on answers at a time. The request methods release it before each return and before
     * rethrowing an InterruptedException.
     */
    private Semaphore fun_mutex = new Semaphore(1, false); //Used to protect all the functions of this class.

    private Semaphore log_mutex = new Semaphore(1, true); //Used to protect the array 'log_buffer'! Fair semaphore
    /**
     * Taken by read14 only after fun_mutex and released before it, so the two are always acquired
     * in the same order.
     */
    private Semaphore fun_log_mutex = new Semaphore(1, false); //Used to protect all the functions of this class for the log purpose.

    private Semaphore read_mutex = new Semaphore(1, true); //Used to protect the array of read! Fair semaphore

    /**
     * FIFO of raw RX frames. Request methods remove from index 0, so frames are consumed in the
     * order they arrived.
     */
    private ArrayList<byte[]> answers = new ArrayList<>();
    /**
     * FIFO of characteristic read values from mRListener, consumed in arrival order by setPassword
     * and setNewPassword.
     */
    private ArrayList<byte[]> readAnswers = new ArrayList<>();

    /**
     * Staging area for file-record bytes. read14 appends at log_buffer_offset, and the log methods
     * copy from index 0 and decrement the offset once per byte taken. The offset is therefore the
     * count of bytes still held; getLogFile leaves one byte here between calls when it reads an
     * odd length.
     */
    private byte[] log_buffer;
    private int log_buffer_offset;

    /**
     * Starts with status 1 and an empty 400-byte log buffer. read14 refuses any record that would
     * not fit in the space left after log_buffer_offset.
     */
    public BrivotecBLEDevice()
    {
        status = 1;
        log_buffer = new byte[400];
        log_buffer_offset = 0;
    }

    /**
     * Until a manager is set, most operations report their failure code without sending anything.
     */
    public void setBrivotecBLEManager(BrivotecBLEManager manager)
    {
        this.mManager = manager;
    }

    private HashMap<UUID, BrivotecBLEService> getServiceList()
    {
        return map;
    }

    /**
     * Keeps the first service registered for a UUID; a later service with the same UUID is ignored
     * rather than replacing it.
     */
    public void addService(BrivotecBLEService s)
    {
        if (!this.map.containsKey(s.getGattService().getUuid()))
            map.put(s.getGattService().getUuid(), s);
    }

    public void setDevice(BluetoothDevice device)
    {
        this.device = device;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * RX values must be delivered to this listener for any request method here to see an answer.
     */
    public BrivotecBLERWListener getmRWListener()
    {
        return mRWListener;
    }

    /**
     * Drops all staged log bytes, including a byte carried between getLogFile calls, by swapping
     * in a new zeroed 200-byte array. Later read14 capacity checks measure against this new
     * length.
     */
    private void clearLogBuffer()
    {
        log_buffer = new byte[200];
        log_buffer_offset = 0;
    }

    /**
     * This function connects to a Brivotec BLE Device.
     *
     * @return true or false depending on the success of the operation
     */
    public boolean connect(int maxms)
    {
        // Any existing bond is removed first. The manager is asked to connect only once the bond
        // state reads BOND_NONE; if the bond is still there after maxms, or the wait is
        // interrupted, the method returns false without trying.
        boolean res = false;

        try
        {
            // removeBond is not part of the public BluetoothDevice API, so it is looked up and
            // invoked by reflection. A failure is only logged, and the bond-state wait below still
            // runs.
            Method m = device.getClass().getMethod("removeBond",(Class[])null);
            m.invoke(device,(Object[])null);
        }
        catch(Exception e)
        {
            Log.e("BRIVOTEC_BLE_DEMO", e.getMessage());
        }

        long now, start;
        start = System.currentTimeMillis();
        // Polls every 100 ms, so maxms = 2000 gives about 20 checks. now is read before each
        // sleep, so the last check can fall up to 100 ms after the deadline.
        while (device.getBondState() != BluetoothDevice.BOND_NONE)
        {
            now = System.currentTimeMillis();
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag that Thread.sleep cleared, so the caller can still
                // see the interruption, and abandons the wait.
                Thread.currentThread().interrupt();
                break;
            }
            if (now >= start + maxms)
                break;
        }

        // Checked again because the loop may have ended on the deadline or on an interrupt rather
        // than on the state change.
        if (device.getBondState() == BluetoothDevice.BOND_NONE)
        {
            if(mManager != null)
                res = mManager.connect(this);
        }

        return res;
    }

    /**
     * This function disconnects from a Brivotec BLE Device.
     */
    public void disconnect()
    {
        // Notifications on the RX characteristic are switched off, first the remote setting and
        // then the local one, before the manager disconnects. Their boolean results are ignored.
        disableRemoteRXNotif();
        disableLocalRXNotif();

        if(mManager != null)
            mManager.disconnect();
    }

    /**
     * Only delegates to the manager; unlike disconnect it leaves the RX notification settings as
     * they are.
     */
    public void closeConnection()
    {
        if(mManager != null)
            mManager.closeConnection();
    }

    /**
     * Each of these four methods looks up the RX characteristic of BRIVOTEC_SERVICE_UUID_1 and
     * passes it to a manager method. They return false when no manager is set and throw
     * NullPointerException when that service was never added.
     */
    public boolean enableRemoteRXNotif()
    {
        if(mManager != null)
        {
            BrivotecBLECharacteristic chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX);
            return mManager.enableNotifForCharacteristic(chara);
        }
        else
            return false;
    }

    public boolean disableRemoteRXNotif()
    {
        if(mManager != null)
        {
            BrivotecBLECharacteristic chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX);
            return mManager.disableNotifForCharacteristic(chara);
        }
        else
            return false;
    }

    /**
     * The Local pair calls the manager's local notification methods on the same characteristic
     * that the Remote pair uses.
     */
    public boolean enableLocalRXNotif()
    {
        if(mManager != null)
        {
            BrivotecBLECharacteristic chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX);
            return mManager.enableLocalNotifForCharacteristic(chara);
        }
        else
            return false;
    }

    public boolean disableLocalRXNotif()
    {
        if(mManager != null)
        {
            BrivotecBLECharacteristic chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_RX);
            return mManager.disableLocalNotifForCharacteristic(chara);
        }
        else
            return false;
    }

    /**
     * This function binds to a Brivotec BLE Device.
     */
    public void bind()
    {
        // Starts pairing through the platform and ignores the boolean result. connect removes any
        // bond again before it connects.
        device.createBond();
    }

    public void unbind()
    {
        // Same reflective removeBond call as at the start of connect, but without waiting for the
        // bond state to change.
        try
        {
            Method m = device.getClass().getMethod("removeBond",(Class[])null);
            m.invoke(device,(Object[])null);
        }
        catch(Exception e)
        {
            Log.e("BRIVOTEC_BLE_DEMO", e.getMessage());
        }
    }

    public String getAddress()
    {
        return device.getAddress();
    }

    public String getName()
    {
        // Returns whatever the platform reports for the device, which can be null when no name is
        // known.
        return device.getName();
    }

    public Pair<Integer, Void> setName(String name)
    {
        // A single write to the SET_NAME characteristic of BRIVOTEC_SERVICE_UUID_2, with the name
        // formatted by BrivotecBLEUtils.formatName. No answer is awaited, so 300 only means the
        // manager accepted the write. 301 covers both a failed write and a missing manager.
        boolean res = false;

        if(mManager != null)
        {
            res = mManager.writeBuffer(BrivotecBLEUtils.formatName(name), getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_SET_NAME));
        }

        if(res == true)
            return new Pair<Integer, Void>(300, null);
        else
            return new Pair<Integer, Void>(301, null);
    }

    public Pair<Integer, Void> setPassword(String password, long maxms) throws InterruptedException
    {
        // Holds fun_mutex for the whole exchange: write the password, wait, request the result
        // characteristic, then poll readAnswers. Returns 9 when no value arrives, 1040 when the
        // first byte of the value is 0x01, and 1041 for any other byte, a failed write or a
        // missing manager.
        acquireFunMutex();
        try
        {

        if(mManager != null)
        {
            BrivotecBLECharacteristic chara;
            byte[] barray;

            // String.getBytes uses the platform default charset, so characters outside ASCII are
            // sent in that encoding.
            barray = password.getBytes();
            chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_PASSWORD);
            // A rejected write returns 1041 at once, without reading the result characteristic.
            if(mManager.writeBuffer(barray, chara))
            {
                long now, start;

                // Gives the device half a second after the write before the result characteristic
                // is read.
                Thread.sleep(500);

                byte[] data = null;

                chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD);
                // The result of the read request is not checked. The value arrives later through
                // mRListener, which is why readAnswers is polled below.
                mManager.readBuffer(chara);

                start = System.currentTimeMillis();
                // Polls every 100 ms until a value is taken or maxms has passed since the read
                // request; maxms = 1000 gives about ten polls.
                do
                {
                    acquireReadMutex();
                    if(readAnswers.size() > 0)
                        data = readAnswers.remove(0);
                    releaseReadMutex();

                    // Leaves as soon as one value is taken; any further queued values stay for the
                    // next caller.
                    if(data != null)
                        break;

                    now = System.currentTimeMillis();

                    Thread.sleep(100);
                }
                while(now < start + maxms);

                if(data == null) //Check if I received notification for this message
                {
                    acquireMutex();
                    if(readAnswers.size() > 0) //Check local notifications
                        data = readAnswers.remove(0);
                    releaseMutex();

                    if(data == null)
                    {
                        // Both checks came up empty, so 9 is returned with fun_mutex released.
                        Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                        releaseFunMutex();
                        return new Pair<Integer, Void>(9, null);
                    }
                    else
                    {
                        releaseFunMutex();
                        // Only the first byte of the read value decides between the two codes.
                        if (data[0] == 0x01)
                            return new Pair<Integer, Void>(1040, null);
                        else
                            return new Pair<Integer, Void>(1041, null);
                    }
                }
                else
                {
                    releaseFunMutex();
                    if (data[0] == 0x01)
                        return new Pair<Integer, Void>(1040, null);
                    else
                        return new Pair<Integer, Void>(1041, null);
                }
            }
            else
            {
                releaseFunMutex();
                return new Pair<Integer, Void>(1041, null);
            }
        }
        else
        {
            releaseFunMutex();
            return new Pair<Integer, Void>(1041, null);
        }
        }
        catch (InterruptedException e)
        {
            // Releases the semaphore before rethrowing, so an interrupted call does not block
            // every later request.
            releaseFunMutex();
            throw e;
        }
    }

    public Pair<Integer, Void> setNewPassword(String password, long maxms) throws InterruptedException
    {
        // Same exchange as setPassword on the NEW_PASSWORD characteristics, returning 1050 and
        // 1051 instead of 1040 and 1041. Only the polling loop sits inside the try here, so the
        // release on interrupt covers the wait for the answer.
        acquireFunMutex();

        if(mManager != null)
        {
            BrivotecBLECharacteristic chara;
            byte[] barray;

            barray = password.getBytes();
            chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_NEW_PASSWORD);
            if(mManager.writeBuffer(barray, chara))
            {
                long now, start;

                Thread.sleep(500);

                byte[] data = null;

                chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD);
                mManager.readBuffer(chara);

                start = System.currentTimeMillis();
                try
                {
                do
                {
                    acquireReadMutex();
                    if(readAnswers.size() > 0)
                        data = readAnswers.remove(0);
                    releaseReadMutex();

                    if(data != null)
                        break;

                    now = System.currentTimeMillis();

                    Thread.sleep(100);
                }
                while(now < start + maxms);
                }
                catch (InterruptedException e)
                {
                    releaseFunMutex();
                    throw e;
                }

                if(data == null) //Check if I received notification for this message
                {
                    acquireMutex();
                    if(readAnswers.size() > 0) //Check local notifications
                        data = readAnswers.remove(0);
                    releaseMutex();

                    if(data == null)
                    {
                        Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                        releaseFunMutex();
                        return new Pair<Integer, Void>(9, null);
                    }
                    else
                    {
                        releaseFunMutex();
                        if (data[0] == 0x01)
                        {
                            // On a 0x01 answer the caller sleeps three more seconds before getting
                            // 1050. fun_mutex is already released, so other requests can run
                            // during that pause.
                            Thread.sleep(3000);
                            return new Pair<Integer, Void>(1050, null);
                        }
                        else
                            return new Pair<Integer, Void>(1051, null);
                    }
                }
                else
                {
                    releaseFunMutex();
                    if (data[0] == 0x01)
                    {
                        Thread.sleep(3000);
                        return new Pair<Integer, Void>(1050, null);
                    }
                    else
                        return new Pair<Integer, Void>(1051, null);
                }
            }
            else
            {
                releaseFunMutex();
                return new Pair<Integer, Void>(1051, null);
            }
        }
        else
        {
            releaseFunMutex();
            return new Pair<Integer, Void>(1051, null);
        }
    }

    public Pair<Integer, Void> setInstance(Long instance)
    {
        // Packs the low 48 bits of instance big-endian into six bytes: 0x010203040506L gives 01 02
        // 03 04 05 06, and any bits above bit 47 are dropped. A null instance throws
        // NullPointerException when unboxed. No answer is awaited: 1060 when the manager accepts
        // the write, 1061 otherwise.
        byte[] buffer = new byte[6];
        buffer[0] = (byte) (((instance) >> 40) & 0xFF);
        buffer[1] = (byte) (((instance) >> 32) & 0xFF);
        buffer[2] = (byte) (((instance) >> 24) & 0xFF);
        buffer[3] = (byte) (((instance) >> 16) & 0xFF);
        buffer[4] = (byte) (((instance) >> 8) & 0xFF);
        buffer[5] = (byte) (((instance) >> 0) & 0xFF);

        boolean isGood = false;

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(buffer, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE));
        }

        if(isGood == true)
            return new Pair<Integer, Void>(1060, null);
        else
            return new Pair<Integer, Void>(1061, null);
    }

    public Pair<Integer, Void> setMajorMinor(Long major, Long minor)
    {
        // Each value keeps only its low 16 bits, high byte first: major 1 and minor 258 (0x0102)
        // give 00 01 01 02. Returns 1070 or 1071 depending only on the manager's write result.
        byte[] buffer = new byte[4];
        buffer[0] = (byte) (((major) >> 8) & 0xFF);
        buffer[1] = (byte) (((major) >> 0) & 0xFF);
        buffer[2] = (byte) (((minor) >> 8) & 0xFF);
        buffer[3] = (byte) (((minor) >> 0) & 0xFF);

        boolean isGood = false;

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(buffer, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN));
        }

        if(isGood == true)
            return new Pair<Integer, Void>(1070, null);
        else
            return new Pair<Integer, Void>(1071, null);
    }

    public Pair<Integer, Void> setNameSpace(byte[] hex)
    {
        //10 bytes -> 20 hex

        byte[] namespace = new byte[10];
        // hex must hold at least 20 ASCII hex digits, in upper or lower case. Each pair is read as
        // high digit then low digit, so "0a" becomes 0x0A and "FF" becomes 0xFF, the int 255 cast
        // down to the byte -1.
        byte hexVal1 = 0, hexVal2 = 0;
        byte i, j;

        // Byte counters are enough because they stop at 19 and 9. A shorter array throws
        // ArrayIndexOutOfBoundsException when hex[i] or hex[i + 1] runs past its end.
        for(i = 0, j = 0; i <= 19; i+=2, j++)
        {
            if(hex[i] >= '0' && hex[i] <= '9')
                hexVal1 = (byte) (hex[i] - '0');
            else if (hex[i] >= 'a' && hex[i] <= 'f')
                hexVal1 = (byte) (hex[i] - 'a' + 10);
            else if (hex[i] >= 'A' && hex[i] <= 'F')
                hexVal1 = (byte) (hex[i] - 'A' + 10);

            if(hex[i+1] >= '0' && hex[i+1] <= '9')
                hexVal2 = (byte) (hex[i+1] - '0');
            else if (hex[i+1] >= 'a' && hex[i+1] <= 'f')
                hexVal2 = (byte) (hex[i+1] - 'a' + 10);
            else if (hex[i+1] >= 'A' && hex[i+1] <= 'F')
                hexVal2 = (byte) (hex[i+1] - 'A' + 10);
            else //Invalid low digit: the whole byte becomes 0
            {
                hexVal1 = 0;
                hexVal2 = 0;
            }

            namespace[j] = (byte) ((hexVal1 << 4) + hexVal2);
        }

        // The manager is called without a null check, so a missing manager throws
        // NullPointerException. The written bytes are not read back, so 1070 only reflects that
        // the write was accepted.
        boolean isGood = mManager.writeBuffer(namespace, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE));

        if(isGood == true)
            return new Pair<Integer, Void>(1070, null);
        else
            return new Pair<Integer, Void>(1071, null);
    }

    public Pair<Integer, Void> setNameProxUuid(byte[] hex)
    {
        //16 bytes -> 32 hex

        byte[] prox = new byte[16];
        // Same pair-wise hex parsing as setNameSpace, over 32 digits into 16 bytes; hex must hold
        // at least 32 digits.
        byte hexVal1 = 0, hexVal2 = 0;
        byte i, j;

        for(i = 0, j = 0; i <= 31; i+=2, j++)
        {
            if(hex[i] >= '0' && hex[i] <= '9')
                hexVal1 = (byte) (hex[i] - '0');
            else if (hex[i] >= 'a' && hex[i] <= 'f')
                hexVal1 = (byte) (hex[i] - 'a' + 10);
            else if (hex[i] >= 'A' && hex[i] <= 'F')
                hexVal1 = (byte) (hex[i] - 'A' + 10);

            if(hex[i+1] >= '0' && hex[i+1] <= '9')
                hexVal2 = (byte) (hex[i+1] - '0');
            else if (hex[i+1] >= 'a' && hex[i+1] <= 'f')
                hexVal2 = (byte) (hex[i+1] - 'a' + 10);
            else if (hex[i+1] >= 'A' && hex[i+1] <= 'F')
                hexVal2 = (byte) (hex[i+1] - 'A' + 10);
            else //Invalid low digit: the whole byte becomes 0
            {
                hexVal1 = 0;
                hexVal2 = 0;
            }

            prox[j] = (byte) ((hexVal1 << 4) + hexVal2);
        }

        // Goes to the PROX_UID characteristic of BRIVOTEC_SERVICE_UUID_2 with no null check on the
        // manager, and returns the same 1070 and 1071 codes as setNameSpace.
        boolean isGood = mManager.writeBuffer(prox, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID));

        if(isGood == true)
            return new Pair<Integer, Void>(1070, null);
        else
            return new Pair<Integer, Void>(1071, null);
    }

    public Pair<Integer, Void> enableOperations(BrivotecDeviceAccess access)
    {
        BrivotecBLECharacteristic chara;
        byte[] barray;

        // The bytes written are whatever BrivotecBLEConstants.getAccessToken produces for access.
        // They go to the WRITE_LOCAL_KEY characteristic.
        barray = BrivotecBLEConstants.getAccessToken(access);
        chara = getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_2).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY);

        // No answer is awaited: 1000 or 1001 reflects only whether the manager accepted the write,
        // and a null manager throws here.
        boolean isGood = mManager.writeBuffer(barray, chara);

        if(isGood == true)
            return new Pair<Integer, Void>(1000, null);
        else
            return new Pair<Integer, Void>(1001, null);
    }

    private Pair<Integer, byte[]> read03(int startAddress, int nWords, long maxms) throws InterruptedException
    {
        // Modbus read-holding-registers request (function 3). Returns 7 when the write fails or no
        // manager is set, 9 when no answer arrives in time, 32 when parseReadHoldingRegister
        // rejects the answer, and 31 with the register bytes when it accepts it.
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] address = new byte[2];
        byte[] nRegisters = new byte[2];
        byte[] payload;

        // Address and count go out big-endian, two bytes each: startAddress 10040 (0x2738) gives
        // 27 38 and nWords 40 gives 00 28. Values above 65535 lose their high bits.
        address[1] = (byte) (startAddress & 0xFF);
        address[0] = (byte) ((startAddress >> 8) & 0xFF);

        nRegisters[1] = (byte) (nWords & 0xFF);
        nRegisters[0] = (byte) ((nWords >> 8) & 0xFF);

        payload = BrivotecBLEUtils.formatModbusRead03(address, nRegisters, (byte) 3);

        // Frames longer than 20 bytes are refused before anything is sent. fun_mutex is released
        // first so the exception does not leave it held.
        if(payload.length > 20)
        {
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        // isGood is still false when no manager is set, so a missing manager is reported the same
        // way as a rejected write.
        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        // The clock starts only after the write succeeded, so maxms bounds the wait for the reply
        // alone. Each pass takes the oldest queued frame if there is one and otherwise sleeps 100
        // ms. now is sampled before the sleep, so maxms = 500 gives about six polls.
        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            // One last look after the deadline catches a frame that arrived during the final
            // sleep.
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                // The same parse and result mapping is used in both branches; only the way the
                // frame was found differs.
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseReadHoldingRegister(response);

                releaseFunMutex();
                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(32, null);
                else
                    return new Pair<Integer, byte[]>(31, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseReadHoldingRegister(response);

            releaseFunMutex();
            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(32, null);
            else
                return new Pair<Integer, byte[]>(31, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write06(int address, int value, int maxms) throws InterruptedException
    {
        // Modbus write-single-register request (function 6). The device's echo counts as success
        // only when it parses and its two value bytes, read big-endian, equal value. 61 then
        // carries the echoed bytes; 62 covers a failed parse or a mismatch, 7 a failed write and 9
        // a timeout.
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] paddress = new byte[2];
        byte[] pvalue = new byte[2];
        byte[] payload;

        paddress[1] = (byte) (address & 0xFF);
        paddress[0] = (byte) ((address >> 8) & 0xFF);

        // Only the low 16 bits of value are sent, but the echo is compared with the full int, so
        // value has to lie in 0..65535. For example -1 is sent as FF FF, echoed as 65535 and
        // reported as 62.
        pvalue[1] = (byte) (value & 0xFF);
        pvalue[0] = (byte) ((value >> 8) & 0xFF);

        // The same 20-byte limit as read03 applies; fun_mutex is released before the throw.
        payload = BrivotecBLEUtils.formatModbusWrite06(paddress, pvalue, (byte) 6);

        if(payload.length > 20)
        {
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWriteSingleRegister(response);

                releaseFunMutex();

                // Example: value 0x0607 matches an echo of 06 07. The 0xFF masks stop a byte such
                // as 0x85 from sign-extending before the comparison.
                if ((parsedRes.first == false) || ((((parsedRes.second[0] & 0xFF) << 8) | (parsedRes.second[1] & 0xFF)) != value))
                    return new Pair<Integer, byte[]>(62, null);
                else
                    return new Pair<Integer, byte[]>(61, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWriteSingleRegister(response);

            releaseFunMutex();

            if ((parsedRes.first == false) || ((((parsedRes.second[0] & 0xFF) << 8) | (parsedRes.second[1] & 0xFF)) != value))
                return new Pair<Integer, byte[]>(62, null);
            else
                return new Pair<Integer, byte[]>(61, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write06(int address, byte[] pvalue, int maxms) throws InterruptedException
    {
        // Sends pvalue as given instead of splitting an int, with the same wait and codes as the
        // other write06. setTimezone passes two bytes per call.
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] paddress = new byte[2];
        byte[] payload;

        paddress[1] = (byte) (address & 0xFF);
        paddress[0] = (byte) ((address >> 8) & 0xFF);

        payload = BrivotecBLEUtils.formatModbusWrite06(paddress, pvalue, (byte) 6);

        if(payload.length > 20)
        {
            releaseFunMutex();
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWriteSingleRegister(response);

                releaseFunMutex();

                // Arrays.equals also compares lengths, so success needs the echoed value bytes to
                // equal pvalue byte for byte with the same length.
                if ((parsedRes.first == false) || (Arrays.equals(parsedRes.second, pvalue) == false))
                    return new Pair<Integer, byte[]>(62, null);
                else
                    return new Pair<Integer, byte[]>(61, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWriteSingleRegister(response);

            releaseFunMutex();

            if ((parsedRes.first == false) || (Arrays.equals(parsedRes.second, pvalue) == false))
                return new Pair<Integer, byte[]>(62, null);
            else
                return new Pair<Integer, byte[]>(61, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, int maxms) throws InterruptedException
    {
        // Sends a function-71 frame with only the timeout type and function request set, then
        // waits like the other requests. Returns 7 for a failed write, 9 on timeout, 712 when
        // parseWrite71 rejects the answer, and 711 with the parsed bytes otherwise. handShake and
        // flashFirmware use this form for function requests 0, 3, 4, 7 and 15.
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // formatModbusWrite71 takes fourteen positional arguments, and the overloads of write71
        // differ only in which slots they fill. Here every slot after the function request is
        // null.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, null, null, null, null, null, null, null, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, byte[] areaVal, int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // Only the seventh slot is filled, with areaVal. flashFirmware calls this form with
        // function requests 2 and 11, passing the two-byte area value.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, areaVal, null, null, null, null, null, null, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, byte bootLoaderControl, int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // The bootloader control byte goes in the twelfth slot. handShake sends function request
        // 10 with 1 here for the step it reports as "Reboot to bootloader", and flashFirmware
        // sends 10 with 0 after Stop Data.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, null, null, null, null, null, bootLoaderControl, null, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, byte[] params, byte param1, byte param2, byte param3, int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // params and the three single bytes fill slots three to six; all later slots stay null.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, params, param1, param2, param3, null, null, null, null, null, null, null, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, byte[] address, byte dataTypeSpec, byte[] data, int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // address, dataTypeSpec and data fill slots eight to ten. flashFirmware's Send Data call
        // resolves to this overload: address is the four-byte big-endian packet index,
        // dataTypeSpec is 100 and data is one chunk of at most msp bytes.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, null, address, dataTypeSpec, data, null, null, null, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, byte[] address, byte dataTypeSpec, int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // Like the previous overload without data: address and dataTypeSpec fill slots eight and
        // nine, and slot ten stays null.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, null, address, dataTypeSpec, null, null, null, null, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, byte mode, byte[] data, int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // mode goes in slot nine, the slot the address overloads use for dataTypeSpec, and data
        // goes in slot eleven rather than ten.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, null, null, mode, null, data, null, null, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> write71(byte timeoutType, byte[] areaValue, byte functionRequest, byte mode, int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // The byte array comes before the function request in this signature, which keeps it apart
        // from the areaVal overload. mode fills slot nine and areaValue slot thirteen.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, null, null, mode, null, null, null, areaValue, null);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    //The flag is not used; it only tells this overload apart from the one with the bootloader control byte
    private Pair<Integer, byte[]> write71(byte timeoutType, byte functionRequest, byte lastParam, int maxms, boolean flag) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] dataRequest = new byte[1];
        byte[] payload;

        dataRequest[0] = functionRequest;

        // lastParam fills the fourteenth and last slot; everything after the function request
        // before it stays null.
        payload = BrivotecBLEUtils.formatModbusWrite71(timeoutType, functionRequest, null, null, null, null, null, null, null, null, null, null, null, lastParam);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(712, null);
                else
                    return new Pair<Integer, byte[]>(711, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseWrite71(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(712, null);
            else
                return new Pair<Integer, byte[]>(711, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> read17(int maxms) throws InterruptedException
    {
        acquireFunMutex();
        try
        {
        boolean isGood = false;
        byte[] payload;

        // Modbus report-server-id request (function 17) with no parameters. Returns 7, 9, 142 when
        // parseReportServerId rejects the answer, or 141 with the parsed bytes. handShake reads
        // the current slave address from bytes 2 and 3 of those bytes.
        payload = BrivotecBLEUtils.formatModbusRead17((byte) 17);

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        if(isGood == false)
        {
            Log.i("BRIVOTEC_BLE_DEMO", "Write failed for device " + device.getAddress());

            releaseFunMutex();
            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                Log.i("BRIVOTEC_BLE_DEMO", "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseFunMutex();
                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                // Report-server-id failures use 142, the same code read14 uses for its own
                // failures.
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseReportServerId(response);

                releaseFunMutex();

                if (parsedRes.first == false)
                    return new Pair<Integer, byte[]>(142, null);
                else
                    return new Pair<Integer, byte[]>(141, parsedRes.second);
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseReportServerId(response);

            releaseFunMutex();

            if (parsedRes.first == false)
                return new Pair<Integer, byte[]>(142, null);
            else
                return new Pair<Integer, byte[]>(141, parsedRes.second);
        }
        }
        catch (InterruptedException e)
        {
            releaseFunMutex();
            throw e;
        }
    }

    private Pair<Integer, byte[]> read14(BrivotecBLEStatusListener listener, int slot, int offset, int numOfWords, int maxms) throws InterruptedException
    {
        // Reports the request to the listener and appends the same text through Utils.addToFile
        // before waiting for any semaphore. A queued call therefore announces itself before it
        // starts, and listener must not be null.
        listener.onProgressUpdate(false, "File: " + slot + " Record Number: " + offset + " Record Size: " + numOfWords);
        Utils.addToFile("File: " + slot + " Record Number: " + offset + " Record Size: " + numOfWords);

        // Takes fun_mutex, then fun_log_mutex; the return paths below release them in reverse
        // order.
        acquireFunMutex();
        acquireLogFunMutex();

        boolean isGood = false;
        byte[] req = new byte[1];
        byte[] fileNumber = new byte[2];
        byte[] recordNumber = new byte[2];
        byte[] recordLength = new byte[2];
        byte[] payload;

        // req holds 6, the reference type carried by a Modbus read-file-record sub-request, and
        // the last argument passes 20, the read-file-record function code. File number, record
        // number and record length are each sent big-endian: slot 1000, offset 8 and 8 words give
        // 03 E8, 00 08 and 00 08.
        req[0] = 6;

        fileNumber[1] = (byte) (slot & 0xFF);
        fileNumber[0] = (byte) ((slot >> 8) & 0xFF);

        recordNumber[1] = (byte) (offset & 0xFF);
        recordNumber[0] = (byte) ((offset >> 8) & 0xFF);

        recordLength[1] = (byte) (numOfWords & 0xFF);
        recordLength[0] = (byte) ((numOfWords >> 8) & 0xFF);

        // The hex of each request is appended to the same output that Utils.addToFile received
        // above.
        payload = BrivotecBLEUtils.formatModbusRead14(req, fileNumber, recordNumber, recordLength, (byte) 20);
        Utils.addToFile("Request: " + BrivotecBLEUtils.bytesToHex(payload));

        // The 20-byte limit is checked after formatting; the listener is told and both semaphores
        // are released before the throw.
        if(payload.length > 20)
        {
            releaseLogFunMutex();
            releaseFunMutex();

            listener.onProgressUpdate(true, "Maximum size for the package is 20 bytes");
            throw new IllegalArgumentException("Maximum size for the package is 20 bytes");
        }

        if(mManager != null)
        {
            isGood = mManager.writeBuffer(payload, getServiceList().get(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1).getCharacteristics().get(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX));
        }

        // A failed write or a missing manager is reported to the listener and returns 7 with both
        // semaphores released.
        if(isGood == false)
        {
            listener.onProgressUpdate(true, "Write failed for device " + device.getAddress());

            releaseLogFunMutex();
            releaseFunMutex();

            return new Pair<Integer, byte[]>(7, null);
        }

        long now, start;

        start = System.currentTimeMillis();
        byte[] response = null;
        // Only the wait sits inside the try, so an interrupt there releases both semaphores before
        // rethrowing.
        try
        {
        do
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response != null)
                break;

            now = System.currentTimeMillis();

            Thread.sleep(100);
        }
        while(now < start + maxms);
        }
        catch (InterruptedException e)
        {
            releaseLogFunMutex();
            releaseFunMutex();
            throw e;
        }

        if(response == null) //Timeout occurred while waiting for response
        {
            acquireMutex();
            if(answers.size() > 0)
                response = answers.remove(0);
            releaseMutex();

            if(response == null) //Still got nothing
            {
                // Timeouts are reported through the listener rather than the system log, unlike
                // the other request methods.
                listener.onProgressUpdate(true, "Timeout reached while waiting for an answer for device " + device.getAddress());

                releaseLogFunMutex();
                releaseFunMutex();

                return new Pair<Integer, byte[]>(9, null);
            }
            else //I received the answer while checking on local notifications.
            {
                // The parsed record bytes are not returned to the caller. On success they are
                // appended to log_buffer, and 141 comes back with null data for the caller to pick
                // up from there.
                Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseReadFileRecord(response);

                releaseLogFunMutex();
                releaseFunMutex();

                if(parsedRes.first == false)
                    return new Pair<Integer, byte[]>(142, null);
                else
                {
                    // Both function semaphores are already released at this point, so appending to
                    // log_buffer is guarded by log_mutex alone.
                    acquireLogMutex();
                    // The record is appended only if it fits whole in the space left. With the
                    // 400-byte buffer holding 1 byte, a 100-byte record (50 words) fits at index
                    // 1; a record longer than the remaining 399 bytes returns 142 and leaves
                    // log_buffer unchanged.
                    if(log_buffer_offset < 0 || parsedRes.second.length > log_buffer.length - log_buffer_offset)
                    {
                        releaseLogMutex();
                        return new Pair<Integer, byte[]>(142, null);
                    }
                    for(int ind = 0; ind < parsedRes.second.length; ind++)
                    {
                        log_buffer[log_buffer_offset + ind] = parsedRes.second[ind];
                    }

                    // Advancing the offset marks the new bytes as staged; the log methods lower it
                    // again as they copy bytes out.
                    log_buffer_offset = log_buffer_offset + parsedRes.second.length;
                    releaseLogMutex();

                    return new Pair<Integer, byte[]>(141, null);
                }
            }
        }
        else //I received the answer from GATT notifications
        {
            Pair<Boolean, byte[]> parsedRes = BrivotecBLEUtils.parseReadFileRecord(response);

            releaseLogFunMutex();
            releaseFunMutex();

            if(parsedRes.first == false)
                return new Pair<Integer, byte[]>(142, null);
            else
            {
                acquireLogMutex();
                if(log_buffer_offset < 0 || parsedRes.second.length > log_buffer.length - log_buffer_offset)
                {
                    releaseLogMutex();
                    return new Pair<Integer, byte[]>(142, null);
                }
                for(int ind = 0; ind < parsedRes.second.length; ind++)
                {
                    log_buffer[log_buffer_offset + ind] = parsedRes.second[ind];
                }

                log_buffer_offset = log_buffer_offset + parsedRes.second.length;
                releaseLogMutex();

                return new Pair<Integer, byte[]>(141, null);
            }
        }
    }

    public Pair<Integer, Void> setTimezone(String pattern, int maxms) throws InterruptedException
    {
        // Writes the pattern two characters per register from 10040 onward, then writes 1 to
        // register 10080. Every write is attempted even after a failure; isGood stays true only if
        // each returns 61, which gives 100, and otherwise the result is 101.
        boolean isGood = true;
        int addr = 10040;
        int framelen = 2; //modbus word length
        for(int i = 0; i < pattern.length(); i += framelen)
        {
            // An odd final character is padded with a NUL, and each two-character frame is
            // reversed before sending. For "UTC" the frames sent are "TU" to 10040 and NUL
            // followed by "C" to 10041; getTimezone swaps them back.
            String frame = pattern.substring(i).length() == 1 ? pattern.substring(i) + "\0" : pattern.substring(i, i + framelen);
            StringBuilder inputStr = new StringBuilder(frame);
            String invalue = inputStr.reverse().toString();

            // invalue.getBytes uses the platform charset. Plain ASCII always yields exactly two
            // bytes per frame, which is what write06 sends and compares against the echo.
            Pair<Integer, byte[]> res = write06(addr, invalue.getBytes(), maxms);
            int genericresult = res.first;

            // A 40-character pattern means 20 register writes plus the final one, each waiting up
            // to maxms, so the call can take about 21 times maxms.
            isGood &= genericresult == 61;
            addr += 1; //Write the next Modbus register
        }

        Pair<Integer, byte[]> res = write06(10080, 0x0001, maxms);
        int genericresult = res.first;

        isGood &= genericresult == 61;

        if(isGood)
            return new Pair<Integer, Void>(100, null);
        else
            return new Pair<Integer, Void>(101, null);
    }

    public Pair<Integer, String> getTimezone(int maxms) throws InterruptedException
    {
        // Reads 40 registers (80 bytes) from 10040 in one request, covering the area setTimezone
        // writes to, then undoes the per-register character reversal.
        Pair<Integer, byte[]> res = read03(10040, 40, maxms); //Timezone Modbus address
        int genericresult = res.first;

        if(genericresult == 31)
        {
            //Swap the two bytes of each word
            for(int i = 0; i < res.second.length; i += 2)
            {
                // Swapping each byte pair reverses the sending order: registers holding "TU" and
                // NUL "C" become "UT" and "C" NUL. res.second is taken to have an even length
                // here; an odd length would make res.second[i + 1] throw.
                byte temp = res.second[i];
                res.second[i] = res.second[i + 1];
                res.second[i + 1] = temp;
            }

            // String.trim strips every character up to U+0020 at both ends, so the NUL padding and
            // any unused zeroed registers vanish and "UTC" is returned with 200.
            String data = new String(res.second).trim();
            return new Pair<Integer, String>(200, data);
        }
        else
            return new Pair<Integer, String>(201, null);
    }

    public Pair<Integer, Void> setTimestamp(int unixts, int maxms) throws InterruptedException
    {
        // Splits the 32-bit timestamp into two registers, low half to 10083 and high half to
        // 10084, then writes 1 to 10080. For 0x12345678, register 10083 gets 0x5678 and 10084 gets
        // 0x1234.
        byte[] res = new byte[4];

        res[0] = (byte) ((unixts >> 24) & 0xFF);
        res[1] = (byte)  ((unixts >> 16) & 0xFF);
        res[2] = (byte)  ((unixts >> 8) & 0xFF);
        res[3] = (byte)  (unixts & 0xFF);

        // All three writes are sent regardless of earlier results; 400 needs all three to return
        // 61.
        Pair<Integer, byte[]> resw1 = write06(10083, ((res[2] & 0xFF) << 8) | (res[3] & 0xFF), maxms);
        Pair<Integer, byte[]> resw2 = write06(10084, ((res[0] & 0xFF) << 8) | (res[1] & 0xFF), maxms);
        Pair<Integer, byte[]> resw3 = write06(10080, 0x0001, maxms);

        if ((resw1.first == 61) && (resw2.first == 61) && (resw3.first == 61))
            return new Pair<Integer, Void>(400, null);
        else
            return new Pair<Integer, Void>(401, null);
    }

    public Pair<Integer, Integer> getTimestamp(int maxms) throws InterruptedException
    {
        // Reads two registers from 10081 and joins them low word first: bytes 56 78 12 34 give
        // 0x12345678.
        Pair<Integer, byte[]> res = read03(10081, 2, maxms);
        int genericresult = res.first;

        if(genericresult == 31)
        {
            // res.second[2] needs no mask because the sign bits from widening the byte are shifted
            // out by << 24. A 31 result with null data still gives 500, paired with null.
            return new Pair<Integer, Integer>(500, res.second != null ? ((res.second[2] << 24) | ((res.second[3] & 0xFF) << 16) | ((res.second[0] & 0xFF) << 8) | (res.second[1] & 0xFF)) : null);
        }
        else
            return new Pair<Integer, Integer>(501, null);
    }

    public Pair<Integer, byte[]> getRTCFail(int maxms) throws InterruptedException
    {
        // One register from 10034, returned as raw bytes with 550; any read failure gives 551.
        Pair<Integer, byte[]> res = read03(10034, 1, maxms);
        int genericresult = res.first;

        if(genericresult == 31)
        {
            return new Pair<Integer, byte[]>(550, res.second);
        }
        else
            return new Pair<Integer, byte[]>(551, null);
    }

    public Pair<Integer, Double> getTemperature(int maxms) throws InterruptedException
    {
        // Register 29 is read as a signed big-endian short in tenths: 0x00FA gives 25.0 and 0xFF38
        // gives -20.0. A 31 result with null data gives 800 with a null temperature.
        Pair<Integer, byte[]> res = read03(29, 1, maxms);
        if(res.first == 31)
        {
            Double temperature = null;
            if (res.second != null)
            {
                ByteBuffer array = ByteBuffer.wrap(res.second);
                array.position(0);
                temperature = (double) array.getShort() / 10.0;
            }
            return new Pair<Integer, Double>(800, temperature);
        }
        else
            return new Pair<Integer, Double>(801, null);
    }

    public Pair<Integer, Void> setSetpoint(int setpoint, int maxms) throws InterruptedException
    {
        // Writes the raw value to register 27, the register getSetpoint reads. 600 needs the echo
        // to match, so setpoint must lie in 0..65535.
        Pair<Integer, byte[]> res = write06(27, setpoint, maxms);

        if (res.first == 61)
            return new Pair<Integer, Void>(600, null);
        else
            return new Pair<Integer, Void>(601, null);
    }

    public Pair<Integer, Double> getSetpoint(int maxms) throws InterruptedException
    {
        // Reads registers 0 to 42 in one request and takes the signed short at byte offset 54,
        // which is register 27 (27 × 2), scaled by one tenth: 0x00C8 gives 20.0.
        Pair<Integer, byte[]> res = read03(0, 43, maxms);
        if(res.first == 31)
        {
            Double setpoint = null;
            if (res.second != null)
            {
                ByteBuffer array = ByteBuffer.wrap(res.second);
                array.position(54);
                setpoint = (double) array.getShort() / 10.0;
            }
            return new Pair<Integer, Double>(700, setpoint);
        }
        else
            return new Pair<Integer, Double>(701, null);
    }

    public Pair<Integer, Void> refreshEEPROM(int maxms) throws InterruptedException
    {
        // Writes 0x607 to register 10002 and returns 1020 when the echo matches, 1021 otherwise;
        // resetLogs ends with this same write.
        Pair<Integer, byte[]> res = write06(10002, 0x607, maxms);

        if (res.first == 61)
            return new Pair<Integer, Void>(1020, null);
        else
            return new Pair<Integer, Void>(1021, null);
    }

    public Pair<Integer, Void> resetLogs(int maxms) throws InterruptedException
    {
        // Two writes in order: 0x6585 to 10039, then the same 0x607 write to 10002 that
        // refreshEEPROM makes. The second is sent even if the first fails, and 1030 needs both to
        // return 61.
        Pair<Integer, byte[]> res = write06(10039, 0x6585, maxms);
        Pair<Integer, byte[]> res2 = write06(10002, 0x607, maxms);

        if ((res.first == 61) && (res2.first == 61))
            return new Pair<Integer, Void>(1030, null);
        else
            return new Pair<Integer, Void>(1031, null);
    }

    /**
     * Identifies the controller (Modbus report server id): 1072 with its answer, 1073 when it
     * does not answer.
     */
    public Pair<Integer, byte[]> getDeviceInfo() throws InterruptedException
    {
        // Uses a fixed 5000 ms wait for read17, whatever the caller's timing elsewhere.
        Pair<Integer, byte[]> res = read17(5000);
        if(res.first == 141)
            return new Pair<Integer, byte[]>(1072, res.second);
        else
            return new Pair<Integer, byte[]>(1073, null);
    }

    /**
     * Whether the log area starts with a compression header. Its layout is not described in the
     * source, so this answers 901 (not known) and the log is read in the plain layout.
     */
    public Pair<Integer, Boolean> checkCompressionHeader(BrivotecBLEStatusListener listener, int maxms) throws InterruptedException
    {
        // listener and maxms are not used, and no request is sent.
        return new Pair<Integer, Boolean>(901, null);
    }

    /** offset: byte offset of the log area's 16-byte header in file 1000 (even). */
    public Pair<Integer, Integer> getLogNumber(BrivotecBLEStatusListener listener, int offset, int maxms) throws InterruptedException
    {
        // Reads 8 words (16 bytes) of file 1000 at word offset / 2, so an odd offset is rounded
        // down to the word before it.
        Pair<Integer, byte[]> res = read14(listener, 1000, offset / 2, 8, maxms);

        if(res.first == 141)
        {
            byte[] header = new byte[16];

            acquireLogMutex();
            for(int i = 0; i < 16; i++)
            {
                header[i] = log_buffer[i];
                log_buffer_offset--;
            }
            releaseLogMutex();

            // The count is stored little-endian in header bytes 3 and 4: 05 01 there gives 0x0105
            // = 261. The 16 bytes were copied from log_buffer[0] and log_buffer_offset lowered by
            // 16 to consume them.
            Integer nlog = ((header[4] & 0xFF) << 8) | (header[3] & 0xFF);
            return new Pair<Integer, Integer>(900, nlog);
        }
        else
            return new Pair<Integer, Integer>(901, null);
    }

    public Pair<Integer, BrivotecBLELogHeader> getCommonLogHeader(BrivotecBLEStatusListener listener, int slot, int offset, int maxms) throws InterruptedException
    {
        // Reads 51 words (102 bytes) from word offset / 2 in two requests of 50 and 1, then
        // decodes only the first 22 bytes of the header. dispari is set for an odd byte offset and
        // shifts the copy by one byte.
        boolean dispari = false;

        if(offset % 2 == 1)
        {
            dispari = true;
        }

        offset = offset / 2;
        // log_buffer_offset is saved before the reads and restored after a successful copy, so the
        // 102 staged bytes are dropped once the 22 needed are taken.
        int tmpoffset = log_buffer_offset;
        Pair<Integer, byte[]> res1 = read14(listener, slot, offset, 50, maxms);
        Pair<Integer, byte[]> res2 = read14(listener, slot, offset + 50, 1, maxms);

        if((res1.first == 141) && (res2.first == 141))
        {
            byte[] record = new byte[22];

            acquireLogMutex();
            // Offset 7 starts at word 3 (byte 6); dispari then copies from log_buffer[1], which is
            // byte 7.
            if (dispari)
                System.arraycopy(log_buffer, 1, record, 0, 22);
            else
                System.arraycopy(log_buffer, 0, record, 0, 22);
            log_buffer_offset = tmpoffset;
            releaseLogMutex();

            BrivotecBLELogHeader l = new BrivotecBLELogHeader();

            // Fields are little-endian: type at 8, version at 9, header size at 10–11, log id at
            // 12–13, sample count at 14–17 and sample length at 18–21. Bytes 0–7 are copied but
            // not decoded here.
            l.setType(record[8] & 0xFF);
            l.setVersion(record[9] & 0xFF);
            l.setHeader_size(((record[11] & 0xFF) << 8) | (record[10] & 0xFF));
            l.setLog_id(((record[13] & 0xFF) << 8) | (record[12] & 0xFF));
            // The top byte needs no mask because its sign-extended bits are shifted out by << 24.
            // Bytes 10 27 00 00 at 14–17 give 10000 samples.
            l.setSamples_count((record[17] << 24) | ((record[16] & 0xFF) << 16) | ((record[15] & 0xFF) << 8) | (record[14] & 0xFF));
            l.setSample_length((record[21] << 24) | ((record[20] & 0xFF) << 16) | ((record[19] & 0xFF) << 8) | (record[18] & 0xFF));

            return new Pair<Integer, BrivotecBLELogHeader>(900, l);
        }
        else
            return new Pair<Integer, BrivotecBLELogHeader>(901, null);
    }

    public Pair<Integer, BrivotecBLELogHeader> getPeriodicLogHeader(BrivotecBLEStatusListener listener, int slot, int offset, int maxms) throws InterruptedException
    {
        // Reads the 48-byte periodic header through getPartialLogFile, which deals with odd byte
        // offsets and slot crossing, and decodes every field little-endian.
        Pair<Integer, BrivotecBLELog> res = getPartialLogFile(listener, slot, offset, 48, maxms);

        if(res.first == 900)
        {
            BrivotecBLELogHeader l = new BrivotecBLELogHeader();

            // Bytes 7 down to 0 are folded in, so byte 7 ends up most significant: 01 followed by
            // seven zero bytes gives CUID 1.
            long id64 = 0;
            for(int i = 7; i >= 0; i--)
                id64 = (id64 << 8) + (res.second.getLog()[i] & 0xff);

            l.setCUID(id64);
            l.setType(res.second.getLog()[8] & 0xFF);
            l.setVersion(res.second.getLog()[9] & 0xFF);
            l.setHeader_size(((res.second.getLog()[11] & 0xFF) << 8) | (res.second.getLog()[10] & 0xFF));
            l.setLog_id(((res.second.getLog()[13] & 0xFF) << 8) | (res.second.getLog()[12] & 0xFF));
            l.setSamples_count((res.second.getLog()[17] << 24) | ((res.second.getLog()[16] & 0xFF) << 16) | ((res.second.getLog()[15] & 0xFF) << 8) | (res.second.getLog()[14] & 0xFF));
            l.setSample_length((res.second.getLog()[21] << 24) | ((res.second.getLog()[20] & 0xFF) << 16) | ((res.second.getLog()[19] & 0xFF) << 8) | (res.second.getLog()[18] & 0xFF));

            // These fields follow the 22-byte common part: current samples 22–25, last sample
            // index 26–29, sample time 30–33, start and last UTC timestamps 34–37 and 38–41, spare
            // 42–45 and a 16-bit CRC at 46–47, filling the 48 bytes.
            l.setCurrent_samples((res.second.getLog()[25] << 24) | ((res.second.getLog()[24] & 0xFF) << 16) | ((res.second.getLog()[23] & 0xFF) << 8) | (res.second.getLog()[22] & 0xFF));
            l.setLast_sample_index((res.second.getLog()[29] << 24) | ((res.second.getLog()[28] & 0xFF) << 16) | ((res.second.getLog()[27] & 0xFF) << 8) | (res.second.getLog()[26] & 0xFF));
            l.setSample_time((res.second.getLog()[33] << 24) | ((res.second.getLog()[32] & 0xFF) << 16) | ((res.second.getLog()[31] & 0xFF) << 8) | (res.second.getLog()[30] & 0xFF));
            l.setUtc_start_log_timestamp((res.second.getLog()[37] << 24) | ((res.second.getLog()[36] & 0xFF) << 16) | ((res.second.getLog()[35] & 0xFF) << 8) | (res.second.getLog()[34] & 0xFF));
            l.setUtc_last_log_timestamp((res.second.getLog()[41] << 24) | ((res.second.getLog()[40] & 0xFF) << 16) | ((res.second.getLog()[39] & 0xFF) << 8) | (res.second.getLog()[38] & 0xFF));

            l.setSpare_bytes((res.second.getLog()[45] << 24) | ((res.second.getLog()[44] & 0xFF) << 16) | ((res.second.getLog()[43] & 0xFF) << 8) | (res.second.getLog()[42] & 0xFF));
            l.setCrc((res.second.getLog()[47] & 0xFF) << 8 | (res.second.getLog()[46] & 0xFF));

            return new Pair<Integer, BrivotecBLELogHeader>(900, l);
        }
        else
            return new Pair<Integer, BrivotecBLELogHeader>(901, null);
    }

    public Pair<Integer, BrivotecBLELogHeader> getEventLogHeader(BrivotecBLEStatusListener listener, int slot, int offset, int maxms) throws InterruptedException
    {
        // Fetches 48 bytes like the periodic variant but decodes the 36-byte event layout; bytes
        // 36–47 are fetched and not used.
        Pair<Integer, BrivotecBLELog> res = getPartialLogFile(listener, slot, offset, 48, maxms);

        if(res.first == 900)
        {
            BrivotecBLELogHeader l = new BrivotecBLELogHeader();

            long id64 = 0;
            for(int i = 7; i >= 0; i--)
                id64 = (id64 << 8) + (res.second.getLog()[i] & 0xff);

            l.setCUID(id64);
            l.setType(res.second.getLog()[8] & 0xFF);
            l.setVersion(res.second.getLog()[9] & 0xFF);
            l.setHeader_size(((res.second.getLog()[11] & 0xFF) << 8) | (res.second.getLog()[10] & 0xFF));
            l.setLog_id(((res.second.getLog()[13] & 0xFF) << 8) | (res.second.getLog()[12] & 0xFF));
            l.setSamples_count((res.second.getLog()[17] << 24) | ((res.second.getLog()[16] & 0xFF) << 16) | ((res.second.getLog()[15] & 0xFF) << 8) | (res.second.getLog()[14] & 0xFF));
            l.setSample_length((res.second.getLog()[21] << 24) | ((res.second.getLog()[20] & 0xFF) << 16) | ((res.second.getLog()[19] & 0xFF) << 8) | (res.second.getLog()[18] & 0xFF));

            l.setCurrent_samples((res.second.getLog()[25] << 24) | ((res.second.getLog()[24] & 0xFF) << 16) | ((res.second.getLog()[23] & 0xFF) << 8) | (res.second.getLog()[22] & 0xFF));
            l.setLast_sample_index((res.second.getLog()[29] << 24) | ((res.second.getLog()[28] & 0xFF) << 16) | ((res.second.getLog()[27] & 0xFF) << 8) | (res.second.getLog()[26] & 0xFF));

            // After the 30 bytes shared with the periodic header come spare at 30–33 and the CRC
            // at 34–35, with no timing fields.
            l.setSpare_bytes((res.second.getLog()[33] << 24) | ((res.second.getLog()[32] & 0xFF) << 16) | ((res.second.getLog()[31] & 0xFF) << 8) | (res.second.getLog()[30] & 0xFF));
            l.setCrc((res.second.getLog()[35] & 0xFF) << 8 | (res.second.getLog()[34] & 0xFF));

            return new Pair<Integer, BrivotecBLELogHeader>(900, l);
        }
        else
            return new Pair<Integer, BrivotecBLELogHeader>(901, null);
    }

    public Pair<Integer, BrivotecBLELogHeader> getLogHeader(BrivotecBLEStatusListener listener, int slot, int offset, int maxms) throws InterruptedException
    {
        // Unlike getCommonLogHeader, offset here is already a record (word) number and is not
        // halved. The two reads of 9 and 2 words give exactly the 22 bytes decoded below, copied
        // from log_buffer[0].
        int tmpoffset = log_buffer_offset;
        Pair<Integer, byte[]> res1 = read14(listener, slot, offset, 9, maxms);
        Pair<Integer, byte[]> res2 = read14(listener, slot, offset + 9, 2, maxms);

        if((res1.first == 141) && (res2.first == 141))
        {
            byte[] record = new byte[22];

            acquireLogMutex();
            for(int i = 0; i < 22; i++)
            {
                record[i] = log_buffer[i];
            }

            // log_buffer_offset is put back to its value from before the reads, but only on this
            // success path.
            log_buffer_offset = tmpoffset;
            releaseLogMutex();

            BrivotecBLELogHeader l = new BrivotecBLELogHeader();

            l.setType(record[8] & 0xFF);
            l.setVersion(record[9] & 0xFF);
            l.setHeader_size(((record[11] & 0xFF) << 8) | (record[10] & 0xFF));
            l.setLog_id(((record[13] & 0xFF) << 8) | (record[12] & 0xFF));
            l.setSamples_count((record[17] << 24) | ((record[16] & 0xFF) << 16) | ((record[15] & 0xFF) << 8) | (record[14] & 0xFF));
            l.setSample_length((record[21] << 24) | ((record[20] & 0xFF) << 16) | ((record[19] & 0xFF) << 8) | (record[18] & 0xFF));

            return new Pair<Integer, BrivotecBLELogHeader>(900, l);
        }
        else
            return new Pair<Integer, BrivotecBLELogHeader>(901, null);
    }

    public Triple<Integer, BrivotecBLELog, Integer> getLogFile(BrivotecBLEStatusListener listener, int slot, int offset, int len, int maxms) throws InterruptedException
    {
        // Reads len bytes from record (word) offset of file slot, decodes the header and returns
        // the body after it. The Triple holds 900 or 901, the log and the number of records
        // computed for this call. Reads are split into read14 requests of at most 50 words, and
        // record numbers run up to 9999 within a slot before continuing at record 0 of slot + 1.
        boolean dispari = false;

        int maxpacket = 50;
        List<Byte> l = new ArrayList<Byte>();

        int origlen = len; //Requested length, before the odd-length adjustment
        // Odd lengths use one carried byte. With nothing staged, one extra record is read and its
        // surplus last byte is kept for the next call: len 5 reads 3 records (6 bytes) and returns
        // 5. With a byte already staged, it opens the result and one byte fewer is read: len 7
        // then reads 3 records.
        int nrecords_to_read = len / 2;
        if (len % 2 != 0)
        {
            if (log_buffer_offset == 0) //No data was previously received
            {
                nrecords_to_read++;
                len++;
                dispari = true;
            }
            else //One byte was saved from previous queries
            {
                l.add(log_buffer[0]);
                log_buffer_offset--;
                len--;
            }
        }

        // More than 50 words are read in full chunks of 50 followed by the remainder: len 250
        // gives two chunks and a 25-word remainder.
        if(len / 2 > maxpacket)
        {
            for(int i = 0; i < (len / 2) / maxpacket; i++)
            {
                // A chunk that reaches record 9999 is split across the slot boundary. From offset
                // 9980, 19 records come from this slot and 31 from record 0 of the next, and the
                // following read starts at record 31.
                if(offset + maxpacket >= 9999)
                {
                    int residual_records = 9999 - offset;
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, residual_records, maxms);
                    offset = 50 - residual_records;
                    slot++;

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        // On failure the staged bytes are dropped with clearLogBuffer, a carried
                        // byte included, and the record count is still returned with 901.
                        return Triple.of(901, null, nrecords_to_read);
                    }
                    else
                    {
                        acquireLogMutex();
                        // Bytes are copied from index 0, with log_buffer_offset lowered once per
                        // byte taken.
                        for(int j = 0; j < residual_records * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    Pair<Integer, byte[]> res2 = read14(listener, slot, 0, offset, maxms);

                    if (res2.first != 141)
                    {
                        clearLogBuffer();
                        return Triple.of(901, null, nrecords_to_read);
                    }
                    else
                    {
                        acquireLogMutex();
                        for (int j = 0; j < offset * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    offset = offset + 0;
                }
                else
                {
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, maxpacket, maxms);

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        return Triple.of(901, null, nrecords_to_read);
                    }
                    else
                    {
                        acquireLogMutex();
                        for(int j = 0; j < maxpacket * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    if(offset + maxpacket > 9999)
                    {
                        slot++;
                        offset = (offset + maxpacket) - 9999;
                    }
                    else
                    {
                        offset = offset + maxpacket;
                    }
                }
            }

            // The words left after the full chunks, split at the slot boundary the same way when
            // they would pass record 9999.
            int residual = (len / 2) % maxpacket;

            if(residual != 0)
            {
                if(offset + residual > 9999)
                {
                    int residual_records = 9999 - offset;
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, residual_records, maxms);
                    offset = residual - residual_records;
                    slot++;

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        return Triple.of(901, null, nrecords_to_read);
                    }
                    else
                    {
                        acquireLogMutex();
                        for (int j = 0; j < residual_records * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    Pair<Integer, byte[]> res2 = read14(listener, slot, 0, offset, maxms);

                    if (res2.first != 141)
                    {
                        clearLogBuffer();
                        return Triple.of(901, null, nrecords_to_read);
                    }
                    else
                    {
                        acquireLogMutex();
                        for (int j = 0; j < offset * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }
                }
                else
                {
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, residual, maxms);

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        return Triple.of(901, null, nrecords_to_read);
                    }
                    else
                    {
                        acquireLogMutex();
                        for(int j = 0; j < residual * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }
                }
            }
        }
        else
        {
            // Up to 50 words need one request, or two when the range passes record 9999. Offset
            // 9990 with len 40 reads 9 records here and 11 from record 0 of slot + 1.
            if(offset + len / 2 > 9999)
            {
                int residual_records = 9999 - offset;

                Pair<Integer, byte[]> res = read14(listener, slot, offset, residual_records, maxms);

                if (res.first != 141)
                {
                    clearLogBuffer();
                    return Triple.of(901, null, nrecords_to_read);
                }

                acquireLogMutex();
                for(int j = 0; j < residual_records * 2; j++)
                {
                    l.add(log_buffer[j]);
                    log_buffer_offset--;
                }
                releaseLogMutex();

                residual_records = len / 2 - residual_records;

                Pair<Integer, byte[]> res2 = read14(listener, slot + 1, 0, residual_records, maxms);

                if (res2.first != 141)
                {
                    clearLogBuffer();
                    return Triple.of(901, null, nrecords_to_read);
                }

                acquireLogMutex();
                for(int j = 0; j < residual_records * 2; j++)
                {
                    l.add(log_buffer[j]);
                    log_buffer_offset--;
                }
                releaseLogMutex();
            }
            else
            {
                Pair<Integer, byte[]> res = read14(listener, slot, offset, len / 2, maxms);

                if (res.first != 141)
                {
                    clearLogBuffer();
                    return Triple.of(901, null, nrecords_to_read);
                }
                else
                {
                    acquireLogMutex();
                    // len is even at this point, so len bytes are exactly the len / 2 records just
                    // read.
                    for(int j = 0; j < len; j++)
                    {
                        l.add(log_buffer[j]);
                        log_buffer_offset--;
                    }
                    releaseLogMutex();
                }
            }
        }

        // The extra byte read for an odd length goes back to the staging buffer instead of the
        // result, and log_buffer_offset counts it as held for the next call.
        if(dispari)
        {
            log_buffer[log_buffer_offset] = l.remove(l.size() - 1);
            log_buffer_offset++;
        }

        Byte[] record = l.toArray(new Byte[l.size()]);

        BrivotecBLELog cl = new BrivotecBLELog();
        BrivotecBLELogHeader chl = new BrivotecBLELogHeader();

        // CUID is built with byte 0 most significant, while the other header fields are
        // little-endian.
        chl.setCUID(((long) (record[0] & 0xFF) << 56) | ((long) (record[1] & 0xFF) << 48) | ((long) (record[2] & 0xFF) << 40) | ((long) (record[3] & 0xFF) << 32) | ((long) (record[4] & 0xFF) << 24) | ((long) (record[5] & 0xFF) << 16) | ((long) (record[6] & 0xFF) << 8) | (long) (record[7] & 0xFF));
        chl.setType(record[8] & 0xFF);
        chl.setVersion(record[9] & 0xFF);
        chl.setHeader_size(((record[11] & 0xFF) << 8) | (record[10] & 0xFF));
        chl.setLog_id(((record[13] & 0xFF) << 8) | (record[12] & 0xFF));
        chl.setSamples_count((record[17] << 24) | ((record[16] & 0xFF) << 16) | ((record[15] & 0xFF) << 8) | (record[14] & 0xFF));
        chl.setSample_length((record[21] << 24) | ((record[20] & 0xFF) << 16) | ((record[19] & 0xFF) << 8) | (record[18] & 0xFF));
        chl.setCurrent_samples((record[25] << 24) | ((record[24] & 0xFF) << 16) | ((record[23] & 0xFF) << 8) | (record[22] & 0xFF));
        chl.setLast_sample_index((record[29] << 24) | ((record[28] & 0xFF) << 16) | ((record[27] & 0xFF) << 8) | (record[26] & 0xFF));

        // Type 0 selects the 48-byte header layout and any other type the 36-byte one; the body
        // starts right after the header.
        if(chl.getType() == 0) //Periodic log
        {
            chl.setSample_time((record[33] << 24) | ((record[32] & 0xFF) << 16) | ((record[31] & 0xFF) << 8) | (record[30] & 0xFF));
            chl.setUtc_start_log_timestamp((record[37] << 24) | ((record[36] & 0xFF) << 16) | ((record[35] & 0xFF) << 8) | (record[34] & 0xFF));
            chl.setUtc_last_log_timestamp((record[41] << 24) | ((record[40] & 0xFF) << 16) | ((record[39] & 0xFF) << 8) | (record[38] & 0xFF));

            chl.setSpare_bytes((record[45] << 24) | ((record[44] & 0xFF) << 16) | ((record[43] & 0xFF) << 8) | (record[42] & 0xFF));
            chl.setCrc((record[47] & 0xFF) << 8 | (record[46] & 0xFF));

            cl.setHeader(chl);

            // origlen must be at least the header size: origlen 40 with a periodic header makes
            // new Byte[-8] throw NegativeArraySizeException. A 148-byte read returns a 100-byte
            // body.
            Byte[] log = new Byte[origlen - 48];
            System.arraycopy(record, 48, log, 0, origlen-48);
            cl.setLog(log);
        }
        else //Event log
        {
            chl.setSpare_bytes((record[33] << 24) | ((record[32] & 0xFF) << 16) | ((record[31] & 0xFF) << 8) | (record[30] & 0xFF));
            chl.setCrc((record[35] & 0xFF) << 8 | (record[34] & 0xFF));

            cl.setHeader(chl);

            // With the event layout, origlen 100 gives a 64-byte body copied from index 36.
            Byte[] log = new Byte[origlen - 36];
            System.arraycopy(record, 36, log, 0, origlen-36);
            cl.setLog(log);
        }

        // The third value is the record count computed at entry, including the extra record read
        // for an odd length.
        return Triple.of(900, cl, nrecords_to_read);
    }

    public Pair<Integer, BrivotecBLELog> getPartialLogFile(BrivotecBLEStatusListener listener, int slot, int offset, int len, int maxms) throws InterruptedException
    {
        // Returns len raw bytes from a byte offset, without decoding a header. The byte offset
        // becomes a word offset, enough words are read to cover both ends, and the copy skips the
        // first byte when the start is odd. log_buffer_offset is put back to its entry value at
        // the end and on failure, so a byte carried by getLogFile survives.
        boolean dispari_inizio = false;
        boolean dispari_fine = false;

        if(offset % 2 == 1)
        {
            dispari_inizio = true;
        }

        // dispari_fine is set when the last wanted byte, offset + len - 1, has an even index.
        if((offset + len - 1) % 2 == 0)
        {
            dispari_fine = true;
        }

        offset = offset / 2;
        int maxpacket = 50;
        int tmpoffset = log_buffer_offset;
        List<Byte> l = new ArrayList<Byte>();

        // Reads ceil(len / 2) words, plus one when both flags are set. Offset 3 and len 4 need
        // bytes 3–6: 3 words from word 1 cover bytes 2–7, copied from index 1. Offset 2 and len 3
        // need bytes 2–4: 2 words cover bytes 2–5, copied from index 0.
        int nrecords_to_read = (len / 2) + ((len % 2 == 0) ? 0 : 1);
        if((dispari_inizio) && (dispari_fine))
        {
            nrecords_to_read++;
        }

        // Chunking and slot crossing work as in getLogFile: at most 50 words per read14, and
        // record numbers up to 9999 per slot.
        if(nrecords_to_read > maxpacket)
        {
            for(int i = 0; i < nrecords_to_read / maxpacket; i++)
            {
                if(offset + maxpacket >= 9999)
                {
                    int residual_records = 9999 - offset;
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, residual_records, maxms);
                    offset = 50 - residual_records;
                    slot++;

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        // After clearLogBuffer the saved offset is written back, so the new zeroed
                        // buffer reports as many staged bytes as before the call.
                        log_buffer_offset = tmpoffset;
                        return new Pair<Integer, BrivotecBLELog>(901, null);
                    }
                    else
                    {
                        acquireLogMutex();
                        for(int j = 0; j < residual_records * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    Pair<Integer, byte[]> res2 = read14(listener, slot, 0, offset, maxms);

                    if (res2.first != 141)
                    {
                        clearLogBuffer();
                        log_buffer_offset = tmpoffset;
                        return new Pair<Integer, BrivotecBLELog>(901, null);
                    }
                    else
                    {
                        acquireLogMutex();
                        for (int j = 0; j < offset * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    offset = offset + 0;
                }
                else
                {
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, maxpacket, maxms);

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        log_buffer_offset = tmpoffset;
                        return new Pair<Integer, BrivotecBLELog>(901, null);
                    }
                    else
                    {
                        acquireLogMutex();
                        for(int j = 0; j < maxpacket * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    if(offset + maxpacket > 9999)
                    {
                        slot++;
                        offset = (offset + maxpacket) - 9999;
                    }
                    else
                    {
                        offset = offset + maxpacket;
                    }
                }
            }

            int residual = nrecords_to_read % maxpacket;

            if(residual != 0)
            {
                if(offset + residual > 9999)
                {
                    int residual_records = 9999 - offset;
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, residual_records, maxms);

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        log_buffer_offset = tmpoffset;
                        return new Pair<Integer, BrivotecBLELog>(901, null);
                    }
                    else
                    {
                        acquireLogMutex();
                        for(int j = 0; j < residual_records * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }

                    // Here the offset update comes after the first read is checked, but the
                    // arithmetic is the same: offset 9990 with 20 records left reads 9 records
                    // here and 11 from record 0 of the next slot.
                    offset = residual - residual_records;
                    slot++;

                    Pair<Integer, byte[]> res2 = read14(listener, slot, 0, offset, maxms);

                    if (res2.first != 141)
                    {
                        clearLogBuffer();
                        log_buffer_offset = tmpoffset;
                        return new Pair<Integer, BrivotecBLELog>(901, null);
                    }
                    else
                    {
                        acquireLogMutex();
                        for (int j = 0; j < offset * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }
                }
                else
                {
                    Pair<Integer, byte[]> res = read14(listener, slot, offset, residual, maxms);

                    if (res.first != 141)
                    {
                        clearLogBuffer();
                        log_buffer_offset = tmpoffset;
                        return new Pair<Integer, BrivotecBLELog>(901, null);
                    }
                    else
                    {
                        acquireLogMutex();
                        for(int j = 0; j < residual * 2; j++)
                        {
                            l.add(log_buffer[j]);
                            log_buffer_offset--;
                        }
                        releaseLogMutex();
                    }
                }
            }
        }
        else
        {
            if(offset + nrecords_to_read > 9999)
            {
                int residual_records = 9999 - offset;

                Pair<Integer, byte[]> res = read14(listener, slot, offset, residual_records, maxms);

                if (res.first != 141)
                {
                    clearLogBuffer();
                    log_buffer_offset = tmpoffset;
                    return new Pair<Integer, BrivotecBLELog>(901, null);
                }

                acquireLogMutex();
                for(int j = 0; j < residual_records * 2; j++)
                {
                    l.add(log_buffer[j]);
                    log_buffer_offset--;
                }
                releaseLogMutex();

                residual_records = nrecords_to_read - residual_records;

                // Second half of a range that passes record 9999: the rest of the records come
                // from record 0 of slot + 1.
                Pair<Integer, byte[]> res2 = read14(listener, slot + 1, 0, residual_records, maxms);

                if (res2.first != 141)
                {
                    clearLogBuffer();
                    log_buffer_offset = tmpoffset;
                    return new Pair<Integer, BrivotecBLELog>(901, null);
                }

                acquireLogMutex();
                for(int j = 0; j < residual_records * 2; j++)
                {
                    l.add(log_buffer[j]);
                    log_buffer_offset--;
                }
                releaseLogMutex();
            }
            else
            {
                Pair<Integer, byte[]> res = read14(listener, slot, offset, nrecords_to_read, maxms);

                if (res.first != 141)
                {
                    clearLogBuffer();
                    log_buffer_offset = tmpoffset;
                    return new Pair<Integer, BrivotecBLELog>(901, null);
                }
                else
                {
                    acquireLogMutex();
                    for(int j = 0; j < nrecords_to_read * 2; j++)
                    {
                        l.add(log_buffer[j]);
                        log_buffer_offset--;
                    }
                    releaseLogMutex();
                }
            }
        }

        Byte[] arrayfull = l.toArray(new Byte[l.size()]);

        BrivotecBLELog cl = new BrivotecBLELog();
        Byte[] record = new Byte[len];
        // Copies exactly len bytes, starting at index 1 when the start byte is odd, so the extra
        // bytes read to align to whole words are dropped.
        System.arraycopy(arrayfull, ((dispari_inizio == true) ? 1 : 0), record, 0, len);
        cl.setLog(record);

        // Restored on success too, so bytes staged by this call do not count as held afterwards.
        log_buffer_offset = tmpoffset;

        return new Pair<Integer, BrivotecBLELog>(900, cl);
    }

    public Integer handShake(BrivotecBLEStatusListener listener, int maxms) throws InterruptedException
    {
        Pair<Integer, byte[]> res;
        // Brings the device into bootloader mode and waits until its control check reports it
        // ready. Returns 1010 on success and 1011 for any failed step: no report-server-id answer,
        // a slave address still not 489 about 10 s after the reboot request, or a failed control
        // check.
        int errCode = 1011;

        Log.i("BRIVOTEC_BLE_DEMO", "Report SlaveID");
        res = read17(maxms);
        if (res.first == 141)
        {
            // The slave address is bytes 2 and 3 of the report-server-id answer, big-endian: 01 E9
            // gives 489, the value this method waits for.
            int addr = (((int) (res.second[2] & 0xFF) << 8) | (res.second[3] & 0xFF)); //Read the slave address
            listener.updateStatus("Current SlaveID: " + addr);

            if(addr != 489) //If it is not in bootloader
            {
                //Reboot in bootloader
                Thread.sleep(500);
                // Function request 10 with bootloader control 1. Its answer is not examined; the
                // device is polled with read17 instead.
                Pair<Integer, byte[]> res2 = write71((byte) 1, (byte) 10, (byte) 1, maxms);
                listener.updateStatus("Reboot to bootloader");

                long now, start;
                start = System.currentTimeMillis();
                // Polls read17 until the address reads 489 or 10 s have passed. Each read17 can
                // itself wait up to maxms, so the loop can run past the 10 s by that much, and
                // failed reads keep the last known address.
                do
                {
                    res2 = read17(maxms);
                    if (res2.first == 141) //Success!
                    {
                        addr = (((int) (res2.second[2] & 0xFF) << 8) | (res2.second[3] & 0xFF));
                        listener.updateStatus("Current SlaveID: " + addr);
                    }

                    now = System.currentTimeMillis();
                    Thread.sleep(100);

                    // Checked after the sleep, so even a successful poll costs the extra 100 ms.
                    if(addr == 489)
                        break;
                }
                while (now < start + 10000);

                if(addr != 489) //If it is not in bootloader after rebooting
                    return errCode;
            }

            Log.i("BRIVOTEC_BLE_DEMO", "Remain in bootload");
            Thread.sleep(500);

            int timeoutms = 0;
            // Function request 0, logged as Remain in bootload. Its result is overwritten by the
            // control check before anything reads it.
            res = write71((byte) 1, (byte) 0, maxms);
            listener.updateStatus("Sending Remain in bootload");

            Log.i("BRIVOTEC_BLE_DEMO", "Control Check");
            Thread.sleep(500);

            // Function request 7, the control check. The first four bytes of its answer are a
            // big-endian wait in milliseconds, for example 00 00 01 F4 for 500. The method sleeps
            // that long and asks again until the device reports 0.
            res = write71((byte) 1, (byte) 7, maxms);

            if (res.first == 711)
            {
                timeoutms = ((int) (res.second[0] & 0xFF) << 24) | ((int) (res.second[1] & 0xFF) << 16) | ((int) (res.second[2] & 0xFF) << 8) | ((int) (res.second[3] & 0xFF));
                listener.updateStatus("Control Check - Ready in " + timeoutms + " milliseconds");

                // Any failed control check inside this loop ends the handshake with 1011.
                while (timeoutms != 0)
                {
                    Thread.sleep(timeoutms);
                    res = write71((byte) 1, (byte) 7, maxms);
                    if (res.first != 711)
                        return errCode;
                    timeoutms = ((int) (res.second[0] & 0xFF) << 24) | ((int) (res.second[1] & 0xFF) << 16) | ((int) (res.second[2] & 0xFF) << 8) | ((int) (res.second[3] & 0xFF));
                    listener.updateStatus("Control Check - Ready in " + timeoutms + " milliseconds");
                }

                return 1010; //Success!
            }
            else
                return errCode;
        }
        else
            return errCode;
    }

    public void flashFirmware(BrivotecBLEFirmware firmware, BrivotecBLEStatusListener listener, int maxms) throws InterruptedException
    {
        // Uploads each firmware area in turn through function-71 requests. The order is select
        // area (2), release area (11), protocol capability (3), request to send (4) with control
        // checks, data packets (6), stop data (15) and reboot (10 with control 0). A failed step
        // among the first four skips the rest of that area, stop and reboot included, and moves
        // on. Nothing is returned, so progress shows only through listener.
        Pair<Integer, byte[]> res;

        for (int index = 0; index < firmware.getNumArea(); index++)
        {
            byte[] areaVal = new byte[2];
            // The area value goes out as two bytes, high byte first: 0x0102 gives 01 02. The byte
            // casts keep only the low eight bits of each shift.
            areaVal[0] = (byte) (firmware.getAreaList().get(index).getAreaVal() >> 8);
            areaVal[1] = (byte) (firmware.getAreaList().get(index).getAreaVal()); //2 byte area value

            //Select an area for the transaction
            Log.i("BRIVOTEC_BLE_DEMO", "Select Area");
            // Each step is preceded by a 500 ms pause before its request goes out.
            Thread.sleep(500);
            res = write71((byte) 1, (byte) 2, areaVal, maxms);

            // continue moves straight to the next area; the remaining steps of this one are not
            // sent.
            if(res.first == 711)
                listener.updateStatus("Selected Area: " + BrivotecBLEUtils.bytesToHex(res.second));
            else
                continue;

            //Skipping Signature ID
            listener.updateStatus("Skipping Signature ID");

            //Release for the defined area
            Log.i("BRIVOTEC_BLE_DEMO", "Release for Defined Area");
            Thread.sleep(500);
            res = write71((byte) 1, (byte) 11, areaVal, maxms);

            if(res.first == 711)
                listener.updateStatus("Release for defined Area: " + BrivotecBLEUtils.bytesToHex(res.second));
            else
                continue;

            //Protocol Capability
            Log.i("BRIVOTEC_BLE_DEMO", "Protocol Capability");
            Thread.sleep(500);
            res = write71((byte) 1, (byte) 3, maxms);

            int msp;
            if(res.first == 711)
            {
                listener.updateStatus("Protocol Capability: " + BrivotecBLEUtils.bytesToHex(res.second));
                // msp, the chunk size for the data phase, is read big-endian from bytes 5 and 6 of
                // the capability answer. It must be positive, because the send loop steps by it
                // and divides by it.
                msp = ((int) (res.second[5] & 0xFF) << 8) | (res.second[6] & 0xFF);
            }
            else
                continue;

            //Configuration of Protocol
            listener.updateStatus("Skipping Configuration of Protocol");

            //Cryptografic Key
            listener.updateStatus("Skipping Cryptografic Key");

            //Request to send
            Log.i("BRIVOTEC_BLE_DEMO", "Request to send");
            Thread.sleep(500);

            int timeoutms;

            res = write71((byte) 1, (byte) 4, maxms);

            if(res.first == 711)
            {
                // The request-to-send answer starts with a big-endian wait in milliseconds, which
                // is slept in full before the first control check.
                timeoutms = ((int) (res.second[0] & 0xFF) << 24) | ((int) (res.second[1] & 0xFF) << 16) | ((int) (res.second[2] & 0xFF) << 8) | ((int) (res.second[3] & 0xFF));
                listener.updateStatus("Request to Send done - Ready in " + timeoutms + " milliseconds");

                Thread.sleep(timeoutms);

                // Control checks repeat every 500 ms, plus any wait the device asks for, until one
                // reports 0. Timeouts (code 9) are counted, four in a row stop the checks, and a
                // valid answer resets the count. The data phase starts after the loop whatever
                // ended it.
                int checkms = -1; //No valid Control Check answer yet
                int timeoutcounter = 0;
                while (checkms != 0)
                {
                    //Control Check
                    Log.i("BRIVOTEC_BLE_DEMO", "Control Check");
                    Thread.sleep(500);
                    res = write71((byte) 1, (byte) 7, maxms);

                    if(res.first == 711) //I've got valid data
                    {
                        checkms = ((int) (res.second[0] & 0xFF) << 24) | ((int) (res.second[1] & 0xFF) << 16) | ((int) (res.second[2] & 0xFF) << 8) | ((int) (res.second[3] & 0xFF));
                        listener.updateStatus("Control Check - Ready in " + checkms + " milliseconds");

                        // A reported wait of 0 skips the sleep and ends the loop at its next test.
                        if (checkms > 0)
                            Thread.sleep(checkms);

                        timeoutcounter = 0;
                    }
                    else if(res.first == 9) //Timeout, means PJBLE is not responding.
                    {
                        timeoutcounter++;
                        listener.updateStatus("Control Check - Timeout " + timeoutcounter + "/4");
                        if(timeoutcounter == 4) //Fourth timeout -> end
                            break;
                        else if (checkms > 0)
                            Thread.sleep(checkms);
                    }
                }
            }
            else
                continue;

            //Get total data length
            listener.updateStatus("Skipping Data Length");

            //Transmission of the data
            for(Triple file : firmware.getAreaList().get(index).getFileList())
            {
                // Each file entry is a Triple of name (left), start index (middle) and data bytes
                // (right).
                byte [] checksum = (byte[]) file.getRight();
                int checksum_index = (int) file.getMiddle();
                String filename = (String) file.getLeft();

                // Data goes out in msp-byte chunks, the last one shorter: with msp 128 and 1000
                // bytes there are eight packets at i = 0, 128, …, 896, the last holding 104 bytes.
                // percentage is the chunk number, so status is sent for chunks 0, 10, 20 and so
                // on, against a total of length / msp (7 here).
                for(int i = 0; i < checksum.length; i += msp)
                {
                    byte[] buffer = new byte[Math.min(msp, checksum.length - i)];
                    System.arraycopy(checksum, i, buffer, 0, Math.min(msp, checksum.length - i));
                    int percentage = i / msp;

                    Log.i("BRIVOTEC_BLE_DEMO", "Send Data");
                    // The packet index is sent as four big-endian bytes, ByteBuffer's default
                    // order, with data type 100. It advances by msp only after a 711 answer; any
                    // other result stops this file's data, while the next file and Stop Data still
                    // follow.
                    res = write71((byte) 1, (byte) 6, ByteBuffer.allocate(4).putInt(checksum_index).array(), (byte) 100, buffer, maxms);

                    if(res.first == 711)
                        checksum_index += msp; //Update packet address
                    else
                        break;

                    // Bytes 5 to 8 of the send answer give a big-endian wait in milliseconds. When
                    // it is non-zero the method sleeps that long and then runs control checks as
                    // after Request to Send, except that there is no 500 ms pause and any answer
                    // other than 711 or 9 ends the checks.
                    int totalLen = ((int) (res.second[5] & 0xFF) << 24) | ((int) (res.second[6] & 0xFF) << 16) | ((int) (res.second[7] & 0xFF) << 8) | ((int) (res.second[8] & 0xFF));

                    if(percentage % 10 == 0)
                        listener.updateStatus("Sent Data " + percentage + "/" + (checksum.length / msp) + " - Ready in " + totalLen + " milliseconds");

                    if(totalLen != 0)
                    {
                        Thread.sleep(totalLen);

                        int checkms = -1; //No valid Control Check answer yet
                        int timeoutcounter = 0;
                        while (checkms != 0)
                        {
                            //Control Check
                            Log.i("BRIVOTEC_BLE_DEMO", "Control Check");
                            res = write71((byte) 1, (byte) 7, maxms);

                            if(res.first == 711) //I've got valid data
                            {
                                timeoutcounter = 0;

                                checkms = ((int) (res.second[0] & 0xFF) << 24) | ((int) (res.second[1] & 0xFF) << 16) | ((int) (res.second[2] & 0xFF) << 8) | ((int) (res.second[3] & 0xFF));

                                if (checkms > 0)
                                    Thread.sleep(checkms);
                            }
                            else if(res.first == 9) //Timeout, means PJBLE is not responding.
                            {
                                timeoutcounter++;
                                if(timeoutcounter == 4) //Fourth timeout -> end
                                    break;
                                else if (checkms > 0)
                                    Thread.sleep(checkms);
                            }
                            else
                                break;
                        }
                    }
                }
            }

            //Stop Data
            Log.i("BRIVOTEC_BLE_DEMO", "Stop Data");
            Thread.sleep(500);
            // Stop Data is sent once every file of the area has been handled. The reboot (function
            // 10 with control 0) is requested only when Stop Data returns 711.
            res = write71((byte) 1, (byte) 15, maxms);

            if(res.first == 711)
            {
                listener.updateStatus("Stop Data: " + BrivotecBLEUtils.bytesToHex(res.second));

                //Reboot in firmware
                Log.i("BRIVOTEC_BLE_DEMO", "Reboot In Firmware");
                Thread.sleep(500);
                res = write71((byte) 1, (byte) 10, (byte) 0, maxms);

                if(res.first == 711)
                    listener.updateStatus("PJBLE reboot in Firmware Mode");
            }
        }
    }

    /**
     * Thin wrappers over the semaphores. The acquire variants propagate InterruptedException, so
     * callers can release what they already hold before rethrowing.
     */
    private void acquireMutex() throws InterruptedException
    {
        mutex.acquire();
    }

    private void releaseMutex()
    {
        mutex.release();
    }

    /**
     * fun_mutex is not reentrant: a method holding it must not call another request method, or it
     * would wait on itself forever.
     */
    private void acquireFunMutex() throws InterruptedException
    {
        fun_mutex.acquire();
    }

    private void releaseFunMutex()
    {
        fun_mutex.release();
    }

    /**
     * log_mutex guards log_buffer and log_buffer_offset between read14's append and the copy loops
     * of the log methods.
     */
    private void acquireLogMutex() throws InterruptedException
    {
        log_mutex.acquire();
    }

    private void releaseLogMutex()
    {
        log_mutex.release();
    }

    private void acquireLogFunMutex() throws InterruptedException
    {
        fun_log_mutex.acquire();
    }

    private void releaseLogFunMutex()
    {
        fun_log_mutex.release();
    }

    /**
     * Whoever performs the characteristic reads must deliver their values to this listener for
     * readAnswers to be filled.
     */
    public BrivotecBLEReadListener getmRListener()
    {
        return mRListener;
    }

    /**
     * Replacing the default listener means read values no longer reach readAnswers through it, and
     * the password methods poll only readAnswers.
     */
    public void setmRListener(BrivotecBLEReadListener mRListener)
    {
        this.mRListener = mRListener;
    }

    /**
     * read_mutex guards readAnswers between mRListener and the password methods' polling loops.
     */
    private void acquireReadMutex() throws InterruptedException
    {
        read_mutex.acquire();
    }

    private void releaseReadMutex()
    {
        read_mutex.release();
    }
}
