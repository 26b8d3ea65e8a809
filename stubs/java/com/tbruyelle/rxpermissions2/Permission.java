// Stand-in for RxPermissions com.tbruyelle.rxpermissions2.Permission: the answer for one permission.
package com.tbruyelle.rxpermissions2;

import java.util.List;
import java.util.stream.Collectors;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Unlike the library's Permission, this stub defines no equals or hashCode.
     */
    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /** The combined answer: names joined, granted if all are, rationale if any asks for one. */
    public Permission(List<Permission> permissions) {
        this(permissions.stream().map(p -> p.name).collect(Collectors.joining(", ")),
                permissions.stream().allMatch(p -> p.granted),
                permissions.stream().anyMatch(p -> p.shouldShowRequestPermissionRationale));
    }
}
