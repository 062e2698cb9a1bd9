/*
 * Stand-in for the IM SDK's MessageTag (not served): names a MessageContent type on the wire
 * (value, the "object name") and tells whether it is stored (ISPERSISTED) and counted as unread
 * (ISCOUNTED). A type with neither, or STATUS, is delivered live and not kept.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;
    int STATUS = 16;

    String value();

    int flag() default ISCOUNTED;
}
