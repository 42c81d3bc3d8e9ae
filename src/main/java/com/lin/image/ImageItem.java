package com.lin.image;

/**
 * One bundled background image.
 */
public final class ImageItem
{
    /**
     * The image's file name in assets.
     */
    public String assetPath;

    public ImageItem(String assetPath)
    {
        this.assetPath = assetPath;
    }
}
