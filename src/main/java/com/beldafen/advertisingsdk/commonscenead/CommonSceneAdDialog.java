/*
 * Shows one ad in a dialog over a transparent theme: bindAd inflates the chosen layout, places the
 * ad in a container picked from its type and the scene, and wires the buttons that dismiss. bindAd
 * must run before showAd, because dismissing reports the close to the bound ad and then destroys
 * it.
 */
package com.beldafen.advertisingsdk.commonscenead;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldafen.advertisingsdk.R;
import com.beldafen.advertisingsdk.adsdk.callback.AdShowCallback;
import com.beldafen.advertisingsdk.adsdk.model.AdItem;
import com.beldafen.advertisingsdk.adsdk.view.CombinationAdLayout;

public class CommonSceneAdDialog extends Dialog implements DialogInterface.OnDismissListener, AdShowCallback {

    CombinationAdLayout adLayout;
    private ViewGroup rootView;
    private AdItem ad;

    public CommonSceneAdDialog(Context context) {
        this(context, R.style.AdsdkTransparentDialog);
    }

    private CommonSceneAdDialog(Context context, int themeResId) {
        super(context, themeResId);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.adsdk_scene_ad_root_layout, null);
        setContentView(rootView);
        // Outside taps do nothing; the close button, the scene banner container or the back key
        // end the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final void bindAd(AdItem ad, int sceneType, int layoutId) {
        this.ad = ad;
        // rootView supplies layout params only; bindAd decides where the view goes.
        adLayout = (CombinationAdLayout) LayoutInflater.from(getContext()).inflate(layoutId, rootView, false);

        int containerId;
        // Example: type 17 with scene 2 goes into the root view, while type 17 with scene 0 or 1,
        // or any other type, goes into right_enter.
        if (ad.getAdType() == 17 && sceneType != 0 && sceneType != 1){
            containerId = R.id.adsdk_scene_ad_root_view;
        }else {
            containerId = R.id.right_enter;
        }
        adLayout.bindAd(ad, rootView, containerId);

        // In scene 1 a type 17 ad closes when its banner area is tapped.
        if (ad.getAdType() == 17 && sceneType == 1){
            View target = adLayout.findViewById(R.id.adsdk_scene_banner_container);
            if (target != null) {
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        View close = adLayout.findViewById(R.id.ad_close);
        if (close != null){
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        // Registered only here, so a dialog never bound never touches the null ad on dismiss.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The close is reported before the ad is destroyed.
        ad.onClosed();
        ad.destroy();
    }

    @Override
    public final void showAd() {
        super.show();
    }
}
