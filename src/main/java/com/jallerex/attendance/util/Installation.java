/*
 * Produces one id string per installation. The id is cached in memory and mirrored in a file in
 * each of three folders: the app's files dir and two folders on external storage. On its first
 * call, id() builds the folder list and calls securityChange, which derives the current and legacy
 * file names from MD5 hashes of device properties. Where no current file exists, securityChange
 * copies a legacy one to the current name. id() then takes the first non-blank current file, falls
 * back to a random UUID, and writes the chosen id back to every folder. securityChange reads
 * targetFolder, so it must run only after id() has set it.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.blankj.utilcode.util.FileUtils;
import com.jallerex.attendance.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class Installation {
    /**
     * Null until the first id() call finishes; after that, id() returns it without touching any
     * file.
     */
    private static String sID = null;
    private static final String OLD_DEVICE_ID_FILE = ".woqu_deviceid";
    private static String OLD_DEVICE_ID_FILE_V1;
    private static String OLD_DEVICE_ID_FILE_V2;
    /**
     * Current file name, ending in .v3. securityChange sets it, and id() reads it only after
     * calling securityChange.
     */
    private static String TARGET_FILE;
    /**
     * Folders in search order, with the app's private files dir first. id() builds it lazily, and
     * nothing changes it afterwards.
     */
    private static File[] targetFolder;

    // Migrates an older device id file (v2, v1, then the original) to the current file name if none exists yet
    private synchronized static void securityChange(Context context) {
        // The v1 name hashes brand, ANDROID_ID and serial. The v2 name drops ANDROID_ID and
        // upper-cases the rest. The v3 name hashes only the upper-cased brand, so it does not
        // depend on serial or ANDROID_ID.
        String deviceId = Build.BRAND + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) + Build.SERIAL;
        OLD_DEVICE_ID_FILE_V1 = "." + md5(deviceId) + ".v1";
        deviceId = Build.BRAND + Build.SERIAL;
        OLD_DEVICE_ID_FILE_V2 = "." + md5(deviceId.toUpperCase()) + ".v2";
        deviceId = Build.BRAND;
        TARGET_FILE = "." + md5(deviceId.toUpperCase()) + ".v3";
        boolean exist = false;
        // A current file in any one folder is enough to skip migration entirely.
        for (File target : targetFolder) {
            File file = new File(target, TARGET_FILE);
            if (file.exists() && file.isFile()) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            for (File target : targetFolder) {
                File file = new File(target, OLD_DEVICE_ID_FILE_V2);
                if (file.exists() && file.isFile()) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                // Copies v2 to v3 in each folder that holds v2. Folders without v2 get the id
                // later from the write-back in id().
                for (File target : targetFolder) {
                    File v2 = new File(target, OLD_DEVICE_ID_FILE_V2);
                    if (v2.exists() && v2.isFile()) {
                        File v3 = new File(target, TARGET_FILE);
                        FileUtils.copy(v2, v3);
                    }
                }
            } else {
                // Checks v1 only when no folder has v2, then the unversioned name. Only the newest
                // legacy version found is copied.
                for (File target : targetFolder) {
                    File file = new File(target, OLD_DEVICE_ID_FILE_V1);
                    if (file.exists() && file.isFile()) {
                        exist = true;
                        break;
                    }
                }
                if (exist) {
                    for (File target : targetFolder) {
                        File v1 = new File(target, OLD_DEVICE_ID_FILE_V1);
                        if (v1.exists() && v1.isFile()) {
                            File v3 = new File(target, TARGET_FILE);
                            FileUtils.copy(v1, v3);
                        }
                    }
                } else {
                    for (File target : targetFolder) {
                        File file = new File(target, OLD_DEVICE_ID_FILE);
                        if (file.exists() && file.isFile()) {
                            exist = true;
                            break;
                        }
                    }
                    if (exist) {
                        for (File target : targetFolder) {
                            File v1 = new File(target, OLD_DEVICE_ID_FILE);
                            if (v1.exists() && v1.isFile()) {
                                File v3 = new File(target, TARGET_FILE);
                                FileUtils.copy(v1, v3);
                            }
                        }
                    }
                }
            }

        }

    }

    public synchronized static String id() {
        if (targetFolder == null) {
            targetFolder = new File[]{
                    AppContext.getInstance().getFilesDir(),
                    new File(Environment.getExternalStorageDirectory(), ".woqu"),
                    new File(Environment.getExternalStorageDirectory(), "data")
            };
        }
        if (sID == null) {
            securityChange(AppContext.getInstance());
            List<File> installationFiles = new ArrayList<>();
            for (File target : targetFolder) {
                // The mkdirs result is ignored. If the folder can't be created, the read returns
                // null and the write's exception is swallowed.
                if (!target.exists()) {
                    target.mkdirs();
                }
                File file = new File(target, TARGET_FILE);
                installationFiles.add(file);
                // Only the first folder in targetFolder order with non-blank content supplies the
                // id. For example, if the files dir has no file but the second folder holds "abc",
                // sID becomes "abc" and is then written into the files dir too.
                if (sID == null) {
                    String tmpID = readInstallationFile(file);
                    if (StringUtils.isNotBlank(tmpID)) {
                        sID = tmpID;
                    }
                }
            }
            if (sID == null) {
                sID = UUID.randomUUID().toString();
            }
            // Writes to every folder, including the one the id came from, so all copies end up
            // equal. Failures are ignored inside writeToFile.
            for (File file : installationFiles) {
                writeToFile(file, sID);
            }
            return sID;
        }
        return sID;
    }

    /**
     * Returns the whole file decoded with the default charset, or null if the file is missing or
     * unreadable. The text is not trimmed, so surrounding whitespace stays in the id.
     */
    private static String readInstallationFile(File installation) {
        if (!installation.exists()) {
            return null;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(installation, "r");
            byte[] bytes = new byte[(int) raf.length()];
            raf.readFully(bytes);
            return new String(bytes);
        } catch (Exception e) {
            return null;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Replaces the file's content with the id's default-charset bytes. Any exception is swallowed,
     * so a failed write leaves no sign to the caller.
     */
    private static void writeToFile(File installation, String id) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(installation);
            out.write(id.getBytes());
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns the lowercase 32-character hex MD5 of the input's default-charset bytes. If MD5 is
     * unavailable, the input comes back unchanged.
     */
    private static String md5(String input) {
        String res = input;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte anInResult : result) {
                // ORing with 0x100 forces three hex digits, so substring(1, 3) keeps a leading
                // zero. For example, byte 0x0A gives "10a" and then "0a".
                sb.append(Integer.toHexString((anInResult & 0xFF) | 0x100).substring(1, 3));
            }
            res = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return res;
    }
}
