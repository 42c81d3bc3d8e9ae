package com.lin.lwp.dialog;

/**
 * Dialog change listener interface.
 */
public interface ChoiceListener
{
    /**
     * Receives the picked position, counted from zero within the dialog's items.
     */
    public abstract void onChoiceSelected(int index);
}
