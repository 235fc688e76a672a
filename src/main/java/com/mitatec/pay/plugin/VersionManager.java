/*
 * Runs one plugin update at a time from a single shared instance. init sends a version check
 * carrying the installed version and CRC. handleUpdate turns the reply into a full APK, either by
 * downloading it or by patching the local file with a downloaded bsdiff patch. installPlugin
 * copies a file into the app's files directory. The busy flag is set by init and cleared only by
 * finishUpdate, so init ignores calls until the current update ends.
 */
package com.mitatec.pay.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.mitatec.pay.plugin.libs.CheckVersionRequest;
import com.mitatec.pay.plugin.libs.PluginDownloader;
import com.mitatec.pay.plugin.libs.UpdateChecker;
import com.mitatec.pay.plugin.libs.UpdateInfo;
import com.mitatec.pay.plugin.libs.UpdateListener;

import org.ct.jni.BsdiffJNI;

final class VersionManager
{
    static final String		TAG	= "VersionManager";
    private Context			appContext;
    private boolean			updated;
    private boolean			busy;
    private String			localPatchPath;
    UpdateChecker			updater;
    UpdateListener			listener;
    private static VersionManager	instance;

    static {
        VersionManager.instance = new VersionManager();
    }

    private VersionManager() {
        super();
        this.updated = false;
        this.busy = false;
        this.localPatchPath = null;
        this.listener = new UpdateHandler(this);
    }

    /**
     * bspatch takes old, new and patch paths in that order, so the last two arguments are swapped
     * here.
     */
    private static String applyPatch(final String oldPath, final String patchPath, final String newPath) {
        return BsdiffJNI.bspatch(oldPath, newPath, patchPath);
    }

    /**
     * Returns false when the file is missing. A read error leaves the computed CRC at 0, so it
     * then matches only an expected CRC of 0.
     */
    public static boolean isCrcMatch(final long expectedCrc, final String path) {
        boolean match = false;
        if (new File(path).exists()) {
            long localCrc = 0;
            try {
                localCrc = FileUtils2.crc32(path);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            if (localCrc == expectedCrc) {
                match = true;
            }
        }
        return match;
    }

    /**
     * An update is due whenever the "date" value in the qin_config preferences differs from
     * FileUtils2.today().
     */
    public static boolean isUpdateDue(final Context context) {
        return !context.getApplicationContext().getSharedPreferences("qin_config", Context.MODE_PRIVATE).getString("date", "").equals(FileUtils2.today());
    }

    public static VersionManager getInstance() {
        return VersionManager.instance;
    }

    /**
     * Without a local base file to patch, the request sends version 0 instead of versionCode.
     * appContext is set only here, so installPlugin must not run before init.
     */
    public final synchronized void init(final Context appContext, final int versionCode, final long crc32, final String localPatchPath) {
        if (!this.busy) {
            this.localPatchPath = localPatchPath;
            this.busy = true;
            this.appContext = appContext;
            if (this.updater == null) {
                this.updater = new UpdateChecker(this.listener);
            }
            final CheckVersionRequest request = new CheckVersionRequest();
            if (localPatchPath == null) {
                request.setVersion(0);
            }
            else {
                request.setVersion(versionCode);
            }
            request.setCrc32(crc32);
            this.updater.checkVersion(appContext, request);
        }
    }

    public final void handleUpdate(final UpdateInfo updateInfo) {
        // Both update types write to the same target path. For example, version 5 gives
        // pluginDir/plugin.apk_5, and a patch from base 4 is stored as plugin.apk_4_5 and
        // bspatched into that target.
        final String apkPath = PluginConfig.pluginDir + "/plugin.apk_" + updateInfo.getVersion();
        if (updateInfo.getUpdateType() == 1) {
            if (PluginDownloader.download(updateInfo.getUrl(), apkPath)) {
                this.listener.onStatusWithData(1001, apkPath);
                return;
            }
        }
        else if (updateInfo.getUpdateType() == 2) {
            final String patchPath = PluginConfig.pluginDir + "/plugin.apk_" + updateInfo.getBaseVersion() + "_" + updateInfo.getVersion();
            if (PluginDownloader.download(updateInfo.getUrl(), patchPath)) {
                // A patch needs the old file passed to init; without one the update ends as
                // failed.
                if (this.localPatchPath == null) {
                    finishUpdate(false);
                    return;
                }
                if (BsdiffJNI.bspatch(this.localPatchPath, apkPath, patchPath) != null) {
                    this.listener.onStatusWithData(1001, apkPath);
                    return;
                }
            }
        }

        // Every failed download or patch reaches this call, which clears busy so the next init can
        // run. The success paths instead report status 1001 with the APK path and leave busy set.
        this.finishUpdate(false);
    }

    public final synchronized void finishUpdate(final boolean updated) {
        this.updated = updated;
        this.busy = false;
    }

    public final boolean isUpdated() {
        return this.updated;
    }

    public final boolean installPlugin(final String path) {
        InputStream inputStream = null;
        boolean installed = false;
        try {
            try {
                // The old copy is deleted first, and the new one is copied only once the file is
                // gone. An IOException leaves the result false.
                final File file = new File(this.appContext.getFilesDir(), "plugin.apk");
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    inputStream = new FileInputStream(path);
                    FileUtils2.copyToFile(inputStream, file);
                }
                installed = true;
            }
            finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return installed;
    }
}
