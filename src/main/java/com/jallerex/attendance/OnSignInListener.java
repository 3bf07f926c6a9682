/*
 * Callback that receives the sign-in upload parameters as a string map.
 */
package com.jallerex.attendance;

import java.util.Map;

/**
 * 签到上传监听
 */

public interface OnSignInListener {

    void sign(Map<String, String> params);
}
