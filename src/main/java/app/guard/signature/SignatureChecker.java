/*
 * Reads the running app's first signing certificate through PackageManager and checks the hash of
 * its string form against a fixed value; on a mismatch it schedules a process exit. If the lookup
 * throws or no certificate is found, nothing is scheduled and the app keeps running.
 */
package app.guard.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {
	public static void verifySignature(Context context) {
		Signature signature = null;
		Signature[] signatures = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			signatures = packageInfo.signatures;
		} catch (Exception ex) {
		}
		// Only the first certificate is checked; any further signers are ignored.
		if (signatures != null && signatures[0] != null) {
			signature = signatures[0];
		}

		if (signature != null) {
			boolean isError = false;
			String curSignature = signature.toCharsString();
			if (curSignature != null && !isSureSign(curSignature)) {
				isError = true;
			}

			// Signing certificate does not match: quit after a random 2-6 second delay
			if (isError) {
				// Binding to the main looper runs the exit on the main thread whichever thread
				// calls this.
				final Handler handler = new Handler(Looper.getMainLooper());
				// nextInt(5) yields 0 to 4, so a draw of 3 gives 5 seconds, posted as 5000 ms.
				final int delaySeconds = new Random().nextInt(5) + 2;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						System.exit(0);
					}
				}, delaySeconds*1000);
			}
		}
	}

	private static boolean isSureSign(String curSign) {
		// Only String.hashCode values are compared, so any certificate string with this same hash
		// also passes.
		int hashCode  = Integer.valueOf("1064545897");
		return (curSign.hashCode() == hashCode);
	}
}
