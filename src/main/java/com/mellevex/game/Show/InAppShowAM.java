/*
 * Empty subclass of InAppBase that adds nothing and inherits all behaviour.
 */
package com.mellevex.game.Show;

import com.mellevex.game.inApp.InAppBase;

public class InAppShowAM extends InAppBase {

}
