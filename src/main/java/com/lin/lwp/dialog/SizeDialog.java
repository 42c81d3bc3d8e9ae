/*
 * Lists several icon sizes, each with a seek bar, in one dialog. SizeAdapter builds the rows from
 * entries, and this class listens to every row's bar. Each progress change is written to
 * SettingsStore under the row's IconEntry key straight away and also copied into entry.progress,
 * so a recycled row is rebound with the latest value. Close only dismisses the dialog, because
 * every change is already saved.
 */
package com.lin.lwp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lin.icon.IconEntry;
import com.lin.lwp.pet.R;
import com.lin.lwp.snow.SettingsStore;
import com.lin.lwp.snow.StorageDirs;

import java.util.ArrayList;

/**
 * Icon size list dialog.
 */
public final class SizeDialog
    extends DialogFragment
    implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    private Dialog dialog;
    private int titleRes;

    private SizeAdapter adapter;
    /**
     * SizeAdapter reads the same list by position, so its order is the row order.
     */
    ArrayList<IconEntry> entries;
    private ListView listView;
    /**
     * Created in the constructor from the given context so SizeAdapter can inflate rows.
     */
    LayoutInflater inflater;
    private Context context;
    private SettingsStore settings;


    public SizeDialog(Context context,
                      ArrayList<IconEntry> entries, int titleRes)
    {

        this.titleRes = titleRes;

        this.entries = entries;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        settings = SettingsStore.getInstance(this.context);
    }


    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View mainView =
            LayoutInflater.from(getActivity()).
                inflate(R.layout.dialog_size_resize, null, false);

        View closeButton = mainView.findViewById(R.id.settingClose);
        closeButton.setOnClickListener(this);

        listView = (ListView)mainView.findViewById(R.id.list);
        adapter = new SizeAdapter(this);
        listView.setAdapter(adapter);


        // A titleRes of 0 keeps whatever title the layout already has.
        if (titleRes != 0)
        {
            TextView titleTv = (TextView)mainView.findViewById(R.id.dialogTitle);
            titleTv.setText(titleRes);
        }


        Dialog mainDialog = new Dialog(getActivity());

        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mainDialog.setContentView(mainView);

        WindowManager.LayoutParams params = mainDialog.getWindow().getAttributes();
        params.width = StorageDirs.getDialogWidth(getActivity());
        mainDialog.getWindow().setAttributes(params);

        dialog = mainDialog;

        return mainDialog;
    }


    public final void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.settingClose:

                // dialog is null until onCreateDialog has run.
                if (dialog != null)
                {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * This also fires for changes made in code, not only for drags. SizeAdapter removes the
     * listener while it binds a row, so binding never saves a value.
     */
    public final void onProgressChanged(SeekBar seekBar,
                                        int progress, boolean fromUser)
    {
        IconEntry entry = (IconEntry)seekBar.getTag();

        // A bar with no IconEntry tag is ignored.
        if (entry != null)
        {
            settings.putInt(entry.key, seekBar.getProgress());
            entry.progress = seekBar.getProgress();
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
