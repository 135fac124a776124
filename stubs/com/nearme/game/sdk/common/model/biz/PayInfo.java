// Stand-in for the outside game-center service (sign-in and billing) so the project runs.
package com.nearme.game.sdk.common.model.biz;

/**
 * Carries one purchase's order, attach and price, fixed at construction, plus optional product and
 * channel settings.
 */
public class PayInfo {
    private final String order;
    private final String attach;
    private final int price;
    private String productName;
    private String productDesc;
    private boolean showCpSmsChannel;
    private boolean useCachedChannel;

    public PayInfo(String order, String attach, int price) {
        this.order = order;
        this.attach = attach;
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setShowCpSmsChannel(boolean showCpSmsChannel) {
        this.showCpSmsChannel = showCpSmsChannel;
    }

    public void setUseCachedChannel(boolean useCachedChannel) {
        this.useCachedChannel = useCachedChannel;
    }

    public int getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }
}
