/*
 * Edits one int setting with a single seek bar. The dialog opens at the stored value. Moving the
 * bar saves nothing; the bar's value is written under key only when OK is pressed, and then the
 * dialog closes. Cancel closes the dialog and leaves the stored value as it was. The max and min
 * given to the constructor do not change the range.
 */
package com.lin.lwp.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lin.lwp.pet.R;
import com.lin.lwp.snow.SettingsStore;
import com.lin.lwp.snow.StorageDirs;

/**
 * Icon size change dialog.
 */
public final class IconResizeDialog
    extends DialogFragment
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    private SettingsStore settings;
    private String key;
    /**
     * Kept from onCreateDialog so the button handlers can dismiss the dialog.
     */
    private Dialog dialog;
    private int progress;
    private int maxProgress;
    private int titleRes = R.string.setting_acceleration;
    private SeekBar seekBar;

    /**
     * The seek bar range is always 0 to 30. The start value is the int saved under key, or 4 if
     * none is stored.
     */
    public IconResizeDialog(SettingsStore settings, int titleRes, String key, int max,
                            int min)
    {
        this.key = key;
        this.titleRes = titleRes;
        maxProgress = 30;

        progress = settings.getInt(key, 4);
        this.settings = settings;
    }


    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View mainView =
            LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_icon_resize, null, false);

        View okButton = mainView.findViewById(R.id.settingOk);
        okButton.setOnClickListener(this);

        View cancelButton = mainView.findViewById(R.id.settingCancel);
        cancelButton.setOnClickListener(this);


        TextView titleTV = (TextView)mainView.findViewById(R.id.titleTv);
        titleTV.setText(titleRes);


        seekBar = (SeekBar)mainView.findViewById(R.id.seekBar1);
        seekBar.setOnSeekBarChangeListener(this);

        if (seekBar != null)
        {
            seekBar.setProgress(progress);
            // Progress is set before the max. A stored value above 30, such as 45, is therefore
            // clamped to 30 once setMax runs, and pressing OK would then save 30.
            seekBar.setMax(maxProgress);
        }

        Dialog mainDialog =new Dialog(getActivity());

        // Removes the title bar before setContentView, because window features can't be requested
        // after content is set. The layout supplies its own title view instead.
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own background visible.
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(mainView);

        WindowManager.LayoutParams params = mainDialog.getWindow().getAttributes();
        // Width comes from StorageDirs and is applied after the content is set.
        params.width = StorageDirs.getDialogWidth(getActivity());
        mainDialog.getWindow().setAttributes(params);

        dialog = mainDialog;

        return mainDialog;
    }


    public final void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.settingOk:

                // Store the set data here.
                settings.putInt(key, seekBar.getProgress());

                // dialog is null until onCreateDialog has run. The isShowing check skips a dialog
                // that is already closed.
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                break;

            case R.id.settingCancel:
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * Left empty because the value is read from the bar only when OK is pressed.
     */
    public final void onProgressChanged(SeekBar seekBar,
                                        int progress,
                                        boolean fromUser)
    {
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
