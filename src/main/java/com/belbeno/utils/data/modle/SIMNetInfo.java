/*
 * Collects carrier and network details: operator name, country code and operator code once in the
 * constructor, and network type plus Wi-Fi, cell and device IP addresses in update. Carrier
 * lookups fall back from TelephonyManager's SIM values to SimUtils queries on indexes 0 and 1. IP
 * lookups fall back from interface enumeration to the Wi-Fi connection info. Fields start as empty
 * strings, so skipped or failed lookups leave "" rather than null, and update only runs when
 * READ_PHONE_STATE has been granted.
 */
package com.belbeno.utils.data.modle;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.utils.AppUtils;
import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.data.utils.SimUtils;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SIMNetInfo {
    public String operator = ""; // 运营商
    public String pcode = "";    // 国家
    public String mcode = "";    // 运营商代码
    public String cell_ip = "";  // 本地IP
    public String dev_ip = "";   // 设备IP，可能为本地或外网
    public String wifi_ip = "";  // WIFI IP
    public String net_type = "";   // 当前的网络类型
    private String localIp; // 不为空时优先作为dev_ip
    private boolean enabled = false;

    public SIMNetInfo(Context context) {
        // A null Context skips every lookup and leaves all public fields as "".
        if (context == null) return;

        //operator / pcode / mcode
        operator = getOperator(context);
        pcode = getCountryIso(context);
        mcode = getOperatorCode(context);

        update();
    }

    /**
     * 需及时更新的字段
     */
    public void update(){
        //电话状态被禁用,直接return
        if (!AppUtils.hasPermission(AppStart.mApp, Manifest.permission.READ_PHONE_STATE)) {
            // Without the permission, every network field keeps its previous value, which is ""
            // after first construction.
            return;
        }

        //cell_ip / wifi_ip / dev_ip / net_type
        net_type = String.valueOf(DeviceUtils.getNetType(AppStart.mApp));
        wifi_ip = getWifiIp();
        // cell_ip can equal wifi_ip, since getCellIp takes the first IPv4 address of any
        // interface.
        cell_ip = getCellIp();

        // dev_ip
        if (TextUtils.isEmpty(localIp)) {
            // With no localIp, the external address in Constant.ip is preferred; when it is empty,
            // a fresh getCellIp call supplies the local address instead.
            dev_ip = TextUtils.isEmpty(Constant.ip) ? getCellIp() : Constant.ip; // 外网IP,为空时使用本机IP
        } else {
            dev_ip = localIp;
        }
    }

    private String getOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            // The SIM operator name is tried first; only an empty name moves on to the SimUtils
            // chain.
            if (!TextUtils.isEmpty(telephonyManager.getSimOperatorName())) {
                return telephonyManager.getSimOperatorName();

            } else {
                try {//第三方获取
                    String temp_o;

                    // 遍历所有查询类型，获取非空的运营商名称
                    temp_o = SimUtils.getNetworkOperatorName(context, 0);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                    temp_o = SimUtils.getNetworkOperatorName(context, 1);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                    temp_o = SimUtils.getSimOperatorName(context, 0);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                    temp_o = SimUtils.getSimOperatorName(context, 1);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                } catch (Exception e) {
                    // A SimUtils exception ends the chain early and the method returns "".
                    DLog.e("Statistics get_operator fail");
                }
            }

        } else {
            DLog.e("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }

        return "";
    }

    private String getCountryIso(Context context) {
        //电话状态被禁用,直接return
        if (!AppUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            // Unlike the operator lookups, the country code needs READ_PHONE_STATE and is ""
            // without it.
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            if (!TextUtils.isEmpty(telephonyManager.getSimCountryIso())) {
                return telephonyManager.getSimCountryIso();

            } else {
                try {
                    String countryIso;
                    // Same fallback order as getOperator: network country for index 0 and 1, then
                    // SIM country for index 0 and 1.
                    countryIso = SimUtils.getNetworkCountryIso(context, 0);
                    if (!TextUtils.isEmpty(countryIso)) {
                        return countryIso;
                    }
                    countryIso = SimUtils.getNetworkCountryIso(context, 1);
                    if (!TextUtils.isEmpty(countryIso)) {
                        return countryIso;
                    }
                    countryIso = SimUtils.getSimCountryIso(context, 0);
                    if (!TextUtils.isEmpty(countryIso)) {
                        return countryIso;
                    }
                    countryIso = SimUtils.getSimCountryIso(context, 1);
                    if (!TextUtils.isEmpty(countryIso)) {
                        return countryIso;
                    }
                } catch (Exception e) {
                    DLog.e("Statistics get_pcode fail");
                }
            }
        } else {
            DLog.e("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }

        return "";
    }

    private String getOperatorCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            if (!TextUtils.isEmpty(telephonyManager.getSimOperator())) {
                // getSimOperator gives the SIM's numeric MCC plus MNC code.
                return telephonyManager.getSimOperator();

            } else {
                try {
                    String temp_o;
                    // Fallback order mirrors the other lookups: network operator for index 0 and
                    // 1, then SIM operator for index 0 and 1.
                    temp_o = SimUtils.getNetworkOperator(context, 0);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                    temp_o = SimUtils.getNetworkOperator(context, 1);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                    temp_o = SimUtils.getSimOperator(context, 0);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                    temp_o = SimUtils.getSimOperator(context, 1);
                    if (!TextUtils.isEmpty(temp_o)) {
                        return temp_o;
                    }
                } catch (Exception e) {
                    DLog.e("Statistics get_mcode fail");
                }
            }

        } else {
            DLog.e("Statistics RequestParams getNetInfo TelephonyManager is Null");
        }

        return "";
    }

    private String getWifiIp() {
        try {
            WifiManager wifiManager = (WifiManager) AppStart.mApp.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // WifiInfo packs the IPv4 address into an int with the first octet in the lowest byte;
            // 0 means there is no address.
            int ipAddress = wifiInfo.getIpAddress();
            if (ipAddress != 0) {
                int ip0 = ipAddress & 0xFF;
                int ip1 = (ipAddress >> 8) & 0xFF;
                int ip2 = (ipAddress >> 16) & 0xFF;
                int ip3 = (ipAddress >> 24) & 0xFF;
                return ip0 + "." + ip1 + "." + ip2 + "." + ip3;
            }

        } catch (Exception e) {
            // Any exception here, including a null Wi-Fi service or connection info, gives "".
            DLog.e("Statistics RequestParams getWifiIp error");
        }
        return "";
    }

    public String getCellIp() {
        try {
            // Interfaces are scanned in the order the system lists them, and the first
            // non-loopback IPv4 address is returned, which can belong to the Wi-Fi or the mobile
            // interface; IPv6 addresses are skipped.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface intf = networkInterfaces.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String hostAddress = inetAddress.getHostAddress();
                        if (!TextUtils.isEmpty(hostAddress))
                            return hostAddress;
                    }
                }
            }
            // With no such address, the Wi-Fi info is tried, which gives "" when Wi-Fi has no
            // address either.
            return getWifiIp();
        } catch (SocketException ex) {
            // Only a SocketException is caught here, and it yields "".
            DLog.e("Statistics RequestParams getCellIp error");
        }
        return "";
    }
}
