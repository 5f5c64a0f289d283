/*
 * Shows an action sheet for getting a picture and starts the matching system activity for a
 * result. openDialog offers both the camera and the gallery, and Dialog offers only the camera.
 * Each result returns to the given Activity's onActivityResult under a request code from
 * Configs.SystemPicture, so that Activity has to handle REQUESTCODE_TAKE and REQUESTCODE_PICK.
 */
package com.dm.mijia.method.Pitcture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class SelectHeadTools {

	/**
	 * Static, so it is shared by every caller; initImageFile replaces it with a new timestamped
	 * .png path under DCIM.
	 */
	public static File imageFile;

	public static void openDialog(final Activity context) {
		new ActionSheetDialog(context).builder().setTitle("选择图片")
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startCamearPic(context);
					}
				})
				.addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startImageCaptrue(context);
					}
				}).show();
	}
	
	public static void Dialog(final Activity context) {
		new ActionSheetDialog(context).builder().setTitle("选择图片")
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startCamearPic(context);
					}
				}).show();
	}
	private static void startCamearPic(Activity context) {
		Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file in external storage instead of returning
		// it in the result Intent. Because the name is Configs.IMAGE_FILE_NAME, repeated captures
		// write to the same path.
		takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						Configs.IMAGE_FILE_NAME)));
		context.startActivityForResult(takeIntent, Configs.SystemPicture.REQUESTCODE_TAKE);
	}

	private static void startImageCaptrue(Activity context) {
		// ACTION_PICK on the external images collection opens the gallery, and the chosen image's
		// content Uri comes back as the result Intent's data.
		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		context.startActivityForResult(pickIntent, Configs.SystemPicture.REQUESTCODE_PICK);
	}

	private static boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(status);
	}

	/**
	 * Returns false and leaves imageFile unchanged when external storage is not mounted. A failed
	 * createNewFile is only logged, and the method still returns true.
	 */
	private static boolean initImageFile() {
		if (hasSDCard()) {
			String imagePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/DCIM/"
					+ System.currentTimeMillis()
					+ ".png";
			imageFile = new File(imagePath);
			if (imageFile.exists() == false) {
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		return false;
	}
}
