/*
 * Constants for the picture-selection code: the camera's output file name and the request codes
 * given to startActivityForResult.
 */
package com.dm.mijia.method.Pitcture;

public class Configs {
	/**
	 * The timestamp is taken once, when the class is initialized, so every capture in the same
	 * process uses the same name.
	 */
	public static final String IMAGE_FILE_NAME = String.valueOf(System
			.currentTimeMillis()) + ".jpg";

	public class SystemPicture {

		public static final String SAVE_DIRECTORY = "/zym";
		public static final String SAVE_PIC_NAME = "head.jpeg";

		public static final int REQUESTCODE_TAKE = 0;
		public static final int REQUESTCODE_PICK = 1;
		public static final int REQUESTCODE_CUTTING = 2;
	}

}
