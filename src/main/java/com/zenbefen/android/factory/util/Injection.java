/*
 * Binds view fields by name through reflection: for each annotated field it looks up an id
 * resource named after the field and stores whatever findViewById returns for it.
 */
package com.zenbefen.android.factory.util;

import android.view.View;

import java.lang.reflect.Field;

public class Injection {
    /**
     * Sets each {@link InjectByName} field of target to the view in root whose id has the
     * field's name.
     */
    public static void init(Object target, View root) {
        // Only fields declared on target's own class are seen; annotated fields of a superclass
        // are skipped.
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectByName.class)) {
                // getIdentifier gives 0 when no id resource has this name.
                int id = root.getResources().getIdentifier(field.getName(), "id", root.getContext().getPackageName());
                try {
                    field.setAccessible(true);
                    field.set(target, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
