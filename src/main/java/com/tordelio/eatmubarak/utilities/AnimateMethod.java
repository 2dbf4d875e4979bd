/*
 * Marks methods with a source-only annotation that the compiler discards, so it has no runtime
 * effect.
 */
package com.tordelio.eatmubarak.utilities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface AnimateMethod {
}
