// Stand-in for Sophix (com.taobao.sophix): hot patching is not rebuilt; a query never finds a patch.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {
    /** The code onLoad gets when no patch was found (1 means loaded, 12 means loaded at the next start). */
    public static final int CODE_NO_PATCH = 6;

    private static final SophixManager instance = new SophixManager();
    private PatchLoadStatusListener listener;

    public static SophixManager getInstance() {
        return instance;
    }

    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        return this;
    }

    public SophixManager setAutoPatchCheck() {
        return this;
    }

    public SophixManager setLoadStatusListener(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** No patch is stored on this device, so there is nothing to load at start. */
    public void initialize() {
    }

    public void queryAndLoadNewPatch() {
        if (listener != null) {
            listener.onLoad(0, CODE_NO_PATCH, "no new patch", 0);
        }
    }
}
