package com.mivorio.dev719572.app844220;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base class of the app's screens. Each screen calls setupActivity right after super.onCreate;
 * the hooks below decide the layout, the title, the Up button and the ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Answers whether a feature may be shown. The key "none" means there is nothing to unlock.
     * Any other key names a purchase that the app cannot confirm, so it stays locked.
     */
    public static class FeatureChecker {

        public boolean check(Activity activity, String key) {
            return "none".equals(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be in place before AppCompat's onCreate builds the window decor.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
    }

    protected void setupActivity() {
        initLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isDetailActivity()) {
            // Detail screens lead back to their parent through the Up button.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (shouldShowAds()) {
            initAds();
        }
    }

    protected abstract void initLayout();

    protected abstract String getActivityTitle();

    public abstract String[] getClassNames();

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean shouldUseNativeShare() {
        return false;
    }

    protected boolean shouldShowAds() {
        return false;
    }

    public void initAds() {
        // Screens add their own ad views; the base has none.
    }

    /**
     * Public because ContextThemeWrapper, as this host compiles it, declares the same method public.
     */
    public int getThemeResId() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }
}
