/*
 * Reports the device manufacturer and model from Build, and derives a device identifier by joining
 * the app uuid with those values and hashing the result with SHA-256.
 */
package com.welmerio.util;

import android.content.Context;
import android.os.Build;

import java.security.NoSuchAlgorithmException;

public final class DeviceInfo {
    public static String getManufacturer() {
        return TextUtils.capitalize(Build.MANUFACTURER);
    }

    public static String getModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Example: manufacturer "acme" and model "acme x1" gives "Acme x1"; a model not starting
        // with the manufacturer is returned unchanged.
        if (model.startsWith(manufacturer)) {
            return TextUtils.capitalize(model);
        } else {
            return model;
        }
    }

    // hashed string built from the application uuid, manufacturer and model
    public static String getDeviceUuid(Context context, String appUuid) {
        // make up device UUID string
        String uuid = android.text.TextUtils.join("|", new String[] {
                appUuid,
                "",
                "",
                getManufacturer(),
                getModel()
        });

        { // hash string
            try {
                // If SHA-256 is unavailable, the stack trace is printed and the unhashed joined
                // string is returned.
                uuid = HashLib.SHA256(uuid);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        return uuid;
    }
}
