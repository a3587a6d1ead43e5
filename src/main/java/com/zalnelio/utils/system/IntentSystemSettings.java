package com.zalnelio.utils.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentSystemSettings {

    public void OpenSystemSettings(Context context) {
        // The "/" action is replaced by VIEW below, so only the component selects the target.
        Intent intent = new Intent("/");
        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
        intent.setComponent(comp);
        // The explicit component decides which activity opens; the action only goes into the
        // intent.
        intent.setAction("android.intent.action.VIEW");
        // These starts give no FLAG_ACTIVITY_NEW_TASK, so a non-activity context may make
        // startActivity throw.
        context.startActivity(intent);
    }

    /**
     * 打开 设置-辅助功能-页面
     * ACTION_ACCESSIBILITY_SETTINGS
     * Activity Action: Show settings to allow configuration of accessibility features.
     */
    public void OpenAccessibility(Context context) {
        // Each Open method fires one Settings action; a device with no handler throws
        // ActivityNotFoundException.
        Intent intent_dev = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-添加账号-页面
     * ACTION_ADD_ACCOUNT
     * Activity Action: Show add account screen for creating a new account.
     */
    public void Openadd(Context context) {
        // Opens the add-account screen.
        Intent intent_dev = new Intent(Settings.ACTION_ADD_ACCOUNT);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-飞行模式-页面
     * ACTION_AIRPLANE_MODE_SETTINGS
     * Activity Action: Show settings to allow configuration of airplane mode.
     */
    public void OpenAirplane(Context context) {
        // Opens the airplane mode screen.
        Intent intent_dev = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-WLAN-页面
     * ACTION_WIFI_SETTINGS
     * Activity Action: Show settings to allow configuration of Wi-Fi.
     */
    public void OpenWifiSettings(Context context) {
        // Same action as OpenWifiList.
        Intent intent_dev = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-其他网络-页面
     * ACTION_APN_SETTINGS
     * Activity Action: Show settings to allow configuration of APNs.
     */
    public void OpenAPN(Context context) {
        // Opens the APN screen.
        Intent intent_dev = new Intent(Settings.ACTION_APN_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打 开 ApplicationDeails 页面,
     * Activity Action: Show screen of details about a particular application.
     */
    public void OpenAppLiccation(Context context) {
        // The package is fixed, so this always opens one app's details page regardless of caller.
        Uri packageURI = Uri.parse("package:com.tencent.WBlog");
        Intent intent_dev = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-开发者选项-页面
     * Activity Action: Show settings to allow configuration of application development-related
     * settings.
     */
    public void OpenDevelop(Context context) {
        // Opens developer options; the screen may be unreachable when these are disabled.
        Intent intent_dev = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开 设置-应用-页面
     * ACTION_APPLICATION_SETTINGS
     * Activity Action: Show settings to allow configuration of application-related settings.
     */
    public void OpenAppList(Context context) {
        // Opens application settings.
        Intent intent_dev = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * @param context
     * @Name: 打开所有应用
     * ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS
     * Activity Action: Show screen for browsing all applications.
     */
    public void OpenAppAll(Context context) {
        // Opens the list of all applications.
        Intent intent_dev = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * @param context
     * @Name: 打开所有安装的应用
     * ACTION_MANAGE_APPLICATIONS_SETTINGS
     * Activity Action: Show screen of applications on this device.
     */
    public void OpenInstalled(Context context) {
        // Opens the list of installed applications.
        Intent intent_dev = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-蓝牙-页面页面
     * ACTION_BLUETOOTH_SETTINGS
     * Activity Action: Show settings to manage the user's Bluetooth.
     */
    public void OpenBluetooth(Context context) {
        // Opens Bluetooth settings.
        Intent intent_dev = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-其他网络-移动网络//页面
     * ACTION_DATA_ROAMING_SETTINGS
     * Activity Action: Show settings to allow configuration of data services roaming.
     */
    public void OpenMobileNetwork(Context context) {
        // Opens the data roaming screen, not general mobile network settings.
        Intent intent_dev = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-手机-日期和时间-页面
     * ACTION_DATE_SETTINGS
     * Activity Action: Show settings to allow configuration of date and time.
     */
    public void OpenDate(Context context) {
        // Opens date and time settings.
        Intent intent_dev = new Intent(Settings.ACTION_DATE_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开 设置-手机-手机状态-页面
     * ACTION_DEVICE_INFO_SETTINGS
     */
    public void OpenPhoneStatus(Context context) {
        // Opens device information.
        Intent intent_dev = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开 设置-手机-显示-页面
     * ACTION_DISPLAY_SETTINGS
     * Activity Action: Show settings to manage the display.
     */
    public void OpenMobilePhoneDisplay(Context context) {
        // Opens display settings.
        Intent intent_dev = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-手机-无线显示-页面
     * ACTION_CAST_SETTINGS
     * Activity Action: Show settings for cast devices.
     */
    public void OpenScreening(Context context) {
        // Opens cast settings.
        Intent intent_dev = new Intent(Settings.ACTION_CAST_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-语言和输入法-语言和键盘 -页面
     * ACTION_INPUT_METHOD_SETTINGS
     * Activity Action: Show settings to manage input methods.
     */
    public void OpenLanguageInput(Context context) {
        // Opens input method settings.
        Intent intent_dev = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开 设置-语言和输入法-语言选择 -页面
     * ACTION_INPUT_METHOD_SUBTYPE_SETTINGS
     * Activity Action: Show settings to manage the input method and subtype.
     */
    public void OpenLanguageSelection(Context context) {
        // Opens input method subtype settings.
        Intent intent_dev = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-存储-内部存储
     * ACTION_INTERNAL_STORAGE_SETTINGS
     * Activity Action: Show settings to allow configuration of internal storage.
     */
    public void OpenInternalStorage(Context context) {
        // Opens internal storage settings.
        Intent intent_dev = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开 设置-存储-SD卡
     * ACTION_MEMORY_CARD_SETTINGS
     * Activity Action: Show settings to allow configuration of memory cards.
     */
    public void OpenMemoryCard(Context context) {
        // Opens memory card settings.
        Intent intent_dev = new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-语言和输入法-中文/英文
     * ACTION_LOCALE_SETTINGS
     * Activity Action: Show settings to allow configuration of locale.
     */
    public void OpenEnglishInChinese(Context context) {
        // Opens locale settings.
        Intent intent_dev = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 设置位置信息
     * Activity Action: Show location sources settings.
     */
    public void OpenLocationService(Context context) {
        // Opens location source settings.
        Intent intent_dev = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开 设置-网络运营商
     * ACTION_NETWORK_OPERATOR_SETTINGS
     * Activity Action: Show settings to allow configuration of cellular radio and data.
     */
    public void OpenDisplaySetting(Context context) {
        // Opens network operator settings, not display settings.
        Intent intent_dev = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开传输网络，Android Beam
     * ACTION_NFCSHARING_SETTINGS
     */
    public void OpenNFC(Context context) {
        // Opens Android Beam sharing settings.
        Intent intent_dev = new Intent(Settings.ACTION_NFCSHARING_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 NFC 设置
     * Activity Action: Show settings to allow configuration of NFC.
     */
    public void OpenNFCSettings(Context context) {
        // Opens NFC settings.
        Intent intent_dev = new Intent(Settings.ACTION_NFC_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-备份和重置-页面
     * ACTION_PRIVACY_SETTINGS
     * Activity Action: Show settings to allow configuration of privacy options.
     */
    public void OpenBackupReset(Context context) {
        // Opens privacy settings.
        Intent intent_dev = new Intent(Settings.ACTION_PRIVACY_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-快速启动页面
     * ACTION_QUICK_LAUNCH_SETTINGS
     */
    public void OpenQuickStart(Context context) {
        // Opens quick launch settings.
        Intent intent_dev = new Intent(Settings.ACTION_QUICK_LAUNCH_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 系统搜索设置页
     * ACTION_SEARCH_SETTINGS
     * Activity Action: Show search settings to allow configuration of search providers.
     */
    public void OpenSearch(Context context) {
        // Opens search settings.
        Intent intent_dev = new Intent(Settings.ACTION_SEARCH_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置-安全-页面
     * ACTION_SECURITY_SETTINGS
     * Activity Action: Show security and location privacy settings.
     */
    public void OpenSecuritySettings(Context context) {
        // Opens security settings.
        Intent intent_dev = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 系统设置
     * Common intents
     * ACTION_SETTINGS
     * Activity Action: Show system settings.
     */
    public void Opensetting(Context context) {
        // Opens the top-level settings screen.
        Intent intent_dev = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 声音
     * ACTION_SOUND_SETTINGS
     * Activity Action: Show settings to allow configuration of sound and volume.
     */
    public void OpenSoundSettings(Context context) {
        // Opens sound settings.
        Intent intent_dev = new Intent(Settings.ACTION_SOUND_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 同步
     * ACTION_SYNC_SETTINGS
     * Activity Action: Show settings to allow configuration of sync settings.
     */
    public void OpenAccountSynchronization(Context context) {
        // Opens sync settings.
        Intent intent_dev = new Intent(Settings.ACTION_SYNC_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开用户设置-词典
     * ACTION_USER_DICTIONARY_SETTINGS
     */
    public void OpenDictionary(Context context) {
        // Opens user dictionary settings.
        Intent intent_dev = new Intent(Settings.ACTION_USER_DICTIONARY_SETTINGS);
        context.startActivity(intent_dev);
    }

    /**
     * 打开 设置IP地址
     * ACTION_WIFI_IP_SETTINGS
     */
    public void OpenIPSetting(Context context) {
        // Opens Wi-Fi IP settings.
        Intent intent_dev = new Intent(Settings.ACTION_WIFI_IP_SETTINGS);
        context.startActivity(intent_dev);
    }


    /**
     * 打开 WIFI设置列表界
     * ACTION_WIFI_SETTINGS
     * Activity Action: Show settings to allow configuration of Wi-Fi.
     */
    public void OpenWifiList(Context context) {
        // Same action as OpenWifiSettings.
        Intent intent_dev = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent_dev);
    }

}
