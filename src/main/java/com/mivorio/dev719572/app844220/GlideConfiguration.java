package com.mivorio.dev719572.app844220;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

	@Override
	public final void a(f_2 builder) {

		// PREFER_ARGB_8888 uses four bytes per pixel: 1080x1920 takes about 8.3 MB.
		builder.g = DecodeFormat.PREFER_ARGB_8888;	
	}
}
