/*
 * Builds a chained runtime-permission request: request() takes the activity and permissions, the
 * setters store an optional rationale and the two callbacks, and start() either runs the granted
 * callback at once or adds a window-less RequestFragment that asks the system. The fragment holds
 * the request, shows the rationale as a toast when the system says to explain, then on the answer
 * removes itself and runs granted or denied after re-checking every permission.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Asks the user for runtime permissions: runs onGranted at once when all are held, otherwise asks
 * through a window-less fragment of the activity and runs onGranted or onDenied on the answer.
 */
public class PermissionRequest {
    static final String TAG = "unnamed.PermissionRequest";

    private final Activity activity;
    private final String[] permissions;
    private String rationale;
    private Runnable denied;
    private Runnable granted;

    private PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public static PermissionRequest request(Activity activity, String[] permissions) {
        return new PermissionRequest(activity, permissions);
    }

    /** Shown before asking again once the user has refused. */
    public PermissionRequest setRationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    public PermissionRequest onDenied(Runnable denied) {
        this.denied = denied;
        return this;
    }

    public PermissionRequest onGranted(Runnable granted) {
        this.granted = granted;
        return this;
    }

    public void start() {
        if (allGranted()) {
            run(granted);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        // commitAllowingStateLoss lets start() work even after the activity has saved its state;
        // the system request is sent from the fragment's onCreate.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            // A single missing permission returns false; an empty array counts as all granted.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void run(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // re-created without its request
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            for (String permission : request.permissions) {
                // At most one toast is shown: the loop stops at the first permission the system
                // flags for a rationale.
                if (request.rationale != null && shouldShowRequestPermissionRationale(permission)) {
                    Toast.makeText(getActivity(), request.rationale, Toast.LENGTH_LONG).show();
                    break;
                }
            }
            // Request code 1 is not checked when the result comes back.
            requestPermissions(request.permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null) {
                // The outcome comes from re-checking the permissions, not from grantResults, so a
                // partial grant runs denied; clearing request keeps a second result from running a
                // callback again.
                run(request.allGranted() ? request.granted : request.denied);
                request = null;
            }
        }
    }
}
