/*
 * Holds the content of one native ad as a plain, mutable data class; every field except requestId
 * may be null.
 */
package com.norletor.ads.taku.view

/**
 * Equality, hashCode and copy are generated over all 24 properties, so two instances are equal
 * only when every field matches, requestId included.
 */
data class Material(
    var requestId: String,
    var title: String?, //标题
    var descriptionText: String?, //副标题
    var nativeType: Int?,
    var iconImageUrl: String?,
    var mainImageUrl: String?,
    var mainImageWidth: Int?,
    var mainImageHeight: Int?,
    var videoWidth: Int?,
    var videoHeight: Int?,
    var appPrice: String?,
    var appCommentNum: Int?,
    var callToActionText: String?,
    var starRating: String?,
    var videoUrl: String?,
    var adChoiceIconUrl: String?,
    var adFrom: String?,
    var imageUrlList:List<String>?,
    var nativeAdInteractionType:Int?,
    var videoDuration:String?,
    var advertiserName:String?,
    var adType:String?,
    var nativeExpressWidth:Int?,
    var nativeExpressHeight:Int?
)
