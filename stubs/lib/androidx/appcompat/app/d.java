// Stand-in for androidx.appcompat.app.d (outside code): the AppCompat activity base, here a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class d extends Activity {
}
