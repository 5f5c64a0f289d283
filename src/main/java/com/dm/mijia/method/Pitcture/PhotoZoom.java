package com.dm.mijia.method.Pitcture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PhotoZoom {

    /** Asks the system's crop screen for a square crop, returned as the Bitmap extra "data". */
    public static void startPhotoZoom(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, Configs.SystemPicture.REQUESTCODE_CUTTING);
    }
}
