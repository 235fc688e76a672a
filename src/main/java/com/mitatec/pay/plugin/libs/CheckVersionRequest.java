/*
 * Holds the fields of an update check: version and updVersion carry FieldName keys and crc32 has
 * none. The constructor fixes updVersion at 2, and the other two fields come from the setters.
 */
package com.mitatec.pay.plugin.libs;

public final class CheckVersionRequest extends BaseRequest
{
    static final String	TAG = "CheckVersionR";
    @FieldName(name = "version")
    private int			version;
    @FieldName(name = "updVersion")
    public int			updVersion;
    private long		crc32;

    public CheckVersionRequest() {
        super();
        this.updVersion = 2;
    }

    private int getVersion() {
        return this.version;
    }

    private long getCrc32() {
        return this.crc32;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final void setCrc32(final long crc32) {
        this.crc32 = crc32;
    }
}
