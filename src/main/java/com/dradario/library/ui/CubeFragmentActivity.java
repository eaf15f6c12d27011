/*
 * Hosts a stack of CubeFragment pages in one container. pushFragment hides the front page and adds
 * the new one, or shows an instance already found by tag, as a back stack entry. replaceFragment
 * swaps the container contents without a stack entry. currentFragment tracks the front page.
 * onBackPressed lets the activity and then the front fragment consume the press, shows the exit
 * hint once at the root, and otherwise calls goBack, which pops, restores currentFragment from the
 * top entry's tag and calls its back(). Activity results are forwarded to the front fragment.
 */
package com.dradario.library.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import com.dradario.library.R;

public abstract class CubeFragmentActivity extends AppCompatActivity {

    public static boolean enabled = true;
    /**
     * Set once the exit toast has been shown, so the next back press at the root finishes.
     * Pushing, replacing or going back from a deeper page clears it.
     */
    private boolean exitHinted;

    /**
     *
     * @param clazz the fragment class to push
     * @param argument the argument of the fragment
     */
    public void pushFragment(Class<?> clazz, Object argument) {
        PageRequest request = new PageRequest();
        request.pageClass = clazz;
        request.argument = argument;
        pushFragmentInternal(request);
    }

    /**
     *
     * @param clazz the fragment class to replace
     * @param argument the argument of the fragment
     */
    public void replaceFragment(Class<?> clazz, Object argument) {
        PageRequest request = new PageRequest();
        request.pageClass = clazz;
        request.argument = argument;
        replaceFragmentInternal(request);
    }

    /**
     * Build the fragment tag
     */
    protected String buildFragmentTag(PageRequest request) {
        // The tag is the Class's toString, for example "class com.x.HomeFragment", so there is one
        // tag per page class. It also names the back stack entry that restoreCurrentFragment looks
        // up.
        return request.pageClass.toString();
    }

    private void replaceFragmentInternal(PageRequest request) {
        int containerId = getContainerId();
        Class<?> clazz = request.pageClass;
        // A request with no class is ignored and exitHinted keeps its value.
        if (clazz == null) {
            return;
        }

        try {
            FragmentManager fm = getSupportFragmentManager();
            // newInstance needs a public no-argument constructor. Its failures are printed and
            // leave currentFragment unchanged.
            CubeFragment fragment = (CubeFragment) clazz.newInstance();
            // The argument is stored before the commit, so it is in place before the fragment's
            // lifecycle callbacks run.
            fragment.enter(request.argument);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(containerId, fragment);
            currentFragment = fragment;
            // The commit is still allowed after the activity has saved its state; in that case the
            // transaction can be missing from the restored state.
            transaction.commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        exitHinted = false;
    }

    private void pushFragmentInternal(PageRequest request) {
        int containerId = getContainerId();
        Class<?> clazz = request.pageClass;
        if (clazz == null) {
            // invalid request
            return;
        }

        try {
            String tag = buildFragmentTag(request);
            FragmentManager fm = getSupportFragmentManager();
            // If an instance with this tag is already in the manager, it is reused instead of
            // creating a second page of the same class.
            CubeFragment fragment = (CubeFragment) fm.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = (CubeFragment) clazz.newInstance();
            }
            if(currentFragment!=null &&currentFragment!=fragment){
                // The page being covered is told first, before the new page receives its argument.
                currentFragment.leave();
            }
            fragment.enter(request.argument);
            FragmentTransaction transaction = fm.beginTransaction();
            // Animations are set only when the stack is not empty, so the first page appears
            // without one.
            if (fm.getBackStackEntryCount() > 0) {
                transaction.setCustomAnimations(R.anim.activity_new, R.anim.activity_out,
                        R.anim.activity_back, R.anim.activity_finish);
            }
            // The page it covers is hidden, and a pop shows it again. A reused instance is already
            // in the manager, so it is shown rather than added a second time.
            if (currentFragment != null && currentFragment != fragment) {
                transaction.hide(currentFragment);
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerId, fragment, tag);
            }
            currentFragment = fragment;
            // The entry is named with the tag so that, after a pop, the new top entry's name finds
            // its fragment.
            transaction.addToBackStack(tag);
            transaction.commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        exitHinted = false;
    }

    protected abstract int getContainerId();

    protected abstract String getExitHint();

    protected CubeFragment currentFragment;

    /**
     * Whether the Activity intercepts the back press
     */
    protected boolean interceptBackPress() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The activity gets the first chance to consume the press, then the front fragment.
        boolean hinted = interceptBackPress();
        if (!hinted) {
            // the Activity didn't intercept the back press,
            // then the Fragment(if any) will intercept
            hinted = currentFragment != null && currentFragment.interceptBackPress();
        }
        if (hinted) {
            return;
        }

        boolean requestBack = false;
        // Example: with one entry in a root task, the first press shows the hint and sets
        // exitHinted, and the second press finishes. If the hint is empty, the first press
        // finishes. In a task that is not the root, the press goes straight back.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1 && isTaskRoot()) {
            String exitHint = getExitHint();
            if (!exitHinted && !TextUtils.isEmpty(exitHint)) {
                Toast.makeText(this, exitHint, Toast.LENGTH_SHORT).show();
                exitHinted = true;
            } else {
                requestBack = true;
            }
        } else {
            exitHinted = false;
            requestBack = true;
        }
        if (requestBack) {
            goBack();
        }
    }

    /**
     * Restore the current fragment from the FragmentManager
     */
    private boolean restoreCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int backStackEntityCount = fm.getBackStackEntryCount();
        // Returns true whenever the stack has an entry, even when no CubeFragment carries that
        // entry's tag; in that case currentFragment keeps its old value.
        if (backStackEntityCount > 0) {
            Fragment currentObject = fm.findFragmentByTag(fm.getBackStackEntryAt(
                    backStackEntityCount - 1).getName());
            if (currentObject != null && currentObject instanceof CubeFragment) {
                currentFragment = (CubeFragment) currentObject;
            }
            return true;
        }
        return false;
    }

    protected void goBack() {
        // The last page is never popped; the activity closes with it still showing.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            // The pop runs synchronously, so the count and top entry read next already reflect it.
            getSupportFragmentManager().popBackStackImmediate();
            boolean restored = restoreCurrentFragment();
            if (restored && currentFragment != null) {
                currentFragment.back();
            }
        }
    }

    /**
     * explicitly show the soft keyboard at a certain view
     *
     * @param view the view that receives the input
     */
    public void showKeyboardAtView(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as if the user had not explicitly requested it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward the result to the front fragment
        if (currentFragment != null) {
            // The result goes only to the front page, after the activity's own handling.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
