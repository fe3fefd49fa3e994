/*
 * Empty subclass of InAppBase that adds nothing and inherits all behaviour.
 */
package com.mellevex.game.inApp;

public class InAppMZW extends InAppBase {

}
