/*
 * A BasePanelHandler whose overrides all decline: the panel is disabled, views are never handled,
 * inflatePanel returns false, and the default panel id is 0.
 */
package com.mivorio.dev660614.app721521;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public final class NoOpPanelHandlerThree extends BasePanelHandler {

    @Override
    protected boolean isPanelEnabled() {
        return false;
    }

    @Override
    protected boolean canHandleView(Activity context, View view) {
        return false;
    }

    @Override
    public boolean inflatePanel(Activity context, ViewGroup layoutParent, int menuId) {
        return false;
    }

    @Override
    protected int getDefaultPanelId() {
        return 0;
    }

}
