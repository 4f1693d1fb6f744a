// Stand-in for the QQ SDK (com.tencent.connect): the request code of the sign-in activity result.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 10100;
}
