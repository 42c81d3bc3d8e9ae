/*
 * Feeds the background gallery from the list it was given. getCount and getItem read that list,
 * and getView decodes each item's asset image into an ImageView. When the gallery passes back a
 * recycled view, getView reuses it. The adapter holds the caller's list reference, so later
 * changes to that list show on the next layout.
 */
package com.lin.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Adapter for the background gallery. Each item shows its asset image.
 */
public final class ImageAdapter
    extends BaseAdapter
{
    private Context context;
    private List<ImageItem> images;

    public ImageAdapter(Context context, List<ImageItem> images)
    {
        this.context = context;
        this.images = images;
    }

    public final int getCount()
    {
        return images.size();
    }

    public final Object getItem(int i)
    {
        return images.get(i);
    }

    public final long getItemId(int i)
    {
        // The position is used as the id, so an item's id follows its place in the list.
        return i;
    }

    public final ImageItem getImage(int position)
    {
        return images.get(position);
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup)
    {
        // A recycled view already has its crop scale type and its 120 by 200 layout size, so only
        // a new view needs them; every call still decodes the bitmap again.
        ImageView view = (ImageView)convertView;

        if (view == null)
        {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new Gallery.LayoutParams(120, 200));
        }

        try
        {
            InputStream in = context.getAssets().open(getImage(position).assetPath);
            view.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        }
        catch (IOException e)
        {
            // When the asset can't be opened or read, the view is returned without a new bitmap
            // being set.
            e.printStackTrace();
        }
        return view;
    }
}
