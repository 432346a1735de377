package com.draretra.android.loterie.ticket;

/**
 * Delete ticket callback interface<br>
 *
 * Implemented by the calling fragment and called by {@link ConfirmDeleteClickListener} and {@link CancelClickListener}.<br>
 *
 */
public interface TicketDeleteListener {
        /**
         * onDelete follows the delete button, onCancel the cancel button of TicketDeleteDialog.
         */
        void onDelete();
        void onCancel();
}
