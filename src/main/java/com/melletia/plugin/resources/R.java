package com.melletia.plugin.resources;

/**
 * Resource ids used by the plugin.
 */
public final class R {
    private R() {}

    public static final class xml {
        private xml() {}
        public static int solvedex_sdk_full_backup_content = 0x7f150004;
    }
}
