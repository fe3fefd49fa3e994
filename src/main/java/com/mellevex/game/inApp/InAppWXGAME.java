/*
 * Turns a login result code string into shared static login state, local log entries and toasts.
 * When E2WApp.Platform is 1001 it records the state and then passes the raw code on through
 * QinUnityMessage, with no login hooks called. On any other platform it calls onLoginSuccess,
 * onLoginFailed or onLoginCancel depending on the code and clears iswechatlogin on failure and
 * cancel-type codes. The static fields are shared by all instances and are not synchronized.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.mellevex.game.E2WApp;

public class InAppWXGAME extends InAppBase {

    /**
     * Context for the success toasts on codes 1 and 2; no code in this class assigns it.
     */
    public static Activity instance;
    public static String openId="";
    public static String pf="";
    public static String pfKey="";
    /**
     * Only ever cleared here, on code 0 and codes 3 to 7 in the non-1001 branch; nothing in this
     * class sets it true.
     */
    public static boolean iswechatlogin=false;

    public static int platform;
    /**
     * Login state: -1 means no login, and codes map to 1 or 2 (for example code 2 gives 2, code 5
     * gives 1); unknown codes leave it unchanged.
     */
    public static int CourrentLogin = -1;

    /**
     * Package-private, so only classes in this package can call it; the code arrives as a string,
     * so matching is exact, and " 1" or "01" fall to default.
     */
    void LoginSResult(String ret) {
        // Platform 1001: forward the login result to Unity
        if (E2WApp.Platform == 1001) {
            Log.e("IAP", "LoginSResult" + ret);
            // Same mapping as the other branch, except that code 7 here sets CourrentLogin to 1;
            // iswechatlogin is never touched on this path.
            switch (ret) {
                case "0":
                    E2WApp.LogLocal("TencentResult->Failed");
                    CourrentLogin = -1;
                    break;
                case "1":
                    E2WApp.LogLocal("TencentResult->QQ Login Successful");
                    Toast.makeText(instance, "授权成功", Toast.LENGTH_LONG).show();
                    CourrentLogin = 1;
                    break;
                case "2":
                    E2WApp.LogLocal("TencentResult->WeChat Login Successful");
                    Toast.makeText(instance, "授权成功", Toast.LENGTH_LONG).show();
                    CourrentLogin = 2;
                    break;
                case "3":
                    E2WApp.LogLocal("TencentResult->LoginOut Successful-3");
                    CourrentLogin = -1;
                    break;
                case "4":
                    E2WApp.LogLocal("TencentResult->LoginOut Successful-4");
                    CourrentLogin = -1;
                    break;
                case "5":
                    E2WApp.LogLocal("TencentResult->QQ->Login Wechat");
                    CourrentLogin = 1;
                    break;
                case "6":
                    E2WApp.LogLocal("TencentResult->Wechat->Login QQ");
                    CourrentLogin = 2;
                    break;
                case "7":
                    E2WApp.LogLocal("TencentResult->Diff login");
                    E2WApp.LogLocal("TencentResult->Diff login");
                    CourrentLogin = 1;
                    break;
                case "11":
                    E2WApp.LogLocal("TencentResult->Diff login");
                    CourrentLogin = 1;
                    break;
                default:
                    break;
            }
            try {
                // Runs after the switch for every code, known or unknown, so the receiver always
                // gets the raw string; catching Error as well as Exception keeps a failing call
                // from escaping this method.
                QinUnityMessage("DontDestroy_Qin", "TencentResult", ret);
            } catch (Exception ex) {
                ex.printStackTrace();

            } catch (Error ex) {
                ex.printStackTrace();
            }
        }
        else {

            // Codes route to hooks: 0 fails, 1 and 2 succeed, 3 to 7 cancel, 11 only sets state.
            switch (ret) {
                case "0":
                    E2WApp.LogLocal("TencentResult->Failed");
                    CourrentLogin = -1;

                    // The failure hook runs before iswechatlogin is cleared, so it still sees the
                    // earlier value; the cancel cases clear it first.
                    onLoginFailed(ret);

                    iswechatlogin = false;

                    // Uses mContext rather than instance, unlike the success toasts, and a short
                    // duration instead of a long one.
                    Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    E2WApp.LogLocal("TencentResult->QQ Login Successful");
                    Toast.makeText(instance, "授权成功", Toast.LENGTH_LONG).show();

                    CourrentLogin = 1;
                    onLoginSuccess(ret);
                    break;
                case "2":
                    E2WApp.LogLocal("TencentResult->WeChat Login Successful");
                    Toast.makeText(instance, "授权成功", Toast.LENGTH_LONG).show();
                    CourrentLogin = 2;
                    onLoginSuccess(ret);
                    break;
                case "3":
                    E2WApp.LogLocal("TencentResult->LoginOut Successful-3");
                    CourrentLogin = -1;
                    iswechatlogin = false;
                    onLoginCancel(ret);
                    break;
                case "4":
                    E2WApp.LogLocal("TencentResult->LoginOut Successful-4");
                    CourrentLogin = -1;
                    iswechatlogin = false;
                    onLoginCancel(ret);
                    break;
                case "5":
                    E2WApp.LogLocal("TencentResult->QQ->Login Wechat");
                    CourrentLogin = 1;
                    iswechatlogin = false;
                    onLoginCancel(ret);
                    break;
                case "6":
                    E2WApp.LogLocal("TencentResult->Wechat->Login QQ");
                    CourrentLogin = 2;
                    iswechatlogin = false;
                    onLoginCancel(ret);
                    break;
                // Leaves CourrentLogin unchanged, so a prior 1 or 2 survives even though the
                // cancel hook fires.
                case "7":
                    E2WApp.LogLocal("TencentResult->Diff login");
                    iswechatlogin = false;
                    onLoginCancel(ret);
                    break;
                // Sets state only: no hook is called and iswechatlogin keeps its value.
                case "11":
                    E2WApp.LogLocal("TencentResult->Diff login");
                    CourrentLogin = 1;
                    break;
                default:
                    break;
            }

        }
    }
}
