/*
 * Field marker annotation, kept at run time so reflection can find it while the program runs.
 */
package com.rendaro.alert.model.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Exclude
{
}
