// Stand-in for j.b.a.a.d (outside code): storage factory, external or internal.
package j.b.a.a;

import android.content.Context;
import android.os.Environment;

public class d {

    public static boolean d() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static f a() {
        return new f(Environment.getExternalStorageDirectory());
    }

    public static f b(Context context) {
        return new f(context.getFilesDir());
    }
}
