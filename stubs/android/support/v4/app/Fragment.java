// Stand-in for android.support.v4.app.Fragment (support library, obfuscated names): hands on to
// the framework's android.app.Fragment. Each obfuscated lifecycle name and its framework name reach
// the same code, whichever one a subclass overrides.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    /** Id of the root view, the container of the child manager; handed out before the view exists if needed. */
    private int rootId = View.NO_ID;

    /** Instantiate by class name. */
    public static Fragment a(Context context, String name) {
        return a(context, name, null);
    }

    public static Fragment a(Context context, String name, Bundle args) {
        return (Fragment) instantiate(context, name, args);
    }

    // onAttach: the framework's onAttach(Context) calls onAttach(Activity) once.
    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootId != View.NO_ID || view.getId() == View.NO_ID) {
            view.setId(containerId());
        }
    }

    // onActivityCreated
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // onResume
    @Override
    public void onResume() {
        g();
    }

    public void g() {
        super.onResume();
    }

    // onDestroy
    @Override
    public void onDestroy() {
        x();
    }

    public void x() {
        super.onDestroy();
    }

    /** getActivity */
    public final Activity k() {
        return getActivity();
    }

    /** getParentFragment */
    public final Fragment n() {
        android.app.Fragment parent = getParentFragment();
        return parent instanceof Fragment ? (Fragment) parent : null;
    }

    /** getView */
    public final View q() {
        return getView();
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** startActivity */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    /** The child manager; its container is this fragment's root view. */
    public final m m() {
        return new m(getChildFragmentManager(), this);
    }

    /** The root view's id, which child transactions use as their container. */
    final int containerId() {
        View view = getView();
        if (view != null && view.getId() != View.NO_ID) {
            return view.getId();
        }
        if (rootId == View.NO_ID) {
            rootId = View.generateViewId();
        }
        return rootId;
    }
}
