/*
 * Small working replacement for the afinal FinalActivity (outside library, not served by a
 * registry): after setContentView it binds every @ViewInject field of the class and its
 * superclasses to its view and wires the named click and item-click methods. As in the library,
 * a named method that does not exist is only logged when the click comes.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FinalActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initInjectedView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initInjectedView();
    }

    private void initInjectedView() {
        try {
            // Unlike afinal, which reads only the activity class's own fields and prints any
            // exception per field, this also walks the superclasses below FinalActivity and throws
            // on failure.
            for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject == null) {
                        continue;
                    }
                    View view = findViewById(inject.id());
                    field.setAccessible(true);
                    field.set(this, view);
                    if (inject.click().length() > 0) {
                        final String name = inject.click();
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(findMethod(name, View.class), name, v);
                            }
                        });
                    }
                    if (inject.itemClick().length() > 0) {
                        final String name = inject.itemClick();
                        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                invoke(findMethod(name, AdapterView.class, View.class, int.class, long.class), name, parent, v, position, id);
                            }
                        });
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Method findMethod(String name, Class<?>... types) {
        // Unlike afinal, which looks only in the activity class itself and prints any exception,
        // this also searches superclasses, and invoke rethrows what the handler throws.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private void invoke(Method m, String name, Object... args) {
        if (m == null) {
            Log.e("FinalActivity", "no such method: " + name + " in " + getClass().getName());
            return;
        }
        try {
            m.invoke(this, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
