package com.lin.lwp.snow;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Starts the picture source chosen in ActivityImageView: item 0 the camera (request 1), item 1
 * the photo library (request 2).
 */
final class ImageSourceClickListener
  implements DialogInterface.OnClickListener
{
  private ActivityImageView activity;

  ImageSourceClickListener(ActivityImageView activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dlg, int item)
  {
    if (item == 0) {
      // The camera writes the picture to outputUri, the temp file onActivityResult reads.
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.outputUri);
      activity.startActivityForResult(intent, 1);
    } else {
      Intent intent = new Intent(Intent.ACTION_PICK);
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      activity.startActivityForResult(intent, 2);
    }
  }
}
