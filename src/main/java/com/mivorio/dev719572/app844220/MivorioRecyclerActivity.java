package com.mivorio.dev719572.app844220;

/**
 * Base class of screens built around a list; it adds nothing to MivorioActivity yet.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
}
