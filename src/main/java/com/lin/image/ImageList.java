package com.lin.image;

import java.util.ArrayList;

/**
 * The bundled backgrounds in gallery order.
 */
public final class ImageList
{
    /**
     * Position i is bg(i + 1).jpg, the file SnowRender loads for the stored index i.
     */
    public static ArrayList<ImageItem> images = new ArrayList<ImageItem>();

    static
    {
        for (int i = 1; i <= 3; i++)
        {
            images.add(new ImageItem("bg" + i + ".jpg"));
        }
    }
}
