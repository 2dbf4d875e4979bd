/*
 * An annotation kept at runtime on types, with a required tag array and an object type indication
 * that defaults to -1.
 */
package com.tordelio.eatmubarak.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DescriptorInfo {
    int[] tags();
    int   objectTypeIndication() default -1;
}
