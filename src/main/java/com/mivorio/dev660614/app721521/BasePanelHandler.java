/*
 * Abstract contract for a panel: whether it is enabled, which views it handles, how it inflates
 * into a parent for a menu id, and its default id.
 */
package com.mivorio.dev660614.app721521;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePanelHandler {

    protected abstract boolean isPanelEnabled();

    protected abstract boolean canHandleView(Activity context, View view);

    public abstract boolean inflatePanel(Activity context, ViewGroup layoutParent, int menuId);

    protected abstract int getDefaultPanelId();
}
