// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions) on the real RxJava 2, working as
// the library does: permissions already granted are reported at once; the others are requested from the
// system through a headless fragment and reported as the user answers.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;
    private RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment getFragment() {
        if (fragment == null) {
            fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
        }
        return fragment;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            RxPermissionsFragment f = getFragment();
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> toRequest = new ArrayList<>();
            for (String permission : permissions) {
                // Unlike the library, a permission revoked by device policy is still requested
                // here, not reported denied at once.
                if (f.isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                } else {
                    answers.add(f.subjectFor(permission, toRequest));
                }
            }
            if (!toRequest.isEmpty()) f.request(toRequest.toArray(new String[0]));
            return Observable.concat(answers);
        });
    }

    /** One answer for all the permissions together, as the library's requestEachCombined gives. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).filter(list -> !list.isEmpty()).map(Permission::new);
    }
}
