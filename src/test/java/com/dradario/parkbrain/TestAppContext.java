/*
 * Used as the application in tests. Before AppContext's own onCreate runs, four static fields are
 * set to null by reflection: the UserManager, DatabaseManager and WxPayManager instances and
 * DatabaseManager's liteOrm.
 */
package com.dradario.parkbrain;

import com.dradario.parkbrain.manage.DatabaseManager;
import com.dradario.parkbrain.manage.UserManager;
import com.dradario.parkbrain.manage.WxPayManager;

import java.lang.reflect.Field;

/**
 * The app under Robolectric, which makes a new Application for every test: the app's singletons
 * keep the first context they get, so they are emptied before AppContext makes them anew.
 */
public class TestAppContext extends AppContext {

    @Override
    public void onCreate() {
        // This must run before super.onCreate, or the superclass would find the old singletons and
        // keep them.
        clear(UserManager.class, "instance");
        clear(DatabaseManager.class, "instance");
        clear(DatabaseManager.class, "liteOrm");
        clear(WxPayManager.class, "instance");
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
