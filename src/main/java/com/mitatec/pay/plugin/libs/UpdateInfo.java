package com.mitatec.pay.plugin.libs;

/**
 * A plugin update offered by the update server.
 */
public final class UpdateInfo
{
    @FieldName(name = "version")
    private int             version;
    /**
     * The version a patch applies to; it matters only when updateType is 2.
     */
    @FieldName(name = "baseVersion")
    private int             baseVersion;
    @FieldName(name = "updateType")
    private int             updateType;
    /**
     * Location of either the full APK or the patch, as updateType says.
     */
    @FieldName(name = "url")
    private String          url;

    public final int getVersion() {
        return this.version;
    }

    public final int getBaseVersion() {
        return this.baseVersion;
    }

    /** 1 the whole plugin APK, 2 a bsdiff patch against the base version. */
    public final int getUpdateType() {
        return this.updateType;
    }

    public final String getUrl() {
        return this.url;
    }
}
