/*
 * Holds a permission request's settings in protected fields that a subclass reads when its run()
 * carries the request out. Every setter stores one value and returns the subclass through self(),
 * so a chain such as setPermissions(a).addPermission(b).setListener(l) needs no casts and ends on
 * run(); setCloseText and setSettingsText only forward to the negative and positive label setters.
 */
package core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listeners.PermissionCallback;

/**
 * A permission request as a chain of settings: the permissions, the listener that hears the
 * outcome, the explanation and the labels of the dialog shown when one is refused.
 */
public abstract class BaseAction<T extends BaseAction<T>> {

    protected final List<String> permissions = new ArrayList<>();
    protected PermissionCallback listener;
    protected String message;
    protected String negativeLabel;
    protected String positiveLabel;

    public abstract void run();

    /**
     * Unchecked, and it holds only while each subclass passes itself as T.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setListener(PermissionCallback listener) {
        this.listener = listener;
        return self();
    }

    public T setPermissions(String... permissions) {
        // Replaces the list: permissions from earlier calls, addPermission's included, are
        // dropped.
        this.permissions.clear();
        this.permissions.addAll(Arrays.asList(permissions));
        return self();
    }

    public T addPermission(String permission) {
        permissions.add(permission);
        return self();
    }

    public T setMessage(String message) {
        this.message = message;
        return self();
    }

    public T setNegativeLabel(String label) {
        this.negativeLabel = label;
        return self();
    }

    public T setCloseText(String label) {
        return setNegativeLabel(label);
    }

    public T setPositiveLabel(String label) {
        this.positiveLabel = label;
        return self();
    }

    public T setSettingsText(String label) {
        return setPositiveLabel(label);
    }
}
