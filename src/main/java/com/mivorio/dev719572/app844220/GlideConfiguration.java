package com.mivorio.dev719572.app844220;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {

		// PREFER_ARGB_8888 uses four bytes per pixel: 1080x1920 takes about 8.3 MB.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);	
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
		// Glide's own loaders serve the app; it registers none of its own.
	}
}
