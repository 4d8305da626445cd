package com.cs.bd.buychannel.a.c;

/**
 * Stand-in for the attribution service's answer: c is the buy-channel type, d the user type.
 */
public final class BuyChannelBean {
    public final String c;
    public final int d;

    public BuyChannelBean(String c, int d) {
        this.c = c;
        this.d = d;
    }
}
