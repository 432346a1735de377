package com.draretra.android.loterie.adapter;

/**
 * 
 * Placeholder for the enum switch tables, which the compiler generates.
 * 
 */

class LotteryTypeSwitchMap
{

}
