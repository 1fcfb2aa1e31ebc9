/*
 * Shows a CascadingMenuView built from the given KEMU list in a popup filling the screen and
 * forwards its three-level pick to an outer listener, closing the popup once forwarded. init needs
 * context and kemuAll already set, which the constructor does before calling it.
 */
package com.quareren.minshi.greatteacher.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quareren.minshi.greatteacher.interfaces.CascadingMenuViewOnSelectListener;
import com.quareren.minshi.greatteacher.protocol.KEMU;

import java.util.ArrayList;
import java.util.List;

public class CascadingMenuPopWindow extends PopupWindow {

    private List<KEMU> kemuAll = new ArrayList<KEMU>();
    private CascadingMenuView cascadingMenuView;

    /**
     * Null until setMenuViewOnSelectListener is called; while null, picks are dropped and the
     * popup stays open.
     */
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;

    private Context context;

    public CascadingMenuPopWindow(Context context, List<KEMU> kemuAll) {
        super(context);
        this.context = context;
        this.kemuAll = kemuAll;
        init();
    }


    public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
        this.menuViewOnSelectListener = menuViewOnSelectListener;
    }

    /**
     * Each call builds a fresh CascadingMenuView from kemuAll and replaces the popup's content
     * with it.
     */
    public void init() {

        cascadingMenuView = new CascadingMenuView(context, kemuAll);

        this.setContentView(cascadingMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        cascadingMenuView.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());


    }

    class MCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(KEMU menuEntity, KEMU secondEntity, KEMU thirdEntity) {

            if (menuViewOnSelectListener != null) {

                menuViewOnSelectListener.getValue(menuEntity, secondEntity, thirdEntity);

                // Dismissal happens only after the outer listener has run.
                CascadingMenuPopWindow.this.dismiss();
            }
        }

    }
}
