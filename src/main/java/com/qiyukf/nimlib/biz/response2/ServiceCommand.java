/*
 * Runtime-visible class annotation giving the service id and string command ids that a handler
 * class serves.
 */
package com.qiyukf.nimlib.biz.response2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceCommand {

    byte service();

    String[] commands();

}
