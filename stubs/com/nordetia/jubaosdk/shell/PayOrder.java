// Stand-in for the Jubao FW pay SDK's order: the chained setters this app calls.
package com.nordetia.jubaosdk.shell;

public class PayOrder {
    private String appId;
    private String amount;
    private String goodsName;
    private String payId;
    private String playerId;
    private String channelId;

    public PayOrder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public PayOrder setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayOrder setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public PayOrder setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public PayOrder setPlayerId(String playerId) {
        this.playerId = playerId;
        return this;
    }

    public PayOrder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " amount=" + amount + " goodsName=" + goodsName + " payId=" + payId
                + " playerId=" + playerId + " channelId=" + channelId;
    }
}
