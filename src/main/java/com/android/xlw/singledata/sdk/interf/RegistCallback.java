/*
 * Callback interface whose single method announces that user registration succeeded.
 */
package com.android.xlw.singledata.sdk.interf;

/**
 * 用户注册成功的回调
 */
public interface RegistCallback {
    void registSuccess();
}
