/*
 * Stand-in for the analytics HitBuilders under their obfuscated names; a_2 builds a screen-view hit.
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class f {

    public static class a_2 {
        /** build */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "screenview");
            return hit;
        }
    }
}
