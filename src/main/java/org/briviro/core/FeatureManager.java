package org.briviro.core;

import android.view.ViewGroup;

/**
 * Hook around setContentView: phase 3 comes before it and phase 2 after it. No feature is
 * installed, so both phases leave the layout as it is.
 */
public final class FeatureManager {

    public static void apply(int phase, ViewGroup contentLayout) {
    }
}
