/*
 * Shows a single-choice list dialog. The items come either from a string-array resource or from a
 * given array. checkedIndex marks the row shown as selected. A tap goes through
 * ChoiceClickListener, which closes the dialog and reports the index to listener, so the caller
 * learns about a choice only through that callback.
 */
package com.lin.lwp.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Choose a list entry dialog.
 */
public final class ChoiceDialog
    extends DialogFragment
{
    private int checkedIndex;
    private CharSequence[] items;
    private int titleRes;
    ChoiceListener listener;

    public ChoiceDialog(Context context, int arrayResId, int selected, int titleRes, ChoiceListener listener)
    {
        // The resource is read once, here, so the list is fixed when the dialog is built.
        items = context.getResources().getTextArray(arrayResId);
        checkedIndex = selected;
        this.titleRes = titleRes;
        this.listener = listener;
    }


    public ChoiceDialog(CharSequence[] entries,
                        int selected, int titleRes,
                        ChoiceListener listener)
    {
        items = entries;
        checkedIndex = selected;
        this.titleRes = titleRes;
        this.listener = listener;
    }


    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.titleRes);
        // The ChoiceClickListener holds this dialog and reads its listener field when a row is
        // tapped.
        builder.setSingleChoiceItems(this.items, this.checkedIndex,
                                     new ChoiceClickListener(this));

        return builder.create();
    }
}
