package com.mivorio.dev719572.app844220;

/**
 * The attribute sets that the app's custom views read, declared in res/values/attrs.xml.
 */
public final class StyleableAttributes {

    private StyleableAttributes() {
    }

    public static final class Styleable {

        /**
         * Indexes: 0 ratio flags, 1 height ratio, 2 parent view id, 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
