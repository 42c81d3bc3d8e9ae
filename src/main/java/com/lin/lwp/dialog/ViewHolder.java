/*
 * Holds one recycled row's icon and seek bar for SizeAdapter.
 */
package com.lin.lwp.dialog;

import android.widget.ImageView;
import android.widget.SeekBar;

final class ViewHolder
{
    ImageView icon;
    SeekBar seekBar;

    ViewHolder(SizeDialog dialog)
    {
    }
}
