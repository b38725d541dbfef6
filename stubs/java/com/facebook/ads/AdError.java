/*
 * Stand-in for the ad service's SDK (it cannot run on the JVM): the error handed to onError.
 */
package com.facebook.ads;

public class AdError {
}
