package com.beldafen.advertisingsdk.adsdk.callback;

import com.beldafen.advertisingsdk.adsdk.bean.RequestBean;

/**
 * Sets up each load's bean before it goes out.
 */
public interface BeanInterceptor {
    void intercept(RequestBean bean);
}
