package com.draretra.android.loterie.ticket;

import android.support.v4.app.Fragment;

/**
 * Classe de base des fragments de grille.
 */
abstract public class BaseGrilleFragment extends Fragment {}
