/*
 * An immutable value for one permission group: its type, a description, its list of permission
 * entries, whether it is granted, and a system description. equals, hashCode and toString all
 * cover these same five fields.
 */
package unnamed;

import java.util.List;

public final class PermissionCategory {
    public final boolean granted;
    public final List permissions;
    public final String description;
    public final String systemDescription;
    public final PermissionType type;

    public PermissionCategory(PermissionType type, String description, List permissions, boolean granted, String systemDescription) {
        this.type = type;
        this.description = description;
        // The caller's list is stored without a copy, so later changes to that list show through
        // permissions and affect equals and hashCode.
        this.permissions = permissions;
        this.granted = granted;
        this.systemDescription = systemDescription;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PermissionCategory) {
                PermissionCategory permissionCategory = (PermissionCategory) obj;
                // type is compared with ==; the other fields use Intrinsics.areEqual, which treats
                // two nulls as equal.
                return this.type == permissionCategory.type && Intrinsics.areEqual(this.description, permissionCategory.description) && Intrinsics.areEqual(this.permissions, permissionCategory.permissions) && this.granted == permissionCategory.granted && Intrinsics.areEqual(this.systemDescription, permissionCategory.systemDescription);
            }
            return false;
        }
        return true;
    }

    public final List getPermissions() {
        return this.permissions;
    }

    public final PermissionType getType() {
        return this.type;
    }

    public int hashCode() {
        // Folds in type, description, permissions, granted and systemDescription in that order,
        // multiplying by 31 at each step. Boolean.hashCode adds 1231 for true and 1237 for false.
        // Every field except granted has hashCode called on it directly, so none of them may be
        // null when the object is hashed.
        return (((this.type.hashCode() * 31 + this.description.hashCode()) * 31 + this.permissions.hashCode()) * 31 + Boolean.hashCode(this.granted)) * 31 + this.systemDescription.hashCode();
    }

    public final boolean isGranted() {
        return this.granted;
    }

    public String toString() {
        return "PermissionCategory(type=" + this.type + ", description=" + this.description + ", permissions=" + this.permissions + ", isGranted=" + this.granted + ", systemDescription=" + this.systemDescription + ')';
    }
}
