/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): an ad whose content is one plain
 * solid-colour view filling the place where the ad goes.
 */
package com.xiaomi.ad.mediation.internal;

import android.view.View;
import android.view.ViewGroup;

public class PlaceholderAd {
    private final ViewGroup parent;
    private final View view;

    public PlaceholderAd(ViewGroup parent, int color) {
        this.parent = parent;
        view = new View(parent.getContext());
        view.setBackgroundColor(color);
    }

    public void place() {
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        parent.removeView(view);
    }
}
