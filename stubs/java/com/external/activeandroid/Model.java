/*
 * Stand-in for the ActiveAndroid copy bundled with the BeeFramework (com.external.activeandroid),
 * which no public registry serves under this package. The app's protocol classes only extend it
 * and call none of its members, so it holds none (in particular no getId(): MINSHI_LOGIN has its
 * own int getId()).
 */
package com.external.activeandroid;

public abstract class Model {
}
