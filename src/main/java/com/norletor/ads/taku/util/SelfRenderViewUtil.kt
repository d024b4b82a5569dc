/*
 * Connects a loaded Taku native ad to the app's self-render layout. bindSelfRenderView writes the
 * material's texts and ad-choice icon into the layout's views. It then fills the caller's prepare
 * info in place, so the SDK is told which view plays each role and which views take clicks.
 * getMaterial copies the material's fields into the app's own Material.
 */
package com.norletor.ads.taku.util

import android.content.Context
import android.view.View
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareInfo
import com.norletor.ads.databinding.LayoutNativeSelfMixBinding
import com.norletor.ads.taku.view.Material

/**
 * Fills the self-render layout from an ad's material and tells the SDK which views to bind.
 */
object SelfRenderViewUtil {

    fun bindSelfRenderView(
        context: Context,
        material: ATNativeMaterial,
        selfRenderView: View,
        prepareInfo: ATNativePrepareInfo
    ) {
        // Binds the view passed in instead of inflating one, so selfRenderView must already hold
        // the self-render layout.
        val binding = LayoutNativeSelfMixBinding.bind(selfRenderView)
        binding.nativeAdTitle.text = material.title
        binding.nativeAdDesc.text = material.descriptionText
        binding.nativeAdInstallBtn.text = material.callToActionText
        binding.nativeAdFrom.text = material.adFrom
        binding.nativeAdLogo.setImage(material.adChoiceIconUrl)

        prepareInfo.titleView = binding.nativeAdTitle
        prepareInfo.descView = binding.nativeAdDesc
        prepareInfo.ctaView = binding.nativeAdInstallBtn
        prepareInfo.adFromView = binding.nativeAdFrom
        prepareInfo.adLogoView = binding.nativeAdLogo
        prepareInfo.closeView = binding.nativeAdClose
        // A tap on the title, the text or the button counts as a click on the ad.
        prepareInfo.clickViewList = listOf(binding.nativeAdTitle, binding.nativeAdDesc, binding.nativeAdInstallBtn)
    }

    /**
     * A null requestId becomes an empty string; every other field is passed unchanged, in the
     * order of Material's constructor.
     */
    fun getMaterial(requestId: String?, material: ATNativeMaterial): Material = Material(
        requestId.orEmpty(),
        material.title,
        material.descriptionText,
        material.nativeType,
        material.iconImageUrl,
        material.mainImageUrl,
        material.mainImageWidth,
        material.mainImageHeight,
        material.videoWidth,
        material.videoHeight,
        material.appPrice,
        material.appCommentNum,
        material.callToActionText,
        material.starRating,
        material.videoUrl,
        material.adChoiceIconUrl,
        material.adFrom,
        material.imageUrlList,
        material.nativeAdInteractionType,
        material.videoDuration,
        material.advertiserName,
        material.adType,
        material.nativeExpressWidth,
        material.nativeExpressHeight
    )
}
