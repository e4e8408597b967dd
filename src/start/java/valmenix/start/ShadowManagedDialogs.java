/*
 * The host's part: Robolectric's Activity shadow prepares a managed dialog only when it creates it,
 * where Android calls onPrepareDialog before every showDialog. This shadow prepares a dialog that
 * is shown again, as a device does, and leaves the rest to Robolectric.
 */
package valmenix.start;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		Dialog shownBefore = getDialogById(id);
		if (shownBefore != null) {
			try {
				Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
				prepare.setAccessible(true);
				prepare.invoke(activity, id, shownBefore, args);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return super.showDialog(id, args);
	}
}
