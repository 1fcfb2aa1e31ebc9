/*
 * Stand-in for the ActiveAndroid copy bundled with the BeeFramework (com.external.activeandroid):
 * names the column of a Model field, as the app's protocol classes write it.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name();
}
