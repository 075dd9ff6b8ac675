/*
 * Support helpers: reading the device advertising id through reflection into Google Play Services,
 * hashing a string to hex SHA-1, and composing a feedback email. getAdvertisingId reaches the Play
 * Services classes only through Reflection.MethodCall, so it runs whether or not they are present,
 * and returns null on any failure or when ad tracking is limited. sendFeedbackEmail gathers user
 * and device details into the body. It attaches the log history as a file in public Downloads when
 * storage allows, adding logcat output from readLogcat; otherwise it pastes the history into the
 * body, then starts an ACTION_SENDTO activity.
 */
package com.pelverix.android.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelverix.android.R;
import com.pelverix.android.account.AuthSession;
import com.pelverix.android.account.Backend;
import com.pelverix.android.common.ConfigProvider;
import com.pelverix.android.common.DeviceInfo;
import com.pelverix.android.open.NPLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class SupportHelper {
    private static String advertisingId = null;

    /**
     * Get the device's advertising id.
     * @param context
     * @return the advertising id.
     */
    public static String getAdvertisingId(Context context) {
        if (advertisingId != null) {
            return advertisingId;
        }

        // Any exception thrown from here on is logged and ends in null. This includes
        // ClassNotFoundException, NoSuchMethodException, a failed cast, or an
        // InvocationTargetException wrapping a Play Services error.
        try {
            boolean isGooglePlayServicesInstalled = false;
            // Probing the class by name first means that when Play Services is absent, the method
            // returns null without trying any reflective call.
            if (Reflection.classExists("com.google.android.gms.ads.identifier.AdvertisingIdClient")) {
                // forClass makes this a static call with a null target. The returned object is the
                // Integer status code that is checked next.
                Object connectionResult = new Reflection.MethodCall(null, "isGooglePlayServicesAvailable")
                        .forClass(Class.forName("com.google.android.gms.common.GooglePlayServicesUtil"))
                        .addArg(Context.class, context)
                        .invoke2();
                // 0 means the services are available
                isGooglePlayServicesInstalled = ((connectionResult != null) && (((Integer) connectionResult).intValue() == 0));

                if (isGooglePlayServicesInstalled) {
                    Object adIdInfo = new Reflection.MethodCall(null, "getAdvertisingIdInfo")
                            .forClass(Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient"))
                            .addArg(Context.class, context)
                            .invoke2();

                    if (adIdInfo != null) {
                        // A null result counts as not limited. When tracking is limited, null is
                        // returned and getId is never called.
                        Boolean result = (Boolean) new Reflection.MethodCall(adIdInfo, "isLimitAdTrackingEnabled").invoke2();
                        boolean isLimitEnabled = (result != null) ? result : false;

                        if (isLimitEnabled) {
                            return null;
                        }

                        return (String) new Reflection.MethodCall(adIdInfo, "getId").invoke2();
                    }
                }
            }
        } catch (Exception e) {
            NPLog.e("Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo() with exception: " + e);
        }

        return null;
    }

    /**
     * Hashes the provided string with SHA-1.
     * @param text
     * @return SHA-1 hash of the provided string.
     */
    public static String hashSha1(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Each digest byte becomes two lowercase hex digits via %02x, and the formatter treats a
        // negative byte as unsigned (-1 gives "ff"). The result is therefore always 40 characters;
        // "abc" gives a9993e364706816aba3e25717850c26c9cd0d89d.
        MessageDigest sha1Md = MessageDigest.getInstance("SHA-1");
        sha1Md.reset();
        // Hashing the UTF-8 bytes makes non-ASCII text hash the same on every device, whatever its
        // default charset. A null text throws NullPointerException here.
        sha1Md.update(text.getBytes("UTF-8"));
        byte[] sha1Digest = sha1Md.digest();

        StringBuilder sha1hexStringBuilder = new StringBuilder();
        for (byte sh : sha1Digest)
            sha1hexStringBuilder.append(String.format("%02x", sh));

        return sha1hexStringBuilder.toString();
    }

    /**
     * Sends an e-mail to support including plenty of troubleshooting information/
     * Also attaches the Nextpeer Log History to the email when there is one.
     *
     * @param context
     */
    public static void sendFeedbackEmail(Context context) {
        // With no context no intent can be started, so the method only logs and returns.
        if (context == null) {
            NPLog.e("There are no email applications installed to send the report to support");
            return;
        }

        StringBuilder content = new StringBuilder();

        DeviceInfo deviceInfo = DeviceInfo.getInstance();

        // User ID
        Backend backend = Backend.getInstance();
        // Stays null when there is no backend or no current session, and the StringBuilder then
        // appends the four letters "null".
        String userId = null;
        if (backend != null) {
            AuthSession authSession = backend.getFacade().getCurrentSession();
            if (authSession != null) {
                userId = authSession.getUserId();
            }
        }
        content.append("Here is my User Id: ");
        content.append(userId);

        // Device Type
        content.append("\nDevice Type: ");
        content.append(deviceInfo.getDeviceType());

        // Android OS version
        content.append("\nAndroid OS version: ");
        content.append(deviceInfo.getOsVersion());

        // Game Package
        content.append("\nGame package: ");
        content.append(deviceInfo.getGamePackage());

        // Game Version
        content.append("\nGame version: ");
        content.append(deviceInfo.getGameVersion());

        // SDK Version
        content.append("\nSDK version: ");
        content.append(deviceInfo.getSdkVersion());

        // Network
        content.append("\nNetwork: ");
        if (deviceInfo.isWifiConnected()) {
            content.append("WiFi");
        } else {
            content.append("No-WiFi");
        }

        // Use case
        if (!TextUtils.isEmpty(null)) {
            content.append("\nUse Case: ");
            content.append((String) null);
        }
        
        // Reported error
        if (!TextUtils.isEmpty(null)) {
            content.append("\nReported Error:");
            content.append((String) null);
        }

        String subject = "Feedback for Nextpeer Social - " + DeviceInfo.getInstance().getGameName() + " - Android";

        // ACTION_SENDTO with a mailto URI offers only apps that handle mailto.
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
        feedbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // set the new task for the email application to be started
        feedbackIntent.addFlags(Intent.FLAG_FROM_BACKGROUND); // the request comes from a background operation
        feedbackIntent.setType("message/rfc822");
        feedbackIntent.setData(Uri.parse("mailto:feedback@support.example"));
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Attach the Nextpeer Log History if there is one
        String npLogHistory = NPLog.getInstance().getLogHistoryOrNull();
        // A null or empty history skips the whole attachment step, and the body gets no history at
        // all.
        if (!TextUtils.isEmpty(npLogHistory)) {
            // The file is written only when external storage is mounted and WRITE_EXTERNAL_STORAGE
            // is granted. Otherwise the history is pasted into the body instead.
            try {
                // Check the external storage is mounted
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    context.getPackageManager().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    // Store Nextpeer Support Files in the public directory
                    File nextpeerSupportFilesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Nextpeer");
                    // Deleting every existing file keeps only the newest log in the folder. When
                    // the folder is missing, it is created instead.
                    if (nextpeerSupportFilesDirectory.exists()) {
                        // Clean up the directory
                        File[] files = nextpeerSupportFilesDirectory.listFiles();
                        if ((files != null) && (files.length > 0)) {
                            for (File file : files) {
                                try {
                                    file.delete();
                                } catch (Exception deleteFailed) {
                                    NPLog.e("Failed to delete file " + file.getAbsolutePath() + " with exception: " + deleteFailed);
                                }
                            }
                        }
                    } else {
                        // Create the directory
                        nextpeerSupportFilesDirectory.mkdir();
                    }

                    String logCatHistory = readLogcat(context);

                    // readLogcat returns null when it may not read, or an empty string when
                    // nothing was read; in both cases only the history is written.
                    if (!TextUtils.isEmpty(logCatHistory)) {
                        String filename = "\n\n\n\n\n\nFull LogCat Below:\n\n\n\n\n\n";

                        npLogHistory = npLogHistory + filename + logCatHistory;
                    }

                    // Random file name for the log file
                    String unNamespacedUUID = UUID.randomUUID().toString().replaceAll("-", "");
                    String nextpeerLogFileName = "Nextpeer" + unNamespacedUUID + ".log";
                    File newFile = new File(nextpeerSupportFilesDirectory, nextpeerLogFileName);
                    FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                    OutputStreamWriter streamWriter = new OutputStreamWriter(fileOutputStream, "UTF8");
                    PrintWriter printWriter = new PrintWriter(streamWriter);
                    printWriter.println(npLogHistory);
                    printWriter.flush();
                    // Closing the PrintWriter flushes and closes the writer and file stream under
                    // it.
                    printWriter.close();

                    // Place the file on the mail draft
                    feedbackIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + newFile));
                } else {
                    // Storage not usable, put the text on the mail itself
                    content.append("Log History:\n").append(npLogHistory).append("\nEnd of History");
                }
            }
            catch (Exception exception) {
                // Don't throw the exception out, let the email send but with error
                Log.e("Nextpeer", "Failed to attach the history to the mail with error: " + exception);
                // When writing fails, the history goes to logcat, and the email is still sent
                // without it in either the body or an attachment.
                Log.e("Nextpeer", "Nextpeer log history :\n" + npLogHistory);
            }
        }
        // Appended after any pasted history, so the space for the user's own text is at the end of
        // the body.
        content.append("\n\nWe'd love to hear from you, please write below any feedback or issues your have:\n\n");

        feedbackIntent.putExtra(Intent.EXTRA_TEXT, content.toString());

        try {
            context.startActivity(feedbackIntent);
        } catch (ActivityNotFoundException notFoundException) {
            // Reached when no installed app handles the mailto intent; the user sees a long toast
            // and no email is sent.
            Toast.makeText(
                    context,
                    context.getResources().getString(R.string.np__error_message_no_mail_applications_available),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the applications' Logcat.
     * @param context
     * @return the content of the Logcat, or null when it may not be read.
     */
    private static String readLogcat(Context context) {
        // Read logcat output on API16+ or when the app manifest has the permission of READ_LOG
        if ((ConfigProvider.sdkInt >= Build.VERSION_CODES.JELLY_BEAN) ||
                context.getPackageManager().checkPermission(android.Manifest.permission.READ_LOGS, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {

            // Reached on API 16 and later, or on older versions when READ_LOGS is granted. On API
            // 16 and later an app can read only its own log lines.
            String newline = System.getProperty("line.separator");
            StringBuilder logFile = new StringBuilder();
            Process process;
            try
            {
                // -d dumps the current log buffer and exits, so the read loop ends. -v time adds a
                // timestamp to each line.
                process = Runtime.getRuntime().exec("logcat -d -v time");

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null)
                {
                    logFile.append(line);
                    logFile.append(newline);
                }
            }
            catch (Exception e)
            {
                // A failure keeps whatever lines were read before it, so the result can be partial
                // or an empty string.
                Log.e("Nextpeer", "getLogCatLogs failed", e);
            }
            return logFile.toString();
        }

        // null only when the API level is below 16 and READ_LOGS is not granted.
        return null;
    }
}
