package com.pribenia.fruitmaster.ads;

public final class AdController$1 implements Runnable {
    final AdController controller;

    public AdController$1(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Clears the flag that blocks ads, so ads can be shown again.
        this.controller.suppressAds = false;
    }
}
