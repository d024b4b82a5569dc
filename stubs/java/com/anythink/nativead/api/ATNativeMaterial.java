// A stand-in for the AnyThink/Taku SDK's ATNativeMaterial (an ad service that is not served from
// any registry). Here it holds the placeholder ad's texts and sizes; ATNative fills the fields
// and everything it does not fill stays null.
package com.anythink.nativead.api;

import java.util.List;

public class ATNativeMaterial {

    /** Native type of the stand-in's placeholder: a feed ad. */
    static final int NATIVE_TYPE_FEED = 1;

    String title;
    String descriptionText;
    Integer nativeType;
    String iconImageUrl;
    String mainImageUrl;
    Integer mainImageWidth;
    Integer mainImageHeight;
    Integer videoWidth;
    Integer videoHeight;
    String appPrice;
    Integer appCommentNum;
    String callToActionText;
    String starRating;
    String videoUrl;
    String adChoiceIconUrl;
    String adFrom;
    List<String> imageUrlList;
    int nativeAdInteractionType;
    String videoDuration;
    String advertiserName;
    String adType;
    Integer nativeExpressWidth;
    Integer nativeExpressHeight;

    ATNativeMaterial() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public Integer getNativeType() {
        return nativeType;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public Integer getMainImageWidth() {
        return mainImageWidth;
    }

    public Integer getMainImageHeight() {
        return mainImageHeight;
    }

    public Integer getVideoWidth() {
        return videoWidth;
    }

    public Integer getVideoHeight() {
        return videoHeight;
    }

    public String getAppPrice() {
        return appPrice;
    }

    public Integer getAppCommentNum() {
        return appCommentNum;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getStarRating() {
        return starRating;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public String getAdFrom() {
        return adFrom;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public int getNativeAdInteractionType() {
        return nativeAdInteractionType;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdType() {
        return adType;
    }

    public Integer getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public Integer getNativeExpressHeight() {
        return nativeExpressHeight;
    }
}
