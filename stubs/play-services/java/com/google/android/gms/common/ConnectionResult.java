/*
 * Stand-in for Google Play services (a host app that is not served with this API): only the
 * members that the app calls.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
