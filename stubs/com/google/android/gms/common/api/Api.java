// Stand-in for Google Play services' Api: names one API (such as LocationServices.API) that a
// GoogleApiClient is built to use.
package com.google.android.gms.common.api;

public final class Api<O> {
}
