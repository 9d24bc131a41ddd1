/*
 * Tests that SignatureChecker.verifySignature posts a delayed main-looper task for an unexpected
 * certificate and none when signatures are null.
 */
package app.guard.signature;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
	Application app = RuntimeEnvironment.getApplication();

	Duration verify(Signature... signatures) {
		// Replaces the signatures Robolectric reports for this package, so the check sees exactly
		// this array, even null.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
		SignatureChecker.verifySignature(app);
		// Duration.ZERO means no task is pending.
		return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
	}

	@Test
	public void foreignCertificateSchedulesExit() {
		long delay = verify(new Signature("0102")).toMillis() - SystemClock.uptimeMillis();
		// The task time is absolute uptime, so subtracting now leaves the delay.
		assertTrue(delay >= 2000 && delay <= 6000);
	}

	@Test
	public void noSignatureSchedulesNothing() {
		assertEquals(Duration.ZERO, verify((Signature[]) null));
	}
}
