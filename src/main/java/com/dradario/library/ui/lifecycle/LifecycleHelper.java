package com.dradario.library.ui.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes its host's restart, pause, resume, stop and destroy on to the components added to it.
 * After destroy the components are let go.
 */
public class LifecycleHelper {
    private final List<LifecycleComponent> components = new ArrayList<>();

    public void addComponent(LifecycleComponent component) {
        components.add(component);
    }

    public void onRestart() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onRestart();
        }
    }

    public void onPause() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onPause();
        }
    }

    public void onResume() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onResume();
        }
    }

    public void onStop() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onStop();
        }
    }

    public void onDestroy() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onDestroy();
        }
        components.clear();
    }
}
