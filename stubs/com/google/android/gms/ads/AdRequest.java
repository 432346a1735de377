/*
 * Local stand-in for Google Play services (Google Mobile Ads), NOT the real library: Google Play
 * services is not on Maven Central, so this file only lets the project build and run. An ad
 * request here carries nothing; the Builder only exists because MainActivity builds one.
 */
package com.google.android.gms.ads;

/**
 * An empty ad request.
 */
public final class AdRequest
{
    private AdRequest()
    {
    }

    public static final class Builder
    {
        public Builder()
        {
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
