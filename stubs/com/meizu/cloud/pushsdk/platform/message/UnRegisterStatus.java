// Stand-in for Meizu push (com.meizu.cloud.pushsdk): a status type the receiver names; the stand-in never sends one.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
