/*
 * Final class that declares no fields, methods or constructors and holds nothing.
 */
package com.draretra.android.loterie;

public final class AppConstants
{
}
