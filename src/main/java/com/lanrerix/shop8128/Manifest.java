package com.lanrerix.shop8128;

public final class Manifest {
    public static final class permission {
        /**
         * The name is prefixed with the package com.lanrerix.shop8128 and has to change with it.
         */
        public static final String JPUSH_MESSAGE="com.lanrerix.shop8128.permission.JPUSH_MESSAGE";
    }
}
