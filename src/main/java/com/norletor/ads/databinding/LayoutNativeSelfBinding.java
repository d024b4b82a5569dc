/*
 * Gives typed access to the native ad container and the self-render block inside it. inflate
 * inflates the layout without attaching it, adds it to the parent when asked, and passes it to
 * bind. bind finds the ATNativeAdView and the included view by id and wraps the included view in
 * its own binding. If either view is absent, it throws with the first missing id's resource name.
 */
package com.norletor.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.anythink.nativead.api.ATNativeAdView;
import com.norletor.ads.R;

/**
 * Binding for R.layout.layout_native_self: the ad container, and inside it the included
 * self-render layout, bound through LayoutNativeSelfMixBinding.
 */
public final class LayoutNativeSelfBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ATNativeAdView nativeAdView;

  @NonNull
  public final LayoutNativeSelfMixBinding nativeSelfrenderView;

  private LayoutNativeSelfBinding(@NonNull FrameLayout rootView,
      @NonNull ATNativeAdView nativeAdView,
      @NonNull LayoutNativeSelfMixBinding nativeSelfrenderView) {
    this.rootView = rootView;
    this.nativeAdView = nativeAdView;
    this.nativeSelfrenderView = nativeSelfrenderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_native_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeSelfBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so the exception after the block reports the id that failed
    // and not the last one tried.
    missingId: {
      id = R.id.native_ad_view;
      ATNativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.native_selfrender_view;
      View nativeSelfrenderView = ViewBindings.findChildViewById(rootView, id);
      if (nativeSelfrenderView == null) {
        break missingId;
      }
      // The included view becomes a nested binding, so callers reach its children as fields of
      // nativeSelfrenderView instead of by id.
      LayoutNativeSelfMixBinding binding_nativeSelfrenderView = LayoutNativeSelfMixBinding.bind(nativeSelfrenderView);

      return new LayoutNativeSelfBinding((FrameLayout) rootView, nativeAdView,
          binding_nativeSelfrenderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
