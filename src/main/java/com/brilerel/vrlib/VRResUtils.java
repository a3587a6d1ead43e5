/*
 * Loads a JSON resource file and answers lookups into it for colors, text sizes, fonts, drawables,
 * config values and localized strings. loadRes picks the first existing file from a fixed list of
 * device paths, or the app's bundled "res.json" asset, then parses it into the shared resJson and
 * caches the current and default language tables. Dotted ids such as "config.x.y" are split and
 * walked object by object down to a leaf key, and the type constant decides how that leaf is
 * interpreted. Lookups catch their own exceptions and return -1, 0 or null, so callers must call
 * loadRes first and check for these defaults.
 */
package com.brilerel.vrlib;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class VRResUtils {

    public static final String TAG = "VRResUtils";
    /**
     * Type selectors passed to getStringValue, getIntValue and getObjectArray; each resolver
     * handles only some of them and treats the rest as invalid.
     */
    public static final int TYPE_TEXTSIZE = 0;
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_FONT = 3;
    public static final int TYPE_VALUE = 4;
    public static final int TYPE_DRAWABLE = 5;
    public static final int TYPE_OBJECT = 6;
    public static final int TYPE_OBJECTARRAY = 7;
    public static final int TYPE_CHARSPACE = 8;
    /**
     * Checked in order and the first existing path wins, so an sdcard file overrides both system
     * copies.
     */
    private static String searchPaths[] = new String[]{"/sdcard/brilerel/phoenix/res.json" ,"/system/etc/pvr/res.json", "/system/product/etc/res.json"};
    private static JSONObject resJson;

    private static JSONObject langTable = null;
    private static JSONObject defaultLangTable = null;

    /**
     * Parse errors or a missing language table are caught and printed, leaving whatever tables
     * were set before the failure; later lookups then fall back to their defaults.
     */
    public static void loadRes(Context context) {
        try {
            String sdPath = "res.json";
            int i;
            // The break keeps i below searchPaths.length when a file is found, which is what the
            // asset-versus-file choice below relies on.
            for (i = 0; i < searchPaths.length; ++i){
                if (fileExists(searchPaths[i])){
                    sdPath = searchPaths[i];
                    break;
                }
            }
            Log.d(TAG, "sdPath " + sdPath);

            InputStream inputStream;
            // No listed path existed, so the plain name "res.json" is opened from the APK assets
            // instead.
            if (i == searchPaths.length) {
                inputStream = context.getAssets().open(sdPath);
            } else {
                inputStream = new FileInputStream(sdPath);
            }
            // available() is only logged; the full content comes from VRDataUtils.readStream.
            int size = inputStream.available();
            Log.d(TAG, "size = " + size);
            byte[] buffer = VRDataUtils.readStream(inputStream);
            String jsonString = new String(buffer, "utf-8");
            // resJson must be set before resolveLanguage runs, because that method checks resJson
            // for the language key and substitutes "en" when it is absent.
            resJson = new JSONObject(jsonString);
            String locale = resolveLanguage();
            Log.d(TAG, "locale = " + locale);
            // If neither the locale key nor "en" exists this throws, and defaultLangTable is then
            // left unset as well.
            langTable = resJson.getJSONObject(locale);
            defaultLangTable = resJson.getJSONObject("default_lang");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A SecurityException or any other failure is logged and reported as the file not existing.
     */
    private static boolean fileExists(String path) {
        try {
            File f = new File(path);
            if(f.exists())
                return true;

        } catch (Exception e) {
            Log.d(TAG, "" + e.toString());
        }
        return false;
    }

    /**
     * Only the current-language table is refreshed on a locale change; defaultLangTable stays as
     * loaded. With nothing loaded yet it falls back to a full loadRes.
     */
    public static void onConfigChanged(Context context) {
        try {
            if (resJson != null) {
                String locale = resolveLanguage();
                Log.d(TAG, "localex = " + locale);

                langTable = resJson.getJSONObject(locale);
            } else {
                loadRes(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A per-language entry wins; -1 from findLangInt means no entry, so config.text_size is read.
     * A language value of exactly -1 is therefore treated as missing, and -1 is returned if both
     * lookups fail.
     */
    public static int getTextSize(String id) {
        int size = -1;
        size = findLangInt(id);
        if (size == -1) {
            try {
                size = resJson.getJSONObject("config").getJSONObject("text_size").getInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Reads the hex string under the top-level "color" object; 0 is returned when nothing is
     * loaded or the key or format is bad.
     */
    public static int getColorRes(String id) {
        if (resJson != null) {
            try {
                String s = resJson.getJSONObject("color").getString(id);
                int value = 0;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // parseUnsignedInt accepts 8-digit ARGB above Integer.MAX_VALUE, e.g.
                    // "FF00FF00" gives 0xFF00FF00, a negative int.
                    value = Integer.parseUnsignedInt(s, 16);
                } else {
                    if (s.length() >= 6) {
                        // Before API 26 only the last six digits are kept, since parseInt throws
                        // on "FF00FF00"; "FF00FF00" becomes "00FF00" = 65280, dropping the alpha
                        // byte.
                        s = s.substring(s.length() - 6, s.length());
                    }
                    value = Integer.parseInt(s, 16);
                }
                return value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int getConfigInt(String id) {
        if (resJson != null) {
            try {
                return resJson.getJSONObject("config").getInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getConfigString(String id) {
        if (resJson != null) {
            try {
                return resJson.getJSONObject("config").getString(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Looks the id up in the current language table, falling back to default_lang. If neither has
     * it, or resJson is null, the exception is caught and null is returned.
     */
    public static String getLangString(String id) {
        String locale = resolveLanguage();
        if (locale == null) {
            return null;
        }
        String s = null;
        try {
            // Lazily fills the table when loadRes has not set it, using the same locale
            // resolution.
            if (langTable == null) {
                langTable = resJson.getJSONObject(locale);
            }
            if ((langTable != null) &&
                    langTable.has(id)) {
                s = langTable.getString(id);
            } else {
                s = defaultLangTable.getString(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns -1 when the id is absent from the current language table or the lookup fails; there
     * is no default_lang fallback here.
     */
    public static int getLangInt(String id) {
        int ret = -1;
        try {
            if (langTable == null) {
                String locale = resolveLanguage();
                langTable = resJson.getJSONObject(locale);
            }
            if (langTable.has(id)) {
                ret = langTable.getInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getDrawableLocation(String id) {
        if (resJson != null) {
            try {
                return resJson.getJSONObject("drawable").getString(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Walks the dotted id to its leaf and returns that value re-serialized as JSON text. Only
     * TYPE_OBJECTARRAY and TYPE_OBJECT yield a result; any other type returns null.
     */
    public static String getObjectArray(String id, int type) {
        String name[] = splitId(id);
        JSONObject s = resJson;
        String ret = null;
        try {
            if (resJson != null) {
                for (int i = 0; i < name.length - 1; i++) {
                    s = s.getJSONObject(name[i]);
                }
                if (s.has(name[name.length - 1])) {
                    if (type == TYPE_OBJECTARRAY) {
                        ret = s.getJSONArray(name[name.length - 1]).toString();
                    } else if (type == TYPE_OBJECT) {
                        ret = s.getJSONObject(name[name.length - 1]).toString();
                    }
                } else {
                    Log.d(TAG, "invalid id " + id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the leaf as a string and, for most types, uses it as a key into another table. For
     * example, a leaf "text_color": "white" with TYPE_COLOR returns color.white as the raw hex
     * string, unparsed. TYPE_VALUE returns the leaf itself.
     */
    private static String resolveValue(JSONObject s, String name, int type) {
        String ret = null;
        try {
            if (s.has(name)) {
                ret = s.getString(name);
                switch (type) {
                    case TYPE_TEXT:
                        ret = getLangString(ret);
                        break;
                    case TYPE_COLOR:
                        ret = resJson.getJSONObject("color").getString(ret);
                        break;
                    case TYPE_FONT:
                        ret = resJson.getJSONObject("font").getString(ret);
                        break;
                    case TYPE_DRAWABLE:
                        ret = getDrawableLocation(ret);
                        break;
                    case TYPE_VALUE:
                        break;
                    default:
                        Log.d(TAG, "invalid type " + 0);
                        break;
                }
            } else {
                Log.d(TAG, "invalid id " + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same indirection as resolveValue but yields ints: colors are parsed by getColorRes, text
     * size and char space go through their language-then-config lookups, and fonts read an int
     * from the "font" table. TYPE_TEXT and unknown types return 0.
     */
    private static int resolveIntValue(JSONObject s, String name, int type) {
        int ret = 0;
        try {
            if (s.has(name)) {
                switch (type) {
                    case TYPE_COLOR:
                        ret = getColorRes(s.getString(name));
                        break;
                    case TYPE_VALUE:
                        ret = s.getInt(name);
                        break;
                    case TYPE_TEXTSIZE:
                        ret = getTextSize(s.getString(name));
                        break;
                    case TYPE_FONT:
                        ret = resJson.getJSONObject("font").getInt(s.getString(name));
                        break;
                    case TYPE_CHARSPACE:
                        ret = getCharSpace(s.getString(name));
                        break;
                    default:
                        Log.d(TAG, "invalid type " + type);
                        break;
                }
            } else {
                Log.d(TAG, "invalid id " + name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Same pattern as getTextSize: a language-table entry first, then config.char_space, with -1
     * meaning not found.
     */
    public static int getCharSpace(String id) {
        int ret = getLangInt(id);
        if (ret == -1) {
            try {
                    ret = resJson.getJSONObject("config").getJSONObject("char_space").getInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Example: "config.lg_phone_main_screen.type" steps into config, then lg_phone_main_screen,
     * and resolves "type" there. A missing intermediate object throws, and null is returned.
     */
    public static String getStringValue(String id, int type) {
        String name[] = splitId(id);
        JSONObject s = resJson;
        String ret = null;
        try {
            if (resJson != null) {
                for (int i = 0; i < name.length - 1; i++) {
                    s = s.getJSONObject(name[i]);
                }
                ret = resolveValue(s, name[name.length - 1], type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns 0 when nothing is loaded, a path segment is missing or the leaf fails to resolve; 0
     * cannot be told apart from a real zero.
     */
    public static int getIntValue(String id, int type) {
        String name[] = splitId(id);
        JSONObject s = resJson;
        int ret = 0;
        try {
            if (resJson != null) {
                for (int i = 0; i < name.length - 1; i++) {
                    s = s.getJSONObject(name[i]);
                }
                Log.d(TAG, name[name.length - 1] + " " + type);
                ret = resolveIntValue(s, name[name.length - 1], type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The leaf is read as a number; type is not consulted. 0.0f means missing or not loaded.
     */
    public static float getFloatValue(String id, int type) {
        String name[] = splitId(id);
        JSONObject s = resJson;
        float ret = 0.0f;
        try {
            if (resJson != null) {
                for (int i = 0; i < name.length - 1; i++) {
                    s = s.getJSONObject(name[i]);
                }
                if (s.has(name[name.length - 1])) {
                    ret = (float)s.getDouble(name[name.length - 1]);
                } else {
                    Log.d(TAG, "invalid id " + id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Maps the default locale to a language key: Chinese in TW becomes "zh_TW", other Chinese
     * stays "zh". Any key missing from resJson becomes "en". Before loading (resJson null) the raw
     * language code is returned without that fallback.
     */
    private static String resolveLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            if (locale.getCountry().equals("TW")) {
                language = "zh_TW";
            }
        }

        if (resJson != null && !resJson.has(language)) {
            language = "en";
        }

        return language;
    }

    private static String[] splitId(String id) {
        Log.d(TAG, "id = " + id);
        // The dot is escaped because split takes a regex where "." matches any character; an id
        // without dots yields one segment, so only the root object is searched.
        String s[] = id.split("\\.");
        return s;
    }

    /**
     * Prebuilt dotted ids for getStringValue and friends, formed from a section prefix plus a leaf
     * name. For example, TEXT.ID_TEXTCOLOR is "config.lg_phone_main_screen.text.text_color".
     */
    public static class ResID {
        public static class ID_LGP_MAIN_SCREEN {
            private static String screenPrefix = "config.lg_phone_main_screen.";

            public static String ID_TYPE = screenPrefix + "type";

            public static class IMAGE {
                public static String PREFIX = screenPrefix + "image.";
                /**
                 * VRResUtils.ID_DRAWABLE and similar fields are non-final, so they are read when
                 * each nested class is initialized, by which point VRResUtils is fully
                 * initialized.
                 */
                public static String ID_DRAWABLE = PREFIX + VRResUtils.ID_DRAWABLE;
            }

            public static class TEXT {
                public static String PREFIX = screenPrefix + "text.";
                public static String ID_TEXT = PREFIX + VRResUtils.ID_TEXT;
                public static String ID_WIDTH = PREFIX + VRResUtils.ID_WIDTH;
                public static String ID_HEIHGT = PREFIX + VRResUtils.ID_HEIGHT;
                public static String ID_TEXTCOLOR = PREFIX + VRResUtils.ID_TEXTCOLOR;
                public static String ID_TEXTSIZE = PREFIX + VRResUtils.ID_TEXTSIZE;
                public static String ID_TEXTFONT = PREFIX + VRResUtils.ID_TEXTFONT;
                public static String ID_DRAWABLE = PREFIX + VRResUtils.ID_DRAWABLE;
                public static String ID_BACKGROUND = PREFIX + VRResUtils.ID_BACKGROUND;
            }

        }

        public static class ID_BOUNDARY_DIALOG {
            public static String PREFIX = "config.boundary_dialog.";
        }
        public static class ID_LGP_PERMISSION_TOAST{
            public static String PREFIX = "config.lg_hmd_permission_toast.";
            public static String ID_ENABLE = PREFIX + VRResUtils.ID_ENABLE;
            public static String ID_TEXT = PREFIX + VRResUtils.ID_TEXT;
            public static String ID_TEXTSIZE = PREFIX + VRResUtils.ID_TEXTSIZE;
            public static String ID_TEXTCOLOR = PREFIX + VRResUtils.ID_TEXTCOLOR;
            public static String ID_BACKGROUND = PREFIX + VRResUtils.ID_BACKGROUND;
        }

    };

    /**
     * Leaf key names shared by the ResID prefixes; they are public and mutable, so a change
     * affects only nested ResID classes not yet initialized.
     */
    public static String ID_ENABLE = "enable";
    public static String ID_TEXT = "text";
    public static String ID_WIDTH = "width";
    public static String ID_HEIGHT = "height";
    public static String ID_TEXTCOLOR = "text_color";
    public static String ID_TEXTSIZE = "text_size";
    public static String ID_TEXTFONT = "text_font";
    public static String ID_BACKGROUND = "background_color";
    public static String ID_DRAWABLE = "drawable";

    /**
     * Same lookup as getLangInt, used by getTextSize; -1 signals that the current language table
     * has no such id or that the table could not be loaded.
     */
    private static int findLangInt(String id) {
        int ret = -1;
        try {
            if (langTable == null) {
                String locale = resolveLanguage();
                langTable = resJson.getJSONObject(locale);
            }
            if (langTable.has(id)) {
                ret = langTable.getInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
