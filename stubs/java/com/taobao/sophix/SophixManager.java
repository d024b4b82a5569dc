/*
 * Stand-in for the Sophix hot-fix SDK's SophixManager (patch service, not served). It records the
 * tags, app version, debug mode and status listener the app sets; initialize() and
 * queryAndLoadNewPatch() ask no server and report "no new patch" (code 6) through the status
 * listener, as the service does when it has none.
 */
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.ArrayList;
import java.util.List;

public final class SophixManager {

    private static final int MODE_NORMAL = 0;
    private static final int CODE_LOAD_NO_NEW_PATCH = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    private final List<String> tags = new ArrayList<>();
    private String appVersion;
    private boolean enableDebug;
    private PatchLoadStatusListener listener;
    private int loadedPatchVersion;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public SophixManager setContext(Application context) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /** No server is asked, so the secrets are not kept. */
    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    public void initialize() {
        reportNoNewPatch();
    }

    public void queryAndLoadNewPatch() {
        reportNoNewPatch();
    }

    private void reportNoNewPatch() {
        if (listener != null) {
            listener.onLoad(MODE_NORMAL, CODE_LOAD_NO_NEW_PATCH, "no new patch", loadedPatchVersion);
        }
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }
}
