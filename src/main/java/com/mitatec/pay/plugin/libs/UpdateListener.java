/*
 * Receives update progress as integer status codes, optionally with a data object; the constants
 * name HTTP codes 200, 400 and 401.
 */
package com.mitatec.pay.plugin.libs;

public interface UpdateListener
{
    public static final int	CODE_OK				= 200;
    public static final int	CODE_BAD_REQUEST	= 400;
    public static final int	CODE_UNAUTHORIZED	= 401;

    void onStatus(final int status);

    void onStatusWithData(final int status, final Object data);
}
