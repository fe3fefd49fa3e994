/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.mellevex.game.inApp;

public class MsdkCallback {
}
