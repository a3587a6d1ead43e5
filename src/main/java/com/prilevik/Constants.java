package com.prilevik;

/**
 * Countries that the headset is set up for, with the time zone and the locale (language_COUNTRY)
 * of each: the three arrays are parallel.
 */
public class Constants {

    /**
     * Entries at the same index belong together: "EU" at index 9 pairs with Europe/Brussels and
     * en_GB. A new country needs an entry in all three arrays at the same index.
     */
    public static final String[] COUNTRY_CODE_ARRAY = {
            "CN", "US", "GB", "DE", "FR", "JP", "KR", "ES", "IT", "EU"
    };

    public static final String[] TIME_ZONE_ARRAY = {
            "Asia/Shanghai", "America/New_York", "Europe/London", "Europe/Berlin", "Europe/Paris",
            "Asia/Tokyo", "Asia/Seoul", "Europe/Madrid", "Europe/Rome", "Europe/Brussels"
    };

    public static final String[] LOCALE_ARRAY = {
            "zh_CN", "en_US", "en_GB", "de_DE", "fr_FR", "ja_JP", "ko_KR", "es_ES", "it_IT", "en_GB"
    };
}
