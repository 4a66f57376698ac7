/*
 * Holds one permission name formed by joining a fixed push-permission prefix to a package suffix.
 */
package com.obtalor.armorbear.nearme.gamecenter;

final public class Manifest {
    final public static class permission {
        public static final java.lang.String single = "baidu.push.permission.WRITE_PUSHINFOPROVIDER."+ "com.bridetra.platform.demo.single"
;
    }
}
