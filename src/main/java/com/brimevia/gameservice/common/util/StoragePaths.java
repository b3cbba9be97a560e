package com.brimevia.gameservice.common.util;

import java.io.File;

/**
 * Where files made by the app are written.
 */
public class StoragePaths {

    public static String imageOutputPath = new File(System.getProperty("java.io.tmpdir"), "watermark_image").getPath();
}
