/*
 * Stand-in for the ad service's SDK (it cannot run on the JVM): an ad handed to the callbacks.
 */
package com.facebook.ads;

public interface Ad {
}
