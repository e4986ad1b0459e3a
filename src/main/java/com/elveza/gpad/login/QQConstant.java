/*
 * Saves and reads one access token string under a single key in a shared-preferences file opened
 * in multi-process mode; reading before any write returns an empty string.
 */
package com.elveza.gpad.login;

import android.content.Context;
import android.content.SharedPreferences;

public class QQConstant {

    // 在qq互联上申请到的appid
    public static final String APP_ID = "YOUR_QQ_APP_ID";

    public static void writeAccessToken(Context context, String token) {
        SharedPreferences pf = context.getSharedPreferences("qq_login_info", Context.MODE_MULTI_PROCESS);
        // commit writes synchronously before returning.
        pf.edit().putString("qq_token", token).commit();
    }

    public static String readAccessToken(Context context) {
        SharedPreferences pf = context.getSharedPreferences("qq_login_info", Context.MODE_MULTI_PROCESS);
        return pf.getString("qq_token", "");
    }
}
