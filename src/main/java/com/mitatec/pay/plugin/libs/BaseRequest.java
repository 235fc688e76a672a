package com.mitatec.pay.plugin.libs;

/**
 * A request to the plugin update server; its fields marked with {@link FieldName} are sent.
 */
public abstract class BaseRequest
{
    /**
     * Holds no fields itself; subclasses declare the FieldName-marked fields that are sent.
     */
    public BaseRequest() {
        super();
    }
}
