/*
 * Dismisses the choice dialog first, then passes the tapped row index to that dialog's
 * ChoiceListener.
 */
package com.lin.lwp.dialog;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener{
    private ChoiceDialog dialog;

	ChoiceClickListener(ChoiceDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface d, int item)
    {
        d.dismiss();
        // The index is the tapped row's position in the dialog's items array.
        dialog.listener.onChoiceSelected(item);
    }
}
