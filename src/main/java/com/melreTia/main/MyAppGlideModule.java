package com.melreTia.main;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The application's {@link com.bumptech.glide.module.AppGlideModule}; uses Glide's default
 * configuration.
 */
public class MyAppGlideModule extends AppGlideModule {}
