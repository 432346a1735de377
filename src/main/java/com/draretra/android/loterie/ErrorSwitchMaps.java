package com.draretra.android.loterie;

/**
 * 
 * Placeholder for the enum switch tables, which the compiler generates.
 * 
 */

class ErrorSwitchMaps
{

}
