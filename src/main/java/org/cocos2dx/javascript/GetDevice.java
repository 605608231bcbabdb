/*
 * Produces a per-install device id and keeps it in two places: the default ConfigUtils preferences
 * and a hidden file on external storage or in the app's files dir. getDeviceId first calls
 * readDeviceID, which checks the preferences and then the file. Only when both give nothing does
 * it build a new id from the IMEI and the MAC address, or from a random UUID when both are empty,
 * hash it with getMD5 and write the hash to both stores. On Android 6.0 and later, reading the
 * file and the IMEI depends on runtime permissions; missing ones are requested with code 321 while
 * the call carries on without them.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GetDevice {

    /**
     * The file sits under DEVICES_DIR_NAME, below external storage when it is mounted and
     * otherwise below the app's files dir; the leading dot hides it from normal listings.
     */
    private static final String DEVICES_FILE_NAME = ".DEVICES";
    private static final String DEVICES_DIR_NAME = "aray/cache/devices";

    public static String getDeviceId(Context aContext) {
        // 先从文件中读取DEVICE_ID，若存在；直接用读取的值
        // 若文件不存在，使用下面的方式生成DEVICE_ID
        String tmpResult = readDeviceID(aContext);
        StringBuffer deviceId = new StringBuffer();

        if (tmpResult != null && !"".equals(tmpResult)) {
            return tmpResult;
        }

        // 获取 IMIE码，即设备唯一标识：
        // 需要    <uses-permission android:name="android.permission.READ_PHONE_STATE" />
        try {
            // Each part has its own try, so a failure here is only printed and the id is built
            // from whatever the other parts add.
            deviceId.append(getIMEI(aContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取MAC地址
        try {
            // Colons are stripped, so 0A:1B:2C:3D:4E:5F adds 0A1B2C3D4E5F; any exception here is
            // only printed.
            deviceId.append(getLocalMac(aContext).replace(":", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Used when neither the IMEI nor the MAC added anything: a random UUID without dashes, 32
        // hex chars, so each such run gives a different id until one is saved.
        if (deviceId.length() <= 0) {
            deviceId.append(UUID.randomUUID().toString().replace("-", ""));
        }


        // Lowercase hex MD5, so the same IMEI and MAC give the same id again even after both
        // stores are cleared.
        String md5 = getMD5(deviceId.toString(), false);

        if (deviceId.length() > 0) {
            // The preference is written first, so later calls return from readDeviceID's first
            // check without touching the file.
            ConfigUtils.getConfig().setProperty("deviceId_rqwmhs", md5);
            // 将生成的设备ID保存到隐藏文件 DEVICES_FILE_NAME
            saveDeviceID(md5, aContext);
        }

        return md5;

    }

    /**
     * 从文件中读取DEVICE_ID
     *
     * @param aContext
     * @return
     */
    public static String readDeviceID(Context aContext) {
        // The preference is the fast path: an empty string means no id is cached, and any
        // non-empty value is returned as stored.
        String result = ConfigUtils.getConfig().getPropertyAsString("deviceId_rqwmhs", "");
        Log.d("GetDeviceId" , "result = " + result);
        if (!"".equals(result)) {
            return result;
        }


        // 获取缓存文件
        File devicesFile = getDevicesFile(aContext);
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // A missing file skips every read and leaves the buffer empty.
            if (devicesFile.exists()) {


                // Only the first two entries are checked below, but all three are requested when
                // either of them is missing.
                String[] permissions = new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };

                // Before Android 6.0 permissions are granted at install, so the file is read with
                // no check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    // 创建文件输入流
                    FileInputStream fileInputStream = new FileInputStream(devicesFile);

                    // 创建字符输入流
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                    // 通过字符输入流创建读取流
                    bufferedReader = new BufferedReader(inputStreamReader);
                    int readedData = 0;
                    // Reads one char at a time until read returns -1 at end of stream, so the
                    // whole UTF-8 text becomes the id.
                    while ((readedData = bufferedReader.read()) > -1) {
                        stringBuffer.append((char) readedData);
                    }
                    bufferedReader.close();
                    bufferedReader = null;


                } else {

                    int permissionReadState = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[0]);
                    int permissionWriteState = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[1]);
                    if (permissionReadState == PackageManager.PERMISSION_GRANTED && permissionWriteState == PackageManager.PERMISSION_GRANTED) {
                        // 创建文件输入流
                        FileInputStream fileInputStream = new FileInputStream(devicesFile);

                        // 创建字符输入流
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
                        // 通过字符输入流创建读取流
                        bufferedReader = new BufferedReader(inputStreamReader);
                        int readedData = 0;
                        while ((readedData = bufferedReader.read()) > -1) {
                            stringBuffer.append((char) readedData);
                        }
                        bufferedReader.close();
                        bufferedReader = null;
                    } else {
                        // The request is asynchronous, so this call still returns "" and the
                        // caller generates a new id. Request code 321 is also used by
                        // getIMEI.
                        ActivityCompat.requestPermissions(((Cocos2dxActivity) AppActivity.getContext()), permissions, 321);
                    }

                }


            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stores what was read even when it is empty; getDeviceId then overwrites the key with the
        // new hash.
        ConfigUtils.getConfig().setProperty("deviceId_rqwmhs", stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * 生成IMEI
     *
     * @param aContext
     * @return
     */
    private static String getIMEI(Context aContext) {
        TelephonyManager tm = (TelephonyManager) aContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = "";

        // 6.0以上需要动态权限申请
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };

        // On Android 6.0 and later the IMEI is read only when both permissions are already
        // granted. Otherwise they are requested with code 321 and the method returns the empty
        // string, so this run builds the id without the IMEI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionWriteState = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[0]);
            int permissionReadState = ContextCompat.checkSelfPermission(AppActivity.getContext(), permissions[1]);
            if (permissionWriteState == PackageManager.PERMISSION_GRANTED && permissionReadState == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            } else {
                ActivityCompat.requestPermissions(((Cocos2dxActivity) AppActivity.getContext()), permissions, 321);
            }
        } else {
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    /**
     * 生成Mac地址
     *
     * @param context
     * @return
     */
    private static String getLocalMac(Context context) {
        String macSerial = null;
        StringBuffer buf = new StringBuffer();
        try {
            // eth1 is tried before wlan0; when neither interface exists the method returns the
            // empty string, which adds nothing to the id.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "";
            } else {
                byte[] mac = networkInterface.getHardwareAddress();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 10 and -1
                    // give 0A:FF:, and the trailing colon is then removed to give 0A:FF.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macSerial = buf.toString();
            }
        } catch (SocketException e) {
            // A SocketException leaves macSerial null, which is what the method then returns.
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 保存设备ID到文件中
     *
     * @param aContext
     */
    public static void saveDeviceID(String aDeviceId, Context aContext) {
        // Overwrites the file with the id alone, in UTF-8 and with no newline, so readDeviceID
        // reads back exactly this string.
        File devicesFile = getDevicesFile(aContext);
        try {
            FileOutputStream stream = new FileOutputStream(devicesFile);
            OutputStreamWriter streamWriter = new OutputStreamWriter(stream, "UTF-8");
            streamWriter.write(aDeviceId);
            streamWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成MD5码
     *
     * @param retStr
     * @param capital
     * @return
     */
    public static String getMD5(String retStr, boolean capital) {
        String result = "";
        try {
            // getBytes uses the platform default charset; if the digest cannot be made, the empty
            // string is returned.
            result = bytesToHex(MessageDigest.getInstance("MD5").digest(retStr.getBytes()), capital);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 字节数组转16进制字符串
     *
     * @param mdResult
     * @param capital
     * @return
     */
    public static String bytesToHex(byte[] mdResult, boolean capital) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mdResult.length; i++) {

            // Java bytes are signed, so -1 becomes 255 and gives ff, and 5 is padded to 05; each
            // byte yields exactly two digits, and capital only picks the case.
            int positive = mdResult[i];
            if (positive < 0) {
                positive = 256 + positive;//byte占八位，转成十进制相当于256+，作为十进制和正值映射
            }

            if (positive < 16) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(positive));
        }
        if (capital) {
            return sb.toString().toUpperCase();
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 获取缓存文件
     *
     * @param aContext
     * @return
     */
    private static File getDevicesFile(Context aContext) {
        File devicesFile;
        String storageState = Environment.getExternalStorageState();
        // The result of mkdirs is not checked; if the dir cannot be made, the later stream calls
        // throw and their callers catch the exception.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // sd卡存在情况，使用外存
            File cacheDir = new File(Environment.getExternalStorageDirectory(), DEVICES_DIR_NAME);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            devicesFile = new File(cacheDir, DEVICES_FILE_NAME);
        } else {
            File cacheDir = new File(aContext.getFilesDir(), DEVICES_DIR_NAME);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            devicesFile = new File(cacheDir, DEVICES_FILE_NAME);
        }
        return devicesFile;
    }
}
