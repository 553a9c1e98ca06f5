/*
 * Builds a File for a new timestamped photo inside the TattooSalon/photos folder of the storage
 * object chosen by getStorage. It returns null when external storage is not mounted.
 */
package com.jalbeza.app.tattoo_salon.helpers;

import android.content.Context;
import android.os.Environment;

import com.jalbeza.app.tattoo_salon.Const;

import j.b.a.a.d;
import j.b.a.a.f;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageHelper implements Const {

    private StorageHelper() {
    }

    public static f getStorage(Context context) {
        return d.d() ? d.a() : d.b(context);
    }

    public static File getFile(Context ctx) {
        File file = null;
        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return file;
        }
        f storage = getStorage(ctx);
        if (!storage.b("TattooSalon/photos")) {
            storage.c("TattooSalon/photos");
        }
        // The name is photo + yyyyMMdd_HHmmss + .jpg with second precision, so two calls within
        // the same second return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "photo" + timeStamp + ".jpg";
        file = storage.a("TattooSalon/photos" + "/" + imageFileName);
        return file;
    }
}
