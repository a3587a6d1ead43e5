/*
 * Runs as a Binder service with four jobs. It keeps client event callbacks in three groups indexed
 * 0 to 2 and sends string key/value bundles to one group. It passes numbered feature settings to
 * SurfaceFlinger transactions or to a system property. It converts the screen brightness setting
 * to and from discrete levels, using a table picked by a panel-type system property. At
 * construction it applies a country code from a persist file once, setting the wifi country,
 * locale and time zone, and caches the default brightness and panel type. The brightness setter
 * depends on the array that getScreenBrightnessLevel rebuilds, so it calls that method first.
 */
package com.prilevik;

import android.app.AlarmManager;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.app.LocalePicker;
import com.quasavex.ViewerManager;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PvrManagerService extends IPvrManagerService.Stub {

    private final static String TAG = "PvrManagerService";
    private Context context;
    /**
     * Number of levels in the active table, copied from brightnessLevelArray[0] on each brightness
     * change.
     */
    private int totalLevels;
    /**
     * Level that matches the current setting, copied from brightnessLevelArray[1]; it is the base
     * for the step-up and step-down requests.
     */
    private int currentBrightnessLevel;
    /**
     * Reassigned from selectLevelTable on every calculateBrightnessValue call, so it always holds
     * the table for the current panel type.
     */
    private int[] levels;
    private int[] selectedLevels;
    private PowerManager powerManager;
    private int defaultBrightness;
    private String hmdType;
    private Uri brightnessUri;
    private int targetBrightness;
    /**
     * Layout is [level count, current level, table values...], rebuilt by
     * calculateBrightnessLevels and read by setCurrentScreenBrightnessLevel.
     */
    private int[] brightnessLevelArray;
    private int settingBrightness;
    /**
     * Callback groups for indexes 0, 1 and 2, each keyed by the client's string key; a key is
     * unique only within one group.
     */
    private HashMap<String, IPvrCallback> callbacksFirst = new HashMap<String, IPvrCallback>();
    private HashMap<String, IPvrCallback> callbacksSecond = new HashMap<String, IPvrCallback>();
    private HashMap<String, IPvrCallback> callbacksThird = new HashMap<String, IPvrCallback>();

    /**
     * Each table lists ascending raw brightness values, one per level; level n uses entry n-1, and
     * level 0 turns the screen off.
     */
    private int[] levelTableDefault = {
            1, 43, 128, 213
    };

    private int[] levelTableBoe = {
            1, 55, 92, 128, 164, 201, 237
    };

    private int[] levelTableSamsung = {
            1, 26, 52, 78, 103, 129, 154, 180, 205, 230
    };

    public PvrManagerService(Context context) {

        this.context = context;

        init();

    }

    @Override
    public boolean addSystemService(String name, IBinder binder, IBinder perm) {
        Log.d(TAG, "addSystemService " + "name is " + name + " binde is " + binder);
        // Only the system may add a service, as ServiceManager itself allows.
        if (Binder.getCallingUid() != Process.SYSTEM_UID) {
            // The service is not registered, and the false result is the caller's only signal of
            // refusal.
            return false;
        }
        ServiceManager.addService(name, binder);
        return true;
    }

    @Override
    public int[] getScreenBrightnessLevel() {

        // Picks the table for the panel type, then wraps it with the level count and current
        // level.
        return calculateBrightnessLevels(selectLevelTable());
    }

    @Override
    public String getSystemFeatures(int type, IBinder perm) {
        String value="";

        return value;
    }

    private void init() {
        initUserSettings();
        initScreenSettings();
    }

    /**
     * A duplicate key is logged and ignored, so the first callback registered under that key
     * stays.
     */
    private void registerCallback(HashMap map,String key,IPvrCallback callback){
        if(!map.containsKey(key)){
            map.put(key, callback);
        }else{
            Log.e(TAG,key+" has added already.");
        }
    }

    @Override
    public void addPvrCallback(String key, IPvrCallback callback,int index) {
        // An index outside 0 to 2 drops the registration without any log.
        switch(index){
            case 0:
                registerCallback(callbacksFirst,key,callback);
                break;
            case 1:
                registerCallback(callbacksSecond,key,callback);
                break;
            case 2:
                registerCallback(callbacksThird,key,callback);
                break;
            default:
                break;
        }
    }

    @Override
    public void removePvrCallback(String key) {
        HashMap<String,IPvrCallback> tempMap = null;
        // The groups are searched in order and only the first one holding the key loses it, so a
        // key registered in two groups needs two calls.
        if(callbacksFirst.containsKey(key)){
            tempMap = callbacksFirst;
        }else if(callbacksSecond.containsKey(key)){
            tempMap = callbacksSecond;
        }else if(callbacksThird.containsKey(key)){
            tempMap = callbacksThird;
        }else{
            Log.e(TAG,"Could not find :"+key+" in callback map when try to remove it.");
            return;
        }
        tempMap.remove(key);
    }

    /**
     * Wraps the pair in one Bundle that every callback in the group receives; an empty group sends
     * nothing.
     */
    private void dispatchMessage(HashMap map,String key,String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        if (map.size() > 0) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                IPvrCallback curCallback = (IPvrCallback) entry.getValue();
                try {
                    curCallback.onEventChanged(b);
                } catch (RemoteException e) {
                    Log.e(TAG, "Exception occured when sendPvrMessageFromMap :" + e.toString());
                    // A dead client is removed through the iterator so the loop can go on, while
                    // other remote errors only log and keep the callback.
                    if (e instanceof DeadObjectException) {
                        iter.remove();
                    }
                }
            }
        }
    }

    @Override
    public void sendPvrMessage(String key, String value,int index) {
        HashMap<String,IPvrCallback> tempMap = null;
        switch(index){
            case 0:
                tempMap = callbacksFirst;
                break;
            case 1:
                tempMap = callbacksSecond;
                break;
            case 2:
                tempMap = callbacksThird;
                break;
            default:
                // An unknown index returns before any bundle is built.
                return;
        }
        dispatchMessage(tempMap,key,value);
    }

    private String getTimeZoneForCountry(String countryCode){
        // COUNTRY_CODE_ARRAY and TIME_ZONE_ARRAY are parallel by index; an empty result means no
        // match, which updateUserSettings takes as "leave the time zone alone".
        for (int i = 0; i < Constants.COUNTRY_CODE_ARRAY.length; i++) {
            if (Constants.COUNTRY_CODE_ARRAY[i].equals(countryCode)) {
                Log.v(TAG, "time zone id correspond to countrycode:" + countryCode + " is:" + Constants.TIME_ZONE_ARRAY[i]);
                return Constants.TIME_ZONE_ARRAY[i];
            }
        }
        return "";
    }


    private boolean isLocaleSupported(Locale candidate) {
        // Support means an exact Locale match against the asset locales, so a match on language
        // alone does not count.
        List<LocalePicker.LocaleInfo> allAssetLocales = LocalePicker.getAllAssetLocales(context, false);
        for (LocalePicker.LocaleInfo locale : allAssetLocales) {
            if (candidate.equals(locale.getLocale())) {
                return true;
            }
        }
        return false;
    }

    private Locale getLocaleForCountry(String countryCode) {
        for (int i = 0; i < Constants.COUNTRY_CODE_ARRAY.length; i++) {
            if (Constants.COUNTRY_CODE_ARRAY[i].equals(countryCode)) {
                // Each LOCALE_ARRAY entry is split on "_" into language and country, both of which
                // this code reads, so every entry needs both parts.
                String[] languageMsg = Constants.LOCALE_ARRAY[i].split("_");
                Locale locale = new Locale(languageMsg[0], languageMsg[1]);
                Log.v(TAG, "Locale correspond to countrycode:" + countryCode + " is:" + locale);
                if (!isLocaleSupported(locale)) {
                    Log.v(TAG, "Locale(Language):" + locale + " is not supported by system,so we set it to en_US");
                    locale = Locale.US;
                }
                return locale;
            }
        }
        // Null tells updateUserSettings that no locale is known for this code, so the current
        // locale stays.
        return null;
    }

    /**
     * Sends a single integer parsed from data; true means the transaction was sent, not that
     * SurfaceFlinger accepted the value.
     */
    private boolean sendOneFieldToSurfaceFlinger(int code,String data){
        if(data == null)return false;
        try {
            IBinder flinger = ServiceManager.getService("SurfaceFlinger");
            if (flinger != null) {
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken("android.ui.ISurfaceComposer");
                p.writeInt(Integer.valueOf(data));
                // A null reply parcel and flags 0 make a blocking call whose reply is not read.
                flinger.transact(code, p, null, 0);
                p.recycle();
                return true;
            }
        }catch (RemoteException e){
            Log.e(TAG,"sendDatatoSurfaceFligner error");
        }
        return false;
    }

    private boolean sendTwoFieldsToSurfaceFlinger(int code,String data){
        if(data == null)return false;
        // String.split drops trailing empty fields, so "3,abc," yields two fields and fails the
        // three-field check in the sibling method; here, "3" alone yields one field and returns
        // false.
        String[] datas = data.split(",");
        if(datas == null || datas.length != 2)return false;
        try {
            IBinder flinger = ServiceManager.getService("SurfaceFlinger");
            if (flinger != null) {
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken("android.ui.ISurfaceComposer");
                // The first field must be an integer and the second is passed as a string.
                p.writeInt(Integer.valueOf(datas[0]));
                p.writeString(datas[1]);
                flinger.transact(code, p, null, 0);
                p.recycle();
                return true;
            }
        }catch (RemoteException e){
            Log.e(TAG,"sendDatatoSurfaceFligner error");
        }
        return false;
    }

    private boolean sendThreeFieldsToSurfaceFlinger(int code,String data){
        if(data == null)return false;
        String[] datas = data.split(",");
        // A value such as "5,name,mode" passes, while "5,name" or "5,name," returns false before
        // SurfaceFlinger is looked up.
        if(datas == null || datas.length != 3)return false;
        try {
            IBinder flinger = ServiceManager.getService("SurfaceFlinger");
            if (flinger != null) {
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken("android.ui.ISurfaceComposer");
                p.writeInt(Integer.valueOf(datas[0]));
                p.writeString(datas[1]);
                // An empty third field is written as "default" instead.
                p.writeString(datas[2].equals("")?"default":datas[2]);
                flinger.transact(code, p, null, 0);
                p.recycle();
                return true;
            }
        }catch (RemoteException e){
            Log.e(TAG,"sendDatatoSurfaceFligner error");
        }
        return false;
    }

    @Override
    public boolean setSystemFeatures(int type, String value, IBinder perm) {
        boolean result = false;
        Log.d(TAG, "setSystemFeatures " + "featureId is " + type + " featureValue is " + value);

        // each feature id maps to a SurfaceFlinger transaction code
        switch(type){
            case 0:
                result = sendTwoFieldsToSurfaceFlinger(2004,value);
                break;
            case 1:
                result = sendTwoFieldsToSurfaceFlinger(2005,value);
                break;
            case 2:
                result = sendThreeFieldsToSurfaceFlinger(2008,value);
                break;
            case 3:
                result = sendOneFieldToSurfaceFlinger(2003,value);
                break;
            case 4:
                result = sendOneFieldToSurfaceFlinger(2007,value);
                break;
            case 100:
                // The value is "property,value", so type 100 with "a.b,1" sets property a.b to 1
                // and reports true.
                String[] property = value.split(",");
                SystemProperties.set(property[0], property[1]);
                result = true;
                break;
            // Unknown feature types leave result false.
            default:
                break;
        }

        return result;
    }

    private boolean isValidCountryCode(String countryCode){
        // "EU" is accepted beside the ISO 3166 two-letter codes from Locale; it is mapped to a
        // concrete wifi country later.
        if("EU".equals(countryCode)){
            return true;
        }
        String[] countries = Locale.getISOCountries();
        for(String str : countries){
            if(str.equals(countryCode)){
                return true;
            }
        }
        return false;
    }

    private void initUserSettings(){
        // The setting holds the last country code applied, so any non-empty value means
        // initialization already ran and a later boot skips the file.
        String initializedCode = Settings.Global.getString(context.getContentResolver(), "user_settings_initialized");
        if(!TextUtils.isEmpty(initializedCode)){
            Log.i(TAG,"User Settings has been initialized,do not do it again.");
            return;
        }

        File file = new File("/persist/picoconfig/countryCode");
        if(file.exists() && file.canRead()){
            String countryCode = "";
            FileReader fr = null;

            try{
                fr = new FileReader("/persist/picoconfig/countryCode");
                int c = 0;
                // The file is read one character at a time into a string; trim removes the newline
                // or spaces a file often ends with.
                while ((c = fr.read()) != -1) {
                    countryCode = countryCode + (char) c;
                }
                Log.v(TAG,"countryCode read from file:"+countryCode);
            }catch(Exception e){
                Log.e(TAG, "Exception occurs when initUserSettings:",e);
            }
            // If reading fails partway, the partial string still goes to updateUserSettings, whose
            // validity check rejects anything that is not a known code.
            updateUserSettings(countryCode.trim());
        }else{
            Log.w(TAG,"Please make sure /persist/picoconfig/countryCode exists and you have right access to read it");
        }
    }

    private int calculateBrightnessValue(int total, int level){
        levels = selectLevelTable();
        int value;
        int PvrSetLevel = level;
        // A level above the table size is clamped to the top, so with the four-entry default table
        // a request for level 5 becomes 4 and gives 213.
        if(total< PvrSetLevel){
            PvrSetLevel = total;
        }
        // A total that does not match the table length falls back to the default brightness and
        // ignores the level.
        if(levels.length != total ){
            Log.e(TAG,"please check totalLevel is right,the value should be from getScreenBrightnessLevel()[0]");
            value = defaultBrightness;
        }else{
            if(PvrSetLevel == 0){
                Log.w(TAG,">>calculatorScreenBrightnForSetting setLevel 0,so screen will turned off ");
                value = 0;
            }else{
                Log.i(TAG,">>calculatorScreenBrightnForSetting value = "+levels[PvrSetLevel-1]);
                value = levels[PvrSetLevel-1];
            }
        }

        return value;
    }

    @Override
    public void setCurrentScreenBrightnessLevel(int mode, int setLevel) {
        Log.i(TAG, ">>setCurrentScreenBrightnessLevel setLevel = " + setLevel);
        // Called for its side effect: it refreshes brightnessLevelArray from the current setting
        // before the values below are read.
        getScreenBrightnessLevel();
        totalLevels = brightnessLevelArray[0];
        currentBrightnessLevel = brightnessLevelArray[1];
        // Mode 0 writes setLevel directly as the raw brightness value, and mode 1 treats it as a
        // level or a ViewerManager command.
        if(mode == 0){
            if (setLevel == 0) {
                Log.w(TAG, ">>setCurrentScreenBrightnessLevel setvalue 0,so screen will turned off ");
            }
            targetBrightness = setLevel;
        }else if(mode == 1){
            switch (setLevel) {
                case ViewerManager.VR_BRIGHTNESS_LEVEL_SCREEN_OFF:
                    targetBrightness = 0;
                    break;
                case ViewerManager.VR_BRIGHTNESS_LEVEL_MIN:
                    targetBrightness = calculateBrightnessValue(totalLevels, 1);
                    break;
                case ViewerManager.VR_BRIGHTNESS_LEVEL_MAX:
                    targetBrightness = calculateBrightnessValue(totalLevels, totalLevels);
                    break;
                case ViewerManager.VR_BRIGHTNESS_LEVEL_DOWN:
                    // Stepping down from level 1 or lower would reach level 0 (off), so the call
                    // returns without writing the setting.
                    if (currentBrightnessLevel <= 1) {
                        Log.w(TAG, ">>setBrightnessLevelDown but CurrentScreenBrightnessLevel is 1,so not set success");
                        return;
                    } else {
                        targetBrightness = calculateBrightnessValue(totalLevels, (currentBrightnessLevel - 1));
                    }
                    break;
                case ViewerManager.VR_BRIGHTNESS_LEVEL_UP:
                    // No upper check is needed here because calculateBrightnessValue clamps a
                    // level past the top to the highest entry.
                    targetBrightness = calculateBrightnessValue(totalLevels, (currentBrightnessLevel + 1));
                    break;
                default:
                    // Any other value is taken as a level number, for example level 2 on the
                    // default table gives 43.
                    targetBrightness = calculateBrightnessValue(totalLevels, setLevel);
                    break;
            }
        }else{
            targetBrightness = defaultBrightness;
            Log.e(TAG,"brightness mode is error, so value will reset default.the value must 0 or 1,0 is setting-brightness mode,1 is vr-brightness mode");
        }

        // save it
        final long identity = Binder.clearCallingIdentity();
        try {
            if (brightnessUri == null) {
                brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            }
            Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    targetBrightness);
            // Tells observers of the brightness setting that it changed.
            this.context.getContentResolver().notifyChange(brightnessUri, null);
        } finally {
            Binder.restoreCallingIdentity(identity);
        }
    }

    private int[] calculateBrightnessLevels(int[] levels){
        // Two extra slots hold the level count and the current level ahead of the copied table.
        brightnessLevelArray = new int[levels.length+2];

        settingBrightness = Settings.System.getInt(
                context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, defaultBrightness);
        Log.i(TAG, TAG + " >>calculatorScreenBrightnessLevel mSettingBrightnessValue = " + settingBrightness);
        // The current level is the index of the first entry above the setting. With the default
        // table and a setting of 100, the first larger entry is 128 at index 2, giving [4, 2, 1,
        // 43, 128, 213]; a setting of 0 gives level 0, and 213 or more gives the top level 4.
        if (settingBrightness < levels[levels.length - 1]) {
            for (int i = 0; i < levels.length; i++) {
                if (settingBrightness < levels[i]) {
                    brightnessLevelArray[1] = i;
                    break;
                }
            }

        } else {
            brightnessLevelArray[1] = levels.length;
        }

        brightnessLevelArray[0] = levels.length;

        System.arraycopy(levels, 0, brightnessLevelArray, 2, levels.length);
        Log.i(TAG,"brightnell level ayyay = "+ Arrays.toString(brightnessLevelArray));

        return brightnessLevelArray;
    }

    private void initScreenSettings(){
        powerManager = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        // The default brightness is used when the setting is missing, and as the fallback for a
        // bad mode or a table-size mismatch.
        defaultBrightness = powerManager.getDefaultScreenBrightnessSetting();
        // The panel type is read once here; "none" as the default sends selection to the default
        // table.
        hmdType = SystemProperties.get("ro.quasavex.hmd.type", "none");
        Log.i(TAG, ">>initScreenSettings mHmdType is " + hmdType);
        brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    }

    private int[] selectLevelTable() {
        // Covers a call that arrives before initScreenSettings has set the field.
        if (hmdType == null) {
            hmdType = SystemProperties.get("ro.quasavex.hmd.type", "none");
        }

        // Matching ignores case, and any unrecognized panel type gets the default table.
        if (hmdType.equalsIgnoreCase("Tianma2K") || hmdType.equalsIgnoreCase("Tianma")) {
            selectedLevels = levelTableDefault;
        } else if (hmdType.equalsIgnoreCase("BOE")) {
            selectedLevels = levelTableBoe;
        } else if (hmdType.equalsIgnoreCase("Samsung") || hmdType.equalsIgnoreCase("AUO")) {
            selectedLevels = levelTableSamsung;
        } else {
            selectedLevels = levelTableDefault;
        }
        return selectedLevels;
    }

    @Override
    public void updateUserSettings(String countryCode) {
        // Invalid codes are rejected before the stored code is read; null also fails here, since
        // it matches neither "EU" nor any ISO entry.
        if(!(isValidCountryCode(countryCode))){
            Log.w(TAG,"CountryCode "+countryCode+" is invalid.Please check it!");
            return;
        }
        String lastCountryCode = Settings.Global.getString(context.getContentResolver(), "user_settings_initialized");
        if (!TextUtils.isEmpty(countryCode)) {
            // A code equal to the one already stored is skipped, so repeating it does not reapply
            // wifi, locale or time zone.
            if(!countryCode.equals(lastCountryCode)){
                String errorMessage = "updateUserSettings:Exception occured when updateUserSettings:";
                try {
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    // "EU" has no wifi regulatory code of its own, so "GB" is used for it; other
                    // codes are uppercased.
                    wifiManager.setDefaultCountryCode("EU".equals(countryCode) ? "GB" : countryCode.toUpperCase());
                    Locale locale = getLocaleForCountry(countryCode);
                    if (locale != null) {
                        LocalePicker.updateLocale(locale);
                    } else {
                        Log.i(TAG, "Could not find any locale correspond to countryCode:" + countryCode + ", do not update locale info.");
                    }
                    AlarmManager al = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    String timeZoneId = getTimeZoneForCountry(countryCode);
                    if( !TextUtils.isEmpty(timeZoneId) ){
                        al.setTimeZone(timeZoneId);
                    } else {
                        Log.i(TAG, "Could not find any time zone info correspond to countrycode:" + countryCode + ", do not update time zone info.");
                    }
                } catch(IllegalStateException ise) {
                    errorMessage = "updateUserSettings:Exception occured when setTimeZone:";
                    Log.e(TAG, errorMessage, ise);
                }catch(Exception e){
                    Log.e(TAG, errorMessage, e);
                }finally{
                    // The code is stored in finally even when a step above failed, which marks
                    // initialization done and blocks a retry with the same code.
                    Settings.Global.putString(context.getContentResolver(), "user_settings_initialized", countryCode);
                }
            }else {
                Log.w(TAG,"updateUserSettings: country code has no change, do nothing!");
            }
        }else{
            Log.w(TAG,"updateUserSettings: countryCode passed in is null or empty, do nothing!");
        }
    }
}
