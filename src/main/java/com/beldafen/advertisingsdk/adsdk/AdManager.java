package com.beldafen.advertisingsdk.adsdk;

import com.beldafen.advertisingsdk.adsdk.callback.RequestInitializer;
import com.beldafen.advertisingsdk.adsdk.model.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered ad slots by virtual id, and the loaded ad of each.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public final Map<Integer, AdItem> cache = new HashMap<>();
    private final Map<Integer, AdRequest> requests = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /**
     * The first register of a virtual id makes its request and inits it; later ones update it.
     */
    public void register(int type, int virtualId, RequestInitializer initializer) {
        AdRequest request = requests.get(virtualId);
        if (request == null) {
            request = new AdRequest(type, virtualId);
            requests.put(virtualId, request);
            initializer.onInit(request);
        } else {
            initializer.onUpdate(request);
        }
    }

    public AdRequest getRequest(int virtualId) {
        return requests.get(virtualId);
    }

    public void load(int virtualId) {
        AdRequest request = requests.get(virtualId);
        if (request != null) {
            request.load();
        }
    }

    public AdItem getAd(int virtualId) {
        return cache.get(virtualId);
    }

    public void consumeAd(int virtualId) {
        cache.remove(virtualId);
    }
}
