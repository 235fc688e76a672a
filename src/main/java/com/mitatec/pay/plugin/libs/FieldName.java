package com.mitatec.pay.plugin.libs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The name a request or reply field has on the wire.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldName
{
    /**
     * RUNTIME retention keeps this name readable through reflection while the program runs.
     */
    String name();
}
