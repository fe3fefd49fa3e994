// Stand-in for the app's shared AppConfig library: each call writes one log line (tag AppConfig).
package app.config;

import android.content.Context;
import android.util.Log;

public class AppConfig {

	public static void startup(Context context) {
		Log.i("AppConfig", "startup(" + context.getClass().getSimpleName() + ")");
	}
}
