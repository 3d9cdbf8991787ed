/*
 * Sizes an ImageView so its content keeps the drawable's intrinsic aspect ratio, driven by XML
 * attributes read once in the constructor. During measurement the spec sizes minus padding form a
 * box, which may first be shrunk to a fraction of a chosen ancestor's size. The drawable's
 * intrinsic width and height then fix one or both sides, and the result is handed back to
 * ImageView.onMeasure as EXACTLY specs. Without a drawable, without a ratio flag, or with a
 * non-positive intrinsic size, the incoming specs pass through unchanged.
 */
package com.mivorio.dev719572.app844220;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
    /**
     * Set from bit 1 of adjustRatio, meaning the height follows from the width. When this and
     * ratioFromHeight are both set, the image is fitted inside the box instead.
     */
    private final boolean ratioFromWidth;
    private final boolean ratioFromHeight;
    /**
     * Id of the ancestor whose size caps the measured box; -1, the default when the attribute is
     * absent, disables the search.
     */
    private final int parentViewId;
    /**
     * Fractions of the ancestor's width and height used as caps, so 0.5 limits the content to half
     * that ancestor's size, minus this view's padding.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AspectRatioImageView, defStyle, 0);

        // Apply the given properties.
        int ratioFlags = a.getInt(
                R.styleable.AspectRatioImageView_adjustRatio,
                0);
        // Bit 1 and bit 2 are tested separately, so a value of 3 sets both flags and 0 sets
        // neither.
        ratioFromWidth = (ratioFlags & 1) == 1;
        ratioFromHeight = (ratioFlags & 2) == 2;
        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentId,
                -1);
        // Both ratios default to 1, and that default turns the ancestor cap off.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio,
                1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio,
                1f);

        // The TypedArray is returned to the pool only after every attribute has been copied into
        // the final fields.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Take into account padding.
        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        // Calculate initial width/height with padding taken into account now.
        double adjustedWidth = MeasureSpec.getSize(widthMeasureSpec)
                - paddingWidth;
        // Spec sizes are used whatever their mode, so under UNSPECIFIED the box may start at 0,
        // and the ancestor caps can only lower it further.
        double adjustedHeight = MeasureSpec.getSize(heightMeasureSpec)
                - paddingHeight;

        // Determine the correct maximum width.
        if (parentViewId != -1) {
            if ((widthRatio != 1f) || (heightRatio != 1f))
            {
                // Traverse up the hierarchy looking for a matching parent
                // view.
                ViewParent parent = getParent();
                // Walks upward from the direct parent until an ancestor with parentViewId is found
                // or the chain ends with a null parent; only the nearest match is used.
                while (true)
                {
                    View parentView = (View)parent;
                    if (parentView != null)
                    {
                        if (parentView.getId() == parentViewId)
                        {
                            // Obtain the layout-params and adjust the maximum
                            // width.
                            ViewGroup.LayoutParams layoutParams = parentView
                                    .getLayoutParams();
                            if (layoutParams != null) {
                                // A fixed layout width is preferred over the measured one, so
                                // match_parent or wrap_content (negative constants) fall back to
                                // the ancestor's last measured width. Example: measured width
                                // 1000, widthRatio 0.5 and padding 20 give a cap of 480.
                                double widthCap = ((layoutParams.width > 0 ? layoutParams.width
                                        : parentView.getMeasuredWidth())
                                        * widthRatio) - paddingWidth;
                                double heightCap = -1;
                                if (layoutParams.height > 0)
                                    heightCap = (layoutParams.height * heightRatio)
                                            - paddingHeight;
                                else
                                {
                                    // The height cap follows the same rule; a measured height that
                                    // is still 0 gives a negative cap, which the check below
                                    // ignores.
                                    heightCap = (parentView
                                            .getMeasuredHeight() * heightRatio)
                                            - paddingHeight;
                                }

                                // Caps only ever lower the box and are skipped when not positive.
                                // With the example cap of 480, a spec of 800 minus 20 padding,
                                // which is 780, becomes 480.
                                if ((widthCap > 0)
                                        && (adjustedWidth > widthCap))
                                {
                                    adjustedWidth = widthCap;
                                }
                                if ((heightCap > 0)
                                        && (adjustedHeight > heightCap))
                                {
                                    adjustedHeight = heightCap;
                                }
                            }
                            // The search stops at the first matching id even when it has no layout
                            // params, leaving the box uncapped in that case.
                            break;
                        }
                        // Test the next parent.
                        parent = parentView.getParent();
                    }
                    else
                        break;
                }
            }
        }

        // Fetch the drawable for the image view.
        Drawable imageDrawable = getDrawable();
        if (imageDrawable != null)
        {
            // Both width and height ratios apply so scale according to the
            // smaller actual ratio.
            if (ratioFromWidth && ratioFromHeight)
            {
                // Compute the adjusted width and height ratios.
                double imageWidth = imageDrawable.getIntrinsicWidth();
                double imageHeight = imageDrawable.getIntrinsicHeight();
                // Drawables with no intrinsic size report -1, so this test routes them to the
                // default measurement.
                if ((imageWidth > 0) && (imageHeight > 0))
                {
                    // Calculate both scales and select the smaller.
                    double widthScale = Math.abs(adjustedWidth / imageWidth);
                    // Math.abs keeps both scales non-negative even when padding exceeds the spec
                    // size and the box is negative.
                    double heightScale = Math.abs(adjustedHeight / imageHeight);
                    // Taking the smaller scale fits the image inside the box. Example: a 480 by
                    // 600 box and a 200 by 100 image give scales 2.4 and 6, so 2.4 is used and the
                    // content becomes 480 by 240 before padding is added back.
                    double scale = Math.min(widthScale,
                            heightScale);

                    // Calculate the new dimensions.
                    int width = (int)((imageWidth * scale) + 0.5);
                    // Adding 0.5 before the int cast rounds to the nearest pixel for these
                    // non-negative values.
                    int height = (int)((imageHeight * scale) + 0.5);

                    // Set the dimensions.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(width
                                    + paddingWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height
                                    + paddingHeight, MeasureSpec.EXACTLY));
                }
                else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            else
                // The width ratio applies so scale according ratio.
                if (ratioFromWidth)
                {
                    double imageWidth = imageDrawable.getIntrinsicWidth();
                    if (imageWidth > 0) {
                        double imageHeight = imageDrawable.getIntrinsicHeight();
                        // Only the height is derived, and the width spec is passed through
                        // unchanged. Example: a 300 pixel wide box and a 400 by 200 image give a
                        // height of 150, plus vertical padding, as an EXACTLY spec.
                        double height = adjustedWidth * imageHeight / imageWidth;
                        super.onMeasure(
                                widthMeasureSpec,
                                MeasureSpec.makeMeasureSpec((int)(height + 0.5)
                                        + paddingHeight, MeasureSpec.EXACTLY));
                    }
                    else
                        // Default measurement performs no scaling.
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
                else
                    // The height ratio applies so scale according ratio.
                    if (ratioFromHeight)
                    {
                        double imageHeight = imageDrawable.getIntrinsicHeight();
                        if (imageHeight > 0) {
                            double imageWidth = imageDrawable
                                    .getIntrinsicWidth();
                            // Mirror of the width case: a 300 pixel tall box and a 400 by 200
                            // image give a width of 600 plus horizontal padding, while the height
                            // spec is left as it was.
                            double width = adjustedHeight * imageWidth / imageHeight;
                            super.onMeasure(MeasureSpec.makeMeasureSpec(
                                    (int)(width + 0.5) + paddingWidth,
                                    MeasureSpec.EXACTLY), heightMeasureSpec);
                        }
                        else
                            // Default measurement performs no scaling.
                            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                    else
                        // Default measurement performs no scaling.
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else
            // Default measurement performs no scaling.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
