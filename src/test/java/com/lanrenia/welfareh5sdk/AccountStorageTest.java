/*
 * Checks the account helpers against the Robolectric application's storage. AutoLoginUtil keeps a
 * history with the most recent account first and one entry per name; DeviceUtil must give the same
 * ids on repeated calls for a fixed ANDROID_ID; RemeberAccountUtil writes a single-line backup
 * file without the plain password and, from that file, restores the account and password into
 * preferences after they are removed.
 */
package com.lanrenia.welfareh5sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.lanrenia.welfareh5sdk.utils.AutoLoginUtil;
import com.lanrenia.welfareh5sdk.utils.DeviceUtil;
import com.lanrenia.welfareh5sdk.utils.RemeberAccountUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.SavePhoneAccountUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The accounts the login screens remember: the history list and the backup file that restores
 * the last account after the app's data is cleared; and the device id the SDK keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStorageTest {
    /**
     * Every test shares the one Robolectric application context, so preferences and files written
     * here are what later calls read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historyListsTheLastUsedAccountFirstWithItsPassword() {
        AutoLoginUtil.saveAccountInfo(context, "alice1", "pw-alice");
        AutoLoginUtil.saveAccountInfo(context, "bobby2", "pw-bob");
        // Saving alice1 a second time moves it back to the front without a duplicate entry and
        // replaces its stored password.
        AutoLoginUtil.saveAccountInfo(context, "alice1", "pw-alice-new");

        assertEquals(Arrays.asList("alice1", "bobby2"), AutoLoginUtil.getHistoryList(context));
        assertEquals("alice1", AutoLoginUtil.getLastLoginUserName(context));
        assertEquals("pw-alice-new", AutoLoginUtil.getLastLoginPwd(context, "alice1"));

        AutoLoginUtil.removeAccount(context, "alice1");
        assertEquals(Arrays.asList("bobby2"), AutoLoginUtil.getHistoryList(context));

        // no phone account saved yet
        assertEquals("", SavePhoneAccountUtil.getLastPhoneAccount(context, "13800000000"));
    }

    @Test
    public void aDeviceWithTheSharedAndroidIdKeepsOneDeviceId() {
        // ANDROID_ID is pinned to a fixed value, and both ids are then expected to stay the same
        // from one call to the next.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = DeviceUtil.getDeviceId(context);
        assertEquals(id, DeviceUtil.getDeviceId(context));
        assertEquals(DeviceUtil.getUUID(context), DeviceUtil.getUUID(context));
    }

    @Test
    public void backupFileIsEncryptedAndRestoresTheAccountAfterDataIsCleared() throws Exception {
        RemeberAccountUtil.saveAccount(context, "carol3", "secret77");
        File backup = new File(RemeberAccountUtil.getDir(context), "remAcc.json");
        String content = new String(Files.readAllBytes(backup.toPath()), "UTF-8");
        // The file must not hold the password in plain text, and must be written as one line.
        assertFalse(content.contains("secret77"));
        assertFalse(content.contains("\n"));

        // Removing these preference keys imitates cleared app data, so only the backup file can
        // supply the account.
        SPUtil.remove(context, "SP_ACCOUNT", "SP_PWD", "LAST_LOGIN_ACCOUNT", "LAST_LOGIN_PWD");
        RemeberAccountUtil.readAccount(context);

        assertEquals("carol3", SPUtil.get(context, "SP_ACCOUNT", ""));
        assertEquals("secret77", SPUtil.get(context, "LAST_LOGIN_PWD", ""));
        // The delete also confirms the file existed, and it removes it so later tests start
        // without a backup.
        assertTrue(backup.delete());
    }
}
