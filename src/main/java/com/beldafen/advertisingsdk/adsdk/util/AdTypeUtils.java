package com.beldafen.advertisingsdk.adsdk.util;

import com.beldafen.advertisingsdk.util.FileSwitches;
import com.cs.bd.ad.params.AdSet;

import java.util.List;

public final class AdTypeUtils {

    /**
     * Appends the ad types a tester lists in the switch file adtypes.txt, one "source,style" a
     * line.
     */
    public static void appendAdTypes(List<AdSet.AdType> types) {
        String text = FileSwitches.read("adtypes.txt");
        if (text == null) {
            return;
        }
        for (String line : text.split("\n")) {
            String[] parts = line.split(",");
            if (parts.length == 2) {
                types.add(new AdSet.AdType(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())));
            }
        }
    }
}
