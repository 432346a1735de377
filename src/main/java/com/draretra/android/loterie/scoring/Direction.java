/*
 * Names the two ends from which a digit run is counted.
 */
package com.draretra.android.loterie.scoring;

enum Direction { GAUCHE_A_DROITE, DROITE_A_GAUCHE }
