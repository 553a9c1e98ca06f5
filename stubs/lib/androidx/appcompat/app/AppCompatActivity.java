// Stand-in for androidx.appcompat.app.AppCompatActivity (outside code): the AppCompat activity base, here a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
