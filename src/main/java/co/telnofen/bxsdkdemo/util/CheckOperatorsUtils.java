/*
 * Turns the SIM's subscriber ID into a small carrier code (0, 1, 2, or 3 as the fallback) by
 * checking which fixed prefix the ID starts with, trying the prefixes in order.
 */
package co.telnofen.bxsdkdemo.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CheckOperatorsUtils {
    public static int getCheckOperators(Context context){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsiString = telephonyManager.getSubscriberId();
        // Stays 3 when the ID is null or matches none of the prefixes; for example, an ID starting
        // with 46011 returns 3.
        int carrieroperator=3;
        if (imsiString != null) {
            if (imsiString.startsWith("46000") || imsiString.startsWith("46002")) {
                carrieroperator=0;//移动

            } else if (imsiString.startsWith("46001")) {
                carrieroperator=1;//联通

            } else if (imsiString.startsWith("46003")) {
                carrieroperator=2;//电信

            }
        }
       return carrieroperator;
    }
}
