// Stand-in for hdl's runtime-permissions helper (JitPack only): asks for the manifest's permissions through Android's runtime permission API.
package hdl.com.lib.runtimepermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class HPermissions {
    private static final HPermissions INSTANCE = new HPermissions();

    public static HPermissions getInstance() {
        return INSTANCE;
    }

    /** Asks for every manifest permission not yet granted; the action hears the answer. */
    public void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            String[] all = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (all != null && Build.VERSION.SDK_INT >= 23) {
                for (String p : all) {
                    if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        Asker asker = new Asker();
        asker.action = action;
        activity.getFragmentManager().beginTransaction().add(asker, "hpermissions").commitNow();
        asker.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** A headless fragment that receives the answer. */
    public static class Asker extends Fragment {
        PermissionsResultAction action;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                    if (action != null) action.onDenied(permissions[i]);
                }
            }
            if (all && action != null) action.onGranted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
