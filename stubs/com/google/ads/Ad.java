/*
 * Stand-in for the old AdMob SDK (com.google.ads): there is no ad network here.
 */
package com.google.ads;

public interface Ad {
}
