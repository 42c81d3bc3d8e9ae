/*
 * Feeds the dialog's entries list to its ListView, one icon and seek bar per IconEntry. Rows are
 * recycled through a ViewHolder kept in the view tag. Each seek bar carries its IconEntry as its
 * tag and uses the dialog as its listener, and the dialog uses that tag to know which setting to
 * save.
 */
package com.lin.lwp.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lin.icon.IconEntry;
import com.lin.lwp.pet.R;

/**
 * Adapter for the ListView in SizeDialog.
 */
final class SizeAdapter
    extends BaseAdapter
{
    private SizeDialog dialog;

    SizeAdapter(SizeDialog dialog)
    {
        this.dialog = dialog;
    }

    public final int getCount()
    {
        return dialog.entries.size();
    }

    public final Object getItem(int i)
    {
        return dialog.entries.get(i);
    }

    public final long getItemId(int i)
    {
        // Every row gets id 0, so ids can't tell rows apart.
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup)
    {

        View v = null;
        ViewHolder holder = null;

        if (convertView == null)
        {
            v = dialog.inflater.inflate(R.layout.dialog_seek_item, null);
            holder = new ViewHolder(dialog);
            holder.icon = (ImageView)v.findViewById(R.id.image);
            holder.seekBar = (SeekBar)v.findViewById(R.id.mSeekBar);
            v.setTag(holder);
        }
        else
        {
            v = convertView;
            holder = (ViewHolder)v.getTag();
        }

        IconEntry entry = dialog.entries.get(position);

        // The listener is detached while the row is bound, so a recycled row's old progress, which
        // setMax may clamp, is never saved under this row's entry.
        holder.seekBar.setOnSeekBarChangeListener(null);
        holder.seekBar.setTag(entry);

        holder.icon.setImageResource(entry.resId);
        // The max is set before the progress so progress isn't clamped by the previous row's max.
        // For example, with an old max of 10 and an entry at 20 of 30, setting progress first
        // would leave the bar at 10.
        holder.seekBar.setMax(entry.maxSize);
        holder.seekBar.setProgress(entry.progress);

        holder.seekBar.setOnSeekBarChangeListener(dialog);
        return v;
    }
}
