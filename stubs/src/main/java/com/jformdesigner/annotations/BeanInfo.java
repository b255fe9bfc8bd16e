/*
 * Stand-in for the GUI designer's design-time annotation (not served by any registry here).
 * It carries only the elements the project's classes set; nothing reads it at run time.
 */
package com.jformdesigner.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BeanInfo {
    boolean isContainer() default false;

    String containerDelegate() default "";

    Attribute[] attributes() default {};

    @Retention(RetentionPolicy.CLASS)
    @Target({})
    @interface Attribute {
        String name();

        Class<?> classValue();
    }
}
