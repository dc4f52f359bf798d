/*
 * Small stand-in for the LitePal ORM's column annotation: only the attribute this app sets.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** The store builds an index on the column. */
    boolean index() default false;
}
